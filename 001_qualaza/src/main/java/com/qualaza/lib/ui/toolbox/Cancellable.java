package com.qualaza.lib.ui.toolbox;

/**
 * Cet objet peut etre annulé
 */
public interface Cancellable {

	/**
	 * Annulation de l'objet
	 */
	public void cancel();
	
}
