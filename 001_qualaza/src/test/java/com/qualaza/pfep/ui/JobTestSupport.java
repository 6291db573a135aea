package com.qualaza.pfep.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.qualaza.pfep.ui.license.DialogInformation;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shared by the job tests: starts the grid-service stand-in (stubs/GridServiceStandIn.java) on a
 * free port with a copy of stubs/data, and answers the program's option panes as they show.
 */
public class JobTestSupport {

	/** Copies stubs/data into data, starts the stand-in on it and returns its address. */
	public static String startStandIn(File data, List<Process> started) throws Exception {
		File baseDir = new File(System.getProperty("basedir", System.getProperty("user.dir")));
		Path source = new File(baseDir, "stubs/data").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = data.toPath().resolve(source.relativize(file).toString());
				if (!Files.exists(target)) {
					Files.copy(file, target);
				}
			}
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GridServiceStandIn.java",
				Integer.toString(port), data.getAbsolutePath()).directory(baseDir).redirectErrorStream(true)
				.redirectOutput(new File(data, "stand-in.log")).start();
		started.add(process);
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				return "http://localhost:" + port;
			} catch (Exception notYet) {
				if (i > 300 || !process.isAlive()) {
					throw new IllegalStateException("stand-in not answering", notYet);
				}
				Thread.sleep(200);
			}
		}
	}

	/**
	 * From now on, answers every option pane that shows with the given value and keeps its
	 * message; the information banner (DialogInformation) is closed with its OK button, any other
	 * dialog is closed and its title kept.
	 */
	public static List<Object> answerOptionPanes(final Object answer) {
		final List<Object> messages = new java.util.concurrent.CopyOnWriteArrayList<Object>();
		Thread thread = new Thread(() -> {
			while (true) {
				for (Window window : Window.getWindows()) {
					if (window instanceof DialogInformation && window.isShowing()) {
						final JButton ok = find((Container) window, JButton.class).get(2);
						SwingUtilities.invokeLater(ok::doClick);
					}
					final JOptionPane pane = window instanceof JDialog && window.isShowing() ? findPane(window) : null;
					if (pane != null && pane.getClientProperty("answered") == null) {
						pane.putClientProperty("answered", Boolean.TRUE);
						messages.add(pane.getMessage());
						SwingUtilities.invokeLater(() -> pane.setValue(answer));
					} else if (pane == null && window instanceof JDialog && window.isShowing()
							&& !(window instanceof DialogInformation)) {
						messages.add(((JDialog) window).getTitle());
						SwingUtilities.invokeLater(window::dispose);
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return messages;
	}

	private static JOptionPane findPane(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JOptionPane) {
				return (JOptionPane) component;
			}
			if (component instanceof Container) {
				JOptionPane pane = findPane((Container) component);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}

	/** The components of the given type under container, in layout order. */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/** Waits up to 20 s for the condition. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}
}
