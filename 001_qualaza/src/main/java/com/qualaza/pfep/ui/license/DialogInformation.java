package com.qualaza.pfep.ui.license;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;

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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class permits to display a dialog with a fixed number of information lines.
 */
public class DialogInformation extends CancellableDialog implements ActionListener
{
	private JButton ok;
	private JButton info;
	private JButton exit;
	/**
	 * Fixed at 22 lines. This must match the grid row count and loop bound below. setLabel accepts
	 * only indexes 0 to 21; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private JLabel[] labels = new JLabel[22];
	/**
	 * An empty string means no licence page, and the info button then does nothing.
	 */
	private String licenceUrl = "";

	/**
	 * Constructor.
	 * 
	 * @param wnd is the parent window.
	 * @param title is the title of the window.
	 */
	public DialogInformation(Window wnd, String title)
	{
		super(wnd, title, Dialog.ModalityType.APPLICATION_MODAL);
		// The window close button does nothing, so the user has to choose one of the three
		// buttons.
		super.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		Container cont = this.getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);

		// Build the main central part composed of information lines
		JPanel centerPanel = new JPanel(new GridLayout(22, 1, 5, 5));
		for (int i = 0; i < 22; i++)
		{
			// Placeholder text shown until setLabel replaces it.
			labels[i] = new JLabel("Line " + (i + 1), JLabel.CENTER);
			centerPanel.add(labels[i]);
		}
		
		// South panel
		JPanel southPanel = new JPanel(new BorderLayout(5, 5));
		ok = new JButton(ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_OK));
		info = new JButton(ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_BUTTON_INFO_LICENCE));
		exit = new JButton(ResourceManager.getString(ResourceKeyApp.HELP_DIALOG_BUTTON_REFUSE));
		southPanel.add(exit, BorderLayout.WEST);
		southPanel.add(new CenteredPanel(info), BorderLayout.CENTER);
		southPanel.add(ok, BorderLayout.EAST);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);

		// Set listeners
		ok.addActionListener(this);
		info.addActionListener(this);
		exit.addActionListener(this);
	}
		
	/**
	 * Sets the url of the licence page 
	 * 
	 * @param licenceUrl is the url of the licence
	 */
	public void setLicenceUrl(String licenceUrl)
	{
		this.licenceUrl = licenceUrl;
	}
	
	/**
	 * Sets the content of a label
	 * @param i is the index of the label
	 * @param text is the content of the current label
	 */
	public void setLabel(int i, String text)
	{
		this.labels[i].setText(text);
	}

	/**
	 * Processes action events.
	 * 
	 * @param e is the event.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == exit)
		{
			// Refusing ends the whole application with status 1, not just this dialog.
			System.exit(1);
		}
		else if (source == ok)
		{
			// OK only closes the dialog and lets the application continue.
			this.dispose();
		}
		else if (source == info)
		{
			if (!"".equals(licenceUrl))
			{
				try
				{
					// A malformed URL or a desktop without browse support throws. The error is
					// logged and the dialog stays open.
					final URL url = new URL(licenceUrl);
					Desktop.getDesktop().browse(url.toURI());
				}
				catch (Exception e1)
				{
					LogHelper.log(e1);
				}
			}
		}
	}
}
