package com.qualaza.lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaza.lib.ui.toolbox.ClickableImagePanel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.Test;

/**
 * Job 49's server popup (ImageDialog): it shows the image at the given address, a bad address
 * leaves it blank, and a click closes it even when the link cannot be opened.
 */
public class ServerPopupRulesTest {

	@Test
	public void popupShowsImageAndClosesOnClick() {
		String image = getClass().getClassLoader().getResource("main/images/new/logo_help.png").toString();
		ImageDialog popup = new ImageDialog(null, "News", image, "not a link");
		ClickableImagePanel shown = (ClickableImagePanel) popup.getContentPane().getComponent(0);
		assertEquals(0, new ImageDialog(null, "News", "not an image", "not a link").getContentPane().getComponentCount());

		assertTrue(popup.isDisplayable());
		MouseEvent click = new MouseEvent(shown, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
		for (MouseListener listener : shown.getMouseListeners()) {
			listener.mouseReleased(click);
		}
		assertFalse(popup.isDisplayable());
	}
}
