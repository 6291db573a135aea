/*
 * Numeric-only, centred field for one percentage cell of a grid row; each key release re-checks
 * the row's three-cell sum and updates statusIcon.
 */
package com.qualaza.pfep.ui.percentage;

import com.qualaza.lib.ui.widgets.NumericDocument;
import com.qualaza.lib.ui.widgets.SelectAllTextField;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A custom field class for the percentage grid game.
 * 
 */
public final class PercentageField extends SelectAllTextField {
	
	JLabel 				statusIcon;
	int rowIndex;
	GridPercentageDialog 	grid;
	
	public PercentageField( GridPercentageDialog grid, int rowIndex, JLabel statusLabel) {
		super( 4 );
		this.grid = grid;
		this.setHorizontalAlignment( JTextField.CENTER );
		this.rowIndex = rowIndex;
		this.statusIcon = statusLabel;
		// The icon starts in the OK state before any input has been checked.
		statusLabel.setIcon( grid.logoOk );
		this.setDocument( new NumericDocument());
		addKeyListener( new SumCheckKeyListener( this ));
	}
}
