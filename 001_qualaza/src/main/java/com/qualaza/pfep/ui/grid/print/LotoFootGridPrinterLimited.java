/*
 * Prints coupon bitmaps, one page per bulletin number from startBulletin to endBulletin. Print
 * stores the job's options and components in fields, checks the range, prepares an off-screen
 * image along with scale and margin values, then hands this object to a PrinterJob. The job calls
 * print once or more for each page index. Each call points the number selector at a bulletin,
 * paints the component into the image and draws that image onto the page. Once the index passes
 * the range, print restores the component's screen settings and the bulletin it showed before.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;
import com.qualaza.lib.util.CDCLayoutInfo;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.lib.util.NumberSelector;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

public class LotoFootGridPrinterLimited extends Component
	implements LotoFootGridPrinter, Printable {

	/**
	 * Single shared instance, created lazily by getInstance, so the job fields below carry over
	 * from one Print call to the next.
	 */
	private static LotoFootGridPrinterLimited instance = null;
	protected BitmapExtended bitmapExtended;
	protected int memNumBulletin;
	/**
	 * print maps page index 0 to startBulletin, so a job has endBulletin - startBulletin + 1
	 * pages.
	 */
	protected int numBulletin = 0;
	protected int startBulletin = 0;
	protected int endBulletin = 0;
	protected int startGrid = 0;
	protected int endGrid = 0;
	protected int nbGridPerCoupon = 0;
	protected int nbTotalGrid;
	/**
	 * print reads this to choose SetNumbers with the grid range over SetNumber; Print resets it to
	 * false on every call.
	 */
	protected boolean customGridPrintMode = false;
	protected int nbTotalBulletin;
	protected boolean limitedVersion;
	protected PrintOption printOption;
	private NumberSelector numberSelector;
	protected double XScale;
	protected double YScale;
	protected double XMargin = 0;
	protected double YMargin = 0;
	private java.awt.image.BufferedImage renderingImage;
	public static final double MM_TO_SIZE = 2.83411155;
	public static final double INCH_TO_SIZE = 71.98643;

	public static synchronized LotoFootGridPrinterLimited getInstance() {
		if (instance == null) {
			instance = new LotoFootGridPrinterLimited();
		}
		return instance;
	}

	@Override
	public void Print(PrintOption printOption, BitmapExtended bitmapExtended,
			NumberSelector numberSelector, String printJobName)
			throws Exception {
		Print(printOption, bitmapExtended, numberSelector, printJobName,
				false);
	}

	@Override
	public void Print(PrintOption printOption, BitmapExtended bitmapExtended,
			NumberSelector numberSelector, String printJobName,
			boolean limitedVersion) throws Exception {
		this.bitmapExtended = bitmapExtended;
		this.printOption = printOption;
		this.limitedVersion = limitedVersion;
		this.numberSelector = numberSelector;

		nbTotalBulletin = printOption.GetNbTotalBulletin();
		// Remembered so the final print call can put back the bulletin that was shown before
		// printing.
		memNumBulletin = bitmapExtended.GetNumBulletin();
		nbTotalGrid = printOption.GetNbTotalGrid();
		bitmapExtended.SetNbTotalCoupons(nbTotalBulletin);
		customGridPrintMode = false;

		// This only shows the limited-version warning, so the range fields keep their current
		// values, which start at 0.
		selectPages();

		// With the initial range 0..0, this check passes whenever nbTotalBulletin is at least 1,
		// which gives a one-page job.
		if (startBulletin < nbTotalBulletin && endBulletin < nbTotalBulletin
				&& startBulletin >= 0 && endBulletin >= 0) {
			Dimension dim = bitmapExtended.getSize();
			// Off-screen buffer sized to the component at this moment; every page of the job
			// reuses it.
			renderingImage = new java.awt.image.BufferedImage(dim.width,
					dim.height, java.awt.image.BufferedImage.TYPE_BYTE_INDEXED);

			XMargin = printOption.GetXMargin() / 10;
			YMargin = printOption.GetYMargin() / 10;

			numBulletin = startBulletin;
			PrinterJob job = PrinterJob.getPrinterJob();
			setPrinterName(job, printOption.getPrinterName());

			// Example: an option scale of 100 gives XScale = 1.0 × ratio, so the drawn size
			// follows MM_TO_SIZE divided by the screen scale.
			double ratio = MM_TO_SIZE / CDCLayoutInfo.GetScreenScaleX();

			XScale = (printOption.GetXScale() / 100.0) * ratio;
			YScale = (printOption.GetYScale() / 100.0) * ratio;

			HashPrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();

			job.setPrintable(this);

			// Requests a 210 × 297 mm area starting at the sheet origin, which is the A4 size.
			MediaPrintableArea printableArea = new MediaPrintableArea(0.0F, 0.0F,
					210.0F, 297.0F, MediaPrintableArea.MM);
			attributeSet.add(printableArea);
			if (printOption.isLandscape()) {
				attributeSet.add(OrientationRequested.LANDSCAPE);
			}

			// Runs without a print dialog and returns after the job has requested its pages
			// through print.
			job.print(attributeSet);
		} else {
			JOptionPane.showMessageDialog(bitmapExtended,
					"Des numéros de bulletins ou de grilles incorrects ont été saisis", "Erreur",
					JOptionPane.ERROR_MESSAGE);
		}

	}

	public void selectPages() {
		String message = ResourceManager.getString(ResourceKeyApp.PRINT_LIMITED);
		String warning = ResourceManager.getString(ResourceKey.WARNING);
		JOptionPane.showMessageDialog(bitmapExtended, message, warning,
				JOptionPane.WARNING_MESSAGE);
	}

	public void setPrinterName(PrinterJob job, String printerName) {
		if (printerName != null) {
			try {
				PrintService[] services = PrinterJob.lookupPrintServices();
				if (printerName != null) {
					for (PrintService service : services) {
						// Matches on a substring. Every matching service is set in turn, so the
						// last match in lookup order wins; with no match, the job keeps its
						// current service.
						if (service.getName().indexOf(printerName) > -1) {
							job.setPrintService(service);
						}
					}
					return;
				}
			} catch (Exception ex) {
				LogHelper.log(ex);
			}
		}

	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// Page indexes 0 to endBulletin - startBulletin exist; the first index beyond them
		// restores screen state and ends the job.
		if (pageIndex <= (endBulletin - startBulletin)) {
			Graphics2D g2d = (Graphics2D) graphics;
			// Moves the origin to the imageable area, so the margins below are offsets from its
			// corner.
			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

			// Double buffering stays off while the component paints into the image and is turned
			// back on after drawing.
			disableDoubleBuffering(bitmapExtended);
			numBulletin = startBulletin + pageIndex;
			if (customGridPrintMode) {
				numberSelector.SetNumbers(numBulletin, startGrid, endGrid);
			} else {
				numberSelector.SetNumber(numBulletin);
			}

			bitmapExtended.SetPrintOption(printOption);
			Graphics2D g = (Graphics2D) renderingImage.getGraphics();
			// The buffer still holds the previous page's pixels, so it is cleared to white first.
			g.setColor(Color.white);
			g.fillRect(0, 0, bitmapExtended.getSize().width, bitmapExtended
					.getSize().height);

			bitmapExtended.paint(g);
			g.dispose();

			AffineTransform trans = new AffineTransform();
			// The margins are multiplied by MM_TO_SIZE only. The scale is appended after this
			// translation, so it resizes the image but not the offset.
			trans.setToTranslation(this.XMargin * MM_TO_SIZE, this.YMargin * MM_TO_SIZE);

			if (this.XScale != 1.0 || this.YScale != 1.0) {
				trans.scale(this.XScale, this.YScale);
			}

			g2d.drawImage(renderingImage, trans, bitmapExtended);
			bitmapExtended.SetNumBulletin(numBulletin);
			enableDoubleBuffering(bitmapExtended);

			return Printable.PAGE_EXISTS;
		} else {
			// Puts back screen drawing options and the remembered bulletin, then repaints the
			// component.
			bitmapExtended.SetScreenPrintOption();
			numberSelector.SetNumber(memNumBulletin);
			bitmapExtended.repaint();
			return Printable.NO_SUCH_PAGE;
		}
	}

	private void disableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}

	private void enableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}
}
