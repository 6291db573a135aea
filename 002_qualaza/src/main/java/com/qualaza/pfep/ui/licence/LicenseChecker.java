package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.widgets.FillPanel;

import java.awt.Window;

/**
 * Classe qui verifie la license.
 * Cette classe dispose d'une fonction qui permet de savoir si la license est valide
 */
public interface LicenseChecker {

	/** @return TRUE si la grille est dans les limites autorisees */
	boolean check(Window parent, GridReducer gridReducer);

	/** @return TRUE s'il s'agit de la version complete */
	boolean isFullVersion();

	/** Get the license checker link panel */
	FillPanel getLicenseLink();
}
