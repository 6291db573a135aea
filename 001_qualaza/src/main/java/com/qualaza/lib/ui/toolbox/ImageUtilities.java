package com.qualaza.lib.ui.toolbox;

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
 * Utilities for images.
 * 
 *
 */
public class ImageUtilities {
	/**
	 * Only images that were found are cached. A missing resource is looked up again on every call.
	 */
	private static Map<String, Image> imageCache = new Hashtable<String, Image>();
	
	/**
	 * Loads and returns an image. Caches image for later usage.
	 * @param resource resource-path to image
	 * @return image
	 */
	public static Image getImage( String resource) {
		Image result = imageCache.get( resource);
		if( result == null) {
		System.out.println( resource);
			URL url = ImageUtilities.class.getClassLoader().getResource( resource);
			if( url != null) {
				result = Toolkit.getDefaultToolkit().getImage( url);
				if( result != null) {
					// The MediaTracker blocks until the image is fully loaded, so its width and
					// height are known to callers.
					MediaTracker tracker = new MediaTracker( new JLabel());
					tracker.addImage( result, 0);
					try {
						// An interrupt ends the wait early, and the image is cached anyway.
						tracker.waitForAll();
					} catch( InterruptedException e) {}
					imageCache.put( resource, result);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns an icon from the specified image-resource.
	 * @param resource path to image
	 * @return icon using the resource as icon
	 */
	public static Icon getIcon( String resource) {
		Image image = getImage( resource);
		ImageIcon icon = image != null ? new ImageIcon( image) : new ImageIcon();
		return icon;
	}
}
