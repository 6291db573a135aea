package com.qualaza.pfep.ui.reduction;

/**
 * Class to modify drawing progressbars from outside the EDT
 * 
 */
final class StabilityTask implements Runnable {
	/**
	 * Holds the values passed to reportProgress until invokeAndWait runs this on the EDT.
	 */
	private ReductionDialog dialog;
	private final int maximum;
	private final int value;

	/**
	 * Class constructor
	 */
	StabilityTask(ReductionDialog dialog, int maximum, int value) {
		this.dialog = dialog;
		this.maximum = maximum;
		this.value = value;
	}

	@Override
	public final void run() {
		dialog.showStability(maximum, value);
	}
}
