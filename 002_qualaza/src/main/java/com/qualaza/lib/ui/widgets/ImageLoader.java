/*
 * Loads images from class-path resources and caches them by path in a static map. loadImage blocks
 * until each new image has fully loaded, and loadIcon wraps the result in an ImageIcon.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A class that is used for loading images. A single image will never be loaded
 * more than once.
 */
public class ImageLoader {
	/**
	 * Only successful loads are stored, so a missing path is looked up again on each call.
	 */
	private static Map cache = new Hashtable();

	public static Image loadImage(String imagePath) {
		Image image = (Image)cache.get(imagePath);
		if (image == null) {
			// ClassLoader resource paths are resolved from the class-path root and take no leading
			// slash.
			URL imageUrl = ImageLoader.class.getClassLoader().getResource(
					imagePath);
			if (imageUrl != null) {
				image = Toolkit.getDefaultToolkit().getImage(imageUrl);
				if (image != null) {
					// Waiting here means the image's width and height are known when the image is
					// returned, which ImagePanel relies on for its preferred size.
					MediaTracker tracker = new MediaTracker(new JLabel());
					tracker.addImage(image, 0);
					try {
						// If the wait is interrupted, the image may not have finished loading when
						// it is cached.
						tracker.waitForAll();
					} catch (InterruptedException e) {
					}

					cache.put(imagePath, image);
				}
			}
		}
		return image;
	}

	public static Icon loadIcon(String imagePath) {
		Image image = loadImage(imagePath);
		// A missing image gives an empty ImageIcon rather than null.
		Icon icon = image != null ? new ImageIcon(image) : new ImageIcon();
		return icon;
	}
}
