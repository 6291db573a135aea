/*
 * Check-box menu item labelled with a ratio value. Choosing it sets the static ratio shared
 * through ConditionItem, refreshes the owner's limited panel and bottom area, checks itself and
 * asks the owner to update its price items.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.model.grid.ConditionItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public final class RatioMenuItem extends JCheckBoxMenuItem implements ActionListener {

	float value;
	
	private MainPanel owner;
	
	/** Constructeur */
	public RatioMenuItem(MainPanel owner, float value) {
		super(Float.toString(value));
		this.owner = owner;
		this.value = value;
		addActionListener(this);
		// The initial check uses exact float equality with the current ratio.
		setState(ConditionItem.getRatio() == value);
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		ConditionItem.setRatio(this.value);
		owner.limitedPanel.update(owner.gridModel);
		owner.updateBottom();
		setState(true);
		owner.updatePriceItems();
	}
	
}
