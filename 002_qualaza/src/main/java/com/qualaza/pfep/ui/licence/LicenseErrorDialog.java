/*
 * Shows a modal license error dialog with 22 centered text lines and three buttons. Callers fill
 * the lines through setLine and the target address through setUrl before showing it.
 * actionPerformed decides by event source: refuse ends the process with status 1, OK disposes the
 * dialog, and info opens the URL in the desktop browser.
 */
package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialogue du message d'erreur de licence
 */
public final class LicenseErrorDialog extends EscapeClosableDialog implements ActionListener {

	private JButton okButton, infoButton, refuseButton;
	/**
	 * Fixed at 22 labels to match the 22-row grid, so setLine accepts only indexes 0 to 21.
	 */
	private JLabel[] lineLabels = new JLabel[22];
	/**
	 * While this stays empty, the info button does nothing.
	 */
	private String url = "";

	public LicenseErrorDialog(final Window window, final String title) {

		super(window, title, Dialog.ModalityType.APPLICATION_MODAL);

		// Ignoring the title-bar close forces the user to pick one of the buttons instead.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		Container content = getContentPane();

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		content.add(mainPanel);

		JPanel textPanel = new JPanel(new GridLayout(22, 1, 5, 5));

		for (int i = 0; i < 22; i++) {
			lineLabels[i] = new JLabel("Line " + (i + 1), SwingConstants.CENTER);
			textPanel.add(lineLabels[i]);
		}

		JPanel buttonPanel = new JPanel(new BorderLayout(5, 5));
		okButton = new JButton(Messages.translate(UiText.HELP_DIALOG_OK));
		infoButton = new JButton(Messages.translate(UiText.HELP_DIALOG_BUTTON_INFO_LICENCE));
		refuseButton = new JButton(Messages.translate(UiText.HELP_DIALOG_BUTTON_REFUSE));

		buttonPanel.add(refuseButton, BorderLayout.WEST);

		buttonPanel.add(new FillPanel(infoButton), BorderLayout.CENTER);
		buttonPanel.add(okButton, BorderLayout.EAST);

		mainPanel.add(textPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		okButton.addActionListener(this);
		infoButton.addActionListener(this);
		refuseButton.addActionListener(this);
	}

	/**
	 * @param url
	 *            Renseigne l'url
	 */
	public final void setUrl(final String url) {

		this.url = url;
	}

	/**
	 * @param index
	 *            Index de la ligne
	 * @param text
	 *            Valeur de la ligne
	 */
	public final void setLine(final int index, final String text) {

		lineLabels[index].setText(text);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
	@Override
	public final void actionPerformed(final ActionEvent arg0) {

		Object source = arg0.getSource();

		if (source == refuseButton) {

			// Status 1 ends the whole application, not just the dialog.
			System.exit(1);

		} else if (source == okButton) {

			dispose();

		} else if (source == infoButton && !"".equals(url)) {

			try {
				// A malformed URL, or a desktop without browse support, throws here; the exception
				// is logged and the dialog stays open.
				URL typedURL = new URL(url);

				Desktop.getDesktop().browse(typedURL.toURI());
			} catch (Exception ex) {

				AppUtils.logException(ex);
			}
		}
	}
}
