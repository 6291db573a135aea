package com.qualaza.lib.ui.laf;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Toolbar UI
 */
public class PfepToolbarUI
	extends BasicToolBarUI
{
	/** Creates a new instance of PfepToolbarUI */
	public PfepToolbarUI()
	{
	}

	/**
	 * Installs the UI and makes the toolbar transparent
	 * @param c JComponent
	 */
	public void installUI(JComponent c)
	{
		// Opacity is set after the base UI installs its defaults so those defaults don't replace
		// it.
		super.installUI(c);
		c.setOpaque(false); // don't paint the background
	}
}
