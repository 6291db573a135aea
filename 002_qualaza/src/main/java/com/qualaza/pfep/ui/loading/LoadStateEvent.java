package com.qualaza.pfep.ui.loading;

import java.util.EventObject;

/**
 * Carries a LoadState to listeners; any listener may mark the event consumed.
 */
public final class LoadStateEvent extends EventObject {

	private LoadState state;
	/**
	 * Starts false; consume() sets it and nothing here resets it.
	 */
	private boolean consumed = false;

	public LoadStateEvent( Object source, LoadState state ){
		super(source);
		this.state = state;
	}

	public final LoadState getState(){
		return this.state;
	}

	public final void consume(){
		this.consumed = true;
	}

	public final boolean isConsumed(){
		return this.consumed;
	}

}
