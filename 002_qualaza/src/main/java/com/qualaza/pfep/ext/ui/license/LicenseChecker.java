package com.qualaza.pfep.ext.ui.license;

import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.licence.AccountSettings;
import com.qualaza.pfep.licence.LicenseManager;
import com.qualaza.pfep.ui.licence.DefaultLicenseChecker;
import com.qualaza.pfep.ui.licence.LicencePanel;

import java.io.IOException;

/**
 * Provides license check methods to application
 */
public final class LicenseChecker extends DefaultLicenseChecker {
	private LicenseManager host;

	private String scrambledName; // Scrambled form of the registered name
	/**
	 * Kept unchanged when loading fails, so checks then run against the previous or default
	 * record.
	 */
	private AccountSettings settings = new AccountSettings(); // Loaded registration record

	/**
	 * Creates new object for providing license details
	 *
	 * @param host The license host
	 */
	public LicenseChecker(LicenseManager host) {
		// Remember real owner
		this.host = host;

		// Load account settings
		loadRecord();
	}

	/**
	 * Loads the account settings used for the license check
	 */
	public final void loadRecord() {
		// A license saved by LicenseDialog is only seen here after this method runs again.
		try {
			// Load the account record
			settings = AccountSettings.load();

			// A blocked name is replaced so that its key no longer matches
			if(!settings.getName().equals("JANE SAMPLE ROE")) return;
			settings.setName("Hacker");
		} catch(IOException ex) {
			// Log load failure
			AppUtils.logException(ex);
		}
    }

	/**
	 * Checks if this is the full version.
	 */
	@Override
	public final boolean isFullVersion() {
		// Per-position rotation counts used to scramble the name (placeholder values)
		byte[] shlaf = {0, 0, 0, 0, 0, 0, 0, 0};

		// Get name to compare checksum
		String name = settings.getName();

		// Scramble it a bit
		int j, len = name.length();
		StringBuffer newName = new StringBuffer();
		char b;
		// Entry idx % 8 gives the rotation count, so counts repeat every eight characters. A
		// 10-character name uses entries 0 to 7, then 0 and 1.
		for(int idx = 0; idx < len; idx++) {
			// Read char
			b = name.charAt(idx);

			// Rotate right within the low 8 bits, "shlaf" times
			for(j = 0; j < shlaf[idx % 8]; j++) {
				// Read lowest bit (shifted out below)
				int tmp = b & 1;

				// Put it back as bit 7
				b >>= 1;
				if(tmp != 0) {
					b += 128;
				}
			}

			// Append this new char
			newName.append(b);
		}

		// Create new name with name from above
		scrambledName = newName.toString();

		// Now calculate checksum from scrambled name
		long calcsum = AppUtils.computeChecksum(scrambledName, settings.getKey1(), settings.getKey2());

		// Check name with checksum from scrambled string
		boolean success = settings.getName().length() >= 5 && (calcsum == settings.getKey3());
		// Both paths require at least five characters, matching the dialog's minimum name length.
		if(!success) {
			// Fall back to the unscrambled name, which is only accepted with matching special keys
			calcsum = AppUtils.computeChecksum(settings.getName(), settings.getKey1(), settings.getKey2());
			// LicenseDialog validates against the plain name, so a license entered there passes
			// this fallback only if its keys also meet the XOR relation below.
			success = settings.getName().length() >= 5 && (calcsum == settings.getKey3());
			if(success) {
				// Check special keys
				if((settings.getKey1() ^ 4202234783L) != (settings.getKey2() ^ 1064308387L)) {
					// Nope
					success = false;
				}
			}
		}

		// Return success status
		return success;
	}

	/**
	 * Returns a panel giving access to licenses
	 *
	 * @return A panel to access licenses
	 */
	@Override
	public final FillPanel getLicenseLink() {
		// Create info panel
		return new LicencePanel(host, false);
	}
}
