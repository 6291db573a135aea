/*
 * Static helpers that turn a name into encoded strings and 32-bit-range numbers with a key cycled
 * over the characters, plus a four-digit checksum. Key bytes are read as encodeChars[i % 8], so a
 * key shorter than 8 bytes throws on a longer name.
 */
package com.qualaza.lib.business.logic;

public class LicenseEncoder
{
    /**
     * Emits two characters per input character, the character plus 7 and then the character plus
     * 17, with char wrap-around, so 'A' (65) becomes 'H' (72) then 'R' (82).
     */
    public static String XorName( String name, byte[] encodeChars )
    {
        int length = name.length();
        StringBuffer encodedName = new StringBuffer();

        char original;
        char out, temp;

        for( int i=0; i<length; i++ )
        {
            original = name.charAt(i);

            out = original;
            temp = out;
            original += 17;
            out = (char) (original * 3);
            temp = (char) (original - 10);
            out = temp;
            temp -= 7;
            temp ^= encodeChars[i%8];

            encodedName.append(out);
            out = original;
            encodedName.append(out);
        }

        return encodedName.toString();
    }

    public static String ShiftName( String name, byte[] encodeChars )
    {
        int length = name.length();
        StringBuffer encodedName = new StringBuffer();

        char  shift;
        char  original;
        char  shiftedBit;

        for( int i=0; i<length; i++ )
        {
            original = name.charAt(i);
            shift = original;

            // Rotates right once per unit of the key byte, and a set low bit re-enters as 128. For
            // chars below 256 this is an 8-bit rotate, so 'A' (0x41) rotated once gives 0xA0. A
            // negative key byte means no rotation.
            for( int j=0; j<encodeChars[i%8]; j++ )
            {
                shiftedBit = (char) (shift & 0x01);
                original ^= shiftedBit;
                shift >>= 1;

                if (shiftedBit != 0)
                {
                    shift += 128;
                    original ^= shiftedBit;
                }
            }
            encodedName.append(shift);
        }
        return encodedName.toString();
    }

    public static String AddName( String name, byte[] encodeChars )
    {
        int length = name.length();
        StringBuffer encodedName = new StringBuffer();
        char c;

        for( int i=0; i<length; i++ )
        {
            c = name.charAt(i);
            // Adds the signed key byte, wrapping within 16 bits, so 'A' plus 3 gives 'D'.
            encodedName.append( (char)(c + encodeChars[i%8]) );
        }

        return encodedName.toString();
    }

    public static long GetIntValue( String name, byte[] encodeChars )
    {
        int length = name.length();
        char c;
        long value = 0;

        for( int i=0; i<length; i++ )
        {
            c = name.charAt(i);
            // Builds a weighted sum of char codes, so "AB" with key bytes 1 and 2 gives 65 + 132 =
            // 197.
            value += c * encodeChars[i%8];
        }

        // Java's remainder keeps the sign, so a negative sum stays negative after this reduction.
        value = (long)(value % Math.pow((double)2, (double)32));

        return value;
    }

    public static long getUnsignedInt( long value )
    {
        // Reduces modulo 2^32 through a double, so positive input lands in 0..2^32-1 and negative
        // input in -(2^32-1)..0.
        value = (long)(value % Math.pow((double)2,(double)32));

        return value;
    }

    public static long GetXorIntValue( long value, long xorValue )
    {
        long result = value;

        result ^= xorValue;

        return result;
    }

    public static long GetChecksum( String name, long leftValue, long rightValue )
    {
        long dummyCheckSum1 = 0;
        long checkSum       = 0;
        long dummyCheckSum2 = 0;

        int c;

        int length = name.length();

        for( int i=0; i<length; i++ )
        {
            c = name.charAt(i);

            dummyCheckSum1 += (c + 3) * (i - 7);
            // Each character is weighted by its position plus 7, so 'A' at index 0 adds 68 * 7 =
            // 476.
            checkSum   += (c + 3) * (i + 7);
            dummyCheckSum2 += (c - 3) * (i + 7);
        }

        dummyCheckSum1 += leftValue * 27;
        dummyCheckSum2 += leftValue * 23;

        dummyCheckSum1 = (leftValue * 29) - checkSum;
        dummyCheckSum1 = getUnsignedInt(dummyCheckSum1);
        dummyCheckSum2 = (rightValue * 31) + checkSum;
        dummyCheckSum2 = getUnsignedInt(dummyCheckSum2);

        // Before the reductions this equals 29*leftValue + 31*rightValue + the name sum, so name
        // "A" with both values 1 gives 29 + 31 + 476 = 536.
        checkSum += dummyCheckSum1 + dummyCheckSum2;
        checkSum = getUnsignedInt(checkSum);

        // Keeps the last four digits, giving 0..9999 for a non-negative total and down to -9999
        // otherwise.
        checkSum %= 10000;

        return checkSum;
    }
}
