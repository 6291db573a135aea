/*
 * The five columns of the filter table, in the order FilterTablePanel adds them.
 */
package com.qualaza.pfep.ui.condition;

public enum FilterColumn {
	NAME, MATCHES, MIN, MAX, ACT
}
