package com.qualaza.pfep.ext.ui.grid.print;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;
import com.qualaza.lib.util.NumberSelector;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.print.LotoFootGridPrinterLimited;

import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The full edition's choice of pages to print (job 32): a grid range beyond the grids is refused
 * before any print job, and the limited flag keeps only the first bulletin. No printer is needed.
 */
public class GridPrinterExtendedRulesTest {

	@Test
	public void badGridRangeRefusedAndLimitedPrintsOneBulletin() throws Exception {
		assumeTrue(PrinterJob.lookupPrintServices().length == 0);
		List<String> shown = JobTestSupport.answerOptionPanes(JOptionPane.OK_OPTION);
		BitmapExtended bitmap = new BitmapExtended() {
			@Override
			public int GetNbBulletinMaxGrid() {
				return 5;
			}
		};
		bitmap.setSize(100, 100);
		PrintOption option = new PrintOption();
		option.SetNbTotalBulletin(2);
		option.SetNbTotalGrid(10);
		option.SetNbGridPerCoupon(5);
		option.SetPrintMode(PrintOption.PrintMode.CUSTOM_GRID);
		option.SetCustomStartGrid(5);
		option.SetCustomEndGrid(10); // grids count from 0: the 11th of 10
		LotoFootGridPrinterLimited printer = LotoFootGridPrinterExtended.getInstance();
		printer.Print(option, bitmap, null, "test", false); // no job, so no printer missing
		assertEquals(1, shown.size());

		option.SetPrintMode(PrintOption.PrintMode.CUSTOM);
		option.SetCustomStart(0);
		option.SetCustomEnd(1);
		NumberSelector selector = new NumberSelector() {
			public boolean SetNumber(int number) {
				return true;
			}

			public boolean SetNumbers(int number1, int number2, int number3) {
				return true;
			}
		};
		try {
			printer.Print(option, bitmap, selector, "test", true);
		} catch (PrinterException noPrinter) {
			// the job was started; its pages are asked below
		}
		assertEquals(ResourceManager.getString(ResourceKeyApp.PRINT_LIMITED), shown.get(1));
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(null, null, 1));
	}
}
