/*
 * Starts the application with license checking and with extended implementations wired into the
 * shared helpers. main builds the frame, shows it, then processes command-line arguments. preinit
 * installs a LicenseCheckerExtended, forces registration when the stored keys are missing or
 * rejected, and then replaces the grid factory, reduced system manager, editor factory and printer
 * with extended versions, also turning off the percentage generator's limit.
 */
package com.qualaza.pfep.ext.ui;

import com.qualaza.ext.lib.business.logic.lotofoot.ReducedSystemManagerExtended;
import com.qualaza.ext.lib.business.model.lotofoot.LotoFootGridFactoryExtended;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.pfep.ext.ui.grid.print.LotoFootGridPrinterExtended;
import com.qualaza.pfep.ext.ui.license.DialogRegisterChecksum;
import com.qualaza.pfep.ext.ui.license.LicenseCheckerExtended;
import com.qualaza.pfep.ui.MainLimited;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryHelper;
import com.qualaza.pfep.ui.grid.percentage.DialogGeneratorPercentage;
import com.qualaza.pfep.ui.grid.print.LotoFootGridPrinterHelper;
import com.qualaza.pfep.ui.license.LicenseHelper;
import com.qualaza.pfep.util.LicenseInfo;

/**
 * Main initializer for Extended
 */
public class MainExtended extends MainLimited {

	/**
	 * Main entry point
	 * @param args
	 */
	public static void main(String[] args) {
		MainExtended main = new MainExtended();
		main.show();
		// handle command line parameters
		main.checkParameters(args);
	}

	@Override
	public void preinit() {
    	// check Licence
    	LicenseInfo license = loadKeys();
    	
    	// set extended license checker
        LicenseCheckerExtended licenceChecker = new LicenseCheckerExtended(qualazaLotoFootClient);
        LicenseHelper.setLicenceChecker(licenceChecker);
        
        // Registration runs when no keys are loaded, either key part is zero, or the checker
        // rejects the license. The checker is reloaded afterwards so it sees the new keys.
        if(license == null || license.getNumLeft() == 0 || license.getNumRight() == 0 || !licenceChecker.CheckLicense(mainFrame)) {
			OnMenuFileRegister();
			licenceChecker.load();
        }
        
		// initialize IoC
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryExtended.getInstance());
		ReducedSystemManagerHelper.setReducedSystemManager(new ReducedSystemManagerExtended());
		DialogGridEditorFactoryHelper.setGridFactory(DialogGridEditorFactoryExtended.getInstance());
		DialogGeneratorPercentage.setLimited(false);
		LotoFootGridPrinterHelper.setLotoFootGridPrinter(LotoFootGridPrinterExtended.getInstance());
	}
	

	@Override
	public void show() {
		// show window
		LicenseHelper.getLicenceChecker().ShowLicense(mainFrame);
		DialogUtilities.centerOnScreen(mainFrame);
	}
	
	@Override
	public void OnMenuFileRegister()
	{
    	// With a valid license, this menu action goes on to livescore registration instead of
    	// license registration.
    	if(!LicenseHelper.getLicenceChecker().CheckLicense(mainFrame)) {
	        int nbAttemp = 0;
	        DialogRegisterChecksum dialogRegisterChecksum = new DialogRegisterChecksum(mainFrame, ResourceManager.getString(ResourceKeyApp.URL_QUALAZA_LICENSE));
	        DialogUtilities.centerWindow(dialogRegisterChecksum, mainFrame);
	        while(dialogRegisterChecksum.isFailed()) {
	        	// The dialog is shown at most three times: the third failure ends the process with
	        	// status -1, as does cancelling.
	        	if(++nbAttemp >= 3) { // 3 failed attemps maximum
	        		System.exit(-1);
	        	}
	        	dialogRegisterChecksum.retry();
		        DialogUtilities.centerWindow(dialogRegisterChecksum, mainFrame);
	        }
	        
	        if(dialogRegisterChecksum.isCancelled()) {
	        	System.exit(-1);
	        }
	        // Reloads the keys just entered; the returned license is not used here.
	        loadKeys();
    	} else {
    		OnLivescoreRegister();
    	}
	}
	
}
