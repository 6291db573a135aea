package com.qualaza.lib.ui.bets;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * champ pour saisie d'un nom d'equipe.
 * peut etre desactive au-dela du nombre de matchs.
 */


public final class NumberField extends JTextField {
	/**
	 * FieldKeyListener reads firstColumn and rowIndex to find the model cell to update.
	 */
	public boolean firstColumn;
	int rowIndex;

	public NumberField(final NumberMatchPanel parent, final boolean isFirst, final int i) {
		super();	
		firstColumn = isFirst;
        rowIndex = i;
	}

    @Override
    public final Dimension getPreferredSize() {
    	final Dimension size = super.getPreferredSize();

        // Forces a 20-pixel height and keeps the default width.
        size.height = 20;
    	return size;
    }
}
