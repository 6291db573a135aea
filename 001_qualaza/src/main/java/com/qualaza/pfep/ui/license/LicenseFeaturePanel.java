package com.qualaza.pfep.ui.license;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.ActivablePanel;
import com.qualaza.lib.ui.toolbox.ContentShortcut;
import com.qualaza.lib.ui.toolbox.FeaturePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class LicenseFeaturePanel extends FeaturePanel
{
	// Associated licence panel
	private ActivablePanel licensePanel;
	private ContentShortcut shortcut;
	/**
	 * Created once; getActionSet returns this same instance every time.
	 */
	private RegisterAction registerAction = new RegisterAction();

	/**
	 * Constructor
	 */
	public LicenseFeaturePanel()
	{
		super();
		shortcut = new ContentShortcut(ResourceManager.getString(ResourceKeyApp.LICENSE), ImageUtilities.getIcon("main/images/new/logo_licence.png"));

		// LicenseHelper.setLicenceChecker must already have been called. Otherwise the checker is
		// null and this throws NullPointerException.
		licensePanel = LicenseHelper.getLicenceChecker().getLicensePanel();
		// The limited panel fills the page center; any other panel sits at the top at its
		// preferred height.
		if (licensePanel instanceof RegisterPanelLimited) // IT IS A LIMITED VERSION
		{
			contentPane.add(licensePanel, BorderLayout.CENTER);
		}
		else
		{
			contentPane.add(licensePanel, BorderLayout.NORTH);
		}
	}

	/**
	 * This method returns the short cut button used to display the current panel
	 * 
	 * @return the short cut button used to display the current panel
	 */
	protected ContentShortcut getShortcut()
	{
		return shortcut;
	}

	/**
	 * Gets the name of the panel
	 * 
	 * @return the name of the panel
	 */
	protected String getPanelName()
	{
		return ResourceManager.getString(ResourceKeyApp.LICENSE);
	}

	/**
	 * Method called when feature is shown
	 */
	protected void onFeatureShown()
	{
		licensePanel.onFeatureShown();
	}

	/**
	 * Gets the set of actions
	 * 
	 * @return the set of actions
	 */
	protected Action[] getActionSet()
	{
		return new Action[] { registerAction };
	}

	public class RegisterAction extends AbstractAction
	{
		public RegisterAction()
		{
			super(ResourceManager.getString(ResourceKeyApp.REGISTER));
		}

		public void actionPerformed(ActionEvent e)
		{
		}
	}
}
