package com.qualaza.pfep.ui.grid.event;

import java.util.EventObject;

/**
 * Carries a Type to listeners; any listener may mark the event consumed.
 */
public final class GridDownloadEvent extends EventObject {

	/**
	 * Phase reported by a GridDownloadEvent; only these two values exist.
	 */
	public enum Type {
		WILL_LOAD,
		LOADED;
	}

	private Type state;
	/**
	 * Starts false; setVeto() sets it and nothing here resets it.
	 */
	private boolean vetoed = false;

	public GridDownloadEvent( Object source, Type state ){
		super(source);
		this.state = state;
	}

	public final Type getType(){
		return this.state;
	}

	public final void setVeto(){
		this.vetoed = true;
	}

	public final boolean isVetoed(){
		return this.vetoed;
	}

}
