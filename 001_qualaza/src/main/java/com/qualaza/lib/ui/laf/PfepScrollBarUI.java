package com.qualaza.lib.ui.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Scroll bar painted with the ScrollBar.* colours that LookAndFeelManager puts in the defaults.
 */
public class PfepScrollBarUI extends BasicScrollBarUI {

	public static ComponentUI createUI(JComponent c) {
		return new PfepScrollBarUI();
	}
}
