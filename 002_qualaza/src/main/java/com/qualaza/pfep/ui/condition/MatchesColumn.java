/*
 * The five columns of the matches table, in the order MatchesTablePanel adds them.
 */
package com.qualaza.pfep.ui.condition;

public enum MatchesColumn {
	NAME, MATCHES, MIN, MAX, ACT
}
