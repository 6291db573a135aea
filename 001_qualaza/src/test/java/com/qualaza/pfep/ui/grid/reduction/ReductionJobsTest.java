/*
 * Builds one LotoFootGridPanel on the event thread for the whole class, setting the factory,
 * reduction manager and licence checker the way the limited edition does. Its Reduction items are
 * put into a menu that is never shown. Each test plays a forecast with play, clicks an item with
 * click, and reads the studio's reduced grids. Around each test, an AWT listener records and
 * disposes every option pane shown. A timer also closes progress and reductor dialogs left showing
 * once no reduction thread is alive. After each test both are stopped and the grid factory that
 * outOfMemoryShowsItsMessage replaces is put back.
 */
package com.qualaza.pfep.ui.grid.reduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerHelper;
import com.qualaza.lib.business.logic.lotofoot.ReducedSystemManagerLimited;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactory;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryLimited;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.LotoFootGridPanel;
import com.qualaza.pfep.ui.license.LicenseCheckerLimited;
import com.qualaza.pfep.ui.license.LicenseHelper;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 29 and 30 through the Reduction menu of the grid panel: a reduced system from the data file,
 * its improvement, and the out-of-memory message when the reduction runs out of memory.
 */
public class ReductionJobsTest {

	private static LotoFootGridPanel panel;
	private static LotoFootStudio studio;
	/**
	 * Holds only the items fillReductionMenu adds. The tests use item 0 to reduce and item 1 to
	 * improve.
	 */
	private static JMenu reductionMenu = new JMenu();

	/** Messages shown during a test; each is closed at once, as are reduction dialogs left open. */
	private final List<Object> messages = new ArrayList<>();
	/**
	 * Kept so that stopClosing removes the same listener.
	 */
	private AWTEventListener user;
	private Timer closer;

	@BeforeClass
	public static void startGridPanel() throws Exception {
		// Built on the event thread, as Swing components require.
		SwingUtilities.invokeAndWait(ReductionJobsTest::buildGridPanel);
	}

	private static void buildGridPanel() {
		// what MainLimited does before building its panels
		LookAndFeelManager.init();
		ResourceManager.getInstance().addBundleName("main/properties/resources");
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
		ReducedSystemManagerHelper.setReducedSystemManager(new ReducedSystemManagerLimited());
		LicenseHelper.setLicenceChecker(new LicenseCheckerLimited());
		// The client points at localhost port 1, where no server is expected to answer.
		panel = new LotoFootGridPanel(new QualazaLotoFootClient("http://localhost:1"), true);
		panel.fillReductionMenu(reductionMenu);
		studio = panel.getLotoFootStudio();
	}

