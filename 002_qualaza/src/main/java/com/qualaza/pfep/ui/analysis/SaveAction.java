package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** 
 * This class defines the action for saving a coupon
 */
public final class SaveAction extends AbstractAction {
	/** The panel to which the action is referred */
	private GamesPanel games;
	
	/** 
	 * Creates a new action
	 * @param panel panel
	 */
	public SaveAction(final GamesPanel panel) {
		// The menu text is translated once, at construction, and not refreshed later.
		super(Messages.translate(UiText.MENU_SAVE));
		this.games = panel;
	}
	
	/** @see javax.swing.Action */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Saving is left entirely to the panel; this only forwards the event.
		this.games.saveCoupon();	
	}

}
