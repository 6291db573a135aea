/*
 * Drives the running program's download center against a local grid-service process and checks the
 * grid it loads. useClient puts a client aimed at that process into the generator panel, so it has
 * to run after start(). onList adds a dialog step that copies the table's rows once the download
 * is over, then runs the next action. Three such steps are added before the download menu action
 * opens the dialog: read the open grids and the years, switch to the second year, then switch back
 * and double-click the first row. The assertions then check both lists and the grid now held by
 * the studio.
 */
package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.*;
import static org.junit.Assert.*;

import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.lotofoot.GridInfoTablePanel;
import com.qualaza.lib.ui.table.SingleObjectTable;
import com.qualaza.pfep.util.GridServiceStandInProcess;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Job 14: the download center lists the grids of the grid-service stand-in (stubs/GridServiceStandIn.java,
 * data stubs/data), an archive year lists its closed grids, and the grid picked becomes the forecast grid.
 */
public class DownloadGridJobTest {
	@ClassRule
	public static GridServiceStandInProcess sStandIn = new GridServiceStandInProcess().started();

	/** Puts the program's client, on the stand-in's address, where the generator panel keeps it. */
	static QualazaLotoFootClient useClient(String url) throws Exception {
		QualazaLotoFootClient client = new QualazaLotoFootClient(url);
		// Reflection sets the panel's private client field, and the panel is looked up in frame,
		// so start() must have run before this.
		Field field = GeneratorGridPanel.class.getDeclaredField("qualazaLotoFootClient");
		field.setAccessible(true);
		field.set(find(frame, GeneratorGridPanel.class, null), client);
		return client;
	}

	/** Once the dialog's download is over and its table lists grids, keeps them and runs next. */
	static void onList(List<GridInfo> shown, DialogStep<DialogDownloadCenter> next) {
		onDialog(DialogDownloadCenter.class, d -> {
			try {
				JTable table = find(d, GridInfoTablePanel.class, null).getTable();
				// Returns false while the download thread field is still set or the table has no
				// rows yet, and rows are copied only when the step goes on to return true.
				if (field(d, "downloaderThread") != null || table.getRowCount() == 0)
					return false;
				for (int row = 0; row < table.getRowCount(); row++)
					shown.add((GridInfo) ((SingleObjectTable) table).getRow(row));
				return true;
			} catch (Exception e) {
				return false;
			}
		}, next);
	}

	@Test(timeout = 60000)
	public void pickedGridIsLoaded() throws Exception {
		start();
		// A 12-match grid is set first, so the 15 matches checked after the download show that the
		// size came from the grid picked.
		menu(LotoFootGridPanel.SelectNbGridAction.class, "12");
		useClient(sStandIn.url);
		List<GridInfo> open = new ArrayList<>(), archived = new ArrayList<>();
		List<Object> years = new ArrayList<>();
		onList(open, d -> {
			JComboBox<?> year = field(d, "mArchiveYear");
			for (int i = 0; i < year.getItemCount(); i++)
				years.add(year.getItemAt(i));
			// Selecting index 1 makes the dialog list that year's closed grids, which the next
			// step reads into archived.
			year.setSelectedIndex(1);
		});
		onList(archived, d -> ((JComboBox<?>) field(d, "mArchiveYear")).setSelectedIndex(0));
		onList(new ArrayList<>(), d -> {
			JTable table = find(d, GridInfoTablePanel.class, null).getTable();
			table.setRowSelectionInterval(0, 0);
			// A released event at (5, 5) with a click count of 2 acts as the double-click, on the
			// row selected just before it.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 2, false)); // double-click
		});
		// The steps above are added before this action opens the dialog, so they are in place when
		// it appears.
		menu(GeneratorGridPanel.DonwloadAction.class, null);

		assertEquals(2, open.size());
		GridInfo lf7 = open.get(1);
		assertEquals("lf7", lf7.GetType());
		assertEquals(1201, lf7.GetId());
		assertEquals(1.0f, lf7.GetPrice(), 0);
		assertEquals("Lens", lf7.GetTeamName().GetTeamName(0, 0));
		assertEquals("Paris", lf7.GetTeamName().GetTeamName(6, 1));
		assertTrue(lf7.IsGridValidForEstimator());
		assertEquals(2, lf7.GetGridInfoConcours().GetNbPlayer());
		assertEquals("2026", years.get(1));
		assertEquals(1, archived.size());
		assertEquals(1150, archived.get(0).GetId());

		GridInfo loaded = grid.getLotoFootStudio().GetGridInfo();
		assertEquals("Loto Foot 15 n\u00b01201", loaded.GetName());
		// Was 12 before the download and is now 15, the match count of the grid picked.
		assertEquals(15, SingleLotoFootGrid.GetNbMatchToShowInGrid());
		assertEquals(2f, SingleLotoFootGrid.GetGridPrice(), 0f);
		// The repartition holds three sign percentages per match, with values joined by ';' and
		// matches joined by '-'.
		assertTrue(loaded.GetRepartitionString().startsWith("42.5;31.0;26.5-30.2;32.1;37.7"));
		assertEquals("Rangers", grid.getLotoFootStudio().GetTeamName().GetTeamName(14, 1));
		EditableTeamNamePanel names = find(frame, EditableTeamNamePanel.class, null);
		assertEquals("Lens", find(names, EditableTeamNamePanel.MatchTextField.class, null).getText());
		// no licence: the refresh stays off
		assertFalse(((AbstractButton) field(find(frame, GeneratorGridPanel.class, null), "updateGrid")).isEnabled());
	}
}
