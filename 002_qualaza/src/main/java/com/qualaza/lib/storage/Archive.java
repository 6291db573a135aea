/*
 * Reads or writes primitive values and short strings to one binary file, little-endian, in a
 * single fixed direction. The direction is set at construction; every read or write first passes
 * ensureMode, which rejects the wrong direction and opens the file stream lazily on first use.
 * forReading supplies an already-open reader instead of a file. close() releases only the stream
 * for the current mode.
 */
package com.qualaza.lib.storage;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gestion des infos persistantes
 */
public final class Archive {

    private AccessMode mode;
    private ArchiveReader reader;
    private ArchiveWriter writer;
    private File file;

    /**
     * Nothing is opened here; the file is opened on the first read or write, and the mode cannot
     * change afterwards.
     */
    public Archive(AccessMode mode, File file) {
        this.mode = mode;
        this.file = file;
        this.reader = null;
        this.writer = null;
    }

    /**
     * With a null file, ensureMode relies on this reader being set; after close() nulls it,
     * further reads throw the undefined-file IOException.
     */
    public static Archive forReading(ArchiveReader reader) {
        Archive archive = new Archive(AccessMode.READ, null);
        archive.reader = reader;
        return archive;
    }

    /**
     * Only the stream matching the mode is closed and cleared, so calling close twice is harmless.
     */
    public final void close() throws IOException {
        if (isWriting()) {
            if (writer != null) {
                writer.close();
                writer = null;
            }
        } else {
            if (reader != null) {
                reader.close();
                reader = null;
            }
        }
        System.gc();
    }

    /**
     * DataInputStream.skipBytes may skip fewer bytes than asked near the end of input, and the
     * count it returns is discarded.
     */
    public final void skip(int bytes) throws IOException {
        ensureMode(AccessMode.READ);
        reader.skipBytes(bytes);
    }

    public final boolean isWriting() {
        return (mode == AccessMode.WRITE);
    }

    /**
     * Called by the garbage collector; any failure while closing is logged rather than propagated.
     */
    @Override
    public final void finalize() {
        try {
            close();
        } catch (Throwable t) {
            AppUtils.logException(t);
        }
    }


    // ----- Write -------

    public final void writeInt(int i) throws IOException {
        ensureMode(AccessMode.WRITE);
        writer.writeLittleInt(i);
    }

    /**
     * Writes 4 bytes and pairs with readBoolean, while writeFlag writes a single byte and pairs
     * with readByte.
     */
    public final void writeBooleanAsInt(boolean b) throws IOException {
        writeInt(b ? 1 : 0);
    }

    public final void writeFlag(boolean b) throws IOException {
        byte i = b ? (byte)1 : 0;
        writeByte(i);
    }

    public final void writeByte(byte i) throws IOException {
        ensureMode(AccessMode.WRITE);
        writer.writeByte(i);
    }

    /**
     * Format: one length byte followed by one byte per character; null is stored as an empty
     * string, i.e. a single zero byte.
     */
    public final void writeString(String str) throws IOException {
        if (str == null) {
            str = "";
        }
        ensureMode(AccessMode.WRITE);
        int len = str.length();
        // Strings longer than 255 characters are cut so the length fits one byte: a 300-character
        // string stores length 255 and its first 255 characters.
        str = str.substring(0, Math.min(len, 255));
        len = str.length();
        writer.writeByte(len);
        for (int i = 0; i < len; i++) {
            // Only the low 8 bits of each char are kept, so characters above U+00FF do not read
            // back unchanged.
            writer.write((byte)str.charAt(i));
        }
    }

    /**
     * The IEEE bit pattern is written as 8 little-endian bytes; readDouble rebuilds the same bits.
     */
    public final void writeDouble(double value) throws IOException {
        ensureMode(AccessMode.WRITE);
        writer.writeLittleLong(Double.doubleToLongBits(value));
    }

    public final void writeFloat(float value) throws IOException {
        ensureMode(AccessMode.WRITE);
        writer.writeLittleInt(Float.floatToIntBits(value));
    }



    // ------ Read --------

    public final int readInt() throws IOException {
        ensureMode(AccessMode.READ);
        return reader.readLittleInt();
    }

    /**
     * Only a stored 1 gives true; any other value, including 2 or -1, gives false.
     */
    public final boolean readBoolean() throws IOException {
        return readInt() == 1 ? true : false;
    }

    public final byte readByte() throws IOException {
        ensureMode(AccessMode.READ);
        return (byte)reader.readByte();
    }

    public final String readString() throws IOException {
        ensureMode(AccessMode.READ);
        return reader.readStr();
    }

    public final double readDouble() throws IOException {
        ensureMode(AccessMode.READ);
        return Double.longBitsToDouble(reader.readLittleLong());
    }

    public final float readFloat() throws IOException {
        ensureMode(AccessMode.READ);
        return Float.intBitsToFloat(reader.readLittleInt());
    }

    /**
     * A tag also yields -1, but a stored integer -1 decodes to -1 as well, so callers must check
     * whether tag grew to tell the two apart.
     */
    public final int readIntOrTag(StringBuffer tag) throws IOException {
        ensureMode(AccessMode.READ);
        return reader.readIntOrTag(tag);
    }


    // ------ Privates for organizing work ------

    private void ensureMode(AccessMode mode) throws IOException {
        // Checked before any stream is opened, so a wrong-mode call never creates or truncates the
        // file.
        if (this.mode != mode) {
            throw new IOException(Messages.get(MessageKey.ARCHIVE_WRONG_MODE));
        }
        if (reader == null && writer == null && file == null) {
            throw new IOException(Messages.get(MessageKey.UNDEFINED_FILE));
        }
        // The first write opens a FileOutputStream, which truncates any existing file; reads open
        // the file lazily in the same way.
        if (mode == AccessMode.READ && reader == null) {
            reader = new ArchiveReader(new BufferedInputStream(new FileInputStream(file)));
        } else if (mode == AccessMode.WRITE && writer == null) {
            writer = new ArchiveWriter(new BufferedOutputStream(new FileOutputStream(file)));
        }
    }

}
