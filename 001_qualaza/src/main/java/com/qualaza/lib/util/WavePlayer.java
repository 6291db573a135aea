/*
 * Plays an audio resource from the classpath on its own thread. run opens the resource as an
 * AudioInputStream and gets a SourceDataLine in its format. It then copies decoded data to the
 * line in chunks until the data ends or cancel is called. Errors are logged, and any opened line
 * is drained and closed in every case.
 */
package com.qualaza.lib.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public final class WavePlayer extends Thread
{
	private String resourcePath;
	/**
	 * Declared volatile so that a cancel from another thread is seen by the playback loop, which
	 * checks it between chunks.
	 */
	private volatile boolean cancelled = false;
	
	// ----------------------------------------------------------------------------------
	
	public WavePlayer(String path)
	{
		this.resourcePath = path;
	}
	
	// ----------------------------------------------------------------------------------
		
	public final void start()
	{
		// Clears a cancel made before start, so that it doesn't stop this run.
		this.cancelled = false;
		super.start();
	}

	public final void cancel()
	{
		this.cancelled = true;
	}

	// ----------------------------------------------------------------------------------

	public final void run()
	{
		SourceDataLine line = null;
		InputStream is = null;
		AudioInputStream audioInputStream = null;
		
		try
		{
			is = this.getClass().getClassLoader().getResourceAsStream(this.resourcePath);
			BufferedInputStream bufferedIs = new BufferedInputStream(is);
			
			
			audioInputStream = AudioSystem.getAudioInputStream(bufferedIs);
			AudioFormat format = audioInputStream.getFormat();
			DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
			line = (SourceDataLine)AudioSystem.getLine(info);

			if (line == null)
			{
				throw new IOException("no audio line");
			}

			line.open(format);
			line.start();

			int nRead = 0;
			// A cancel takes effect only after the current chunk of up to 512 KiB has been
			// written.
			byte[] buf = new byte[512*1024];
			
			while (nRead != -1 && !this.cancelled)
			{
				if ((nRead = audioInputStream.read(buf, 0, buf.length)) >= 0)
				{
					line.write(buf, 0, nRead);
				}
			}
		}
		catch (Exception e)
		{
			LogHelper.log(e);
		}
		finally
		{
			if (line != null)
			{
				// drain also runs after a cancel, so stopping waits for data already written to
				// play.
				line.drain();  // let the buffered data finish playing
				line.close();
			}

			try
			{
				// Closing the audio stream also closes the streams it wraps, so is is closed
				// directly only when no audio stream was created.
				if (audioInputStream != null)
				{
					audioInputStream.close();
				}
				else if (is != null)
				{
					is.close();
				}
			}
			catch (IOException e)
			{
				LogHelper.log(e);
			}
		}
	}
}
