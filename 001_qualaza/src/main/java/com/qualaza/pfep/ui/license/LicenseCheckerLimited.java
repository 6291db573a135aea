/*
 * Limited policy: the licence check always fails, so any grid with trebles is refused with a
 * warning. ShowLicense does nothing, and the licence page is a RegisterPanelLimited.
 */
package com.qualaza.pfep.ui.license;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.ActivablePanel;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Window;

import javax.swing.JOptionPane;

public class LicenseCheckerLimited implements LicenseChecker
{
	@Override
	public boolean CheckLicense(Window parent)
	{
		return false;
	}

	@Override
	public boolean CheckLicenseTreble(Window parent, LotoFootStudio studio)
	{
		int nbTreble = studio.GetMultipleLotoFootGrid().GetNbTreble();
		// The ternary binds after ||, so this is (CheckLicense || nbTreble == 0). Since
		// CheckLicense returns false, a grid with 2 trebles gives false and the warning, and 0
		// trebles gives true.
		boolean allowedSystem = CheckLicense(parent) || (nbTreble == 0) ? true : false;
		if (!allowedSystem)
		{
			String message = ResourceManager.getString(ResourceKeyApp.WARNING_LIMITED_VERSION);
			String warning = ResourceManager.getString(ResourceKey.WARNING);
			JOptionPane.showMessageDialog(parent, message, warning, JOptionPane.WARNING_MESSAGE);
		}
		return allowedSystem;
	}

	@Override
	public void ShowLicense(Window parent)
	{
	}

	@Override
	public ActivablePanel getLicensePanel()
	{
		return new RegisterPanelLimited(ResourceManager.getString(ResourceKeyApp.URL_QUALAZA_LICENSE));
	}
}
