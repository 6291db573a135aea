package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.util.WavePlayer;

/**
 * Panel that shows given images as movie and plays a sound at the time.
 * 
 *
 */
public class MoviePanel extends AnimationPanel {
	private WavePlayer wavePlayer;
	
	/**
	 * Constructor
	 * @param imageResources key for images
	 * @param periodMillis period between image-changes
	 * @param soundResource key for sound
	 */
	public MoviePanel( String[] imageResources, int periodMillis, String soundResource) {
		this( imageResources, periodMillis, soundResource, false);
	}
	
	/**
	 * Constructor
	 * @param imageResources key for images
	 * @param periodMillis period between image-changes
	 * @param soundResource key for sound
	 * @param periodic if set to true, the animation will be run endlessly, otherwise it will be run once
	 */
	public MoviePanel( String[] imageResources, int periodMillis, String soundResource, boolean periodic) {
		super( imageResources, periodMillis, periodic);
		wavePlayer = new WavePlayer( soundResource);
	}
	
	/**
	 * (non-PI-Doc)
	 * Starts the animation and the sound
	 * @see com.qualaza.lib.ui.toolbox.AnimationPanel#start()
	 */
	@Override
	public void start() {
		// Stopping first ends any running animation and sound, so a restart does not overlap the
		// previous one.
		stop();
		super.start();
		// The sound starts after the animation, and both run at the same time.
		wavePlayer.start();
	}

	/**
	 * (non-PI-Doc)
	 * Stops the animation and the sound.
	 * @see com.qualaza.lib.ui.toolbox.AnimationPanel#stop()
	 */
	@Override
	public void stop() {
		super.stop();
		// Cancelling the sound here keeps it from outlasting the stopped animation.
		wavePlayer.cancel();
	}
}
