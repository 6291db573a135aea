/*
 * Mouse handler for the preference list. A multi-click opens the pronostic editor. A right-button
 * release ensures the row under the pointer is selected, updates which popup items are enabled,
 * and shows the context menu. Other releases do nothing.
 */
package com.qualaza.pfep.ui.condition;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ConditionsTableMouseListener extends MouseAdapter {

	private ConditionPreferenceDialog owner;

	ConditionsTableMouseListener( ConditionPreferenceDialog inOwner ){
		this.owner = inOwner;
	}

	@Override
	public final void mouseReleased( MouseEvent e ){
		if( e.getClickCount() > 1 ){
			owner.editPronostic();
			return;
		}
		if( e.getButton() == MouseEvent.BUTTON3 ){
			Point p = new Point( e.getX(), e.getY() );
			int rowIndex = owner.preferenceList.getTable().rowAtPoint( p );
			// Right-clicking an already selected row keeps the existing selection. Otherwise Ctrl
			// extends the selection with that row and a plain right-click replaces it.
			if( !owner.preferenceList.getTable().isRowSelected(rowIndex) ) {
				if(e.isControlDown()){
					owner.preferenceList.getTable().getSelectionModel().addSelectionInterval( rowIndex, rowIndex );
				} else {
					owner.preferenceList.getTable().getSelectionModel().setSelectionInterval( rowIndex, rowIndex );
				}
			}

			owner.updatePopupEnabled();
			owner.contextMenu.show( owner.preferenceList.getTable(), e.getX(), e.getY() );
		}
	}
}
