package com.qualaza.pfep.ui.license;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class contains the dialog used to manage the server licence type
 */
public class DialogLicenseServer extends CancellableDialog
{
	/**
	 * Constructor
	 * 
	 * @param wnd is the parent window.
	 * @param qualazaLotoFootClient stores server information
	 */
	public DialogLicenseServer(Window wnd, QualazaLotoFootClient qualazaLotoFootClient)
	{
		// Application-modal: other windows of the application get no input while this dialog is
		// open.
		super(wnd, ResourceManager.getString(ResourceKeyApp.LICENSE_SERVER_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		
		Container cont = this.getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);

		mainPanel.add(new RegisterPanelExtended(qualazaLotoFootClient, true), BorderLayout.CENTER);
		// Packed after the registration panel is added, so the dialog is sized to that panel.
		this.pack();
	}
}
