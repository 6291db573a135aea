/*
 * Background thread that loads a result through the application settings for the owner table's
 * contest and category, reporting to the given progress dialog. It stores the returned value in
 * the owner's result field and then disposes the dialog.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.core.AbstractFilter;
import com.qualaza.lib.ui.dialog.ProgressDialog;
import com.qualaza.lib.util.AppUtils;

final class ConditionLoadThread extends Thread {

	private ConditionTable owner;
	private final ProgressDialog dialog;

	ConditionLoadThread( ConditionTable inOwner, ProgressDialog inDialog ){
		this.owner = inOwner;
		this.dialog = inDialog;
	}

	@Override
	public final void run(){
		// The array has two slots, but only the first is filled, with the owner's filter.
		AbstractFilter[] filters = new AbstractFilter[2];
		filters[0] = owner.filter;
		this.owner.result = AppUtils.getSettings().load(owner.contest,
		                                                owner.category,
		                                                filters,
		                                                1,
		                                                this.dialog);
		// Disposed only after load returns, so the progress dialog stays up for the whole load.
		this.dialog.dispose();
	}


}
