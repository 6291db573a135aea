package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.lotofoot.GridInfoTablePanel;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Job 14: a grid picked in the download center becomes the forecast grid. The server answer is
 * given by a client double; the server exchange itself is GridServiceJobsTest's.
 */
public class DownloadGridJobTest {
	static GridInfo offered() {
		GridInfo info = new GridInfo(1150, 0, "lf7", "Loto Foot 7 n1150", 7, 1.5f, 0, "Ligue 1", "20/12/2026 20:00", "open",
				"", 100000, 0, false, "17/12/2026");
		info.GetTeamName().SetTeamName(0, 0, "Rennes");
		info.GetTeamName().SetTeamName(6, 1, "Brest");
		return info;
	}

	/** Answers the grid list with one grid instead of asking the server. */
	static void useClient(QualazaLotoFootClient client) throws Exception {
		Field field = GeneratorGridPanel.class.getDeclaredField("qualazaLotoFootClient");
		field.setAccessible(true);
		field.set(find(frame, GeneratorGridPanel.class, null), client);
	}

	@Test(timeout = 60000)
	public void pickedGridIsLoaded() throws Exception {
		start();
		menu(LotoFootGridPanel.SelectNbGridAction.class, "12");
		useClient(new QualazaLotoFootClient("http://localhost:1") {
			@Override
			public int GetGridInfo(List<GridInfo> gridInfo, String archiveYear) {
				gridInfo.add(offered());
				return 1;
			}
		});
		answer(w -> {
			JTable table = w instanceof DialogDownloadCenter ? find(w, GridInfoTablePanel.class, null).getTable() : null;
			if (table == null || table.getRowCount() == 0)
				return false;
			table.setRowSelectionInterval(0, 0);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 2, false)); // double-click
			return true;
		});
		menu(GeneratorGridPanel.DonwloadAction.class, null);

		GridInfo loaded = grid.getLotoFootStudio().GetGridInfo();
		assertEquals("Loto Foot 7 n1150", loaded.GetName());
		assertEquals(7, SingleLotoFootGrid.GetNbMatchToShowInGrid());
		assertEquals(1.5f, SingleLotoFootGrid.GetGridPrice(), 0f);
		assertEquals("Brest", grid.getLotoFootStudio().GetTeamName().GetTeamName(6, 1));
		EditableTeamNamePanel names = find(frame, EditableTeamNamePanel.class, null);
		assertEquals("Rennes", find(names, EditableTeamNamePanel.MatchTextField.class, null).getText());
	}
}
