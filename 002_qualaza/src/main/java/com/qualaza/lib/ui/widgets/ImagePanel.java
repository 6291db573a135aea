package com.qualaza.lib.ui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A class that represents a JPanel on which an image is drawn.
 */
public class ImagePanel extends JPanel {
	/**
	 * The image being drawn; null draws nothing and leaves the default JPanel preferred size in
	 * place.
	 */
	protected Image image = null;

	public static ImagePanel fromResource(String path) {
		ImagePanel instance = null;

		Image image = ImageLoader.loadImage(path);
		instance = new ImagePanel(image);
		
		return instance;
	}
	
	public ImagePanel(Image image) {
		this.setImage(image);
	}

	/**
	 * Change the currently displayed image to another image
	 */
	public final void setImage(Image image) {
		this.image = image;
		this.repaint();
		// Invalidate and then validate the parent so a new image size changes the layout, not just
		// the pixels.
		this.invalidate();

		if (this.getParent() != null) {
			this.getParent().validate();
		}
	}

	/**
	 * Paint the current image
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (this.image != null) {
			// Drawn unscaled at the top-left corner; passing this as observer repaints the panel
			// as more pixel data arrives.
			g.drawImage(this.image, 0, 0, this);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();

		if (this.image != null) {
			// Preferred size is the image's own pixel size.
			size = new Dimension(this.image.getWidth(this),
					this.image.getHeight(this));
		}

		return size;
	}
}
