package com.qualaza.pfep.ext.ui.grid.print;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.print.LotoFootGridPrinterLimited;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class LotoFootGridPrinterExtended extends LotoFootGridPrinterLimited
{

	/**
	 * Defines the instance of this class
	 * */
	private static LotoFootGridPrinterExtended instance = null;

	// =========================================================================
	// METHODS
	// =========================================================================

	/**
	 * Returns the extended instance for this class
	 * */
	
	public static synchronized LotoFootGridPrinterExtended getExtendedInstance()
	{
		// The instance is created lazily under the class lock, so concurrent first calls still
		// share one printer; getInstance returns this same object.
		if (instance == null)
		{
			instance = new LotoFootGridPrinterExtended();
		}
		return instance;
	}

	@Override
	public void selectPages()
	{
		// Define pages to be printed
		switch (printOption.GetPrintMode())
		{
		case ONE:
			// One bulletin
		{
			startBulletin = printOption.GetCurrentBulletin();
			endBulletin = startBulletin;
			break;
		}
		case CUSTOM:
			// Custom range
		{
			startBulletin = printOption.GetCustomStart();
			endBulletin = printOption.GetCustomEnd();
			break;
		}
		case ALL:
			// All bulletins
		{
			startBulletin = 0;
			endBulletin = (nbTotalBulletin - 1);
			break;
		}
		case CUSTOM_GRID:
		{
			startGrid = printOption.GetCustomStartGrid();
			endGrid = printOption.GetCustomEndGrid();
			nbGridPerCoupon = printOption.GetNbGridPerCoupon();

			if (startGrid >= 0 && startGrid < nbTotalGrid && endGrid >= 0 && endGrid < nbTotalGrid && endGrid >= startGrid)
			{
				startBulletin = 0;

				// Bulletin count comes from the grid span and integer division, e.g. grids 10..29
				// with 5 per coupon gives (29 - 10) / 5 = 3, so bulletins 0..3 are printed.
				endBulletin = (endGrid - startGrid) / nbGridPerCoupon;
				customGridPrintMode = true;
			}
			else
			{
				// Both ends are set to -1 when either grid bound falls outside 0..nbTotalGrid-1
				// or the end grid precedes the start grid.
				startBulletin = -1;
				endBulletin = -1;
			}
			break;
		}
		default:
			break;
		}

		// This runs after the switch, so in the limited version it overrides every range chosen
		// above, including the -1 markers, and prints only bulletin 0.
		if (limitedVersion)
		{
			String strMsg = ResourceManager.getString(ResourceKeyApp.PRINT_LIMITED);
			String strTitle = ResourceManager.getString(ResourceKey.WARNING);
			JOptionPane.showMessageDialog(bitmapExtended, strMsg, strTitle, JOptionPane.WARNING_MESSAGE);

			// Activate limited version => only one coupon
			startBulletin = 0;
			endBulletin = 0;
		}
	}

	/**
	 * Returns the instance for this class
	 * */
	public static LotoFootGridPrinterLimited getInstance()
	{
		// Callers typed against the limited printer still receive the extended singleton.
		return getExtendedInstance();
	}
}
