package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** 
 * This class defines the action for loading a coupon
 */
public final class LoadAction extends AbstractAction {
	/** The panel to which the action is referred */
	private GamesPanel games;
	
	/** 
	 * Creates a new action
	 * @param panel panel
	 */
	public LoadAction(final GamesPanel panel) {
		// The menu text is translated once, here; the action keeps that label afterwards.
		super(Messages.translate(UiText.MENU_LOAD));
		this.games = panel;
	}
	
	/** @see javax.swing.Action */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The loading work is done by the panel; this action only forwards the event.
		this.games.loadCoupon();		
	}

}
