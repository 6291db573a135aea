/*
 * Holds the process-wide licence policy set at startup and performs the server licence query for
 * LicenceCheckingDialog.
 */
package com.qualaza.pfep.ui.license;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.pfep.util.QualazaLotoFootClient;

public class LicenseHelper
{
	private static LicenseChecker licenceChecker = null;

	public static LicenseChecker getLicenceChecker()
	{
		return licenceChecker;
	}

	public static void setLicenceChecker(LicenseChecker licenceChecker)
	{
		LicenseHelper.licenceChecker = licenceChecker;
	}

	public static boolean isLicenceServerValid(QualazaLotoFootClient qualazaLotoFootClient, final GridInfo gridInfo)
			throws Exception
	{
		boolean serverLicenceValid = false;

		// License info is fetched from the server only when the client has not checked it yet;
		// both branches then return the validity for the given grid.
		if (!qualazaLotoFootClient.IsServerLicenseChecked())
		{
			qualazaLotoFootClient.UpdateLicenseInfo();
			serverLicenceValid = qualazaLotoFootClient.IsServerLicenseValid(gridInfo);
		}
		else
		{
			serverLicenceValid = qualazaLotoFootClient.IsServerLicenseValid(gridInfo);
		}

		return serverLicenceValid;
	}
}
