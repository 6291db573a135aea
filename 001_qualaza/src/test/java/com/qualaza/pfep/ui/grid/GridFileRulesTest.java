/*
 * Pins down the grid file format and what Open does with bad input, using Save As and LoadArchive
 * on temporary files. Messages are counted before and after each load: an accepted file adds none,
 * and a refused or broken one adds one. The frame title and a later Save show which file stays
 * current after a refusal. Mode and serialize version are read back from what was written.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Rules of the grid file: the format written, and what Open refuses or survives. */
public class GridFileRulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void saveAsAfterReadingAnOlderFormatWritesTheCurrentOne() throws Exception {
		start();
		File file = temp.newFile("older.pfep");
		edt(() -> grid.getLotoFootStudio().GetTeamName().SetTeamName(0, 1, "Metz"));
		// The static serialize version is set to 7 before Save As. A reload that adds no message
		// shows that the file was written in the current format anyway.
		LotoFootStudio.SetSerializeVersion(7); // as left by opening a version 7 file
		chooseFile(file);
		edt(() -> grid.OnMenuFileSaveAs());
		int seen = messages.size();
		edt(() -> grid.LoadArchive(file.getPath()));
		assertEquals(seen, messages.size());
		assertEquals("Metz", grid.getLotoFootStudio().GetTeamName().GetTeamName(0, 1));
	}

	@Test(timeout = 60000)
	public void fileKeepsTheModeItWasSavedIn() throws Exception {
		start();
		File file = temp.newFile("expert.pfep");
		// Expert mode is switched on before saving and is off after New, so only the file can turn
		// it back on when it is loaded.
		expert();
		chooseFile(file);
		edt(() -> grid.OnMenuFileSaveAs());
		edt(() -> grid.OnMenuFileNew());
		assertFalse(grid.isExpertMode());
		edt(() -> grid.LoadArchive(file.getPath()));
		assertTrue(grid.isExpertMode());
	}

	@Test(timeout = 60000)
	public void openRefusesForeignShortNewerAndBrokenFiles() throws Exception {
		start();
		File saved = temp.newFile("kept.pfep");
		chooseFile(saved);
		edt(() -> grid.OnMenuFileSaveAs());
		// The bytes of a valid save are kept so a truncated copy can be made later.
		byte[] good = Files.readAllBytes(saved.toPath());
		String invalid = ResourceManager.getString(ResourceKeyApp.INVALID_PFEP_FILE);
		String newer = ResourceManager.getString(ResourceKeyApp.WARNING_LOAD_NEWER_VERSION);
		// Each row holds a file name, the file's bytes and the message Open must show last. The
		// rows are text with no header, only the four header letters, and the header followed by a
		// 9 where this program writes 8, which must give the newer-version warning.
		Object[][] cases = {
			{"notes.pfep", "some notes, not a grid".getBytes(), invalid},
			{"short.pfep", "PFEP".getBytes(), invalid},
			{"newer.pfep", new byte[] {'P', 'F', 'E', 'P', 9, 0, 0, 0, 0, 0, 0, 0}, newer},
		};
		for (Object[] c : cases) {
			File file = temp.newFile((String) c[0]);
			Files.write(file.toPath(), (byte[]) c[1]);
			chooseFile(file);
			edt(() -> grid.OnMenuFileOpen());
			// The case's file name is passed as the assertion message, so a failure names the row
			// that broke.
			assertEquals(c[0].toString(), c[2], messages.get(messages.size() - 1));
			// A refused Open must leave kept.pfep as the current file in the title.
			assertTrue(frame.getTitle().endsWith(" - kept.pfep"));
		}
		// a grid file cut short: the load reports it and the current file stays the one saved to
		File broken = temp.newFile("broken.pfep");
		// The first 40 bytes of a valid save keep the header but cut the grid data short.
		Files.write(broken.toPath(), Arrays.copyOf(good, 40));
		int seen = messages.size();
		edt(() -> grid.LoadArchive(broken.getPath()));
		// The truncated file must produce exactly one message.
		assertEquals(seen + 1, messages.size());
		assertTrue(frame.getTitle().endsWith(" - kept.pfep"));
		// With kept.pfep deleted, Save can only make it grow back past 40 bytes if kept.pfep is
		// still the current file. broken.pfep staying at 40 bytes shows that Save did not write
		// there.
		saved.delete();
		edt(() -> grid.OnMenuFileSave());
		assertTrue(saved.length() > 40);
		assertEquals(40, broken.length());
	}
}
