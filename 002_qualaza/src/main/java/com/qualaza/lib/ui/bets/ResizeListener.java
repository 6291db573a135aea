/*
 * Re-lays out the pronostic grid's cells each time the panel is resized, passing its current size
 * to layoutCells so row spacing follows the height.
 */
package com.qualaza.lib.ui.bets;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {

	private PronoGridPanel owner;

	ResizeListener(PronoGridPanel parent) {
		super();
		owner = parent;
	}

	@Override
	public final void componentResized(ComponentEvent evt) {
		Dimension size = owner.getSize();
		owner.layoutCells(size);
	}

}
