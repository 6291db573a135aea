package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.bets.event.GridChangeEvent;
import com.qualaza.lib.ui.bets.event.GridChangeListener;

/**
 * Refreshes the finalize dialog when the cross grid changes.
 */
final class FinalizeDialogListener implements GridChangeListener
{
	private FinalizeDialog dialog;

	FinalizeDialogListener(FinalizeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void gridChanged(GridChangeEvent ev)
	{
		// Any change to the cross grid can switch whether the add-crosses button is enabled.
		dialog.updateDisplay(false);
	}
}
