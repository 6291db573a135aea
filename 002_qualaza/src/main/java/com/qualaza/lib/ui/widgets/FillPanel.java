package com.qualaza.lib.ui.widgets;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * A panel that has a single fill component. Fill components will grow and shrink
 * so that they fill all the available space in their parent container.
 */
public class FillPanel extends JPanel {
	/**
	 * Empty hooks that subclasses override to react to being shown or hidden.
	 */
	public void onShow() {
	}
	
	public void onHide() {
	}
	
	public FillPanel() {
	}

	public FillPanel(Component fill) {
		this(fill, GridBagConstraints.CENTER, GridBagConstraints.NONE);
	}
	
	public FillPanel(Component fill, int anchor, int fillMode) {
		this.setLayout(new GridBagLayout());
		this.setContent(fill, anchor, fillMode);
	}
	
	/**
	 * Replaces any previous content. Weights of 1.0 give the single cell all spare space; anchor
	 * and fillMode then decide where the component sits and whether it stretches.
	 */
	public void setContent(Component fill, int anchor, int fillMode) {
		this.removeAll();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = anchor;
		constraints.fill = fillMode;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		this.add(fill, constraints);
	}
}
