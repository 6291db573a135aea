/*
 * Shows an image and opens a URL in the browser when it is clicked. LinkMouseListener reads the
 * package-level fields to handle clicks and hover.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Image;

/**
 * A panel that will trigger a web page navigation when clicked.
 */
public final class ImageLinkPanel extends ImagePanel {
	/**
	 * The image-path constructor loads this through ImageLoader's cache, so it is null when the
	 * resource is missing.
	 */
	Image normalImage;

	Image hoverImage;

	UrlSource urlSource;

	public ImageLinkPanel(String imagePath, String url) {
		this(ImageLoader.loadImage(imagePath), null, new FixedUrlSource(url));
	}

	public ImageLinkPanel(Image image, String url) {
		this(image, null, new ComputedUrlSource(url));
	}

	private ImageLinkPanel(Image normalImage, Image hoverImage,
	        UrlSource urlSource) {
		super(normalImage);
		this.normalImage = normalImage;
		// Both public constructors pass null here, so hovering changes only the cursor.
		this.hoverImage = null;
		this.urlSource = urlSource;

		this.addMouseListener(new LinkMouseListener(this));
	}
}
