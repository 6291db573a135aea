/*
 * Checks that a grid file written beforehand is read back in two ways: passed to checkParameters
 * as the first command-line argument, and handed to onFileDropped as a dropped file. Each test
 * writes the studio's state to a temporary file through an Archive in WRITE mode, then changes or
 * clears the grid so that only a load can bring the saved values back. Calls that touch the
 * program go through edt, and the assertions run afterwards on the test thread.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.toolbox.SmallButton;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 5: a grid file given as first argument, or dropped on the grid, is opened. */
public class GridFileArgumentJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void argumentAndDroppedFileAreOpened() throws Exception {
		start();
		LotoFootStudio studio = grid.getLotoFootStudio();
		// The file is written before OnMenuFileNew clears the grid, so the team name at (2, 1) can
		// only come back by reading this file.
		File file = temp.newFile("given.pfep");
		edt(() -> {
			studio.GetTeamName().SetTeamName(2, 1, "Nantes");
			studio.GetMultipleLotoFootGrid().SetMatchResultSelected(2, 1, true);
			// SetSerializeVersion is static, and GridFileRulesTest sets it to 7, so this test sets
			// 8 itself before writing.
			LotoFootStudio.SetSerializeVersion(8);
			Archive ar = new Archive(Archive.Mode.WRITE, file);
			studio.Serialize(ar);
			ar.Close();
			grid.OnMenuFileNew();
		});
		assertEquals("", studio.GetTeamName().GetTeamName(2, 1));

		edt(() -> app.checkParameters(new String[] {file.getPath()}));
		assertEquals("Nantes", studio.GetTeamName().GetTeamName(2, 1));
		assertTrue(studio.GetMultipleLotoFootGrid().GetMatchResultSelected(2, 1));
		// The title ending in the file name shows that the argument's file became the current
		// file, not only that its data was read.
		assertTrue(frame.getTitle().endsWith(" - given.pfep"));

		edt(() -> grid.OnMenuFileNew());
		EditableTeamNamePanel names = find(frame, EditableTeamNamePanel.class, null);
		// The test calls onFileDropped directly rather than dragging, so it first checks that the
		// names panel really has a drop target installed.
		assertNotNull(names.getDropTarget());
		edt(() -> grid.onFileDropped(new File[] {file}));
		assertEquals("Nantes", studio.GetTeamName().GetTeamName(2, 1));
	}

	@Test(timeout = 60000)
	public void droppedFileAsksToSaveUnsavedGrid() throws Exception {
		start();
		LotoFootStudio studio = grid.getLotoFootStudio();
		// Here the file is written from the untouched grid, so nothing in it is changed before the
		// click below.
		File file = temp.newFile("dropped.pfep");
		edt(() -> {
			LotoFootStudio.SetSerializeVersion(8);
			Archive ar = new Archive(Archive.Mode.WRITE, file);
			studio.Serialize(ar);
			ar.Close();
		});
		GeneratorGridPanel generator = find(frame, GeneratorGridPanel.class, null);
		edt(() -> find(generator, SmallButton.class, "2").doClick(0)); // the grid is modified
		assertTrue(grid.isModified());
		// messages only grows, so its size before the drop marks where the drop's own messages
		// begin, and only that tail is searched for the question.
		int seen = messages.size();
		edt(() -> grid.onFileDropped(new File[] {file}));
		assertTrue(messages.subList(seen, messages.size()).contains(ResourceManager.getString(ResourceKeyApp.SAVE_BEFORE_CHANGE_QUESTION)));
	}
}
