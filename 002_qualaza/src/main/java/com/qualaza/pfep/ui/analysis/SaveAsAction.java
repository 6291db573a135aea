package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** 
 * This class defines the action for saving a coupon under another name
 */
public final class SaveAsAction extends AbstractAction {
	/** The panel to which the action is referred */
	private GamesPanel games;
	
	/** 
	 * Creates a new action
	 * @param panel panel
	 */
	public SaveAsAction(final GamesPanel panel) {
		// The menu text is translated once, at construction, and not refreshed later.
		super(Messages.translate(UiText.MENU_SAVEAS));
		this.games = panel;
	}
	
	/** @see javax.swing.Action */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Choosing the target file and writing it is left to the panel.
		this.games.saveCouponAs();	
	}

}
