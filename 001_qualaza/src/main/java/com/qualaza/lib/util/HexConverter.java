/*
 * Renders bytes as lowercase two-digit hex, each followed by a space, so {0x0A, -1} gives "0a ff
 * ".
 */
package com.qualaza.lib.util;

public class HexConverter {

    private static final char[] HEXDIGITS = "0123456789abcdef".toCharArray();

    public static String toHexString( byte[] bytes) {
        StringBuilder sb = new StringBuilder( bytes.length * 3);

        for (int b : bytes) {
            // Masking undoes sign extension, so -1 becomes 255 rather than a negative index.
            b &= 0xff;
            sb.append( HEXDIGITS[b >> 4]);
            sb.append( HEXDIGITS[b & 15]);
            sb.append( ' ');
        }

        return sb.toString();
    }
}
