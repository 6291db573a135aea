package com.qualaza.pfep.ui.bulletin;

/**
 * Asynchronous action for refreshing the main window after the selected value changes.
 */
final class RefreshTask implements Runnable {

	/**
	 * a reference to the main object
	 */
	private ComboChangeListener	listener;

	/**
	 * Constructor.
	 * @param listener the Swing listener
	 */
	RefreshTask( ComboChangeListener listener ) { 
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// The selected index is read when the task runs, not when the event fired. Both calls see
		// the latest selection, and the mode is set before the warning check.
		listener.owner.setDrawMode( listener.owner.couponList.getSelectedIndex());
		listener.owner.warnIncompatibleMatch( listener.owner.couponList.getSelectedIndex());
	}
}
