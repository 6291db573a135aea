package com.qualaza.pfep.ui.license;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class permits to display a dialog to register the software
 */
public class DialogRegister extends CancellableDialog
{
	/**
	 * Constructor
	 * 
	 * @param parent is the parent window
	 * @param licenceUrl is the URL of the licence page
	 */
	public DialogRegister(Window parent, String licenceUrl)
	{
		super(parent, ResourceManager.getString(ResourceKeyApp.REGISTER_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		Container cont = this.getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);
		// The dialog content is only the limited registration panel for the given licence page.
		RegisterPanelLimited panel = new RegisterPanelLimited(licenceUrl, true);
		mainPanel.add(panel, BorderLayout.CENTER);
		// Packed last so the size fits the panel added above.
		this.pack();
	}
}
