package com.qualaza.pfep.ui.estimator;

/**
 * Ligne de l'estimation
 */
public final class EstimateEntry
{
	/**
	 * The label is fixed at construction; only the value changes on recount.
	 */
	private String label; // Description du rang
	private String value; // Valeur
	
	public EstimateEntry(String label, String value)
	{
		this.label = label;
		this.value = value;
	}
	
	/**
	 * Obtenir la valeur du label de l'entrée
	 */
	public final String getLabel()
	{
		return label;
	}
	
	/**
	 * Obtenir la valeur
	 */
	public final String getValue()
	{
		return value;
	}
	
	/**
	 * Définir la valeur de l'entrée
	 * @param value Valeur.
	 */
	public final void setValue(String value)
	{
		// May be null or empty; the renderer then shows "-".
		this.value = value;
	}
}
