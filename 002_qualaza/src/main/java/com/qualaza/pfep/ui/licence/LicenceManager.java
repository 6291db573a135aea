package com.qualaza.pfep.ui.licence;

import com.qualaza.pfep.licence.LicenseManager;

/**
 * Permet d'enregistrer les outils de verification de la license
 */
public final class LicenceManager {
	
	/**
	 * Single shared checker, null until setChecker is called.
	 */
	private static LicenseChecker checker = null;

	/** @return LicenseChecker */
	public static LicenseChecker getChecker() {
		return checker;
	}

	/**
	 * Defini le LicenseChecker
	 * 
	 * @param checker
	 */
	public static void setChecker(final LicenseChecker checker) {
		LicenceManager.checker = checker;
	}
	
	/**
	 * @param licenseData
	 */
	public static boolean verify(LicenseManager licenseData) {
		
		/* Verification de la license */
		boolean fullVersion;

		/* La licence n'est pas encore chargee */
		if (!licenseData.isLoaded()) {
			
			// Loaded only once; later calls reuse the loaded data.
			licenseData.load();
		}

		/* Indique si la license est bonne */
		fullVersion = licenseData.isValid();
		
		// Any exception from load or isValid reaches the caller; CheckThread marks the check as
		// failed.
		return fullVersion;
	}
}
