package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** 
 * This class defines the action for creating a new coupon
 */
public final class NewAction extends AbstractAction {
	/** The panel to which the action is referred */
	private GamesPanel games;
	
	/** 
	 * Creates a new action
	 * @param panel panel
	 */
	public NewAction(final GamesPanel panel) {
		// The menu text is translated once, at construction, and not refreshed later.
		super(Messages.translate(UiText.MENU_NEW));
		this.games = panel;
	}
	
	/** @see javax.swing.Action */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Creating the coupon is left entirely to the panel.
		this.games.newCoupon();	
	}

}
