/*
 * Imports grids or bets into the grid model, either from files chosen in a GridImportDialog or
 * from the model's own import source. importGrids shows the dialog, then loops over the quoted
 * file names in the returned selection. Each file is read in the format the user picked, or in
 * auto-detect mode in the format detectFormat derives from its first non-empty line. Content read
 * as grids goes to addGrids, and content read as rows goes to addBets, or is first converted to
 * grids when importAsRows is false. Each file ends with an information or warning dialog, and read
 * errors are logged and shown without leaving the loop.
 */
package com.qualaza.pfep.ext.ui;

import com.qualaza.lib.core.data.model.Bet;
import com.qualaza.lib.core.data.model.ColumnLabels;
import com.qualaza.lib.core.data.model.ConditionBean;
import com.qualaza.lib.core.data.model.ConditionItem;
import com.qualaza.lib.core.export.CoreUtils;
import com.qualaza.lib.export.CouponExporter;
import com.qualaza.lib.core.export.coupon.Coupon;
import com.qualaza.lib.storage.AccessMode;
import com.qualaza.lib.storage.DataFile;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.util.IoUtils;
import com.qualaza.pfep.ui.AppMessageKey;
import com.qualaza.pfep.ui.grid.GridImportDialog;
import com.qualaza.pfep.ui.grid.ImportMode;
import com.qualaza.pfep.ui.grid.dialog.ImportDialogBase;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
 * gridModel, clearExtraColumns and importAsRows come from ImportDialogBase; the import loop reads
 * them but never assigns them.
 */
public final class GridImportAction extends ImportDialogBase {

	public GridImportAction(Window owner, ConditionBean conditions, Bet[] bets,
			                int index, ColumnLabels labels) {
		super(owner, conditions, bets, labels);
	}

