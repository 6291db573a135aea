/*
 * Drives the percentage generator dialog through two refused imports and one refused generation.
 * Each check counts messages from seen, the count taken before the dialog opens. The short file
 * has one row where two matches are shown, and the range file holds 150. After each import the
 * first cell still reads 100, so neither file changed the table. Each onDialog step waits until
 * one more message has been shown, then reads or edits fields and presses the next button.
 */
package com.qualaza.pfep.ui.grid.percentage;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.LotoFootGridPanel;
import com.qualaza.pfep.ui.grid.filter.FilterPanel;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Percentage files too short or out of range change nothing; rows not summing to 100 block generation. */
public class PercentageRulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void badFilesAndRowsAreRefused() throws Exception {
		start();
		menu(LotoFootGridPanel.SelectNbGridAction.class, "2");
		expert();
		File shortFile = temp.newFile("short.txt");
		Files.writeString(shortFile.toPath(), "050,050,000\r\n");
		File rangeFile = temp.newFile("range.txt");
		Files.writeString(rangeFile.toPath(), "030,030,040\r\n150,000,000\r\n");
		// One-cell arrays let the lambdas, which run against the dialog, hand values back to the
		// test thread.
		String[] row0 = new String[2];
		int[] generated = new int[1];
		int seen = messages.size();

		onDialog(DialogGeneratorPercentage.class, d -> true, d -> press(d, "importFile"));
		chooseFile(shortFile);
		onDialog(DialogGeneratorPercentage.class, d -> messages.size() > seen, d -> {
			row0[0] = ((JTextField[][]) field(d, "percentages"))[0][0].getText();
			press(d, "importFile");
		});
		chooseFile(rangeFile);
		onDialog(DialogGeneratorPercentage.class, d -> messages.size() > seen + 1, d -> {
			JTextField[][] fields = field(d, "percentages");
			row0[1] = fields[0][0].getText();
			// With 90 in its first cell, row 1 no longer sums to 100, so generation is refused
			// with the third message.
			fields[1][0].setText("90");
			press(d, "generate");
		});
		onDialog(DialogGeneratorPercentage.class, d -> messages.size() > seen + 2, d -> {
			generated[0] = d.GetNbGeneratedGrids();
			press(d, "cancel");
		});
		// The onDialog steps above are in place before this action opens the dialog.
		menu(FilterPanel.PercentageAction.class, null);

		assertEquals(ResourceManager.getString(ResourceKeyApp.ERROR_NOT_ENOUGH_PERCENTAGES), messages.get(seen));
		assertEquals(ResourceManager.getString(ResourceKeyApp.ERROR_INVALIDE_PERCENTAGES), messages.get(seen + 1));
		assertEquals(ResourceManager.getString(ResourceKeyApp.MESSAGE_PERCENTAGE_SUM_SHOULD_BE_100), messages.get(seen + 2));
		assertEquals("100", row0[0]);
		assertEquals("100", row0[1]);
		// -1 here, and in the studio below, shows that no grid was generated and none reached the
		// manual grids.
		assertEquals(-1, generated[0]);
		assertEquals(-1, grid.getLotoFootStudio().GetNbManualMultipleGrids());
	}
}
