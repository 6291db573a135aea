package com.qualaza.pfep.ext.ui.license;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.ui.widgets.ImagePanel;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.licence.AccountSettings;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Purchase registration dialog
 */
public final class LicenseDialog extends EscapeClosableDialog implements ActionListener, DocumentListener {
	private JTextField nameField; // Textfield for name
	/**
	 * Package-private so CodeSplitter can read and rewrite the three code fields.
	 */
	JTextField firstCodeField, // Textfield for first part of code
			secondCodeField, // Textfield for second part of code
			thirdCodeField; // Textfield for checkum of code

	/**
	 * okButton holds the button from createCancelButton and cancelButton the one from
	 * createOkButton; actionPerformed is written to match, so any swap must change both places
	 * together.
	 */
	private JButton okButton, // Closes the dialog without registering
			cancelButton; // Accepts a license from user

	/**
	 * Reset at the start of each confirm press. After dispose it tells the caller whether
	 * registration ended in failure, including a failed save.
	 */
	private boolean error = false; // License wasn't granted?

	/**
	 * Creates dialog for license request. Initializes GUI
	 * 
	 * @param window Parent window
	 */
	public LicenseDialog(Window window) {
		// Application modal, so showing the dialog blocks its caller until it is disposed or
		// cancelled.
		super(window, Messages.translate(UiText.REGISTER_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		// Text fields
		nameField = new JTextField(24);
		// Column counts only set the visible width; no length limit is enforced on the code parts.
		firstCodeField = new JTextField(8);
		secondCodeField = new JTextField(8);
		thirdCodeField = new JTextField(6);

		// Buttons
		okButton = AppUtils.createCancelButton();
		cancelButton = AppUtils.createOkButton();

		Container contentPane = getContentPane();
		// Main panel
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		contentPane.add(mainPanel);

		// Create secondary panel - top part with name and code)
		JPanel panel2 = new JPanel(new BorderLayout(5, 5));

		// Labels
		JPanel labelPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		labelPanel.add(new JLabel(Messages.translate(UiText.LICENCE_YOURNAME)));
		labelPanel.add(new JLabel(Messages.translate(UiText.REGISTER_LICENCE)));

		// Code panel
		JPanel codePanel = new JPanel(new GridLayout(2, 1, 5, 5));
		JPanel innerCodePanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL));
		innerCodePanel.add(firstCodeField);
		innerCodePanel.add(new JLabel(" - ", SwingConstants.CENTER));
		innerCodePanel.add(secondCodeField);
		innerCodePanel.add(new JLabel(" - ", SwingConstants.CENTER));
		innerCodePanel.add(thirdCodeField);
		codePanel.add(nameField);
		codePanel.add(innerCodePanel);

		// Add label and code panel
		panel2.add(labelPanel, BorderLayout.WEST);
		panel2.add(codePanel, BorderLayout.CENTER);
		ImagePanel panel2Image = ImagePanel.fromResource("main/images/new/logo_licence.png");
		panel2.add(new FillPanel(panel2Image), BorderLayout.EAST);

		// Warnings
		JLabel warnLabel = new JLabel();
		String message = Messages.translate(UiText.REGISTER_WARNING2);
		// Wrapping in html lets the JLabel break the text over several lines within the fixed
		// 200x100 preferred size set below.
		warnLabel.setText("<html>" + message + "</html>");
		warnLabel.setPreferredSize(new Dimension(200, 100));

		// OK/Cancel panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Border panel (because of border)
		JPanel borderPanel = new JPanel(new BorderLayout(5, 5));
		borderPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.REGISTER_PANEL_TITLE)));
		borderPanel.setBackground(LookAndFeelDefaults.whiteColor);
		borderPanel.add(panel2, BorderLayout.NORTH);
		borderPanel.add(warnLabel, BorderLayout.CENTER);
		borderPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Final part. Add everything and pack dialog
		mainPanel.setBackground(LookAndFeelDefaults.whiteColor);
		mainPanel.add(borderPanel, BorderLayout.CENTER);
		// pack sizes the dialog from the components added above, so all content must be in place
		// before this call.
		pack();
		setResizable(false);

		// Register actions
		// Note: cancel is "ok"
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Split registered code if it's paste a string with dashes
		firstCodeField.getDocument().addDocumentListener(this);
	}

	/**
	 * Resets the status
	 */
	public final void getStatus() {
		// cancelled is inherited from EscapeClosableDialog. Clearing it and the fields lets the
		// same dialog be shown again from a fresh state.
		cancelled = false;
		error = false;
		nameField.setText("");
		firstCodeField.setText("");
		secondCodeField.setText("");
		thirdCodeField.setText("");
	}

	/**
	 * Action listener
	 * 
	 * @param e Action caught
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// okButton pressed? It closes the dialog
		Object o = e.getSource();
		if (o == okButton) {
			// Closes without saving; error is left as the last confirm press set it.
			cancel();
		}

		// cancelButton pressed? It checks and stores the license
		else if (o == cancelButton) {
			// Declaration
			long key1 = 0, key2 = 0, csum = 0, checkSum = 0;
			// Only the name is trimmed before use, so the saved name has no surrounding blanks.
			String upperCase, name = nameField.getText().trim();

			// Default error title
			String errText = Messages.translate(MessageKey.ERROR), errMsg = "";
			error = false;

			// User name checked?
			if (name.length() == 0) {
				// Name empty
				errMsg = Messages.translate(UiText.LICENSE_NAME_EMPTY);
				error = true;
			} else if (name.length() < 5) {
				// Name too short
				errMsg = Messages.translate(UiText.LICENSE_NAME_TOO_SHORT);
				// Five characters is also the minimum LicenseChecker accepts, so a shorter name
				// could never pass there.
				error = true;
			}

			// Check checksum
			else if (firstCodeField.getText().trim().length() == 0
					|| secondCodeField.getText().trim().length() == 0
					|| thirdCodeField.getText().trim().length() == 0) {
				// Empty code field, error
				errMsg = Messages.translate(UiText.LICENSE_CODE_EMPTY);
				error = true;
			} else {
				// Checksum contains numbers?
				try {
					// Retrieve key parts
					key1 = Long.parseLong(firstCodeField.getText().trim());
					// parseLong rejects inner blanks, non-digits and values beyond the long range,
					// all reported as LICENSE_CODE_NUMBERS. A leading sign is accepted.
					key2 = Long.parseLong(secondCodeField.getText().trim());
					checkSum = Long.parseLong(thirdCodeField.getText().trim());
				} catch (NumberFormatException ex) {
					// Bad number format, error
					errMsg = Messages.translate(UiText.LICENSE_CODE_NUMBERS);
					error = true;
				}
			}

			// Error found?
			if (error) {
				// Show error message
				JOptionPane.showMessageDialog(this, errMsg, errText, JOptionPane.ERROR_MESSAGE);
			} else {
				// Compute checksum
				csum = AppUtils.computeChecksum(name, key1, key2);

				// Checksum okay?
				if (checkSum != csum) {
					// Nope. We don't have the correct information. Error message
					error = true;
					errMsg = Messages.translate(UiText.LICENSE_WRONG);

					// Try upper case
					upperCase = name.toUpperCase();

					// Special chars?
					if (!upperCase.equals(name)) {
						// Try if name with upper case is okay
						if (checkSum == AppUtils.computeChecksum(upperCase, key1, key2)) {
							// Okay, switch name to upper case
							name = upperCase;
							// The upper-case form is what gets saved, so the stored record matches
							// the checksum that passed.
							error = false;
						} else {
							// New error message plus error indicator
							errMsg = Messages.translate(UiText.LICENSE_SPECIAL_CHARS);
						}
					}

					// Now check again
					if (error) {
						// Show error message
						JOptionPane.showMessageDialog(this, errMsg, errText, JOptionPane.ERROR_MESSAGE);
					}
				}
			}

			// No error yet?
			if (!error) {
				// Create new registration object
				AccountSettings rd = new AccountSettings();
				// Reached only without error, so key1, key2 and checkSum hold parsed values here,
				// never their zero defaults.
				rd.setName(name);
				rd.setKey1(key1);
				rd.setKey2(key2);
				rd.setKey3(checkSum);
				try {
					// On failure the dialog still closes but error stays true, so the caller can
					// tell a failed save from success through isError.
					AccountSettings.save(rd);

					// Information to user
					JOptionPane.showMessageDialog(this, Messages.translate(UiText.LICENSE_GRANTED),
							Messages.translate(UiText.LICENSE), JOptionPane.INFORMATION_MESSAGE);

					// Registered, close dialog
					dispose();
				} catch (IOException ex) {
					// Log error
					AppUtils.logException(ex);

					// Info to user
					JOptionPane.showMessageDialog(this, Messages.translate(UiText.LICENSE_FAILED),
							Messages.translate(UiText.LICENSE), JOptionPane.ERROR_MESSAGE);

					// Error has been presented
					error = true;

					// Close this dialog
					dispose();
				}
			}
		}
	}

	/**
	 * Returns the error status of the object
	 * 
	 * @return Shit happened?
	 */
	public final boolean isError() {
		return error;
	}

	/**
	 * Unsupported action, irrelevant
	 * 
	 * @param evt Caught action
	 */
	@Override
	public final void changedUpdate(DocumentEvent evt) {}

	/**
	 * Invoked when text is inserted into the string
	 * 
	 * @param e Caught action
	 */
	@Override
	public final void insertUpdate(DocumentEvent e) {
		// Invoke split later
		SwingUtilities.invokeLater(new CodeSplitter(this));
	}

	/**
	 * Unsupported action, irrelevant
	 * 
	 * @param evt Caught action
	 */
	@Override
	public final void removeUpdate(DocumentEvent evt) {}
}
