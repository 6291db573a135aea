/*
 * Keeps the enhancer's wished grid count in step with the panel's count field on every key
 * release, clearing the final result. It then tells the panel's listeners that a reduction
 * parameter changed, whatever the field held.
 */
package com.qualaza.pfep.ui.reduction;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import com.qualaza.lib.ui.bet.event.BetEvent;
import com.qualaza.lib.ui.bet.event.BetEventType;

/**
 * Traîtement des touches clavier.
 */
final class ReductionKeyListener extends KeyAdapter {

	private ReductionPanel panel;
	
	/**
	 * Constructor.
	 */
	ReductionKeyListener(ReductionPanel panel) {
		this.panel = panel;
	}
	
        /**
	 * Key released.
         */
        @Override
        public final void keyReleased(KeyEvent event) {
                final ReductionPanel p = panel;
                final String text = p.countField.getText();
                // An emptied field is refilled with "1" instead of being parsed, so the enhancer's
                // count is left as it was; e.g. selecting "12" and deleting it in one key shows 1
                // while the count stays 12.
                if (text.length() > 0) {
                        final int count = Integer.parseInt(text);
                        p.session.getEnhancer().setCount(count);
                        p.session.clearFinal();
                } else {
                        p.countField.setText("1");
                }
                p.notifyListeners(new BetEvent(p, BetEventType.REDUCTION_PARAM_CHANGED, p.silent));
        }
        
}
