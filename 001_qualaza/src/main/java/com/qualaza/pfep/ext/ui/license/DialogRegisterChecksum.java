/*
 * Builds a modal dialog where a user types a name and a three-part key (two numeric keys and a
 * checksum), checks the checksum with LicenseEncoder, and saves a LicenseInfo when it matches. The
 * constructor lays out the fields and buttons. It then registers the dialog as the action listener
 * of both buttons and as the document listener of the first key field. Pressing OK runs OnOK,
 * which either writes the license and closes, or shows an error, sets the failed flag and closes.
 * A caller can read isFailed afterwards and call retry to clear the state and fields before
 * showing the same instance again.
 */
package com.qualaza.pfep.ext.ui.license;

import com.qualaza.lib.business.logic.LicenseEncoder;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.LicenseInfo;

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
 * This dialog allows a user to enter his/her serial number
 * */
@SuppressWarnings("serial")
public class DialogRegisterChecksum extends CancellableDialog implements ActionListener, DocumentListener
{
	// =========================================================================
	// PROPERTIES
	// =========================================================================

	/**
	 * Defines the text field used for name
	 * */
	private JTextField name;

	/**
	 * Defines the text field for the first of the two keys
	 * */
	JTextField key1;

	/**
	 * Defines the text field for the second of the two keys
	 * */
	JTextField key2;

	/**
	 * Defines the text field for checksum
	 * */
	JTextField checksum;

	/**
	 * Defines the button used to cancel the dialog
	 * */
	private JButton cancel;

	/**
	 * Defines the button used to confirm the dialog
	 * */
	private JButton ok;

	/**
	 * Tells whether the registration failed
	 */
	private boolean failed = false;

	// =========================================================================
	// CONSTRUCTORS
	// =========================================================================

	/**
	 * Constructs the dialog
	 * */
	public DialogRegisterChecksum(Window parent, String licenceUrl)
	{
		// APPLICATION_MODAL blocks input to the application's other windows until the dialog is
		// disposed, so the code that shows it waits until OnOK or cancel has run.
		super(parent, ResourceManager.getString(ResourceKeyApp.REGISTER_DIALOG_TITLE),
				Dialog.ModalityType.APPLICATION_MODAL);

		// The numbers are column counts used for preferred widths, not input limits, so a field
		// accepts longer text.
		name = new JTextField(24);
		key1 = new JTextField(8);
		key2 = new JTextField(8);
		checksum = new JTextField(6);
		cancel = ButtonFactory.getCancelButton();
		ok = ButtonFactory.getOkButton();

		Container cont = getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);

		JPanel licencePanel = new JPanel(new BorderLayout(5, 5));