	@Override
	protected final void importGrids() {
		// These defaults mean a cancelled dialog leaves path empty and the format unknown, so the
		// loop below never runs and nothing is imported.
		String path = "";
		ImportMode format = ImportMode.IMPORT_UNKNOWN_FORMAT;
		ImportMode effectiveFormat = ImportMode.IMPORT_UNKNOWN_FORMAT;

		GridImportDialog dialog =
			new GridImportDialog(this, gridModel);
    	CoreUtils.showRelativeTo(dialog, this);
    	if (!dialog.isCancelled()) {
    		path = dialog.getSelection();
    		format = dialog.getImportMode();
    	}

    	// Runs once per quoted name left in path, plus one extra pass in the Nouteam mode; that
    	// pass switches format to auto-detect, so later passes only continue while quoted names
    	// remain.
    	while ("".equals(path) == false || format == ImportMode.IMPORT_MODE_NOUTEAM_FILE) {

    		ConditionItem[] gridArray = null;
        	Bet[] rowArray = null;
            int count = -1;
            String filename = "";

            // read the next quoted file name of the selection
            if (format != ImportMode.IMPORT_MODE_NOUTEAM_FILE) {
            	// A selection with no opening or closing quote ends the whole import through
            	// return, so any text left after the last quoted name is ignored.
            	int quoteIndex = path.indexOf('"');
            	if (quoteIndex == -1)
            		return;
            	// Replacing the opening quote with a space keeps the string length, so quoteIndex
            	// + 1 still points at the first character of the name and the next indexOf finds
            	// the closing quote; for "\"a.txt\" \"b.txt\"" the name is a.txt and the rest is
            	// "\"b.txt\"".
            	path = path.substring(0, quoteIndex) + " " + path.substring(quoteIndex + 1);
            	int closingQuoteIndex = path.indexOf('"');
            	if (closingQuoteIndex == -1)
            		return;
            	String source = path;
            	filename = source.substring(quoteIndex + 1, closingQuoteIndex).trim();
            	path = source.substring(closingQuoteIndex + 1).trim();

                // An unrecognised file is read as single-grid content rather than skipped.
                if (format == ImportMode.IMPORT_MODE_AUTO_DETECT) {
                	effectiveFormat = detectFormat(filename);
                	if (effectiveFormat == ImportMode.IMPORT_UNKNOWN_FORMAT)
                		effectiveFormat = ImportMode.IMPORT_MODE_SINGLE_FILE;
                }
                else
                	effectiveFormat = format;

                // Only the two text formats open this reader; the PFEP branch uses its own
                // DataFile, which is closed in its own finally block.
                InputStreamReader input = null;
                try {
                	File file = new File(filename);

                	// Both text formats decode the file as ASCII, while detectFormat reads it as
                	// ISO-8859-1.
                	if (effectiveFormat == ImportMode.IMPORT_MODE_SINGLE_FILE) {
                		input = new InputStreamReader(new FileInputStream(file), "ASCII");
                		gridArray =
                			CouponExporter.readGrids(input);
                		count = gridArray.length;
                	}
                	else if (effectiveFormat == ImportMode.IMPORT_MODE_MULTIPLE_FILE) {
                		input = new InputStreamReader(new FileInputStream(file), "ASCII");
                		// The second argument is true when extra columns are to be kept.
                		rowArray = CouponExporter.readRows(input, clearExtraColumns == false);
                		count = rowArray.length;
                	}
                    else if (effectiveFormat == ImportMode.IMPORT_MODE_NOUTEAM_FILE) {
                    	// nothing is read for this format
                    }
                    else if (effectiveFormat == ImportMode.IMPORT_MODE_PFEP_FILE) {
                    	// The current column count is saved before loading the coupon and restored
                    	// right after it, so the global count is the same after the import as
                    	// before.
                    	int nbColumnsInSourceGrid = ConditionItem.getColumnCount();

                        Coupon coupon = new Coupon();
                        DataFile dataSource =
                        	new DataFile(AccessMode.READ, file);
                        try {
                            coupon.load(dataSource);
                        }
                        finally {
                            dataSource.close();
                        }

                        int equipeCount = coupon.getMatches().getMatchCount();
                        ConditionItem.setColumnCount(nbColumnsInSourceGrid);

                        count = coupon.getBetCount();
                        // Bets take precedence over grids: a coupon that holds any bets imports
                        // only its bets.
                        if (count > 0) {
                            rowArray = coupon.getBets();
                            rowArray =
                            	CoreUtils.converter()
                            	     .normalizeBets(rowArray, count);
                            // Clears every column from the coupon's match count up to the saved
                            // column count, for example columns 13 and 14 when a 13-match coupon
                            // is imported with 15 columns.
                            if (clearExtraColumns) {
                                for (int i = 0; i < count; i++)
                                    for (int j = equipeCount;
                                         j < nbColumnsInSourceGrid; j++)
                                        rowArray[i].clearColumn(j);
                            }
                            // The format is relabelled so the display step below treats PFEP bets
                            // as rows and PFEP grids as single grids.
                            effectiveFormat = ImportMode.IMPORT_MODE_MULTIPLE_FILE;
                        }
                        else {
                            count = coupon.getGridCount();
                            if (count > 0) {
                                gridArray = coupon.getGrids();
                                gridArray =
                                	CoreUtils.converter()
                                	     .normalizeGrids(gridArray, count);
                            }
                            effectiveFormat = ImportMode.IMPORT_MODE_SINGLE_FILE;
                        }
                    }
                }
                catch (Exception e) {
                	// When the read fails before count is assigned, count stays -1, so this error
                	// dialog is followed by the import-failed warning below.
                	CoreUtils.log(e);

                	JOptionPane.showMessageDialog(this, e.getMessage(),
                			                      com.qualaza.lib.ui.Messages.get(MessageKey.ERROR),
                			                      JOptionPane.ERROR_MESSAGE);
                }
                finally {
                	// Closing runs even after a failed read; a close failure is only logged.
                	try {
                		if (input != null)
                			input.close();
                	}
                	catch (IOException e) {
                		CoreUtils.log(e);
                	}
                }
            }
            else {
            	// The Nouteam mode reads nothing from disk and takes its bets from the grid
            	// model's import source; effectiveFormat keeps its earlier value, so with the
            	// initial unknown value these bets take the rows path below.
            	rowArray = (Bet[])gridModel.getImportSource().getBets().toArray(new Bet[0]);
            	count = rowArray.length;
            	// Switching to auto-detect makes the next pass parse quoted names, or ends the
            	// loop when path is empty.
            	format = ImportMode.IMPORT_MODE_AUTO_DETECT;
         	}
            // A count of zero or below, including the -1 left when nothing was read, shows the
            // failure warning with the current file name.
            if (count > 0) {
                if (effectiveFormat == ImportMode.IMPORT_MODE_SINGLE_FILE) {
                    JOptionPane.showMessageDialog
                        (this,
                         com.qualaza.lib.ui.Messages.format
                             (AppMessageKey.
                              MESSAGE_IMPORTED_SINGLE_GRID_SUCCESS,
                              new
                              Integer
                                  (count)),
                         com.qualaza.lib.ui.Messages.get
                             (MessageKey.
                              INFORMATION),
                         JOptionPane.
                             INFORMATION_MESSAGE);
                    addGrids(gridArray, count);
                    continue;
                }
                // When rows are not wanted, the bets are converted to grids, and the message and
                // addGrids use grids.length - 1 as the count.
                if (importAsRows == false) {
                    ConditionItem[] grids =
                        CoreUtils.converter()
                             .toGrids(rowArray,
                                                     count);
                    int gridCount = grids.length - 1;
                    JOptionPane.showMessageDialog
                        (this,
                         com.qualaza.lib.ui.Messages.format
                             (AppMessageKey.
                              MESSAGE_IMPORTED_SINGLE_GRID_SUCCESS,
                              new
                              Integer
                                  (gridCount)),
                         com.qualaza.lib.ui.Messages.get
                             (MessageKey.
                              INFORMATION),
                         JOptionPane.
                             INFORMATION_MESSAGE);
                    addGrids(grids, gridCount);
                    continue;
                }
                // Rows are kept as rows, and the full count is both reported and passed to
                // addBets.
                JOptionPane.showMessageDialog
                    (this,
                     com.qualaza.lib.ui.Messages.format
                         (AppMessageKey.
                          MESSAGE_IMPORTED_SINGLE_GRID_SUCCESS,
                          new Integer
                              (count)),	com.qualaza.lib.ui.Messages.get
                                          (MessageKey.
                                           INFORMATION),
                     JOptionPane.
                         INFORMATION_MESSAGE);
                addBets(rowArray, count);

            }
            else
                JOptionPane.showMessageDialog
                    (this,
                     com.qualaza.lib.ui.Messages.format
                         (AppMessageKey.
                          WARNING_IMPORTED_SINGLE_GRID_FAILED,
                          filename),
                     com.qualaza.lib.ui.Messages.get
                         (MessageKey.
                          WARNING),
                         JOptionPane.
                             WARNING_MESSAGE);
        }
    }

