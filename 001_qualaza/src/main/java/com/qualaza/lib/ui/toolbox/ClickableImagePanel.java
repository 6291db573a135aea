/*
 * Shows an image that opens a web address in the system browser when the mouse is released over
 * it. While the pointer is over the panel the cursor is a hand, and the hover image is shown if
 * one was given. The address comes from a UrlFinder that is asked again on every release.
 */
package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.util.LogHelper;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

public class ClickableImagePanel extends ImagePanel {

	private Image mImageOff;
	private Image mImageOver;
	private UrlFinder mUrlFinder;
	
	public ClickableImagePanel(String imageOff, final String urlString) {
		// With no hover image, hovering only changes the cursor.
		this(ImageUtilities.getImage(imageOff), null, new UrlFinder() {
			public String getUrl() {
				return urlString;
			}
		});
	}

	public ClickableImagePanel(String imageOff, String imageOver, final String urlString) {
		this(ImageUtilities.getImage(imageOff), ImageUtilities.getImage(imageOver), new UrlFinder() {
			public String getUrl() {
				return urlString;
			}
		});
	}
	
	public ClickableImagePanel(String imageOff, String imageOver, UrlFinder urlFinder) {
		this(ImageUtilities.getImage(imageOff), ImageUtilities.getImage(imageOver), urlFinder);
	}
	
	public ClickableImagePanel(Image imageOff, Image imageOver, UrlFinder urlFinder) {
		super(imageOff);
		this.mImageOff = imageOff;
		this.mImageOver = imageOver;
		this.mUrlFinder = urlFinder;
		
		this.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// A malformed address or a desktop that cannot browse throws here; every such
				// exception is logged instead of being passed on.
				try {
					URL url = new URL(mUrlFinder.getUrl());
					Desktop.getDesktop().browse(url.toURI());
				} catch (Exception ex) {
					LogHelper.log(ex);
				}
			}

			public void mouseEntered(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				if (mImageOver != null) {
					// This replaces the image field inherited from ImagePanel, and the repaint
					// shows the new image.
					mImage = mImageOver;
					repaint();
				}
			}

			public void mouseExited(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if (mImageOff != null) {
					mImage = mImageOff;
					repaint();
				}
			}
			
		});
	}
	
}
