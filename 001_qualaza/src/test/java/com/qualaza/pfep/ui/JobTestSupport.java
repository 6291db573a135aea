package com.qualaza.pfep.ui;

import com.qualaza.pfep.ui.grid.AppDriver;
import com.qualaza.pfep.ui.license.DialogInformation;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Permission;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test aid shared by the job tests: from a timer on the event thread, answers the dialogs the
 * program opens, one a tick, and keeps their texts. Queued handlers go first, each until it takes
 * a window. The information banner (DialogInformation) is closed with its OK button; a message box
 * is answered with the given value and its message kept; a file chooser is cancelled; in a dialog of
 * the class given to clicking, the text of its text area is kept and the named button clicked;
 * with closingOthers, any other dialog is closed and its title kept.
 */
public class JobTestSupport implements ActionListener {
	public final List<String> messages = new CopyOnWriteArrayList<String>();
	private final Queue<Predicate<Window>> handlers = new ConcurrentLinkedQueue<Predicate<Window>>();
	private final Timer timer = new Timer(100, this);
	private final Object answer;
	private boolean closeOthers;
	private Class<?> dialogClass;
	private String click;

	public JobTestSupport(Object answer) {
		this.answer = answer;
	}

	/** From now on answers every message box with this value and closes other dialogs; returns the texts kept. */
	public static List<String> answerOptionPanes(Object answer) {
		JobTestSupport support = new JobTestSupport(answer);
		support.closeOthers = true;
		return support.start().messages;
	}

	public JobTestSupport start() {
		timer.start();
		return this;
	}

	public JobTestSupport clicking(Class<?> dialogClass, String click) {
		this.dialogClass = dialogClass;
		this.click = click;
		return this;
	}

	/** Queues a handler for the next dialog it takes (returns true once handled). */
	public void queue(Predicate<Window> handler) {
		handlers.add(handler);
	}

	public void stop() {
		timer.stop();
	}

	/** Answers the next file chooser with this file. */
	public void chooseFile(java.io.File file) {
		queue(w -> {
			if (!(w instanceof FileDialog))
				return false;
			FileDialog fd = (FileDialog) w;
			fd.setDirectory(file.getParent() + java.io.File.separator);
			fd.setFile(file.getName());
			fd.setVisible(false);
			return true;
		});
	}

	public void actionPerformed(ActionEvent e) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && !(window instanceof Frame) && answer(window)) {
				return;
			}
		}
	}

	private boolean answer(Window window) {
		Predicate<Window> handler = handlers.peek();
		if (handler != null && handler.test(window)) {
			handlers.poll();
			return true;
		}
		if (window instanceof DialogInformation) {
			JButton ok = AppDriver.all(window, JButton.class).get(2);
			SwingUtilities.invokeLater(ok::doClick);
			return true;
		}
		JOptionPane pane = AppDriver.find(window, JOptionPane.class, null);
		if (pane != null) {
			messages.add(String.valueOf(pane.getMessage()));
			pane.setValue(answer);
			if (window.isShowing()) {
				window.dispose();
			}
			return true;
		}
		if (window instanceof FileDialog) {
			((FileDialog) window).setFile(null);
			window.setVisible(false);
			return true;
		}
		if (window.getClass() == dialogClass) {
			JTextArea area = AppDriver.find(window, JTextArea.class, null);
			if (area != null) {
				messages.add(area.getText());
			}
			AppDriver.find(window, AbstractButton.class, click).doClick();
			return true;
		}
		if (closeOthers && window instanceof JDialog) {
			messages.add(((JDialog) window).getTitle());
			window.dispose();
			return true;
		}
		return false;
	}

	/**
	 * Makes System.exit throw a SecurityException "exit <status>" instead of ending the test JVM,
	 * and returns the status it was called with; System.setSecurityManager(null) undoes it.
	 */
	public static AtomicInteger trapExit() {
		AtomicInteger exit = new AtomicInteger(Integer.MIN_VALUE);
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit.set(status);
				throw new SecurityException("exit " + status);
			}
		});
		return exit;
	}

	/** Waits up to 20 s for the condition. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}
}
