/*
 * Shared print view whose limit check turns the chosen range type into startPage and endPage,
 * using the inherited settings. The singleton is created lazily under the class lock. When the
 * sheet is in landscape, a warning is shown and the range is cut to page 0 whatever was chosen.
 */
package com.qualaza.pfep.ext.ui.print;

import com.qualaza.lib.core.model.PrintRangeType;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.bulletin.SheetPrinter;

import javax.swing.JOptionPane;

/**
 * Vue qui contient une feuille de pronostic en mode d'impression. 
 */
public final class PrintRange extends SheetPrinter {

	/** Propriétés singleton. */
	private static PrintRange instance3 = null;

	/** Accès thread-safe à l'instance de la classe. */
	public synchronized static PrintRange getInstance3() {
		if (instance3 == null) {
			instance3 = new PrintRange();
		}
		return instance3;
	}

	@Override
	public final void showLimitWarning() {
		// Get page range.
		final PrintRangeType pageRange = settings.getRangeType();
		switch (pageRange) {
		case ONE:
			startPage = settings.getPage();
			endPage = startPage;
			break;
		case CUSTOM:
			startPage = settings.getStartPage();
			endPage = settings.getEndPage();
			break;
		case ALL:
			startPage = 0;
			// ALL covers every bulletin; with 5 bulletins, pages 0 to 4.
			endPage = bulletinCount - 1;
			break;
		case CUSTOM_GRID:
			gridIndex = settings.getGridIndex();
			columnIndex = settings.getColumnIndex();
			copies = settings.getCopies();
			// An out-of-range grid or column index gives pages -1 to -1. Otherwise, with gridIndex
			// 2, columnIndex 11 and copies 3, endPage is (11 - 2) / 3 = 3.
			if (!(gridIndex >= 0 && gridIndex < rowCount && columnIndex >= 0 && columnIndex < rowCount)) {
				startPage = -1;
				endPage = -1;
			} else {
				startPage = 0;
				endPage = (columnIndex - gridIndex) / copies;
				useGrid = true;
			}
			break;
		// Any other range type leaves the previous page bounds unchanged.
		default:
			break;
		}
		
		// Notice user.
		if (landscape) {
			final String message = Messages.translate(UiText.PRINT_LIMITED);
			final String title = Messages.translate(MessageKey.WARNING);
			JOptionPane.showMessageDialog(sheetView, message, title, JOptionPane.WARNING_MESSAGE);
			startPage = 0;
			endPage = 0;
		}
	}
}
