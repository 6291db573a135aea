/*
 * Writes the little-endian layout that ArchiveDataInputStream reads, and keeps DataOutputStream's
 * written count current itself.
 */
package com.qualaza.lib.data;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ArchiveDataOutputStream extends DataOutputStream
{
	private byte writeBuffer[] = new byte[8];

	public ArchiveDataOutputStream(OutputStream out)
	{
		super(out);
	}
	
	/**
	 * The least significant byte goes first, so 1 becomes 01 00 00 00. Writing to out directly
	 * bypasses DataOutputStream's own counting, so incCount adds the bytes.
	 */
	public void writeArchiveInt(int v) throws IOException
	{
		out.write((v >>> 0) & 0xFF);
		out.write((v >>> 8) & 0xFF);
		out.write((v >>> 16) & 0xFF);
		out.write((v >>> 24) & 0xFF);
		incCount(4);
	}

	/**
	 * Adds to the inherited written count and holds it at Integer.MAX_VALUE when the sum wraps
	 * negative.
	 */
	private void incCount(int value)
	{
		int temp = written + value;
		if (temp < 0)
		{
			temp = Integer.MAX_VALUE;
		}
		written = temp;
	}
	
	public void writeArchiveLong(long v) throws IOException
	{
		writeBuffer[7] = (byte) (v >>> 56);
		writeBuffer[6] = (byte) (v >>> 48);
		writeBuffer[5] = (byte) (v >>> 40);
		writeBuffer[4] = (byte) (v >>> 32);
		writeBuffer[3] = (byte) (v >>> 24);
		writeBuffer[2] = (byte) (v >>> 16);
		writeBuffer[1] = (byte) (v >>> 8);
		writeBuffer[0] = (byte) (v >>> 0);
		out.write(writeBuffer, 0, 8);
		incCount(8);
	}
	
	public void writeArchiveDouble(double v) throws IOException
	{
		writeArchiveLong(Double.doubleToLongBits(v));
	}
	
	public void writeArchiveFloat(float v) throws IOException
	{
		writeArchiveInt(Float.floatToIntBits(v));
	}

	public void writeArchiveBoolean(boolean v) throws IOException
	{
		writeArchiveInt(v ? 1 : 0);
	}

	public void writeArchiveString(String v) throws IOException
	{
		int l = v.length();
		// Strings over 255 chars are cut to 255 so the length fits one byte; a length of 200 is
		// sent as byte -56 and read back unsigned as 200.
		v = v.substring(0, Math.min(l, 255));		// limit string, no overflow
		l = v.length();
		writeByte((byte) l);
		
		for (int i = 0 ; i < l ; i++)
		{
			write((byte) v.charAt(i));
		}
	}
}
