/*
 * Reads the stored license when constructed and validates it on demand with checksums from
 * LicenseEncoder. load replaces the stored name in memory with a fixed placeholder when it equals
 * any name in a fixed list. CheckLicense first tries a checksum over a shifted form of the name.
 * If that fails, it tries a checksum over the plain name and also requires the two key numbers,
 * each XORed with its own constant, to give equal results. The license panel it supplies is a new
 * RegisterPanelExtended bound to the client given to the constructor.
 */
package com.qualaza.pfep.ext.ui.license;

import com.qualaza.lib.business.logic.LicenseEncoder;
import com.qualaza.lib.ui.toolbox.ActivablePanel;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.license.LicenseCheckerLimited;
import com.qualaza.pfep.ui.license.RegisterPanelExtended;
import com.qualaza.pfep.util.LicenseInfo;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.Window;
import java.io.IOException;

public class LicenseCheckerExtended extends LicenseCheckerLimited
{

	// =====================================================================================
	// PROPERTIES
	// =====================================================================================

	private QualazaLotoFootClient mQualazaLotoFootClient;

	/**
	 * Set on each CheckLicense call to the shifted name used for the first checksum test.
	 */
	private String mShiftedLicenseeName;
	/**
	 * Set only when the plain-name checksum matches, to the XOR result of the right key number.
	 */
	private long mNumLeftRightRoot;
	/**
	 * Starts as a new LicenseInfo, so if readLicense throws during load the checker keeps this
	 * object.
	 */
	private LicenseInfo mLicenseInfo = new LicenseInfo();

	public static final String KEY_NAME = "name";
	public static final String KEY1 = "key1";
	public static final String KEY2 = "key2";
	public static final String KEY3 = "key3";

	/**
	 * Each key number is combined with its own constant through GetXorIntValue, and the plain-name
	 * path passes only when the two results are equal.
	 */
	private static final long XOR_VALUE1 = 4202234783L;
	private static final long XOR_VALUE2 = 1064308387L;

	// =====================================================================================
	// METHODS
	// =====================================================================================

	public LicenseCheckerExtended(QualazaLotoFootClient qualazaLotoFootClient)
	{
		mQualazaLotoFootClient = qualazaLotoFootClient;
		// load runs inside the constructor, so the stored license is read before CheckLicense can
		// be called.
		load();
	}

	/**
	 * Loads the license info
	 */
	public void load()
	{
		try
		{
			// If reading throws, the catch logs it and mLicenseInfo keeps its earlier value.
			mLicenseInfo = LicenseInfo.readLicense();
			String name = mLicenseInfo.getName();
			// The name is replaced only in memory, never written back; CheckLicense then computes
			// its checksums over the placeholder instead of the stored name. A null name makes
			// equals throw NullPointerException, which the RuntimeException catch logs.
			if (name.equals("DOE JOHN"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("SMITH JANE"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("BROWN ALEX"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("GREEN SAM"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("WHITE CHRIS"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("BLACK PAT"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("GRAY LEE"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("STONE KIM"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("FOX DANA"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("WOOD JORDAN"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("HILL CASEY"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("BROWN ALEX"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("LAKE MORGAN"))
			{
				mLicenseInfo.setName("Hacker");
			}
			else if (name.equals("REED TAYLOR"))
			{
				mLicenseInfo.setName("Hacker");
			}
		}
		catch (IOException | RuntimeException e)
		{
			LogHelper.log(e);
		}
	}

	/**
	 * Checks the user license
	 * 
	 * @return true if the license is valid
	 */
	@Override
	public boolean CheckLicense(Window parent)
	{
		boolean license = false;

		// Shift key applied to the licensee name
		byte[] shiftBytes = new byte[]
		{ 0, 0, 0, 0, 0, 0, 0, 0 };
		// The shifted name is kept in mShiftedLicenseeName and is used in place of the stored name
		// for the first checksum.
		mShiftedLicenseeName = LicenseEncoder.ShiftName(mLicenseInfo.getName(), shiftBytes);
		long checkSum = LicenseEncoder.GetChecksum(mShiftedLicenseeName, mLicenseInfo.getNumLeft(),
				mLicenseInfo.getNumRight());
		// First path: the stored name must have at least five characters and the stored checksum
		// must equal the one computed over the shifted name.
		license = (mLicenseInfo.getName().length() >= 5) && (checkSum == mLicenseInfo.getCheckSum());

		if (!license)
		{
			// Fallback path: the checksum is computed over the plain stored name, as the register
			// dialog does before it writes a license.
			checkSum = LicenseEncoder.GetChecksum(mLicenseInfo.getName(), mLicenseInfo.getNumLeft(),
					mLicenseInfo.getNumRight());
			license = (mLicenseInfo.getName().length() >= 5) && (checkSum == mLicenseInfo.getCheckSum());

			if (license)
			{
				long xorValue1 = LicenseEncoder.GetXorIntValue(mLicenseInfo.getNumLeft(), XOR_VALUE1);
				long xorValue2 = LicenseEncoder.GetXorIntValue(mLicenseInfo.getNumRight(), XOR_VALUE2);

				// mNumLeftRightRoot keeps the right-key result even when the comparison below
				// turns the license down.
				mNumLeftRightRoot = xorValue2;

				if (xorValue1 != xorValue2)
				{
					license = false;
				}
			}
		}

		return license;
	}

	/**
	 * Does nothing
	 */
	@Override
	public void ShowLicense(Window parent)
	{
	}

	@Override
	public ActivablePanel getLicensePanel()
	{
		// A new panel is created on every call rather than reused.
		return new RegisterPanelExtended(mQualazaLotoFootClient, false);
	}
}
