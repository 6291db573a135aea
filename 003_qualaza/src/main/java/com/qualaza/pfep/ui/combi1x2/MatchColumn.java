/*
 * Lists the five MatchListPanel columns, in the order that panel adds them.
 */
package com.qualaza.pfep.ui.combi1x2;

public enum MatchColumn {
	NAME, MATCHES, MIN, MAX, ACT;
}
