package com.qualaza.lib.storage;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lecture dans une archive
 */
public final class ArchiveReader extends DataInputStream {

	private byte scratch[] = new byte[8];

	public ArchiveReader(InputStream in) {
        super(in);
	}

    /**
     * Lit un entier 32 bits dans l'ordre little-endian
     */
    public final int readLittleInt() throws IOException {
        // Low byte first: bytes 01 02 00 00 give 513.
        int ch1, ch2, ch3, ch4;
        if ((ch1 = in.read()) < 0
         || (ch2 = in.read()) < 0
         || (ch3 = in.read()) < 0
         || (ch4 = in.read()) < 0) {
            // Thrown if any of the four bytes is missing. The bytes already read stay consumed.
            throw new EOFException();
        }
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1);
    }

    /**
     * Lit un entier 64 bits dans l'ordre little-endian
     */
    public final long readLittleLong() throws IOException {
		readFully(scratch, 0, 8);
        // The top byte is left unmasked so it carries the sign. The lower bytes are masked to
        // 0..255.
        return (((long)scratch[7] << 56) +
                ((long)(scratch[6] & 255) << 48) +
                ((long)(scratch[5] & 255) << 40) +
                ((long)(scratch[4] & 255) << 32) +
                ((long)(scratch[3] & 255) << 24) +
                (long)((scratch[2] & 255) << 16) +
                (long)((scratch[1] & 255) << 8) +
                (long)(scratch[0] & 255));
	}

    /**
     * Lit une chaîne de caractères ISO (1 octet par caractère)
     */
    public final String readStr() throws IOException {
        int size = in.read();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            sb.append((char)in.read());
        }
        return sb.toString();
    }

    /**
     * Lit un entier little-endian. Si les octets lus commencent une chaîne
     * "Lot" ou "Gri", la chaîne est ajoutée à <code>tag</code> et -1 est
     * retourné, sinon <code>tag</code> reste inchangé.
     */
    public final int readIntOrTag(StringBuffer tag) throws IOException {
        int ch1, ch2, ch3, ch4;
        if ((ch1 = in.read()) < 0
         || (ch2 = in.read()) < 0
         || (ch3 = in.read()) < 0
         || (ch4 = in.read()) < 0) {
            throw new EOFException();
        }
        // Bytes 2-4 spelling "Lot" or "Gri" mean a string: byte 1 is its length, and ch1-3 more
        // chars follow. Example: 07 "Lot" then 4 chars. An int whose upper bytes match is read as
        // a tag too.
        if ((ch2 == 'L' && ch3 == 'o' && ch4 == 't')
         || (ch2 == 'G' && ch3 == 'r' && ch4 == 'i')) {
            tag.append((char)ch2).append((char)ch3).append((char)ch4);
            for (int i = 0; i < ch1-3; i++) {
                tag.append((char)in.read());
            }
            // An ordinary int can also be -1, so callers must check whether tag grew.
            return -1;
        }
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1);
    }

}
