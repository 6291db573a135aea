/*
 * Button action labelled with the translated enhance text; firing it delegates to
 * ReductionPanel.enhance, which only runs when the session reports that the current result can be
 * enhanced.
 */
package com.qualaza.pfep.ui.reduction;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Améliore la réduction.
 */
public final class EnhanceReductionAction extends AbstractAction {

	private ReductionPanel panel;
	
	/**
	 * Constructor.
	 */
	public EnhanceReductionAction(ReductionPanel panel) {
                super(Messages.translate(UiText.ENHANCE_REDUCTION));
		this.panel = panel;
	}
	
	/**
	 * Perform action.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		panel.enhance();
	}
	
}
