package com.qualaza.lib.ui.toolbox;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A JPanel that shows a given image.
 * 
 *
 */
public class ImagePanel extends JPanel {
	/**
	 * When this is null, the panel paints only its background and keeps the default JPanel size.
	 */
	protected Image mImage = null;

	/**
	 * Factory method.
	 * Creates  a new ImagePanel with the contents of a to be retrieved image according to the
	 * URL.
	 * @param resource the resource key for the image that shall be shown in the panel
	 * @return a new ImagePanel with the pane's image
	 */
	public static ImagePanel getImagePanel( String resource) {
		// If the resource is not found, the image is null and the panel is empty.
		Image image = ImageUtilities.getImage( resource);
		ImagePanel result = new ImagePanel( image);
		return result;
	}
	
	/**
	 * Constructor
	 * @param image the image to be shown
	 */
	public ImagePanel( Image image) {
		setImage(image);
	}
	
	/**
	 * Sets the image to be shown in the pane.
	 * @param image new image
	 */
	public void setImage( Image image) {
		mImage = image;
		repaint();
		// The panel is invalidated and the parent revalidated, so a new image size takes effect in
		// the layout.
		invalidate();
		if( getParent() != null) {
			getParent().validate();
		}
	}
	
	/**
	 * (non-PI-Doc)
	 * Draws the image in the panel.
	 * @see javax.swing.JComponent#paintComponent(Graphics)
	 */
	public void paintComponent( Graphics g) {
		super.paintComponent( g);
		if( mImage != null) {
			// The image is drawn unscaled at the top-left corner.
			g.drawImage( mImage, 0, 0, this);
		}
	}
	
	/**
	 * (non-PI-Doc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		if( mImage != null) {
			// Width and height are -1 while the image is still loading. Images from ImageUtilities
			// are already loaded.
			result = new Dimension( mImage.getWidth( this), mImage.getHeight( this));
		}
		return result;
	}
}
