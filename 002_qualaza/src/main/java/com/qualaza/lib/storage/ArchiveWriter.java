/*
 * Extends DataOutputStream with little-endian writes of 32- and 64-bit values. Bytes go straight
 * to the wrapped stream, so each method bumps the inherited written counter itself to keep size()
 * accurate.
 */
package com.qualaza.lib.storage;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Ecriture dans une archive
 */
public final class ArchiveWriter extends DataOutputStream {

	private byte scratch[] = new byte[8];

	public ArchiveWriter(OutputStream out) {
        super(out);
	}

    /**
     * Ecrit l'entier de 32 bits en little-endian
     */
    public final void writeLittleInt(int value) throws IOException {
        // Least significant byte first: 0x12345678 is written as 78 56 34 12.
        out.write(value & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 24) & 0xFF);
        ArchiveWriter.this.incCount(4);
    }

    /**
     * Saturates at Integer.MAX_VALUE instead of wrapping negative when the byte count overflows.
     */
    private void incCount(int value) {
		int temp = written + value;
		if (temp < 0) {
			temp = Integer.MAX_VALUE;
		}
		written = temp;
	}

    /**
     * Ecrit l'entier de 64 bits en little-endian
     */
    public final void writeLittleLong(long value) throws IOException {
        // Reuses the shared scratch buffer, so one writer must not be used from several threads at
        // once.
        scratch[7] = (byte)(value >>> 56);
        scratch[6] = (byte)(value >>> 48);
        scratch[5] = (byte)(value >>> 40);
        scratch[4] = (byte)(value >>> 32);
        scratch[3] = (byte)(value >>> 24);
        scratch[2] = (byte)(value >>> 16);
        scratch[1] = (byte)(value >>>  8);
        scratch[0] = (byte)(value >>>  0);
        out.write(scratch, 0, 8);
        ArchiveWriter.this.incCount(8);
    }

}
