package com.qualaza.pfep.ui.bulletin;

import com.qualaza.lib.util2.IntChecker;
import com.qualaza.lib.util2.ScaleLayout;
import com.qualaza.lib.core.PrintSettings;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.bets.BaseGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ui.UiText;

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

/**
 * The print controller class, handles all functionality related to printing
 */
public class SheetPrinter extends Component implements AppState, Printable {

	/**
	 * the class singleton
	 */
	private static SheetPrinter		instance = null;

	/**
	 * the grid view that is printed
	 */
	protected BaseGrid sheetView;

	/**
	 * the page value read from the view before printing, restored afterwards
	 */
	private int totalPages;
	/**
	 * the current pagenumber
	 */
	private int currentPage = 0;
	/**
	 * first page to print
	 */
	protected int startPage = 0;
	/**
	 * last page to print
	 */
	protected int endPage = 0;
	/**
	 * the index of the (first) grid to print
	 */
	protected int gridIndex = 0;
	/**
	 * the index of the column (A:0, B:1, etc)
	 */
	protected int columnIndex = 0;
	/**
	 * Whether pages are selected by grid and column as well
	 */
	protected int copies = 0;
	protected int rowCount;

	/**
	 * whether pages are selected by grid and column as well
	 */
	protected boolean useGrid = false;
	/**
	 * the number of bulletins in the ticket
	 */
	protected int bulletinCount;
	/**
	 * flag passed to the last print call
	 */
	protected boolean landscape;

	/**
	 * the app configuration parameters
	 */
	protected PrintSettings settings;
	/**
	 * object responsible for selecting the pages to be printed
	 */
	private IntChecker pageTracker;

	/**
	 * scale factors applied to the printed bitmap
	 */
	private double scaleX, scaleY;
	/**
	 * Offset values in millimeters for paper print
	 */
	private double marginX = 0D, marginY = 0D;
	/**
	 * bitmap on which the view is painted before printing
	 */
	private BufferedImage pageImage;

	/**
	 * Returns the singleton object.
	 * @return the object
	 */
	public synchronized static SheetPrinter getInstance() {
		// Created lazily under the class lock, so concurrent callers get one instance.
		if (instance == null)
			instance = new SheetPrinter();
		return instance;
	}

	/**
	 *
	 * @see com.qualaza.pfep.ui.bulletin.AppState#print2(com.qualaza.lib.core.PrintSettings,
	 *      com.qualaza.lib.ui.bets.BaseGrid, com.qualaza.lib.util2.IntChecker,
	 *      boolean)
	 */
	public final void print2(	PrintSettings params, BaseGrid sheetView, IntChecker pageTracker, boolean landscape ) throws PrinterException {
		this.sheetView = sheetView;
		this.settings = params;
		this.landscape = landscape;
		this.pageTracker = pageTracker;
		bulletinCount = params.getIndex();
		// Saved here and handed back to the page tracker once printing ends.
		totalPages = sheetView.getCurrentPage();

		rowCount = params.getFontSize();
		sheetView.setPageCount( bulletinCount );
		// The warning is shown on every call, before the page range is checked.
		showLimitWarning();

		// check if the specified grids and bulletins exist
		if ((startPage >= bulletinCount) || (endPage >= bulletinCount) || (startPage < 0) || (endPage < 0)) {
			JOptionPane.showMessageDialog( sheetView, "Des numéros de bulletins ou de grilles incorrects ont été saisis", "Erreur", JOptionPane.ERROR_MESSAGE );
			return;
		}

		Dimension size = sheetView.getSize();
		// The bitmap matches the view size. A view with zero width or height makes BufferedImage
		// throw IllegalArgumentException.
		pageImage = new BufferedImage( size.width, size.height, BufferedImage.TYPE_BYTE_INDEXED );

		// The offset settings are divided by 10 before being used as millimetre margins.
		marginX = params.getOffsetX() / 10;
		marginY = params.getOffsetY() / 10;

		// reset the page counter
		currentPage = startPage;

		// create printer job
		PrinterJob job = PrinterJob.getPrinterJob();
		// A null printer name keeps the job's default printer.
		SheetPrinter.selectPrinter( job, params.getPrinterName() );

		// compute the scale coefficients
		double scaleFactor = 2.83411155 / ScaleLayout.getDefaultScaleX();
		scaleX = (params.getScaleX() / 100.0) * scaleFactor;
		scaleY = (params.getScaleY() / 100.0) * scaleFactor;

		HashPrintRequestAttributeSet vector = new HashPrintRequestAttributeSet();

		job.setPrintable( this );
		// The requested printable area is the whole 210 x 297 mm A4 sheet from its corner.
		vector.add( new MediaPrintableArea( 0f, 0f, 210f, 297f, MediaPrintableArea.MM ) );

		if ( params.isLandscape() )
			vector.add( OrientationRequested.LANDSCAPE );

		// physically start printing
		job.print( vector );
	}

