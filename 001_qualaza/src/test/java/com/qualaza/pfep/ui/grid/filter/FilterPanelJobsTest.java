package com.qualaza.pfep.ui.grid.filter;

import static com.qualaza.pfep.ui.grid.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qualaza.lib.business.logic.ProgressListener;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerHelper;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerLimited;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.toolbox.AlignHelper;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.DialogExportPreview;
import com.qualaza.pfep.ui.grid.LotoFootGridPanel;
import com.qualaza.pfep.ui.license.LicenseCheckerLimited;
import com.qualaza.pfep.ui.license.LicenseHelper;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.Window;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 27 and 28 through the filter panel: summary, apply and reset of the filters, then the
 * missing-crosses warning and the out-of-memory message after filtering. The forecast is
 * 1N / 12 / N2 / 1 / 1 / 1 / 1, eight grids.
 */
public class FilterPanelJobsTest {
	private LotoFootStudio studio;
	private FilterPanel panel;
	private JobTestSupport catcher;

	@Before
	public void setUp() {
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		LicenseHelper.setLicenceChecker(new LicenseCheckerLimited());
		ReducedSystemManagerHelper.setReducedSystemManager(new ReducedSystemManagerLimited());
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		catcher = new JobTestSupport(JOptionPane.CLOSED_OPTION).clicking(DialogExportPreview.class, ButtonFactory.getOkButton().getText())
				.start();
	}

	@After
	public void tearDown() {
		catcher.stop();
	}

	private void build(LotoFootStudio lotoFootStudio) throws Exception {
		studio = lotoFootStudio;
		studio.ResetFilters();
		studio.GetMultipleLotoFootGrid().MakeMultipleGridFromString("1N,12,N2,1,1,1,1");
		SwingUtilities.invokeAndWait(() -> panel = new FilterPanel(new AlignHelper(), null, studio, true));
	}

	// A grid panel's filter panel and the Filter menu it fills, as the program builds them, in expert mode.
	private JMenu buildGridPanel() throws Exception {
		JMenu menu = new JMenu();
		SwingUtilities.invokeAndWait(() -> {
			LotoFootGridPanel grid = new LotoFootGridPanel(new QualazaLotoFootClient("http://localhost:1"), true);
			grid.fillFilterMenu(menu);
			grid.setExpertMode(true);
			studio = grid.getLotoFootStudio();
			panel = find(grid, FilterPanel.class, null);
		});
		SingleLotoFootGrid.SetNbMatchToShowInGrid(7);
		studio.ResetFilters();
		studio.GetMultipleLotoFootGrid().Copy(new MultipleLotoFootGrid());
		studio.GetMultipleLotoFootGrid().MakeMultipleGridFromString("1N,12,N2,1,1,1,1");
		return menu;
	}

	// Clicks Apply on the event thread, as a user does, and returns the count the panel shows.
	private String apply() throws Exception {
		catcher.messages.clear();
		SwingUtilities.invokeAndWait(() -> {
			panel.checkValidity(true);
			find(panel, AbstractButton.class, ResourceManager.getString(ResourceKeyApp.APPLY_FILTERS)).doClick();
		});
		return find(panel, JTextField.class, null).getText();
	}

	private String missing(int match) {
		TeamName teams = studio.GetTeamName();
		return (match + 1) + ". " + teams.GetTeamName(match, 0) + " - " + teams.GetTeamName(match, 1) + " : N\n";
	}

	// Job 27: from the Filter menu, the summary lists the filter, Apply counts the kept grids,
	// reset brings all back.
	@Test
	public void summaryApplyAndReset() throws Exception {
		JMenu menu = buildGridPanel();
		studio.GetLotoFootCondition1X2().getConditionMax().nbDraw = 0;
		studio.filtersChanged();
		SwingUtilities.invokeAndWait(() -> menu.getItem(7).doClick());
		assertEquals(1, catcher.messages.size());
		assertFalse(catcher.messages.get(0).isEmpty());
		assertFalse(catcher.messages.get(0).equals(ResourceManager.getString(ResourceKeyApp.WARNING_NO_FILTER_DEFINED)));

		assertEquals("2", apply());
		SwingUtilities.invokeAndWait(() -> menu.getItem(menu.getItemCount() - 1).doClick());
		assertEquals("8", apply());
	}

	// Job 28: the draws the filter dropped on matches 1 and 3 are reported after filtering.
	@Test
	public void missingCrossesWarning() throws Exception {
		build(new LotoFootStudio());
		studio.GetLotoFootCondition1X2().getConditionMax().nbDraw = 0;
		studio.filtersChanged();
		assertEquals("2", apply());
		assertEquals(Arrays.asList(ResourceManager.getString(ResourceKeyApp.WARNING_FILTER_MISSING_CROSSES) + "\n" + missing(0) + missing(2)),
				catcher.messages);
	}

	// Job 28, error path: running out of memory shows the message and closes the progress dialog.
	@Test
	public void outOfMemoryShowsMessageAndClosesProgress() throws Exception {
		build(new LotoFootStudio() {
			@Override
			public int FilterSingleGrids(ProgressListener progressListener) {
				throw new OutOfMemoryError();
			}
		});
		apply();
		assertEquals(Arrays.asList(ResourceManager.getString(ResourceKeyApp.ERROR_OUT_OF_MEMORY)), catcher.messages);
		for (Window window : Window.getWindows()) {
			assertFalse(window instanceof DialogProgress && window.isShowing());
		}
	}

	// No warning when every chosen sign is kept, and none beside the no-grid message when nothing is.
	@Test
	public void noWarningWhenNothingOrEverythingIsMissing() throws Exception {
		build(new LotoFootStudio());
		assertEquals("8", apply());
		assertEquals(Collections.emptyList(), catcher.messages);
		studio.GetLotoFootCondition1X2().getConditionMax().nbHome = 0;
		studio.filtersChanged();
		assertEquals("0", apply());
		assertEquals(Arrays.asList(ResourceManager.getString(ResourceKeyApp.WARNING_FILTER_ZERO)), catcher.messages);
	}
}
