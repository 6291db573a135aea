package com.qualaza.lib.business.logic;

public interface ReductorEngineProgressListener {

	/**
	 * A nonzero return cancels InitCoveredGrid and invalidates the reduction.
	 */
	public abstract int initProgress(int maxProgress, int progress); // reports progress of InitCoveredGrid

	public abstract int temperatureProgress(int maxProgress, int progress);  // reports progress of the temperature step

	public abstract int isCancelledInt();
}
