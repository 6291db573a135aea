package com.qualaza.pfep.ui.grid;

import static com.qualaza.pfep.ui.grid.AppDriver.find;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Window;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the limited edition the way MainLimited.main builds it, and drives its menus. A menu
 * item runs on the event thread; the test thread waits for the modal window it opens, reads it
 * and closes it.
 */
final class ProgramFixture {
	static JFrame frame;
	static LotoFootStudio studio;
	/** What the event thread threw; each test ends by checking it stayed empty. */
	static final List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();

	static void start() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		ResourceManager.getInstance().setCurrentLocale(Locale.FRENCH);
		SwingUtilities.invokeAndWait(() -> {
			frame = AppDriver.open();
			frame.setSize(1100, 700);
			frame.setVisible(true);
			studio = find(frame, GridFeaturePanel.class, null).getLotoFootStudio();
		});
	}

	/** Reduction menu, Generate (job 29), waited for until the reduced grids exist. */
	static void reduce() throws Exception {
		click(ResourceKeyApp.GENERATE);
		for (int i = 0; i < 600 && studio.GetNbReducedSingleGrids() <= 0; i++) {
			Thread.sleep(50);
		}
		onEdt(() -> { });
	}

	static void noErrors() {
		if (!errors.isEmpty()) {
			throw new AssertionError("event thread failed", errors.get(0));
		}
	}

	/** Three random doubles on the forecast (Grid menu, job 11): 8 grids to reduce. */
	static void forecastWithDoubles() throws Exception {
		for (int i = 0; i < 3; i++) {
			onEdt(() -> item(ResourceKeyApp.ADD_RANDOM_DOUBLE).doClick(0));
		}
	}

	static JMenuItem item(ResourceKeyApp key) {
		return item(ResourceManager.getString(key));
	}

	/** The menu entry with this text. */
	static JMenuItem item(String text) {
		return AppDriver.menuItem(frame.getJMenuBar(), i -> text.equals(i.getText()));
	}

	static void click(ResourceKeyApp key) {
		SwingUtilities.invokeLater(() -> item(key).doClick(0));
	}

	static void click(AbstractButton button) {
		SwingUtilities.invokeLater(() -> button.doClick(0));
	}

	/** The showing window of this type that holds the given component type, waited for. */
	static <T extends Window> T await(Class<T> type, Class<?> holding) throws Exception {
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && (holding == null || find(w, holding, null) != null)) {
					return type.cast(w);
				}
			}
			noErrors();
			Thread.sleep(50);
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	static <T extends Window> T await(Class<T> type) throws Exception {
		return await(type, null);
	}

	/** Waits for a message box and closes it, returning its message. */
	static String message() throws Exception {
		Window w = await(Window.class, JOptionPane.class);
		String text = String.valueOf(find(w, JOptionPane.class, null).getMessage());
		close(w);
		return text;
	}

	static void close(Window w) throws Exception {
		onEdt(w::dispose);
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
