/*
 * Mouse handler for ImageLinkPanel. On release it opens the URL from the panel's source in the
 * desktop browser. On entry and exit it switches between the hand and default cursors and between
 * the hover and normal images.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import com.qualaza.lib.util.AppUtils;

final class LinkMouseListener extends MouseAdapter {
	private ImageLinkPanel link;

	LinkMouseListener(ImageLinkPanel link) {
		this.link = link;
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		try {
			// The URL is read from the source at each release. A malformed URL, a platform without
			// desktop support, or a browse failure is logged and otherwise ignored.
			URL url = new URL(this.link.urlSource.getUrl());
			Desktop.getDesktop().browse(url.toURI());
		} catch (Exception exception) {
			AppUtils.logException(exception);
		}
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		this.link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		if (this.link.hoverImage != null) {
			// ImagePanel.setImage is bypassed here, so only a repaint follows and the layout is
			// not revalidated.
			this.link.image = this.link.hoverImage;
			this.link.repaint();
		}
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		this.link.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (this.link.normalImage != null) {
			this.link.image = this.link.normalImage;
			this.link.repaint();
		}
	}
}
