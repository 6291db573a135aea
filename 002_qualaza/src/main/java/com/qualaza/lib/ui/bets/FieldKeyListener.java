package com.qualaza.lib.ui.bets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * reagit a une entree faite dans un champ editable.
 * le champ est identifie par sa ligne et sa colonne.
 */
public final class FieldKeyListener extends KeyAdapter {
	private NumberMatchPanel owner;
	
	public FieldKeyListener(final NumberMatchPanel parent) {
		super();
		owner = parent;
	}

    @Override
	public final void keyReleased(final KeyEvent event) {
		// The cast requires this listener to be attached only to NumberField instances.
		final NumberField source = (NumberField) event.getSource();
		
		// mise a jour du modele avec le texte du champ.
		if (owner.model != null) {
			// Copies the whole text on every key release, into column 0 for a first-column field
			// and 1 otherwise. Nothing is stored while there is no model.
			owner.model.setChoice(source.rowIndex, source.firstColumn ? 0 : 1, source.getText());
		}
	}
}
