/*
 * Modal dialog that shows a LicencePanel built from the given license data, with 10-pixel padding,
 * titled with the translated server-dialog title.
 */
package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.pfep.licence.LicenseManager;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialogue contenant le panneau de license
 */
public class LicenseServerDialog extends EscapeClosableDialog {

	public LicenseServerDialog(final Window window, final LicenseManager licenseData) {

		super(window, Messages.translate(UiText.LICENSE_SERVER_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		Container content = getContentPane();

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		content.add(mainPanel);

		// Second argument is passed as true; LicencePanel is a different class from the tab page
		// LicensePanel.
		LicencePanel licensePanel = new LicencePanel(licenseData, true);

		mainPanel.add(licensePanel, BorderLayout.CENTER);

		// Sizes the dialog to the panel's preferred size, so it must follow adding the panel.
		pack();
	}
}
