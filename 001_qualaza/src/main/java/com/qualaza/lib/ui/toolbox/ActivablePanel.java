package com.qualaza.lib.ui.toolbox;

import javax.swing.JPanel;

/**
 * Base panel whose show and hide hooks subclasses override; both default to no-ops.
 */
public class ActivablePanel extends JPanel {
	
	public void onFeatureShown() {
		// Do nothing by default
	}
	
	public void onFeatureHidden() {
		// Do nothing by default
	}

}
