/*
 * Checks coupon printing from the grid list dialog: the layout picked by name, the print box with
 * settings locked, the page images the printer draws, the range and margin values the print box
 * stores, and one paint of a three-column coupon. A single DialogListGrid, holding two coupons'
 * worth of grids, is built once in French and shared by the tests. Tests that change the coupon
 * type or the print lock set them back before ending.
 */
package com.qualaza.pfep.ui.grid.print;

import static com.qualaza.pfep.ui.grid.AppDriver.button;
import static com.qualaza.pfep.ui.grid.AppDriver.edt;
import static com.qualaza.pfep.ui.grid.AppDriver.field;
import static com.qualaza.pfep.ui.grid.AppDriver.find;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.PfepComboButton;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;
import com.qualaza.lib.ui.lotofoot.BitmapLotoFoot;
import com.qualaza.pfep.ext.ui.grid.print.LotoFootGridPrinterExtended;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The coupon layout chosen in the list, the locked print settings and the bulletin drawn on each printed page. */
public class CouponPrintRulesTest {
	private static DialogListGrid sDialog;

	@BeforeClass
	public static void openCoupons() throws Exception {
		// The locale is set before the dialog is built, so its labels and the ResourceManager
		// strings the tests look up come from the same bundle.
		ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		// Two coupons' worth of grids; for example, with 3 grids per coupon this gives 6. The
		// array has one extra slot left null, and nbGrids is passed as the count in use.
		int nbGrids = 2 * DialogListGrid.GetNbGridPerCoupon();
		SingleLotoFootGrid[] grids = new SingleLotoFootGrid[nbGrids + 1];
		for (int g = 0; g < nbGrids; g++) {
			grids[g] = new SingleLotoFootGrid();
			for (int m = 0; m < SingleLotoFootGrid.GetNbMatchToShowInGrid(); m++) {
				// The first half plays result 0 on every shown match and the second half result 2,
				// so the two bulletins draw differently, which eachPageDrawsItsOwnBulletin checks.
				grids[g].SetMatchNumResultAt(m, g < nbGrids / 2 ? 0 : 2);
			}
		}
		SwingUtilities.invokeAndWait(() -> sDialog = new DialogListGrid(null, grids, nbGrids, new TeamName(), true, false));
	}

	// Each name in the coupon list brings up the layout of that name (16 matches, so no
	// match-count warning comes up).
	@Test
	public void listedCouponShowsItsLayout() throws Exception {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(16);
		Object[][] cases = { { ResourceKeyApp.ISRAEL_16, BitmapIsrael16.class },
				{ ResourceKeyApp.FRANCE_CDM2006, BitmapLotoFootGrid715CDM2006.class } };
		try {
			for (Object[] c : cases) {
				SwingUtilities.invokeAndWait(() -> find(sDialog, PfepComboButton.class, null).setSelectedValue(ResourceManager.getString(c[0])));
				// This empty task runs only after the events queued by the selection, so the new
				// layout is in place before find looks it up.
				SwingUtilities.invokeAndWait(() -> { });
				assertEquals(c[0].toString(), c[1], find(sDialog, BitmapLotoFoot.class, null).getClass());
			}
		} finally {
			// Resets the static match count and the coupon type even on failure, so later tests
			// use the dialog unchanged.
			SingleLotoFootGrid.SetNbMatchToShowInGrid(15);
			SwingUtilities.invokeAndWait(() -> sDialog.OnSelchangeComboCouponType(PrintOption.DEFAULT_COUPON_TYPE));
		}
	}