	/**
	 * Abstracts the showing of the limitation warning.
	 */
	public void showLimitWarning() {
		String message = Messages.translate( UiText.PRINT_LIMITED );
		String title = Messages.translate( MessageKey.WARNING );
		JOptionPane.showMessageDialog( sheetView, message, title, JOptionPane.WARNING_MESSAGE );
	}

	/**
	 * Helper function that selects a printservice object according to name.
	 * @param job
	 *            the printjob to alter
	 * @param printerName
	 *            will become the new print the print target for <code>job</code>
	 */
	private static void selectPrinter(PrinterJob job, String printerName) {
		if (printerName == null)
			return;

		try {
			PrintService[] printers = PrinterJob.lookupPrintServices();
			if (printerName != null)
				for (PrintService printer : printers) {
					// This is a substring match and the loop does not stop. When several services
					// match, for example "Office" in both "Office A" and "Office B", the last one
					// wins.
					if (printer.getName().indexOf( printerName ) >= 0)
						job.setPrintService( printer );
				}
		}
		catch (Exception e) {
			// On failure the job keeps whatever service it already had.
			AppUtils.logException( e );
		}
	}

	/**
	 * Prints one page: the view is painted on a bitmap which is then drawn
	 * with the configured offsets and scaling.
	 * 
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat,
	 *      int)
	 */
	public int print( Graphics context, PageFormat format, int pageIndex ) {

		// if we get passed the last page, the printing is done
		if ( pageIndex <= endPage - startPage ) {
			Graphics2D g = (Graphics2D) context;
			Graphics2D drawgc;

			// set translation and scaling points
			g.translate( format.getImageableX(), format.getImageableY() );

			// disable double buffering while drawing
			BaseGrid target;
			// With double buffering off, the view paints straight into the bitmap graphics. It is
			// turned back on after the page is drawn.
			RepaintManager repaintManager = RepaintManager.currentManager( target = sheetView );
			repaintManager.setDoubleBufferingEnabled( false );

			// start drawing on the bitmap
			currentPage = startPage + pageIndex;
			if ( useGrid )
				pageTracker.isValidRange( currentPage, gridIndex, columnIndex );
			else
				pageTracker.isValid( currentPage );

			sheetView.setOutputTarget( settings );
			drawgc = (Graphics2D) pageImage.getGraphics();
			drawgc.setColor( Color.white );
			// Cleared to white on every page so the previous page's drawing does not show through.
			drawgc.fillRect( 0, 0, sheetView.getSize().width, sheetView.getSize().height );
			sheetView.paint( drawgc );
			drawgc.dispose();

			// draw to physical context
			AffineTransform transform = new AffineTransform();
			// The margins are applied as a translation and the scale is concatenated after it, so
			// the bitmap is scaled but the margins are not.
			transform.setToTranslation( marginX * 2.83411155, marginY * 2.83411155 );

			// When both scales are exactly 1, the transform is left as a pure translation.
			if ((scaleX != 1.0D) || (scaleY != 1.0D))
				transform.scale( scaleX, scaleY );

			g.drawImage( pageImage, transform, sheetView );

			// track the current page
			currentPage = startPage + pageIndex;
			sheetView.setCurrentPage( currentPage );

			// re-enable double buffering
			repaintManager = RepaintManager.currentManager( target = sheetView );
			repaintManager.setDoubleBufferingEnabled( true );

			return PAGE_EXISTS;
		}

		// we are done.
		sheetView.resetTarget();
		// When done, the view's target is reset, the saved page is handed back to the tracker and
		// the screen view is repainted.
		pageTracker.isValid( totalPages );
		sheetView.repaint();
		return NO_SUCH_PAGE;
	}
}