	@Before
	public void closeDialogs() {
		user = event -> {
			// A dialog counts as a message only when its first content component is a JOptionPane.
			if (event.getID() == ComponentEvent.COMPONENT_SHOWN && event.getSource() instanceof JDialog
					&& ((JDialog) event.getSource()).getContentPane().getComponent(0) instanceof JOptionPane) {
				JDialog dialog = (JDialog) event.getSource();
				messages.add(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
				// Disposed later on the event thread, after the show event has been handled.
				SwingUtilities.invokeLater(dialog::dispose);
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(user, AWTEvent.COMPONENT_EVENT_MASK);
		// a reduction that ends before its dialogs are shown leaves them open
		closer = new Timer(300, e -> {
			// Runs every 300 ms on the event thread. It closes dialogs only while no
			// ReductionThread is alive, so a running reduction keeps its dialogs.
			if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ReductorPanel.ReductionThread)) {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && (window instanceof DialogProgress || window instanceof DialogReductorEngine)) {
						window.dispose();
					}
				}
			}
		});
		closer.start();
	}

	@After
	public void stopClosing() {
		closer.stop();
		Toolkit.getDefaultToolkit().removeAWTEventListener(user);
		// Restores the plain limited factory after the proxy test.
		LotoFootGridFactoryHelper.setLotoFootGridFactory(LotoFootGridFactoryLimited.getInstance());
	}

	/** Clicks a Reduction menu item on the event thread, as a user does. */
	private static void click(int item) throws Exception {
		SwingUtilities.invokeAndWait(() -> reductionMenu.getItem(item).doClick(0));
	}

	/** Plays nbDouble doubles on the first matches, as the forecast grid does, with the given coverage. */
	private static void play(int nbDouble, int percentage) throws Exception {
		SwingUtilities.invokeAndWait(() -> playOnEventThread(nbDouble, percentage));
	}

	private static void playOnEventThread(int nbDouble, int percentage) {
		MultipleLotoFootGrid grid = studio.GetMultipleLotoFootGrid();
		// The forecast is reset first, so picks from an earlier test do not carry over.
		grid.InitHome();
		for (int i = 0; i < nbDouble; i++) {
			// Adds result 1 to matches 0 to nbDouble - 1; for example, play(4, 100) doubles
			// matches 0 to 3.
			grid.SetMatchResultSelected(i, 1, true);
		}
		// One wrong result is allowed, the same value the expected system below is built with.
		studio.GetReductorCoreEngine().SetNbWrong(1);
		studio.GetReductorCoreEngine().SetReductionPercentage(percentage);
		panel.onMatchChanged(new GridEvent(panel, GridEvent.Type.SCORE_CHANGED, false));
	}

	@Test
	public void generatesTheReducedSystemOfTheDataFile() throws Exception {
		play(4, 100);
		click(0);

		// the data file's system for 4 doubles with one wrong result has 4 grids
		assertEquals(4, studio.GetNbReducedSingleGrids());
		SingleLotoFootGrid[] grids = studio.GetReducedSingleGrids();
		// The expected grids come straight from the reduction manager, for the same forecast and
		// one wrong result.
		SingleLotoFootGrid[] system = LotoFootStudio.GetReducedSystemManager().CreateReducedSingleGrids(studio.GetMultipleLotoFootGrid(), 1);
		for (int g = 0; g < 4; g++) {
			assertEquals(system[g].ToString(), grids[g].ToString());
			for (int match = 0; match < SingleLotoFootGrid.GetNbMatchToShowInGrid(); match++) {
				int result = grids[g].GetMatchNumResultAt(match);
				// On every shown match, each reduced grid's result must be one the forecast
				// selects.
				assertTrue(studio.GetMultipleLotoFootGrid().GetMatchResultSelected(match, result));
			}
		}
		// No option pane was shown during the reduction.
		assertEquals(List.of(), messages);
	}

	@Test
	public void enhancesAReduction() throws Exception {
		play(6, 90);
		click(0);
		int reduced = studio.GetNbReducedSingleGrids();
		SingleLotoFootGrid[] first = studio.GetReducedSingleGrids();

		// The improve item is enabled once a reduction exists.
		assertTrue(reductionMenu.getItem(1).isEnabled());
		click(1);
		// A new array shows the improvement replaced the reduced grids. Its count must stay
		// between 1 and the first reduction's count.
		assertNotSame(first, studio.GetReducedSingleGrids());
		assertTrue(studio.GetNbReducedSingleGrids() > 0 && studio.GetNbReducedSingleGrids() <= reduced);
	}

	@Test
	public void outOfMemoryShowsItsMessage() throws Exception {
		LotoFootGridFactory factory = LotoFootGridFactoryLimited.getInstance();
		// The proxy throws OutOfMemoryError from CreateReducedSingleGrids and forwards every other
		// call to the limited factory.
		LotoFootGridFactoryHelper.setLotoFootGridFactory((LotoFootGridFactory) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {LotoFootGridFactory.class}, (proxy, method, args) -> {
					if (method.getName().equals("CreateReducedSingleGrids")) {
						throw new OutOfMemoryError();
					}
					try {
						return method.invoke(factory, args);
					} catch (InvocationTargetException e) {
						// Unwraps the target's exception, so callers see it as if the factory
						// itself had thrown it.
						throw e.getCause();
					}
				}));
		play(6, 90);
		click(0);

		// The message may arrive after click returns, so the test waits up to 10 seconds for it.
		long end = System.currentTimeMillis() + 10000;
		while (messages.isEmpty() && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		assertEquals(List.of(ResourceManager.getString(ResourceKeyApp.ERROR_OUT_OF_MEMORY)), messages);
	}
}
