package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class defines the action for adding multiple coupons.
 */
public final class AddMultipleAction extends AbstractAction {
	/** The panel to which the action is referred */
	private GamesContentPanel coupons;
	
	/** 
	 * Creates a new action
	 * @param panel panel
	 */
	public AddMultipleAction(final GamesContentPanel panel) {
		// The button text is translated once, at construction.
		super(Messages.translate(UiText.ADD_MULTIPLE));
		this.coupons = panel;
	}
	
	/** @see javax.swing.Action */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The dialog and the adding of coupons are handled by the content panel.
		this.coupons.addMultipleCoupons();		
	}
}
