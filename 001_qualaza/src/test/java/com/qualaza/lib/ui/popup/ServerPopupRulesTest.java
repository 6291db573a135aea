package com.qualaza.lib.ui.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * Job 49's server popup: it shows the image at the given address without blocking the window, a
 * bad address leaves it blank, and a click closes it even when the link cannot be opened.
 */
public class ServerPopupRulesTest {

	private static JLabel label(PopupWindow popup) {
		return (JLabel) popup.getContentPane().getComponent(0);
	}

	@Test
	public void popupShowsImageAndClosesOnClick() {
		String image = getClass().getClassLoader().getResource("main/images/new/logo_help.png").toString();
		PopupWindow popup = new PopupWindow(null, "News", image, "not a link");
		assertFalse(popup.isModal());
		assertTrue(label(popup).getIcon().getIconWidth() > 0);
		assertNull(label(new PopupWindow(null, "News", "not an image", "not a link")).getIcon());

		popup.setVisible(true);
		JLabel label = label(popup);
		MouseEvent click = new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
		for (MouseListener listener : label.getMouseListeners()) {
			listener.mouseClicked(click);
		}
		assertFalse(popup.isDisplayable());
	}
}
