/*
 * Reads or writes primitive values in one direction fixed at construction, leaving the byte layout
 * to ArchiveDataInputStream or ArchiveDataOutputStream. Every read or write first calls checkMode,
 * which rejects the wrong direction and, for a file-backed archive, opens a buffered file stream
 * on first use. Close releases the stream of the archive's own mode, and finalize calls it as a
 * fallback.
 */
package com.qualaza.lib.data;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.util.LogHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Archive
{
	public static enum Mode
	{
		WRITE, READ
	}

	private Mode mode;
	private File storageFile;
	/**
	 * For a file-backed archive both stay null until the first read or write opens the one that
	 * matches mode.
	 */
	private ArchiveDataInputStream dis;
	private ArchiveDataOutputStream dos;

	public Archive(Mode mode, File storageFile)
	{
		this.mode = mode;
		this.storageFile = storageFile;
		this.dis = null;
		this.dos = null;
	}
	
	/**
	 * Wraps an already open stream with no backing file, so after Close any further read fails in
	 * checkMode with the undefined-file error.
	 */
	public static Archive getArchive(ArchiveDataInputStream dis)
	{
		Archive result = new Archive(Mode.READ, null);
		result.dis = dis;
		return result;
	}
	
	public static Archive getArchive(ArchiveDataOutputStream dos)
	{
		Archive result = new Archive(Mode.WRITE, null);
		result.dos = dos;
		return result;
	}

	/**
	 * The stream field is nulled here, so a later call on a file-backed archive reopens the file
	 * from its start, and in WRITE mode that reopening truncates it.
	 */
	public void Close() throws IOException
	{
		if (IsStoring())
		{
			if (dos != null)
			{
				dos.close();
				dos = null;
			}
		}
		else
		{
			if (dis != null)
			{
				dis.close();
				dis = null;
			}
		}

		System.gc();
	}

	public void Seek(int nbBytes) throws IOException
	{
		checkMode(Mode.READ);
		dis.skipBytes(nbBytes);
	}

	public boolean IsStoring()
	{
		if (mode == Mode.WRITE) return true;
		return false;
	}
	
	@Override
	public void finalize()
	{
		try
		{
			this.Close();
		}
		catch (Throwable ex)
		{
			LogHelper.log(ex);
		}
	}

	/***************************************/
	/* write data to archive               */
	/***************************************/

	public void writeInt(int value) throws IOException
	{
		checkMode(Mode.WRITE);
		this.dos.writeArchiveInt(value);
	}
	
	public void writeBoolean(boolean value) throws IOException
	{
		checkMode(Mode.WRITE);
		this.dos.writeArchiveBoolean(value);
	}
	
	/**
	 * Writes the same four-byte 1 or 0 as writeBoolean.
	 */
	public void writeBooleanAsInt(boolean value) throws IOException
	{
		writeInt(value ? 1 : 0);
	}
	
	/**
	 * Writes one byte, unlike the four-byte boolean writers, so it must be read back with
	 * readBooleanAsByte.
	 */
	public void writeBooleanAsByte(boolean value) throws IOException
	{
		byte c = (byte) (value ? 1 : 0);
		writeByte(c);
	}
	
	public void writeLong(long value) throws IOException
	{
		checkMode(Mode.WRITE);
		this.dos.writeArchiveLong(value);
	}

	public void writeByte(byte value) throws IOException
	{
		checkMode(Mode.WRITE);
		this.dos.writeByte(value);
	}
	
	/**
	 * Null is stored as a zero length byte and reads back as the empty string.
	 */
	public void writeString(String value) throws IOException
	{
		if (value == null) value = "";

		checkMode(Mode.WRITE);
		this.dos.writeArchiveString(value);
	}
	
	public void writeDouble(double value) throws IOException
	{
		checkMode(Mode.WRITE);
		this.dos.writeArchiveDouble(value);
	}
	
	public void writeFloat(float value) throws IOException
	{
		checkMode(Mode.WRITE);
		this.dos.writeArchiveFloat(value);
	}


	/***************************************/
	/* read data from archive              */
	/***************************************/
	
	public int readInt() throws IOException
	{
		checkMode(Mode.READ);
		return this.dis.readArchiveInt();
	}
	
	public boolean readBoolean() throws IOException
	{
		checkMode(Mode.READ);
		return this.dis.readArchiveBoolean();
	}

	/**
	 * Only exactly 1 is true: a stored 2 is false here but true from readBoolean, which accepts
	 * any nonzero int.
	 */
	public boolean readBooleanAsInt() throws IOException
	{
		if (readInt() == 1) return true;
		return false;
	}
	
	public boolean readBooleanAsByte() throws IOException
	{
		if (readByte() == 1) return true;
		return false;
	}

	public long readLong() throws IOException
	{
		checkMode(Mode.READ);
		return this.dis.readArchiveLong();
	}

	public byte readByte() throws IOException
	{
		checkMode(Mode.READ);
		return this.dis.readByte();
	}
	
	public String readString() throws IOException
	{
		checkMode(Mode.READ);
		return this.dis.readArchiveString();
	}
	
	public double readDouble() throws IOException
	{
		checkMode(Mode.READ);
		return this.dis.readArchiveDouble();
	}
	
	public float readFloat() throws IOException
	{
		checkMode(Mode.READ);
		return this.dis.readArchiveFloat();
	}


	/***************************************/
	/* private manage                      */
	/***************************************/
	
	private void checkMode(Mode mode) throws IOException
	{
		// The direction check comes first, so a wrong-mode call fails even when no stream or file
		// exists.
		if (this.mode != mode) throw new IOException(ResourceManager.getString(ResourceKey.ARCHIVE_WRONG_MODE));
		if (dis == null && dos == null && storageFile == null) throw new IOException(ResourceManager.getString(ResourceKey.UNDEFINED_FILE));
		
		if ((mode == Mode.READ) && (this.dis == null))
		{
			InputStream is = new FileInputStream(storageFile);
			is = new BufferedInputStream(is);
			this.dis = new ArchiveDataInputStream(is);
		}
		else if ((mode == Mode.WRITE) && (this.dos == null))
		{
			// FileOutputStream truncates an existing file, so the first write discards the file's
			// previous content.
			OutputStream os = new FileOutputStream(storageFile);
			os = new BufferedOutputStream(os);
			this.dos = new ArchiveDataOutputStream(os);
		}
	}
}
