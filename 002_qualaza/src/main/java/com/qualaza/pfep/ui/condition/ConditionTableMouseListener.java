/*
 * Mouse handler for the condition table. A multi-click opens the pronostic editor. A right-button
 * release selects the row under the pointer when needed and shows the popup menu. Any other
 * release calls selected on the owner.
 */
package com.qualaza.pfep.ui.condition;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ConditionTableMouseListener extends MouseAdapter {

	private ConditionTable owner;

	ConditionTableMouseListener( ConditionTable inOwner ){
		this.owner = inOwner;
	}

	@Override
	public final void mouseReleased( MouseEvent e ){
		// Tested first, so a right-button double-click edits instead of opening the menu.
		if( e.getClickCount() > 1 ){
			owner.editPronostic();
			return;
		}
		if( e.getButton() == MouseEvent.BUTTON3 ){
			Point p = new Point( e.getX(), e.getY() );
			int rowIndex = owner.table.getTable().rowAtPoint( p );
			// Right-clicking a row that is already selected keeps the current multi-row selection.
			// Otherwise Ctrl adds the row and a plain click replaces the selection.
			if( !owner.table.getTable().isRowSelected(rowIndex) ) {
				if(e.isControlDown()){
					owner.table.getTable().getSelectionModel().addSelectionInterval( rowIndex, rowIndex );
				} else {
					owner.table.getTable().getSelectionModel().setSelectionInterval( rowIndex, rowIndex );
				}
			}

			owner.updatePopupEnabled();
			owner.popupMenu.show( owner.table.getTable(), e.getX(), e.getY() );
		} else {
			owner.selected();
		}
	}
}
