/*
 * Swing popup menu UI that behaves exactly like the basic one, handing each popup menu a new
 * instance.
 */
package com.qualaza.lib.ui.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class PfepPopupMenuUI extends BasicPopupMenuUI {

	public static ComponentUI createUI(JComponent c) {
		return new PfepPopupMenuUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
	}
}
