package com.qualaza.pfep.ui.estimator;

/**
 * Les types de colonnes.
 */
public enum EstimateColumn
{
	// Les types
	RANK,
	/**
	 * RANK shows the entry label; ESTIMATION shows its value, right-aligned.
	 */
	ESTIMATION
}
