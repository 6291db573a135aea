package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action d'enregistrement du logiciel, sans effet
 */
public final class RegisterAction extends AbstractAction {

	/**
	 * Action d'enregistrement du logiciel
	 * 
	 * @param licensePanel
	 */
	public RegisterAction(final LicensePanel licensePanel) {
		// Only sets the action name; the panel argument is not kept.
		super(Messages.translate(UiText.REGISTER));
	}

	/**
	 * Empty body: triggering this action does nothing.
	 */
	@Override
	public final void actionPerformed(final ActionEvent arg0) {
	}
}
