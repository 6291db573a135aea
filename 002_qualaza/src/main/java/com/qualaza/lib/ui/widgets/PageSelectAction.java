/*
 * Routes a tab button click to CardTabPanel.select with the page it was created for.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PageSelectAction implements ActionListener {
	
	private CardTabPanel owner;
	private final TabPage page;

	PageSelectAction(CardTabPanel owner, TabPage page) {
		this.owner = owner;
		this.page = page;
	}

	public final void actionPerformed(ActionEvent e) {
		owner.select(page);
	}
}
