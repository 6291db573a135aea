/*
 * Contract for a licence policy: showing the licence, refusing or allowing grids with trebles,
 * checking the licence, and giving the licence page panel.
 */
package com.qualaza.pfep.ui.license;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.toolbox.ActivablePanel;

import java.awt.Window;

public interface LicenseChecker
{
	public void ShowLicense(Window parent);

	public boolean CheckLicenseTreble(Window parent, LotoFootStudio studio);

	public boolean CheckLicense(Window parent);
	
	public ActivablePanel getLicensePanel();
}
