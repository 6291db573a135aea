/*
 * Reads a little-endian layout: ints and floats take four bytes, longs and doubles eight, booleans
 * a four-byte int, and strings an unsigned length byte followed by one byte per char.
 */
package com.qualaza.lib.data;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ArchiveDataInputStream extends DataInputStream
{
	private byte readBuffer[] = new byte[8];

	public ArchiveDataInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * The first byte read is the least significant, so bytes 01 00 00 00 give 1. A -1 from end of
	 * stream makes the OR negative and raises EOFException.
	 */
	public int readArchiveInt() throws IOException
	{
		int ch4 = in.read();
		int ch3 = in.read();
		int ch2 = in.read();
		int ch1 = in.read();

		if ((ch1 | ch2 | ch3 | ch4) < 0) throw new EOFException();
		return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
	}
	
	public final long readArchiveLong() throws IOException
	{
		readFully(readBuffer, 0, 8);
		// The top byte needs no mask because shifting it by 56 pushes its sign extension out of
		// the long.
		return (((long) readBuffer[7] << 56)
				+ ((long) (readBuffer[6] & 255) << 48)
				+ ((long) (readBuffer[5] & 255) << 40)
				+ ((long) (readBuffer[4] & 255) << 32)
				+ ((long) (readBuffer[3] & 255) << 24)
				+ ((readBuffer[2] & 255) << 16) + ((readBuffer[1] & 255) << 8) + ((readBuffer[0] & 255) << 0));
	}

	public double readArchiveDouble() throws IOException
	{
		return Double.longBitsToDouble(readArchiveLong());
	}
	
	public boolean readArchiveBoolean() throws IOException
	{
		if (readArchiveInt() != 0) return true;
		return false;
	}
	
	public final float readArchiveFloat() throws IOException
	{
		return Float.intBitsToFloat(readArchiveInt());
	}

	public String readArchiveString() throws IOException
	{
		// read returns the length byte unsigned, 0 to 255, matching the writer's cap.
		int size = in.read();
		StringBuffer buf = new StringBuffer();
		char c;

		for (int i = 0 ; i < size ; i++)
		{
			c = (char) in.read();
			buf.append(c);
		}

		return buf.toString();
	}
}