    /**
     * Classifies a file from its first non-empty line, returning unknown when the file cannot be
     * opened or read, after an error dialog.
     */
    private ImportMode detectFormat(String fileName) {
    	ImportMode format =
    		ImportMode.IMPORT_UNKNOWN_FORMAT;

    	InputStreamReader input = null;
    	try {
    		File file = new File(fileName);
        	input =
        		new InputStreamReader(new FileInputStream(file), "ISO-8859-1");

        	// skip the leading empty lines
        	String firstLine = "";
        	// Calls readLine until it gets a non-empty line, so leading blank lines are skipped.
        	while ("".equals(firstLine))
        		firstLine = IoUtils.readLine(input);

    		// A line starting with the four characters PFEP marks the coupon format; the next test
    		// matches a line starting with "Numé", which compares as single characters because of
    		// the ISO-8859-1 decoding.
    		if (firstLine.length() >= 4 && firstLine.charAt(0) == 'P' && firstLine.charAt(1) == 'F' &&
    			firstLine.charAt(2) == 'E' && firstLine.charAt(3) == 'P') {
    			format = ImportMode.IMPORT_MODE_PFEP_FILE;
    		}
    		else if (firstLine.length() >= 4 && firstLine.charAt(0) == 'N' && firstLine.charAt(1) == 'u' &&
    			firstLine.charAt(2) == 'm' && firstLine.charAt(3) == 'é') {
    			format = ImportMode.IMPORT_MODE_NOUTEAM_FILE;
    		}
    		else {
    		    // Any semicolon, comma or space marks row content: "1,2" gives the multiple
    		    // format, while "ABC" gives the single format.
    		    int semicolonIndex = firstLine.indexOf(';');
    		    int commaIndex = firstLine.indexOf(',');
                int spaceIndex = firstLine.indexOf(' ');

                if (semicolonIndex == -1 && commaIndex == -1 &&
                	spaceIndex == -1)
                	format = ImportMode.IMPORT_MODE_SINGLE_FILE;
                else
                	format = ImportMode.IMPORT_MODE_MULTIPLE_FILE;
    		}
    	}
        catch (Exception e) {
        	CoreUtils.log(e);

        	JOptionPane.showMessageDialog(this, e.getMessage(),
        			                      com.qualaza.lib.ui.Messages.get(MessageKey.ERROR),
        			                      JOptionPane.ERROR_MESSAGE);
        }
    	finally {
    		try {
    			if (input != null)
    				input.close();
    		}
    		catch (IOException e) {
    			CoreUtils.log(e);
    		}
    	}

    	// The result stays unknown only when an exception was caught before the line was
    	// classified.
    	return format;
    }
}
