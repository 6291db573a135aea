package com.qualaza.lib.ui.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The combo buttons of the finalize and test-export windows: the first item is selected, an index
 * out of range or already selected changes nothing and notifies no one, Up/Down step and stop at
 * the ends, removing the selected item selects the first, an unknown value clears the selection.
 */
public class ComboButtonRulesTest {

	private static void key(PfepComboButton combo, int code) {
		KeyEvent event = new KeyEvent(combo, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener listener : combo.getKeyListeners()) {
			listener.keyReleased(event);
		}
	}

	@Test
	public void selectionStepsWithinBounds() {
		PfepComboButton combo = new PfepComboButton();
		List<Object> notified = new ArrayList<Object>();
		combo.addItemListener(e -> notified.add(e.getItem()));
		combo.addItem("1");
		combo.addItem("2");
		combo.addItem("3");
		combo.setSelectedIndex(3);
		combo.setSelectedIndex(-1);
		combo.setSelectedIndex(0);
		assertEquals(List.of("1"), notified);
		assertEquals("1", combo.getText());

		combo.setSelectedIndex(2);
		key(combo, KeyEvent.VK_DOWN);
		assertEquals(2, combo.getSelectedIndex());
		key(combo, KeyEvent.VK_UP);
		assertEquals("2", combo.getSelectedValue());
		combo.removeItem("2");
		assertEquals("1", combo.getText());

		combo.setSelectedValue("9");
		assertEquals(-1, combo.getSelectedIndex());
		assertEquals("", combo.getText());
		key(combo, KeyEvent.VK_DOWN);
		assertEquals(0, combo.getSelectedIndex());
		combo.removeItem("1");
		combo.removeItem("3");
		assertNull(combo.getSelectedValue());
		assertEquals(List.of("1", "3", "2", "1", "1", "3"), notified);
	}
}
