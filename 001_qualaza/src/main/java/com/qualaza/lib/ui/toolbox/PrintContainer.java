package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.util.LogHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

/**
 * Créer un container d'impression d'un composant donné
 *
 */
public class PrintContainer extends JPanel implements Printable
{
	/** Composant à imprimer */
	private JComponent component;
	/** Image de rendu */
	private BufferedImage renderingImage;
	/** Constante de multiplication pour convertir les millimètres en unité java */
	public static final double MM_TO_SIZE = 2.83411155;
	/** Constante de multiplication pour convertir les pouces en unité java */
	public static final double INCH_TO_SIZE = 71.98643;
	/** Facteur d'échelle de l'image */
	public static final double SCALE = 0.7;
	/** Marge par rapport aux bords du papier sur X */
	private int marginX;
	/** Marge par rapport aux bords du papier sur Y */
	private int marginY;
	/**
	 * Prints without a dialog, asking for a printable area of 0 to 210 × 297 mm, which is A4, in
	 * landscape when asked. Failures from job.print are logged, not thrown; only setPrinterName can
	 * throw.
	 */
	public void print(JComponent component, boolean landscape, String usePrinterName,
			int marginX, int marginY) throws PrinterException
	{
		this.component = component;
		this.marginX = marginX;
		this.marginY = marginY;
		Dimension dim = component.getSize();
		if (dim.width > 0 && dim.height > 0)
		{
			renderingImage = new BufferedImage(dim.width, dim.height,
											   BufferedImage.TYPE_BYTE_INDEXED);
		}
		// The component is painted at its preferred size, not its on-screen size. The size is not
		// restored afterwards.
		component.setSize(component.getPreferredSize());
		PrinterJob job = PrinterJob.getPrinterJob();
		setPrinterName(job, usePrinterName);
		HashPrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();
		// The job renders through print(Graphics, PageFormat, int) below.
		job.setPrintable(this);
		if (landscape)
		{
			attributeSet.add(OrientationRequested.LANDSCAPE);
		}
		MediaPrintableArea printableArea = new MediaPrintableArea(0f, 0f, 210f, 297f, MediaPrintableArea.MM);
		attributeSet.add(printableArea);
		try
		{
			job.print(attributeSet);
		}
		catch(PrinterException ex)
		{
			LogHelper.log(ex);
		}
	}
	/**
	 * Imprime un composant après affichage du dialogue d'impression.
	 * @param component Le composant.
	 * @param landscape Portrait / paysage.
	 * @param usePrinterName Nom de l'imprimante. Si null, l'imprimante par
	 * défaut est utilisée.
	 * @throws PrinterException En cas d'erreur d'impression.
	 */
	public void printDialog(JComponent component, boolean landscape, String usePrinterName,
			int marginX, int marginY) throws PrinterException
	{
		this.component = component;
		this.marginX = marginX;
		this.marginY = marginY;
		Dimension dim = component.getSize();
		if (dim.width > 0 && dim.height > 0)
		{
			renderingImage = new BufferedImage(dim.width, dim.height,
											   BufferedImage.TYPE_INT_RGB);
		}
		component.setSize(component.getPreferredSize());
		PrinterJob job = PrinterJob.getPrinterJob();
		setPrinterName(job, usePrinterName);
		PageFormat pageFormat = job.defaultPage();
		HashPrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();
		// This only preselects landscape in the dialog. The user's final choice is read back from
		// attributeSet.
		if (landscape)
		{
			attributeSet.add(OrientationRequested.LANDSCAPE);
		}
		// A cancelled dialog returns false, and nothing is printed.
		if (job.printDialog(attributeSet))
		{
			for (Attribute attribute : attributeSet.toArray())
			{
				// OrientationRequested values are shared constants, so comparing by identity is
				// enough.
				if (attribute == OrientationRequested.LANDSCAPE)
				{
					pageFormat.setOrientation(PageFormat.LANDSCAPE);
				}
				else if (attribute == OrientationRequested.PORTRAIT)
				{
					pageFormat.setOrientation(PageFormat.PORTRAIT);
				}
				else if (attribute == OrientationRequested.REVERSE_LANDSCAPE)
				{
					pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
				}
			}
			// This runs after the orientation loop because the swap below depends on the
			// orientation already chosen.
			for (Attribute attribute : attributeSet.toArray())
			{
				if (attribute instanceof MediaPrintableArea)
				{
					MediaPrintableArea media = (MediaPrintableArea) attribute;
					Paper paper = new Paper();
					// In landscape, the printable area's width and height are swapped to match the
					// rotated page. For example, a width of 210 mm × MM_TO_SIZE gives about 595.2
					// units.
					if (pageFormat.getOrientation() == PageFormat.LANDSCAPE ||
						pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE)
					{
						paper.setImageableArea(0, 0, MM_TO_SIZE * media.getHeight(MediaPrintableArea.MM),
											   MM_TO_SIZE * media.getWidth(MediaPrintableArea.MM));
					}
					else
					{
						paper.setImageableArea(0, 0, MM_TO_SIZE * media.getWidth(MediaPrintableArea.MM),
											   MM_TO_SIZE * media.getHeight(MediaPrintableArea.MM));
					}
					pageFormat.setPaper(paper);
				}
			}
			job.setPrintable(this);
			try
			{
				job.print(attributeSet);
			}
			catch(PrinterException ex)
			{
				LogHelper.log(ex);
			}
		}
	}
	/**
	 * Choix de l'imprimante à utiliser.
	 * @param job Le job.
	 * @param printerName le nom de l'imprimante.
	 * @throws PrinterException Erreur à l'utilisation de l'imprimante.
	 */
	public void setPrinterName(PrinterJob job, String printerName) throws PrinterException
	{
		// A null name keeps the job's current print service.
		if (printerName != null)
		{
			PrintService[] services = PrinterJob.lookupPrintServices();
			if (printerName != null)
			{
				for (PrintService service : services)
				{
					// The match is by substring. When several services match, the last one in
					// lookup order wins. With no match, the job's service stays unchanged.
					if (service.getName().indexOf(printerName) > -1)
					{
						job.setPrintService(service);
					}
				}
			}
		}
	}
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		// Everything is printed on one page: only page index 0 exists.
		if (pageIndex < 1)
		{
			Graphics2D g2d = (Graphics2D) graphics;
			// This moves the component's origin to the top-left corner of the printable area.
			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			g2d.translate(marginX, marginY);
			// With double buffering off, the component paints straight onto the printer graphics
			// rather than through an off-screen buffer.
			disableDoubleBuffering(this);
			component.paint(g2d);
			enableDoubleBuffering(this);
			return PAGE_EXISTS;
		}
		return NO_SUCH_PAGE;
	}
	/** Remove double buffering from Swing components. */
	private void disableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}
	/** Restore double buffering. */
	private void enableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}
}
