package com.qualaza.pfep.ui.percentage;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that checks the input values and computes the sum.
 * 
 */
final class SumCheckKeyListener extends KeyAdapter {
	
	/**
	 * reference to the main object
	 */
	private PercentageField	owner;
		
	
	/**
	 * Constructor.
	 * @param proportionsField the percentage field 
	 */
	SumCheckKeyListener( PercentageField proportionsField ) {
		// The listener reads the grid and row index from this field on every key release.
		this.owner = proportionsField;
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
	 */
	public final void keyReleased( KeyEvent event ) {
		PercentageField me = owner;
		GridPercentageDialog	grid = me.grid;
		int rowIndex = me.rowIndex;
		
		// The three cells of the row are read on key release, after the typed key is already in
		// the document.
		int total = 0;
		String home = grid.cells[rowIndex][0].getText();
		String equal = grid.cells[rowIndex][1].getText();
		String visitor = grid.cells[rowIndex][2].getText();
		
		// An empty cell counts as 0, so a row of 60, 40 and an empty cell sums to 100.
		if ( home.length() == 0 )
			home = new String( "0" );
		if ( equal.length() == 0 )
			equal = new String( "0" );
		if ( visitor.length() == 0 )
			visitor = new String( "0" );
			
		// Integer.parseInt throws NumberFormatException if a cell holds anything other than a
		// valid int.
		total = Integer.parseInt( home ) + Integer.parseInt( equal ) + Integer.parseInt( visitor );
		
		// Only an exact total of 100 gets the OK icon; 99 or 101 both show the false icon.
		if ( total != 100) {
			me.statusIcon.setIcon( grid.logoFalse);
		} else {
			me.statusIcon.setIcon( grid.logoOk );
		}
	}
}
