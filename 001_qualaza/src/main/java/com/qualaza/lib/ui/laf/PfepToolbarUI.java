/*
 * Toolbar UI that matches the basic one, except installUI makes each toolbar non-opaque.
 */
package com.qualaza.lib.ui.laf;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolBarUI;

public class PfepToolbarUI extends BasicToolBarUI {

    public void installUI(JComponent c) {
        super.installUI(c);
        c.setOpaque(false);
    }
}
