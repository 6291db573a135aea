/*
 * Check-box menu item that opens the other-prices dialog over the owner's window. If the dialog
 * was not cancelled, the item refreshes the owner's limited panel from the grid model and then
 * updates the bottom area. updatePriceItems on the owner runs whether or not the dialog was
 * cancelled.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.export.SwingHelper;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingUtilities;

public final class OtherPricesMenuItem extends JCheckBoxMenuItem implements ActionListener {

	private MainPanel owner;
	
	/** Constructeur */
	public OtherPricesMenuItem(MainPanel owner) {
		super(Messages.get(MessageKey.OTHER_PRICES));
		this.owner = owner;
		addActionListener(this);
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		Window w = SwingUtilities.getWindowAncestor(owner);
		OtherPricesDialog dlg = new OtherPricesDialog(w);
		SwingHelper.showDialog(dlg, w);
		if (!dlg.isCancelled()) {
			owner.limitedPanel.update(owner.gridModel);
			owner.updateBottom();
		}
		owner.updatePriceItems();
	}
	
}
