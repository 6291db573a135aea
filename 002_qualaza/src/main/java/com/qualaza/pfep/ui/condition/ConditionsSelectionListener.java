/*
 * Selection listener that calls selectPreference on the owning dialog once a list selection change
 * has settled.
 */
package com.qualaza.pfep.ui.condition;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ConditionsSelectionListener implements ListSelectionListener {

	private ConditionPreferenceDialog owner;

	ConditionsSelectionListener( ConditionPreferenceDialog inOwner ){
		this.owner = inOwner;
	}

	/* (sans Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public final void valueChanged( ListSelectionEvent e ){
		// Events still marked as adjusting, such as during a mouse drag, are skipped, so
		// selectPreference runs once per finished change instead of for each intermediate step.
		if( !e.getValueIsAdjusting() ){
			owner.selectPreference();
		}
	}

}
