/*
 * Shows one component in a GridBagLayout panel so that it can be centred, or placed by another
 * anchor and fill, within all of the panel's space.
 */
package com.qualaza.lib.ui.toolbox;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class CenteredPanel extends JPanel {
	
	public CenteredPanel(Component comp) {
		this(comp, GridBagConstraints.CENTER, GridBagConstraints.NONE);
	}
	
	public CenteredPanel(Component comp, int anchor, int fill) {
		setLayout(new GridBagLayout());
		setCenteredComponent(comp, anchor, fill);
	}
	
	public void setCenteredComponent(Component comp) {
		setCenteredComponent(comp, GridBagConstraints.CENTER, GridBagConstraints.NONE);
	}
	
	/**
	 * removeAll makes the panel hold only the new component. Weights of 1 let the single cell take
	 * all extra space, so the anchor and fill decide where the component sits inside it.
	 */
	public void setCenteredComponent(Component comp, int anchor, int fill) {
		removeAll();
		GridBagConstraints gb = new GridBagConstraints();
		gb.anchor = anchor;
		gb.fill = fill;
		gb.weightx = 1;
		gb.weighty = 1;
		add(comp, gb);
	}
	
}
