/*
 * On each resize of the header, pins its toolbar at preferred size to the bottom edge, margin
 * pixels in from the right, then revalidates and repaints the header.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PageHeaderResizeListener extends ComponentAdapter {
	
	private PageHeader header;

	PageHeaderResizeListener(PageHeader header) {
		this.header = header;
	}

	public final void componentResized(ComponentEvent e) {
		Dimension size = header.getSize();
		if (header.toolbar != null) {
			Dimension prefSize = header.toolbar.getPreferredSize();
			header.toolbar.setLocation(size.width - prefSize.width - header.margin, size.height - prefSize.height);
			header.toolbar.setSize(prefSize);
		}

		header.invalidate();
		header.validate();
		header.repaint();
	}
}
