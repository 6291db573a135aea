package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.ui.MainLimited;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Test helper, not a test: starts the limited edition as MainLimited.main does (the startup banner
 * left out) and answers the modal dialogs the jobs open, through JobTestSupport. Queued answers are
 * used first; any other message box is closed as by its window button, and any other file chooser
 * is cancelled.
 */
public final class AppDriver {
	public static MainLimited app;
	public static JFrame frame;
	public static LotoFootGridPanel grid;
	private static final JobTestSupport answers = new JobTestSupport(JOptionPane.CLOSED_OPTION);
	/** Texts of the message boxes seen, in order. */
	public static final List<String> messages = answers.messages;

	public interface Step {
		void run() throws Exception;
	}

	public interface DialogStep<W> {
		void run(W dialog) throws Exception;
	}

	public static LotoFootGridPanel start() throws Exception {
		if (app != null)
			return grid;
		// a home of its own, so preferences left by other test classes (language, match count,
		// draw symbol, grid folder) do not change these runs
		File home = new File(System.getProperty("user.home"), "grid-jobs-" + ProcessHandle.current().pid());
		System.setProperty("user.home", home.getPath());
		File prefs = new File(home, ".qualaza");
		prefs.mkdirs();
		Files.writeString(new File(prefs, "LANGUAGE.txt").toPath(), "language.default=en\n");
		edt(() -> {
			answers.start();
			open().setVisible(true);
			grid = find(frame, LotoFootGridPanel.class, null);
		});
		return grid;
	}

	/** Builds the limited edition as MainLimited.main does, the startup banner left out; returns its window, not shown yet. */
	static JFrame open() {
		app = new MainLimited();
		for (Frame f : Frame.getFrames())
			if (f instanceof JFrame)
				frame = (JFrame) f;
		return frame;
	}

	/** Ticks the expert mode box, as the filter and edition entries need. */
	public static void expert() throws Exception {
		edt(() -> ((AbstractButton) grid.getOptionPanel().getComponent(1)).doClick(0));
	}

	public static void edt(Step step) throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					step.run();
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/** Queues an answer for the next dialog it accepts (returns true once handled). */
	public static void answer(Predicate<Window> handler) {
		answers.queue(handler);
	}

	/** Answers the next file chooser with this file. */
	public static void chooseFile(File file) {
		answers.chooseFile(file);
	}

	/** Answers the next message box with the option at this index. */
	public static void chooseOption(int index) {
		answer(w -> {
			JOptionPane pane = find(w, JOptionPane.class, null);
			if (pane == null)
				return false;
			messages.add(String.valueOf(pane.getMessage()));
			Object[] options = pane.getOptions();
			pane.setValue(options != null ? options[index] : Integer.valueOf(index));
			return true;
		});
	}

	/** Value of a (private) field of this object or of its superclasses. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
			for (java.lang.reflect.Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return (T) f.get(owner);
				}
		throw new NoSuchFieldException(name);
	}

	/** Presses a button later, so a dialog it opens is answered by the next ticks. */
	public static void press(Object owner, String buttonField) throws Exception {
		AbstractButton button = field(owner, buttonField);
		SwingUtilities.invokeLater(() -> button.doClick(0));
	}

	/** Runs a handler on the next dialog of this type, once ready says so; failures close it. */
	public static <W extends Window> void onDialog(Class<W> type, Predicate<W> ready, DialogStep<W> step) {
		answer(w -> {
			if (!type.isInstance(w) || !ready.test(type.cast(w)))
				return false;
			try {
				step.run(type.cast(w));
			} catch (Exception e) {
				messages.add("handler failed: " + e);
				w.dispose();
			}
			return true;
		});
	}

	/** First component of this type (and, when text is given, with this button text). */
	public static <T> T find(Component root, Class<T> type, String text) {
		if (type.isInstance(root) && (text == null || (root instanceof AbstractButton && text.equals(((AbstractButton) root).getText()))))
			return type.cast(root);
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents()) {
				T found = find(c, type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** First button under root with the text of this resource key. */
	public static AbstractButton button(Component root, Object key) {
		return find(root, AbstractButton.class, ResourceManager.getString(key));
	}

	/** The components of this type under root, in layout order. */
	public static <T> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents())
				found.addAll(all(c, type));
		return found;
	}

	/** Runs the main menu entry whose item or action is of this class (and has this name). */
	public static void menu(Class<?> type, String name) throws Exception {
		JMenuItem item = menuItem(frame.getJMenuBar(),
				i -> (type.isInstance(i) || type.isInstance(i.getAction())) && (name == null || name.equals(i.getText())));
		if (item == null)
			throw new AssertionError("no menu entry " + type.getSimpleName() + " " + name);
		edt(() -> item.doClick(0));
	}

	/** First menu item under menu that is wanted. */
	static JMenuItem menuItem(MenuElement menu, Predicate<JMenuItem> wanted) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && wanted.test((JMenuItem) e))
				return (JMenuItem) e;
			JMenuItem found = menuItem(e, wanted);
			if (found != null)
				return found;
		}
		return null;
	}
}
