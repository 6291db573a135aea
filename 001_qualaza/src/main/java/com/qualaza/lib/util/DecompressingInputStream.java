/*
 * Decodes Base64 text from the wrapped stream back into bytes, one four-character group at a time.
 * decodeChunk fills a three-byte buffer, and the read methods hand out its bytes and refill it
 * when bufferPos reaches bufferLen. Characters outside the alphabet, such as line breaks, are
 * skipped. Once the wrapped stream ends, eof stays set and reads return -1 or a short count.
 */
package com.qualaza.lib.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// decodes Base64 text read from the wrapped stream
public final class DecompressingInputStream extends FilterInputStream
{
	
	/**
	 * Decoded bytes of the current group; bufferLen is 1, 2 or 3 depending on padding.
	 */
	private final byte[] buffer = new byte[3];
	private int bufferPos = 0;
	private int bufferLen = 0;
	private boolean eof;

	public DecompressingInputStream(InputStream is)
	{
		super(is);
	}
	
	// --------------------------------------------------------------

	public final int read() throws IOException
	{
		if (bufferPos >= bufferLen)
			decodeChunk();
		
		if (this.eof)
			return -1;
	
		return buffer[bufferPos++] & 0xFF;
	}
	
	// --------------------------------------------------------------
	
	public final int read(byte[] buf) throws IOException
	{
		return this.read(buf, 0, buf.length);
	}
	
	// --------------------------------------------------------------
	
	public final int read(byte[] buf, int off, int len) throws IOException
	{
		if (this.eof)
			return -1;
		int count = 0;
		
		// First hands out bytes left over from the previous call.
		while (count < len && bufferPos < bufferLen)
			buf[off + count++] = buffer[bufferPos++];
		
		// While at least three bytes of room remain, whole groups are decoded straight into the
		// caller's array.
		while (len - count >= buffer.length)
		{
			decodeChunk();
			if (this.eof)
				break;
			
			while (bufferPos < bufferLen)
				buf[off + count++] = buffer[bufferPos++];
		}
		
		if (this.eof)
			return count;
		
		// The last group may not fit, and its extra bytes stay in buffer for the next read.
		if (bufferPos >= this.bufferLen)
			decodeChunk();
		
		while (!this.eof && count < len && bufferPos < bufferLen)
			buf[off + count++] = buffer[bufferPos++];
		
		return count;
	}
	
	// --------------------------------------------------------------

	public final boolean markSupported()
	{
		return false;
	}
	
	// --------------------------------------------------------------
	
	public final void reset()
	{
		// nothing to do
	}
	
	// --------------------------------------------------------------
	
	private void decodeChunk() throws IOException
	{
		this.bufferPos = 0;
		int ch;
		int value;
		int bits = 0;
		int shift = 0;
		
		// Counts only significant characters; an ignored one decrements i so it doesn't use up one
		// of the four slots.
		loop: for (int i = 0; i < 4; i++)
		{
			if ((ch = this.in.read()) == -1)
			{
				// Bits of a group cut short by the end of the stream are dropped.
				this.eof = true;
				return;
			}
			
			switch (value = ch >= 'A' && ch <= 'Z' ? ch - 'A' :
					 ch >= 'a' && ch <= 'z' ? (ch + 26) - 'a' :
					 ch >= '0' && ch <= '9' ? (ch + 52) - '0' :
					 ch == '+' ? 62 :
					 ch == '/' ? 63 :
					 ch == '=' ? -2 :
					 -1)
			{
			case -2:	// '='
				// '=' is valid only as the third or fourth character, and the loop stops with 12
				// or 18 bits collected.
				if (i == 2 || i == 3)
					break loop;
				
				throw new IOException("Invalid placement of '=' in the stream");
			case -1:	// ignored character
				i--;
				break;
				
			default:
				bits = (bits << 6) | value;
				shift += 6;
				break;
			}
		}			
			
		if (shift == 4 * 6)
		{
			this.bufferLen = 3;
			
			buffer[2] = (byte) bits;
			bits >>= 8;
			buffer[1] = (byte) bits;
			bits >>= 8;
			buffer[0] = (byte) bits;

		}
		else if (shift == 2 * 6)
		{
			this.bufferLen = 1;
			
			// Consumes the second '=' of a two-pad group. Example: "TQ==" gives bits 0x4D0, which
			// is shifted right by 4 to 0x4D.
			ch = this.in.read();	// ignore next char which should be "="
			
			buffer[0] = (byte) (bits >> 4);
		}
		else
		{
			this.bufferLen = 2;
			
			// 18 bits hold two bytes plus 2 padding bits. Example: "TWE=" gives 0x13584, which is
			// shifted to 0x4D61, the bytes 'M' and 'a'.
			bits >>= 2;
			buffer[1] = (byte) bits;
			bits >>= 8;
			buffer[0] = (byte) bits;
		}
	}
	
	
}
