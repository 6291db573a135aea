/*
 * Imports grids into the inherited grid edition view, either from files named in the import dialog
 * or from the other open repartitions. getStatus reads the dialog's quoted path list and mode,
 * then loops once per quoted file: it picks the format (through detectFormat in auto-detect mode),
 * parses the file into simple grids or result grids, tells the user the count and appends the
 * grids. PFEP archives are read through a GridReducer, and the global SimpleGrid match count is
 * restored afterwards. The open-repartitions mode runs once, then switches the filter to
 * auto-detect so any remaining quoted paths are still read.
 */
package com.qualaza.pfep.ext.ui;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.MatchGrid;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.core.util.GridFileParser;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.util2.FileDialogs;
import com.qualaza.lib.storage.AccessMode;
import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.GridImportDialog;
import com.qualaza.pfep.ui.analysis.GridImportMode;
import com.qualaza.pfep.ui.grid.GridEditionDialog;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
 * Tâche du module d'analyse qui permet d'importer une répartition.
 */
public final class ImportGridTask extends GridEditionDialog {

	public ImportGridTask(
			final Window window,
			final BetGrid game,
			final ResultGrid[] grids, 
			final int gridCount,
			final MatchGrid params) {
		super(window, game, grids, params);
	}

	/** Importe une répartition. */
	@Override
	protected final void getStatus() {
		// Open import dialog.
		String filePath = "";
		GridImportMode filter = GridImportMode.IMPORT_UNKNOWN_FORMAT;
		GridImportMode mode = GridImportMode.IMPORT_UNKNOWN_FORMAT;
		// The cancelled state is read right after centring; on cancel, filePath stays empty and
		// filter stays unknown, so the import loop below never runs.
		final GridImportDialog dialog = new GridImportDialog(this, synthesizer);
		AppUtils.centerOnComponent(dialog, this);
		if (!dialog.isCancelled()) {
			filePath = dialog.getFilePath();
			filter = dialog.getStatus();
		}
		
		// Import multiples grids.
		while (!"".equals(filePath) || filter == GridImportMode.IMPORT_MODE_NOUTEAM_FILE) {
			SimpleGrid[] pieces = null;
			ResultGrid[] outputs = null;
			int pieceCount = -1;
			int i = -1;
			String s = "";
			if (filter != GridImportMode.IMPORT_MODE_NOUTEAM_FILE) {
				i = filePath.indexOf('\"');
				if (i == -1) {
					return;
				}
				
				// Extract the next quoted file name.
				s = filePath.substring(0, i);
				s += " " + filePath.substring(i+1);
				final int end = s.indexOf('\"');
				if (end == -1) {
					return;
				}
				filePath = s.substring(end+1).trim();
				s = s.substring(i+1, end).trim();
				
				// Detect file's content.
				if (filter == GridImportMode.IMPORT_MODE_AUTO_DETECT) {
					// A file whose format can't be recognised, or that fails to open during
					// detection, is read with the single-grid parser.
					mode = detectFormat(s);
					if (mode == GridImportMode.IMPORT_UNKNOWN_FORMAT) {
						mode = GridImportMode.IMPORT_MODE_SINGLE_FILE;
					}
				} else {
					mode = filter;
				}
				
				// Import répartition.
				InputStreamReader reader = null;
				try {
					final File file = new File(s);
					if (mode == GridImportMode.IMPORT_MODE_SINGLE_FILE) {
						// Grid files are decoded as ASCII here, while detectFormat uses ISO-8859-1
						// so the accented header character can be matched.
						reader = new InputStreamReader(new FileInputStream(file), "ASCII");
						pieces = GridFileParser.readSimpleGrids(reader);
						pieceCount = pieces.length;
					} else if (mode == GridImportMode.IMPORT_MODE_MULTIPLE_FILE) {
						reader = new InputStreamReader(new FileInputStream(file), "ASCII");
						outputs = GridFileParser.readResultGrids(reader, !gridsLocked);
						pieceCount = outputs.length;
					} else if (mode == GridImportMode.IMPORT_MODE_PFEP_FILE) {
						// The current match count is saved before reading because reading the
						// archive can replace the global value.
						final int matchCount = SimpleGrid.getMatchCount();
						final GridReducer reducer = new GridReducer();
						final Archive archive = new Archive(AccessMode.READ, file);
						try {
							reducer.read(archive);
						} finally {
							archive.close();
						}
						
						// Reading the archive may change the match count: restore it.
						final int matchesToCopy = reducer.getConfig().getMatchCount();
						SimpleGrid.setMatchCount(matchCount);
						pieceCount = reducer.getOutputCount();
						if (pieceCount > 0) {
							outputs = reducer.getOutputGrids();
							outputs = AppUtils.getSettings().normalizeResultGrids(outputs, pieceCount);
							// With locked grids, rows past the archive's match count are emptied;
							// for an archive of 10 matches and a current count of 14, rows 10 to
							// 13 of every output grid are cleared.
							if (gridsLocked) {
								for (int j = 0;  j < pieceCount; ++j) {
									for (int k = matchesToCopy; k < matchCount; ++k) {
										outputs[j].clearRow(k);
									}
								}
							}
							// Archive result grids are then handled like a multiple-grid file in
							// the notification step; otherwise the reducer's final pieces are
							// taken as single grids.
							mode = GridImportMode.IMPORT_MODE_MULTIPLE_FILE;
						} else {
							pieceCount = reducer.getFinalCount();
							if (pieceCount > 0) {
								pieces = reducer.getFinalPieces();
								pieces = AppUtils.getSettings().normalizeSimpleGrids(pieces, pieceCount);
							}
							mode = GridImportMode.IMPORT_MODE_SINGLE_FILE;
						}
					}
				}
				catch (final Exception e) {
					// After a failure pieceCount keeps -1 unless it was already set, so the
					// warning below follows the error dialog.
					AppUtils.logException(e);
					JOptionPane.showMessageDialog(this, e.getMessage(), Messages.translate(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
				}
				finally {
					try { if (reader != null) { reader.close(); } }
					catch (final IOException e) { AppUtils.logException(e); }
				}
			} else {
				// Get grids from all other open repartitions. 
				outputs = (ResultGrid[]) synthesizer.getContext().getResultGrids().toArray(new ResultGrid[0]);
				pieceCount = outputs.length;
				// Switching the filter keeps this branch to a single pass; the next pass takes the
				// next quoted path, or the loop ends if none is left.
				filter = GridImportMode.IMPORT_MODE_AUTO_DETECT;
			}
			
			// Notify user.
			if (pieceCount > 0) {
				if (mode == GridImportMode.IMPORT_MODE_SINGLE_FILE) {
					JOptionPane.showMessageDialog(this, Messages.translateFormat(UiText.MESSAGE_IMPORTED_SINGLE_GRID_SUCCESS, pieceCount), Messages.translate(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					appendGrids(pieces, pieceCount);
				} else {
					if (!exportEnabled) {
						// With export disabled, result grids are converted to simple grids and the
						// count passed on is one less than the converted array's length.
						pieces = AppUtils.getSettings().toSimpleGrids(outputs, pieceCount);
						pieceCount = pieces.length - 1;
						JOptionPane.showMessageDialog(this, Messages.translateFormat(UiText.MESSAGE_IMPORTED_SINGLE_GRID_SUCCESS, pieceCount), Messages.translate(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
						appendGrids(pieces, pieceCount);
					} else {
						JOptionPane.showMessageDialog(this, Messages.translateFormat(UiText.MESSAGE_IMPORTED_SINGLE_GRID_SUCCESS, pieceCount), Messages.translate(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
						appendGrids(outputs, pieceCount);
					}
				}
			} else {
				// s holds the file name that gave no grids; in the open-repartitions branch it is
				// empty.
				JOptionPane.showMessageDialog(this, Messages.translateFormat(UiText.WARNING_IMPORTED_SINGLE_GRID_FAILED, s), Messages.translate(MessageKey.WARNING), JOptionPane.WARNING_MESSAGE);
			}
		}
	}
	
	/** Identifie le format du fichier source. */
	private GridImportMode detectFormat(final String filePath) {
		// Only the first line that enters the inner loop is examined, since that loop returns on
		// its first pass: a PFEP prefix selects the archive mode, a "Numé" prefix the NOUTEAM
		// mode, a line without ';', ',' or space (for example 1N21) single grids, and anything
		// else (for example 1;N;2) multiple grids.
		GridImportMode format = GridImportMode.IMPORT_UNKNOWN_FORMAT;
		InputStreamReader reader = null;
		
		// Detect the file's format.
		try {
			final File file = new File(filePath);
			reader = new InputStreamReader(new FileInputStream(file), "ISO-8859-1");
			String input = "";
			while (true) {
				while (input != "") {
					if (input.length() >= 4 && input.charAt(0) == 'P' && input.charAt(1) == 'F' && input.charAt(2) == 'E' && input.charAt(3) ==	'P') {
						format = GridImportMode.IMPORT_MODE_PFEP_FILE;
						return format;
					} else if (input.length() >= 4 && input.charAt(0) == 'N' && input.charAt(1) == 'u' && input.charAt(2) == 'm' && input.charAt(3) == '\u00e9') {
						format = GridImportMode.IMPORT_MODE_NOUTEAM_FILE;
						return format;
					}
					int test = input.indexOf(';');
					int nt = input.indexOf(',');
					int nu = input.indexOf(' ');
					if (test == -1 && nt == -1 && nu == -1) {
						format = GridImportMode.IMPORT_MODE_SINGLE_FILE;
					} else {
						format = GridImportMode.IMPORT_MODE_MULTIPLE_FILE;
					}
					return format;
				}
				input = FileDialogs.readLine(reader);
			}
		} catch (final Exception e) {
			// After an error, unknown is returned, which the caller turns into single-file mode.
			AppUtils.logException(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), Messages.translate(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
		} finally {
			try { if (reader != null) { reader.close(); } }
			catch (final IOException e) { AppUtils.logException(e); }
		}
		
		return format;
	}
}