		// Labels and values both use two-row grids so each label lines up with its row, first the
		// name field and then the key panel.
		JPanel labels = new JPanel(new GridLayout(2, 1, 5, 5));
		labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.LICENCE_YOURNAME)));
		labels.add(new JLabel(ResourceManager.getString(ResourceKeyApp.REGISTER_LICENCE)));

		JPanel values = new JPanel(new GridLayout(2, 1, 5, 5));

		// key1, key2 and checksum sit on one horizontal line, separated by dash labels, in the
		// same order the key is entered.
		JPanel keyPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL));
		keyPanel.add(key1);
		JLabel label;

		label = new JLabel(" - ", SwingConstants.CENTER);
		keyPanel.add(label);
		keyPanel.add(key2);
		label = new JLabel(" - ", SwingConstants.CENTER);
		keyPanel.add(label);
		keyPanel.add(checksum);

		values.add(name);
		values.add(keyPanel);

		licencePanel.add(labels, BorderLayout.WEST);
		licencePanel.add(values, BorderLayout.CENTER);

		ImagePanel licenceImage = ImagePanel.getImagePanel("main/images/new/logo_licence.png");
		licencePanel.add(new CenteredPanel(licenceImage), BorderLayout.EAST);

		JLabel textArea = new JLabel();
		// Wrapping the text in html lets the JLabel break the warning over several lines within
		// its 200 by 100 preferred size.
		textArea.setText(new StringBuilder("<html>")
				.append(ResourceManager.getString(ResourceKeyApp.REGISTER_WARNING2)).append("</html>").toString());
		textArea.setPreferredSize(new Dimension(200,100));

		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbar.add(cancel);
		toolbar.add(ok);

		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));

		contentPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager
				.getString(ResourceKeyApp.REGISTER_PANEL_TITLE)));
		contentPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

		contentPanel.add(licencePanel, BorderLayout.NORTH);
		contentPanel.add(textArea, BorderLayout.CENTER);
		contentPanel.add(toolbar, BorderLayout.SOUTH);

		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.add(contentPanel, BorderLayout.CENTER);

		// pack sizes the window from the preferred sizes of everything added above, so it has to
		// come after all the layout code.
		pack();
		setResizable(false);

		// Both buttons report to actionPerformed, which tells them apart by the event source.
		cancel.addActionListener(this);
		ok.addActionListener(this);

		// Split registered code if it's paste a string with dashes
		key1.getDocument().addDocumentListener(this);
	}

	/**
	 * Resets the dialog content for a retry
	 * */
	public void retry()
	{
		// cancelled is inherited from CancellableDialog; clearing it together with failed lets the
		// same instance be shown again and report a fresh outcome.
		cancelled = false;
		failed = false;
		name.setText("");
		key1.setText("");
		key2.setText("");
		checksum.setText("");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Comparing by identity works because cancel and ok are the same button objects the
		// listener was added to.
		Object source = e.getSource();
		if (source == cancel)
		{
			cancel();
		}
		else if (source == ok)
		{
			OnOK();
		}
	}

	/**
	 * True only after OnOK rejected the key or could not write it; a cancel leaves it false.
	 */
	public boolean isFailed()
	{
		return failed;
	}

	public void OnOK()
	{
		// An empty key field counts as 0; text that is not a decimal number within long range
		// makes parseLong throw NumberFormatException, which this method does not catch.
		long numLeft = (key1.getText().length() > 0) ? Long.parseLong(key1.getText()) : 0;
		long numRight = (key2.getText().length() > 0) ? Long.parseLong(key2.getText()) : 0;
		// The checksum is computed from the name exactly as typed and is compared below with the
		// value the user entered.
		long checkSum = LicenseEncoder.GetChecksum(name.getText(), numLeft, numRight);

		// Both tests must pass: a name of at least five characters, and an entered checksum equal
		// to the computed one, with an empty field counting as 0. For example, "ABCDE" whose
		// computed checksum is 1234 passes only if the field holds 1234. The entry is parsed as an
		// int, so it must fit in int range.
		if ((name.getText().length() >= 5)
				&& (checkSum == ((checksum.getText().length() > 0) ? Integer.parseInt(checksum.getText()) : 0)))
		{
			try
			{
				// License OK
				LicenseInfo license = new LicenseInfo();
				license.setName(name.getText());
				license.setNumLeft(numLeft);
				license.setNumRight(numRight);
				license.setCheckSum(checkSum);
				// writeLicence may throw IOException, which goes to the catch, so the granted
				// message and dispose only happen once the write has succeeded.
				LicenseInfo.writeLicence(license);
				JOptionPane.showMessageDialog(this, ResourceManager.getString(ResourceKeyApp.LICENSE_GRANTED),
						ResourceManager.getString(ResourceKeyApp.LICENSE), JOptionPane.INFORMATION_MESSAGE);
				dispose();
			}
			catch (IOException e)
			{
				LogHelper.log(e);
				// Could not write the licence
				JOptionPane.showMessageDialog(this, ResourceManager.getString(ResourceKeyApp.LICENSE_FAILED),
						ResourceManager.getString(ResourceKeyApp.LICENSE), JOptionPane.ERROR_MESSAGE);
				// failed is set before dispose so that the caller, resuming once the modal dialog
				// closes, can learn from isFailed that the write failed.
				failed = true;
				dispose();
			}
		}
		else
		{
			String strMsg = ResourceManager.getString(ResourceKeyApp.LICENSE_WRONG);
			String strTitle = ResourceManager.getString(ResourceKey.ERROR);
			JOptionPane.showMessageDialog(this, strMsg, strTitle, JOptionPane.ERROR_MESSAGE);
			// A rejected key closes the dialog instead of letting the user edit it; retry is what
			// resets the fields for a new attempt.
			failed = true;
			dispose();
		}
	}

	/**
	 * Only insertions, such as a paste into key1, start the split; attribute changes and deletions
	 * are ignored.
	 */
	public void changedUpdate(DocumentEvent evt) {}

	/**
	 * The split runs later on the event thread, because a document cannot be changed from inside
	 * its own listener.
	 */
	public void insertUpdate(DocumentEvent e) {
		SwingUtilities.invokeLater(new CodeSplitter(this));
	}

	public void removeUpdate(DocumentEvent evt) {}
}
