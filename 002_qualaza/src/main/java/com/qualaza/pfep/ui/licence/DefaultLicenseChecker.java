package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.Window;
import java.util.Random;

import javax.swing.JOptionPane;

/**
 * Classe qui verifie la license.
 * Cette classe dispose d'une fonction qui permet de savoir si la license est valide
 */
public class DefaultLicenseChecker implements LicenseChecker {

	/**
	 * Va chercher un nombre entier aleatoire
	 * 
	 * @return int
	 */
	public static int nextRandomInt() {

		// Seeded with the current time on every call, so two calls in the same millisecond return
		// the same value.
		Random rnd = new Random(System.currentTimeMillis());

		return Math.abs(rnd.nextInt());
	}

	/** @return TRUE s'il s'agit de la version complete */
	@Override
	public boolean isFullVersion() {

		// This checker always reports the limited version; subclasses may override it.
		return false;
	}

	/** @return TRUE si la grille est dans les limites autorisees */
	@Override
	public final boolean check(final Window window, final GridReducer gridReducer) {

		int count = gridReducer.getBaseGrid().getCount();

		// With isFullVersion false, only a base grid with count 0 passes; any other count shows
		// the warning and returns false.
		boolean ok = isFullVersion() || count == 0;

		if (!ok) {
			
			String message = Messages.translate(UiText.WARNING_LIMITED_VERSION);
			String title = Messages.translate(MessageKey.WARNING);
			JOptionPane.showMessageDialog(window, message, title, JOptionPane.WARNING_MESSAGE);
		}

		return ok;
	}

	/** {@inheritDoc} */
	@Override
	public FillPanel getLicenseLink() {

		// A new panel is built on each call.
		return new LicenceRegistrationPanel(Messages.translate(UiText.URL_QUALAZA_LICENSE));
	}
}
