/*
 * A Metal look and feel with its own identification strings, reported as non-native and as
 * supported on every platform.
 */
package com.qualaza.lib.ui.laf;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class PfepLookAndFeel extends MetalLookAndFeel {

    /**
     * The constructor runs initialize and builds the defaults table up front, discarding the
     * returned defaults.
     */
    public PfepLookAndFeel() {
        this.initialize();
        this.getDefaults();
    }

    @Override
    public String getDescription() {
        return "Pfep LAF";
    }

    @Override
    public String getID() {
        return "PFEP-LAF";
    }

    @Override
    public String getName() {
        return "PfepLaf";
    }

    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }

    @Override
    public boolean isSupportedLookAndFeel() {
        return true;
    }
}
