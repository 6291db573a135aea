/*
 * Builds a grid file by serializing a second studio that holds two recombined multiple grids, then
 * imports it together with a path that does not exist. The import goes on past the missing file
 * and reports it, and the two grids arrive as manual grids with their signs kept.
 */
package com.qualaza.pfep.ext.ui;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.DialogGridEditorImport;
import com.qualaza.pfep.ui.grid.LotoFootGridPanel;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryHelper;
import com.qualaza.pfep.ui.grid.filter.FilterPanel;

import java.io.File;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Import from a grid file (its recombined grids), and a missing file reported without stopping. */
public class ImportGridsRulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void gridFileImportedAndMissingFileReported() throws Exception {
		start();
		DialogGridEditorFactoryHelper.setGridFactory(DialogGridEditorFactoryExtended.getInstance());
		menu(LotoFootGridPanel.SelectNbGridAction.class, "4");
		expert();
		File pfep = temp.newFile("grids.pfep");
		File missing = new File(temp.getRoot(), "missing.txt");
		MultipleLotoFootGrid[] grids = {new MultipleLotoFootGrid(), new MultipleLotoFootGrid()};
		for (int m = 0; m < 4; m++) {
			// Grid 0 reads 1, 2, 1, 1 and grid 1 reads N, N, N, 2; the assertions below find N in
			// result column 1 and 2 in column 2.
			grids[0].SetMatchStringResultAt(m, m == 1 ? "2" : "1");
			grids[1].SetMatchStringResultAt(m, m == 3 ? "2" : "N");
		}
		LotoFootStudio other = new LotoFootStudio();
		other.SetRecomposedMultipleGrids(grids, 2);
		Archive ar = new Archive(Archive.Mode.WRITE, pfep);
		other.Serialize(ar);
		ar.Close();

		// messages is shared by every test that uses the driver, so only the entries added from
		// here on are counted.
		int seen = messages.size();
		onDialog(DialogGridEditorImport.class, d -> true, d -> {
			((JTextField) field(d, "fileName")).setText("\"" + pfep + "\" \"" + missing + "\"");
			press(d, "autoDetectFile");
			press(d, "ok");
		});
		// the grid file's success, then for the missing file: detection error, read error, failure
		onDialog(DialogGridEditorExtended.class, d -> messages.size() >= seen + 4, d -> press(d, "ok"));
		menu(FilterPanel.ImportAction.class, null);

		// Exactly four entries, with the failure line for the missing path coming last.
		assertEquals(seen + 4, messages.size());
		assertEquals(ResourceManager.getString(ResourceKeyApp.WARNING_IMPORTED_SINGLE_GRID_FAILED, missing.getPath()),
				messages.get(seen + 3));
		MultipleLotoFootGrid[] manual = grid.getLotoFootStudio().GetManualMultipleGrids();
		// Two grids, both from the grid file; the missing file adds none.
		assertEquals(2, grid.getLotoFootStudio().GetNbManualMultipleGrids());
		assertTrue(manual[0].GetMatchResultSelected(1, 2) && manual[0].GetMatchResultSelected(3, 0));
		assertTrue(manual[1].GetMatchResultSelected(0, 1) && manual[1].GetMatchResultSelected(3, 2));
	}
}
