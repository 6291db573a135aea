/*
 * Runs the program through the AppDriver helpers. It picks "7" from the SelectNbGridAction menu to
 * fit the seven rows of the file and switches to expert mode. It then imports a percentage file in
 * the generator dialog, generates four grids, validates them and checks the manual grids that
 * result. Each onDialog call waits for the generator dialog to meet its condition and then acts on
 * it; chooseFile answers the chooser that importFile opens.
 */
package com.qualaza.pfep.ui.grid.percentage;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.pfep.ui.grid.LotoFootGridPanel;
import com.qualaza.pfep.ui.grid.filter.FilterPanel;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 16: grids generated from a percentage file become the manual grids of the forecast. */
public class PercentageJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void gridsFromPercentageFile() throws Exception {
		start();
		menu(LotoFootGridPanel.SelectNbGridAction.class, "7");
		expert();
		// the format the import reads: three numbers per shown match, any separators
		File file = temp.newFile("odds.txt");
		// Match 0 is half home, half draw; match 1 is half home, half away; the five other matches
		// are all home. These rows are written with different widths and separators.
		Files.writeString(file.toPath(), "050,050,000\r\n050,000,050\r\n100,000,000\r\n100,0,0\r\n100 0 0\r\n100;0;0\r\n100,0,0\r\n");

		onDialog(DialogGeneratorPercentage.class, d -> true, d -> press(d, "importFile"));
		chooseFile(file);
		onDialog(DialogGeneratorPercentage.class, d -> true, d -> {
			((JTextField) field(d, "mEditNbGridToGenerate")).setText("4");
			press(d, "generate");
		});
		onDialog(DialogGeneratorPercentage.class, d -> d.GetNbGeneratedGrids() >= 0, d -> press(d, "validate"));
		// The onDialog steps above are set up before this action opens the dialog they act on.
		menu(FilterPanel.PercentageAction.class, null);

		int nb = grid.getLotoFootStudio().GetNbManualMultipleGrids();
		assertTrue("generated " + nb, nb >= 3 && nb <= 4);
		int home = 0;
		for (int g = 0; g < nb; g++) {
			MultipleLotoFootGrid manual = grid.getLotoFootStudio().GetManualMultipleGrids()[g];
			// Match 0 holds one sign and never away, and match 1 never draw, which follows the
			// zero percentages of their rows.
			assertEquals(1, manual.GetMatchNbResultAt(0));
			assertFalse(manual.GetMatchResultSelected(0, 2) || manual.GetMatchResultSelected(1, 1));
			for (int m = 2; m < 7; m++)
				assertTrue(manual.GetMatchResultSelected(m, 0));
			home += manual.GetMatchResultSelected(0, 0) ? 1 : 0;
		}
		// Match 0 is only half home, so this is checked loosely: one or two of the grids must play
		// home there.
		assertTrue(home >= 1 && home <= 2);
	}
}
