/*
 * Button action that starts a reduction: its label is the translated calculate text, and firing it
 * hands everything to ReductionPanel.calculate, which does the checks and launches the work.
 */
package com.qualaza.pfep.ui.reduction;

import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ui.UiText;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Effectue la réduction.
 */
public final class CalculateReductionAction extends AbstractAction {

	private ReductionPanel panel;
	
	/**
	 * Constructor.
	 */
	public CalculateReductionAction(ReductionPanel panel) {
                super(Messages.translate(UiText.CALCULATE_REDUCTION_SIZE));
		this.panel = panel;
	}
	
	/**
	 * Perform action.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		panel.calculate();
	}
	
}
