package com.qualaza.pfep.ui.analysis;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class defines grid toggle actions
 */
public final class ToggleAction extends AbstractAction {
	/** The owner panel */
	private GamesContentPanel owner;
	/** The action status */
	private boolean selected;
	
	/**
	 * Creates a new action
	 * @param o owner
	 * @param select select
	 */
	public ToggleAction(final GamesContentPanel o, final boolean select) {
		// X selects every grid, N clears them, matching the flag given to selectAll.
		super(select ? "X" : "N");
		this.owner = o;
		this.selected = select;
	}
	
	/** 
	 * @see javax.swing.Action
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The owner's grid selector must be set before the action fires.
		this.owner.gridSelector.selectAll(this.selected);
	}

}
