/*
 * Plays a sequence of images loaded from resources as a short animation, either once or in a loop.
 * The constructor loads every image and waits for them to finish, then sizes the panel from the
 * first one. A Swing timer calls actionPerformed on each period; that method draws the current
 * frame and moves index forward. paintComponent redraws whatever frame index points to.
 */
package com.qualaza.lib.ui.toolbox;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Permet d'afficher de courtes animations à partir d'une suite d'images
 */
public class AnimationPanel extends JPanel implements ActionListener {
	
	protected Image[] images;

	private Dimension preferredSize = null;
	private Timer timer;
	protected int index = 0;
	protected boolean periodic;
	
	public AnimationPanel(String[] imageResources, int periodMillis) {
		this(imageResources, periodMillis, false);
	}
	
	/**
	 * Requires at least one resource, because the preferred size is read from images[0].
	 */
	public AnimationPanel(String[] imageResources, int periodMillis, boolean periodic) {
		this.periodic = periodic;
		// Preload all images
		MediaTracker tracker = new MediaTracker(this);
		this.images = new Image[imageResources.length];
		for (int i = 0; i < imageResources.length; i++) {
			this.images[i] = ImageUtilities.getImage(imageResources[i]);
			// Waiting on the tracker ensures the image sizes are known before the preferred size
			// is computed below.
			tracker.addImage(this.images[i], i);
		}
		try {
			tracker.waitForAll();
		} catch (InterruptedException ignore) {
			// Nothing to do
		}
		if (this.preferredSize == null) {
			this.preferredSize = new Dimension(this.images[0].getWidth(this), this.images[0].getHeight(this));
		}
		// Create a timer which will cycle all the images
		this.timer = new Timer(periodMillis, this);
	}
	
	public Dimension getPreferredSize() {
		return this.preferredSize;
	}
	
	/**
	 * Resetting index makes every start play from the first frame.
	 */
	public void start() {
		this.index = 0;
		this.timer.start();
	}
	
	public void stop() {
		this.timer.stop();
	}
	
	public void actionPerformed(ActionEvent e) {
		// When the panel is not displayable there is no Graphics, so the frame is skipped and
		// index does not advance.
		Graphics g = this.getGraphics();
		if (g != null) {
			try {
				g.drawImage(this.images[this.index], 0, 0, this);
			} finally {
				g.dispose();
			}
			// On the last frame a looping panel goes back to 0, while a one-shot panel stops and
			// leaves index on the last frame, which paintComponent keeps showing.
			if (this.index == this.images.length - 1) {
				if (periodic) {
					this.index = 0;
				} else {
					stop();
				}
			} else {
				this.index++;
			}
		}
	}
	
	public void paintComponent(Graphics g) {
		g.drawImage(this.images[this.index], 0, 0, this);
	}
	
}
