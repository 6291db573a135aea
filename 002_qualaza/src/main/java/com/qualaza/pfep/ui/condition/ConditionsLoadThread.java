/*
 * Background thread that loads through the application settings, using the owner dialog's
 * conditions, initialIndex and preferences filter. It stores the returned value in the owner's
 * selectedRank field and then disposes the progress dialog it reported to.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.core.AbstractFilter;
import com.qualaza.lib.ui.dialog.ProgressDialog;
import com.qualaza.lib.util.AppUtils;

final class ConditionsLoadThread extends Thread {

	private ConditionPreferenceDialog owner;
	private final ProgressDialog dialog;

	ConditionsLoadThread( ConditionPreferenceDialog inOwner, ProgressDialog inDialog ){
		this.owner = inOwner;
		this.dialog = inDialog;
	}

	@Override
	public final void run(){
		// Two-slot filter array in which only the first slot is set, to the owner's preferences.
		AbstractFilter[] filters = new AbstractFilter[2];
		filters[0] = owner.preferences;
		this.owner.selectedRank = AppUtils.getSettings().load( owner.conditions,
		                                                       owner.initialIndex,
		                                                       filters,
		                                                       1,
		                                                       this.dialog );
		// Runs only after load has returned, so the dialog covers the whole load.
		this.dialog.dispose();
	}
}
