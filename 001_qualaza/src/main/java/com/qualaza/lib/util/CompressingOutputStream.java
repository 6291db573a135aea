/*
 * Encodes every byte written into Base64 characters on the wrapped stream, and writes a newline
 * after each 76 characters. Incoming bytes collect in bits until three are held, then encodeBlock
 * turns those 24 bits into four alphabet characters. The bulk write encodes whole groups inline in
 * the same way. A trailing group of one or two bytes stays held until flush or close, where
 * flushPadding writes it with '=' padding. bits, pending and lineLength carry over between calls,
 * so writes from several threads must not interleave.
 */
package com.qualaza.lib.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// writes the data to the wrapped stream as Base64 text
public final class CompressingOutputStream extends FilterOutputStream
{
	/**
	 * When set, flush pads out and resets the partial group; the constructor sets it.
	 */
	private boolean closed = false;
	/**
	 * Bytes held in bits and not yet encoded; this stays 0 to 2 between calls because reaching 3
	 * triggers encoding.
	 */
	private int pending = 0;
	/**
	 * Held bytes packed big-endian with the first byte highest, at most 24 bits.
	 */
	private int bits = 0;
	/**
	 * Characters written since the last newline; it grows by 4, so it reaches 76 exactly after 19
	 * groups.
	 */
	private int lineLength = 0;
	
	// ---------------------------------------------------------------------------
	
	private static final byte[] ALPHABET = {
		'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',		//  0.. 7
		'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',		//  8..15
		'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',		// 16..23
		'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',		// 24..31
		'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',		// 32..39
		'o', 'p', 'q', 'r', 's', 't', 'u', 'v',		// 40..47
		'w', 'x', 'y', 'z', '0', '1', '2', '3',		// 48..55
		'4', '5', '6', '7', '8', '9', '+', '/',		// 56..63
		'='												// padding at the end
	};
	
	private static final byte[] NEWLINE = "\n".getBytes();
	
	/**
	 * Reused scratch space for one four-character output group.
	 */
	private byte[] outBuffer = new byte[4];
	
	// ---------------------------------------------------------------------------
	
	public CompressingOutputStream(OutputStream os, boolean chunked)
	{
		super(os);
		this.closed = true;
	}

	// ---------------------------------------------------------------------------
	
	public final void write(int b) throws IOException
	{
		// Masking with 0xFF keeps only the low byte, so a negative int can't spread sign bits into
		// bits.
		bits = (bits << 8) | (b & 0xFF);
		pending++;
		
		if (pending == 3)
			encodeBlock();
	}
	
	// --------------------------------------------------------------------------
	
	public final void write(byte[] b, int offset, int count) throws IOException
	{
		// Tops up a partial group left by an earlier call; if count runs out first it ends at 0 or
		// -1 and the later loops do nothing.
		while (pending < 3 && count-- > 0)
		{
			bits = (bits << 8) | (b[offset++] & 0xFF);
			pending++;
		}
		
		if (pending == 3)
			encodeBlock();
		
		// Whole three-byte groups are encoded here directly, without going through pending.
		while (count >= 3)
		{
			bits = (bits << 8) | (b[offset++] & 0xFF);
			bits = (bits << 8) | (b[offset++] & 0xFF);
			bits = (bits << 8) | (b[offset++] & 0xFF);
		
			// Takes 6 bits at a time from the low end, so the last character is filled first and
			// the top 6 bits become outBuffer[0].
			outBuffer[3] = ALPHABET[bits & 63];
			bits >>= 6;
			outBuffer[2] = ALPHABET[bits & 63];
			bits >>= 6;
			outBuffer[1] = ALPHABET[bits & 63];
			bits >>= 6;
			outBuffer[0] = ALPHABET[bits & 63];

			this.out.write(outBuffer);
			lineLength += 4;
			if (lineLength == 76)
			{
				this.out.write(NEWLINE);
				lineLength = 0;
			}
			
			count -= 3;
		}
		
		// Up to two leftover bytes are held for the next write or for padding.
		while (pending < 3 && count-- > 0)
		{
			bits = (bits << 8) | (b[offset++] & 0xFF);
			pending++;
		}
	}
	
	// --------------------------------------------------------------------------
	
	public final void write(byte[] b) throws IOException
	{
		this.write(b, 0, b.length);
	}
	
	// --------------------------------------------------------------------------
	
	public final void flush() throws IOException
	{
		// Padding here ends the current Base64 group, so bytes written after flush start a new
		// group and a new line count.
		if (this.closed)
		{
			this.flushPadding();
			pending = 0;
			bits = 0;
			lineLength = 0;
		}
		
		this.out.flush();
	}
	
	// --------------------------------------------------------------------------
	
	public final void close() throws IOException
	{
		// Writes any held one or two bytes with padding before closing the wrapped stream.
		this.flushPadding();
		this.out.close();
	}
	
	// --------------------------------------------------------------------------
	
	private void encodeBlock() throws IOException
	{
		// Example: bytes 'M','a','n' give bits 0x4D616E, which splits into 19, 22, 5, 46 and is
		// written as "TWFu".
		outBuffer[3] = ALPHABET[this.bits & 63];
		this.bits >>= 6;
		outBuffer[2] = ALPHABET[this.bits & 63];
		this.bits >>= 6;
		outBuffer[1] = ALPHABET[this.bits & 63];
		this.bits >>= 6;
		outBuffer[0] = ALPHABET[this.bits & 63];
		
		// Resetting here lets the next write start its group from an empty bits.
		this.pending = 0;
		this.bits = 0;
		
		this.out.write(this.outBuffer);
		lineLength += 4;
		if (lineLength == 76)
		{
			this.out.write(NEWLINE);
			lineLength = 0;
		}
	}
	
	// --------------------------------------------------------------------------
	
	private void flushPadding() throws IOException
	{
		// pending can only be 0, 1 or 2 here, because a full group is encoded as soon as it is
		// complete.
		switch (this.pending)
		{
		case 1:
			// One byte is 8 bits, and shifting by 4 makes 12 bits for two characters. Example: 'M'
			// gives 0x4D0, indexes 19 and 16, written as "TQ==".
			this.bits <<= 4;
			outBuffer[2] = '=';
			outBuffer[1] = ALPHABET[this.bits & 63];
			this.bits >>= 6;
			outBuffer[0] = ALPHABET[this.bits & 63];
			break;
			
		case 2:
			// Two bytes are 16 bits, and shifting by 2 makes 18 bits for three characters,
			// followed by one '='.
			this.bits <<= 2;
			outBuffer[2] = ALPHABET[this.bits & 63];
			this.bits >>= 6;
			outBuffer[1] = ALPHABET[this.bits & 63];
			this.bits >>= 6;
			outBuffer[0] = ALPHABET[this.bits & 63];
			break;
			
		case 0:
			return;
		}
		
		outBuffer[3] = '=';
		this.out.write(this.outBuffer);
		
		lineLength += 4;
		if (lineLength == 76)
		{
			this.out.write(NEWLINE);
			lineLength = 0;
		}

		this.pending = 0;
		this.bits = 0;
	}
	
	// --------------------------------------------------------------------------

}
