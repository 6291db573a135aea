/*
 * Writes two grid files, picks them together in the import dialog, accepts the editor once it
 * holds all six grids, and checks the manual grids sign by sign. The handlers are queued before
 * the menu entry runs, because that entry blocks until its modal dialogs close and the driver's
 * timer answers them in queue order.
 */
package com.qualaza.pfep.ext.ui;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.pfep.ui.grid.DialogGridEditorImport;
import com.qualaza.pfep.ui.grid.LotoFootGridPanel;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryHelper;
import com.qualaza.pfep.ui.grid.filter.FilterPanel;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 18: grids imported from a .csv and a .txt file in the full edition's grid editor. */
public class ImportGridsJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void gridsImportedFromTextFiles() throws Exception {
		start();
		DialogGridEditorFactoryHelper.setGridFactory(DialogGridEditorFactoryExtended.getInstance()); // as MainExtended.preinit
		// Four matches, to fit the four signs on each line written below.
		menu(LotoFootGridPanel.SelectNbGridAction.class, "4");
		expert();
		String draw = SingleLotoFootGrid.GetDrawString();
		File csv = temp.newFile("multiple.csv");
		// The first line's last column holds two signs, so it counts as two grids: 2 + 1 from this
		// file and 3 from the text file make the six awaited below.
		Files.writeString(csv.toPath(), "1;" + draw + ";2;12\r\n2;2;1;1\r\n");
		File txt = temp.newFile("single.txt");
		Files.writeString(txt.toPath(), "1" + draw + "21\r\n2221\r\n1111\r\n");

		onDialog(DialogGridEditorImport.class, d -> true, d -> {
			((JTextField) field(d, "fileName")).setText("\"" + csv + "\" \"" + txt + "\"");
			press(d, "autoDetectFile"); // a choice re-checks the input and enables OK
			press(d, "ok");
		});
		// Waiting for six grids keeps OK from being pressed before both files are read.
		onDialog(DialogGridEditorExtended.class, d -> d.GetNbEditedMultipleGrids() == 6, d -> press(d, "ok"));
		menu(FilterPanel.ImportAction.class, null);

		assertEquals(6, grid.getLotoFootStudio().GetNbManualMultipleGrids());
		MultipleLotoFootGrid[] manual = grid.getLotoFootStudio().GetManualMultipleGrids();
		// outside multiple-grid edition the "12" line is split into its two single grids
		assertTrue(manual[0].GetMatchResultSelected(1, 1) && manual[0].GetMatchResultSelected(2, 2));
		assertTrue(manual[0].GetMatchResultSelected(3, 0) && manual[1].GetMatchResultSelected(3, 2));
		assertTrue(manual[2].GetMatchResultSelected(0, 2) && manual[2].GetMatchResultSelected(3, 0));
		assertTrue(manual[3].GetMatchResultSelected(1, 1) && manual[4].GetMatchResultSelected(2, 2));
	}
}