	// Coupons shared between players print with the print settings locked.
	@Test
	public void lockedPrintSettingsReachThePrintBox() throws Exception {
		SwingUtilities.invokeAndWait(() -> sDialog.SetDisallowPrintEdition(true));
		// invokeLater lets the click run on its own, since it may not return while the print box
		// is open. The test thread polls for the box instead.
		SwingUtilities.invokeLater(() -> button(sDialog, ResourceKeyApp.PRINT).doClick(0));
		DialogPrint print = null;
		// Polls every 50 ms for at most 600 rounds, about 30 seconds, for a showing DialogPrint.
		for (int i = 0; i < 600 && print == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				print = w instanceof DialogPrint && w.isShowing() ? (DialogPrint) w : print;
			}
		}
		DialogPrint shown = print;
		boolean[] editable = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			editable[0] = button(shown, ResourceKeyApp.CHECK_PRINT_CROSS).isEnabled();
			// The box is cancelled and the lock cleared in the same event-thread task, so later
			// tests start unlocked.
			button(shown, ResourceKey.CANCEL).doClick(0);
			sDialog.SetDisallowPrintEdition(false);
		});
		assertFalse(editable[0]);
	}

	// Page n shows bulletin n, also after a print of a grid range.
	@Test
	public void eachPageDrawsItsOwnBulletin() throws Exception {
		// Runs only where no print service exists, because print relies on Print failing with
		// PrinterException.
		assumeTrue(PrinterJob.lookupPrintServices().length == 0);
		BufferedImage[] first = printAll();
		// Pages 0 and 1 must differ, as the two bulletins hold different grids.
		assertFalse(Arrays.equals(pixels(first[0]), pixels(first[1])));

		// A print of grid 0 alone, drawing no page, comes between two full prints; page 1 of the
		// second full print must still match the first.
		PrintOption range = option(PrintOption.PrintMode.CUSTOM_GRID);
		range.SetCustomStartGrid(0);
		range.SetCustomEndGrid(0);
		print(range, 0);
		assertArrayEquals(pixels(first[1]), pixels(printAll()[1]));
	}

	// The print box shows grid ranges from 1 and stores them from 0; a text typed before a
	// change of print mode is kept.
	@Test
	public void printBoxStoresRangesFromZeroAndKeepsTypedMargins() throws Exception {
		PrintOption option = option(PrintOption.PrintMode.ALL);
		// The end is the last grid index, so the option holds a full range before the box opens.
		option.SetCustomEndGrid(sDialog.GetNbGrid() - 1);
		edt(() -> {
			DialogPrint d = new DialogPrint(sDialog, option);
			button(d, ResourceKeyApp.PRINT_RADIO_CUSTOM_GRID).doClick(0);
			((JSpinner) field(d, "mSpinnerGridStart")).setValue(3);
			((JSpinner) field(d, "mSpinnerGridEnd")).setValue(5);
			((JTextField) field(d, "mEditMarginX")).setText("12");
			// Switching to All and back to the custom range checks that the spinner values and the
			// typed margin survive the mode change.
			button(d, ResourceKeyApp.PRINT_RADIO_ALL).doClick(0);
			button(d, ResourceKeyApp.PRINT_RADIO_CUSTOM_GRID).doClick(0);
			button(d, ResourceKeyApp.PRINT_SHORT).doClick(0);
			// The box closed without cancelling, so the option now holds its values.
			assertFalse(d.isCancelled());
		});
		assertEquals(PrintOption.PrintMode.CUSTOM_GRID, option.GetPrintMode());
		// The spinners showed 3 and 5, counted from 1; the option stores 2 and 4, counted from 0.
		assertEquals(2, option.GetCustomStartGrid());
		assertEquals(4, option.GetCustomEndGrid());
		assertEquals(12, option.GetXMargin());
	}

	// The three-column coupon spreads a grid's double over its columns when it paints a grid of
	// more matches than it shows.
	@Test
	public void threeColumnCouponPaintsItsGrid() throws Exception {
		// The static match count is set before the coupon is built.
		SingleLotoFootGrid.SetNbMatchToShowInGrid(15);
		edt(() -> {
			BitmapTunisiaPromoSport3 coupon = new BitmapTunisiaPromoSport3();
			for (int m = 0; m < coupon.GetNbMatchToShow(); m++)
				coupon.SetGridMatchResultSelected(0, m, 0, true);
			// Every shown match gets sign 0, and match 0 also gets sign 2, which makes the one
			// double to spread.
			coupon.SetGridMatchResultSelected(0, 0, 2, true);
			coupon.setSize(700, 500);
			// Only a paint that finishes without an exception is required; nothing is asserted on
			// the image.
			coupon.paint(new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
		});
	}

	/**
	 * Totals come from the shared dialog, so every option built here covers the same bulletins and
	 * grids.
	 */
	private static PrintOption option(PrintOption.PrintMode mode) {
		PrintOption option = new PrintOption();
		option.SetPrintMode(mode);
		option.SetNbTotalBulletin(sDialog.GetNbBulletin());
		option.SetNbTotalGrid(sDialog.GetNbGrid());
		option.SetNbGridPerCoupon(DialogListGrid.GetNbGridPerCoupon());
		return option;
	}

	private static BufferedImage[] printAll() throws Exception {
		return print(option(PrintOption.PrintMode.ALL), 2);
	}

	/** Starts the job (which fails for want of a printer) and draws its first pages. */
	private static BufferedImage[] print(PrintOption option, int nbPages) throws Exception {
		BufferedImage[] pages = new BufferedImage[nbPages];
		SwingUtilities.invokeAndWait(() -> {
			// The same printer instance is set up by Print and then asked to draw pages through
			// print.
			LotoFootGridPrinterLimited printer = LotoFootGridPrinterExtended.getInstance();
			try {
				try {
					printer.Print(option, find(sDialog, BitmapExtended.class, null), sDialog, "test", false);
					fail("printed without a printer");
				} catch (PrinterException noPrinter) {
					// the pages are drawn below
				}
				for (int p = 0; p < nbPages; p++) {
					pages[p] = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
					// Page p is drawn into its own 700×500 image with a default PageFormat.
					printer.print(pages[p].getGraphics(), new PageFormat(), p);
				}
			} catch (Exception e) {
				// Wrapped so invokeAndWait reports the failure to the test thread.
				throw new IllegalStateException(e);
			}
		});
		return pages;
	}

	private static int[] pixels(BufferedImage image) {
		// All pixels are read row by row into one array, so two pages can be compared with
		// Arrays.equals.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
