package com.qualaza.pfep.ui.bulletin;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * Item listener that refreshes the dialog asynchronously when an item is selected.
 *
 */
final class ComboChangeListener implements ItemListener {

	/**
	 * the main ui object
	 */
	CouponDisplayDialog	owner;


	/**
	 * Constructor
	 * @param owner the ui owner
	 */
	ComboChangeListener( CouponDisplayDialog owner ) { 
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public final void itemStateChanged( ItemEvent event ) {
		// A selection change fires DESELECTED for the old item and SELECTED for the new one, so
		// filtering avoids refreshing twice. invokeLater runs the refresh after the current event
		// has been handled.
		if ( event.getStateChange() == ItemEvent.SELECTED )
			SwingUtilities.invokeLater( new RefreshTask( this ));
	}
}
