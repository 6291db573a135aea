package com.qualaza.lib.util;

import static org.junit.Assert.assertFalse;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import org.junit.Assume;
import org.junit.Test;

/**
 * The goal sound of job 44 is a readable wav; where the machine has an audio device, it plays and
 * a cancelled player ends.
 */
public class WavePlayerTest {

	@Test(timeout = 10000)
	public void goalSoundPlaysAndCancelEndsIt() throws Exception {
		String sound = "main/sounds/goal.wav";
		AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(getClass().getClassLoader().getResourceAsStream(sound)));
		Assume.assumeTrue("no audio device", AudioSystem.isLineSupported(new DataLine.Info(SourceDataLine.class, in.getFormat())));
		WavePlayer player = new WavePlayer(sound);
		player.start();
		player.cancel();
		player.join(5000);
		assertFalse(player.isAlive());
	}
}
