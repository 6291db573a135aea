package com.qualaza.pfep.ui.condition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener qui s'occupe du rafraichissement de la liste.
 * 
 * Le rafraichissement est fait deux fois : une premiere fois
 * avec regeneration des labels, puis une seconde fois sans.
 * 
 */
final class RefreshActionListener implements ActionListener {
	private ConditionTable table;

    /**
     * Creation du Listener.
     * 
     * @param pTable La table qui doit etre rafraichie
     */
    RefreshActionListener(ConditionTable pTable) {
        table = pTable;
    }

    /**
     * Two passes, in this order: fillModel(true) regenerates the segment labels in every bundle,
     * then fillModel(false) refills the table without regenerating them.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // on refresh tous les labels des segments dans tous les bundles
        table.fillModel(true);

        // second refresh de la table
        table.fillModel(false);
    }

};
