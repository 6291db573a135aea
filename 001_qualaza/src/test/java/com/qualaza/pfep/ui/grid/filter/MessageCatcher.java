package com.qualaza.pfep.ui.grid.filter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Test aid: from the event thread, keeps the text of each message box the code opens and closes
 * it; in a dialog of the given class, keeps the text of its text area if any and clicks the button
 * named by click.
 */
final class MessageCatcher implements ActionListener {
	final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	private final Timer timer = new Timer(100, this);
	private Class<?> dialogClass;
	private String click;

	MessageCatcher() {
		timer.start();
	}

	MessageCatcher clicking(Class<?> dialogClass, String click) {
		this.dialogClass = dialogClass;
		this.click = click;
		return this;
	}

	void stop() {
		timer.stop();
	}

	public void actionPerformed(ActionEvent e) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window instanceof JDialog) {
				JOptionPane pane = find(((JDialog) window).getContentPane(), JOptionPane.class, null);
				if (pane != null) {
					messages.add(String.valueOf(pane.getMessage()));
					window.dispose();
				} else if (window.getClass() == dialogClass) {
					JTextArea area = find(window, JTextArea.class, null);
					if (area != null) {
						messages.add(area.getText());
					}
					find(window, AbstractButton.class, click).doClick();
				}
			}
		}
	}

	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
				return type.cast(component);
			}
			T found = component instanceof Container ? find((Container) component, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
