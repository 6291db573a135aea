/*
 * A panel that reports another panel's preferred size as its own, so it takes up the same space in
 * a layout without holding any components.
 */
package com.qualaza.pfep.ui.condition;

import java.awt.Dimension;

import javax.swing.JPanel;

final class PreferredSizeProxy extends JPanel {
    private final JPanel sizeSource;

    PreferredSizeProxy(final ConditionCombiDialog conditionCombiDialog, final JPanel source) {
        super();
        sizeSource = source;
    }

    @Override
    public final Dimension getPreferredSize() {
        return sizeSource.getPreferredSize();
    }
}
