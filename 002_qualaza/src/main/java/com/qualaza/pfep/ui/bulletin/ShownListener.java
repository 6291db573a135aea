package com.qualaza.pfep.ui.bulletin;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener that initializes the dialog once it is shown.
 *
 */
final class ShownListener extends ComponentAdapter {

	/**
	 * the UI to initialize
	 */
	private CouponDisplayDialog	owner;


	/**
	 * Constructor.
	 * @param owner the initialized object
	 */
	ShownListener( CouponDisplayDialog owner ) { 
		super();
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentAdapter#componentShown(java.awt.event.ComponentEvent)
	 */
	public final void componentShown( ComponentEvent event ) {
		// componentShown fires every time the dialog becomes visible, not only the first time, so
		// this call runs on each show.
		owner.ensureModeLoaded();
	}
}
