/*
 * Static helpers for a line-based text file format and for choosing files. The load and save
 * dialogs are centred on the parent by show() and return a full path built from the chosen
 * directory and file name. ReadLine splits a stream into lines, and GetNbLineInFile and
 * ReadAllLines loop over it until its end marker, while WriteString ends each string with CRLF.
 * The class also pulls the first named tag's text out of an XMLNode, replaces a fixed set of HTML
 * entities, parses digit runs from a reader and deletes directory trees. The only shared state is
 * the two public static fields.
 */
package com.qualaza.lib.util;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Utilities for import export functionalities.
 * 
 * 
 */
public class ImportExportUtilities
{
	/**
	 * ReadLine returns this text once the stream is exhausted with nothing read. GetNbLineInFile
	 * and ReadAllLines compare against the literal "EOF", so a data line holding exactly that text
	 * also ends them.
	 */
	public static String sEOF = "EOF";

	/**
	 * Process-wide flag, false until SetMultipleSelection changes it.
	 */
	public static boolean sMultipleSelection = false;

	/**
	 * Set multiple selection use in load dialog.
	 */
	public static void SetMultipleSelection(boolean multSel)
	{
		sMultipleSelection = multSel;
	}

	/**
	 * Get multiple selection use in load dialog.
	 */
	public static boolean GetMultipleSelection()
	{
		return sMultipleSelection;
	}

	/**
	 * Convert html entities to char.
	 */
	public static String HTMLEntitiesToChar(String iString) {
		// Entities map to htmlChars by index, so both arrays must keep the same length and order.
		// &amp; is handled after the accented entities, so "&amp;eacute;" becomes "&eacute;" and
		// is not decoded again into é.
		String[] htmlEntities = new String[] { "&agrave;", "&aacute;", "&acirc;", "&ccedil;", "&eacute;", "&egrave;", "&ecirc;", "&euml;", "&iuml;", "&amp;", "&icirc;" };
		String[] htmlChars = new String[] { "à", "á", "â", "ç", "é", "è", "ê", "ë", "ï", "&", "î" };

		for (int i = 0; i < htmlEntities.length; i++) {
			// replaceAll takes a regex, which works here because the entities hold no regex
			// metacharacters and the replacements hold no $ or backslash.
			iString = iString.replaceAll(htmlEntities[i], htmlChars[i]);
		}

		return iString;
	}

	/**
	 * Extract XMLNode from result.
	 * 
	 * @param match
	 *            the name of the node to extract.
	 * @param inputNode
	 *            the xml node raw data.
	 * @return true if no error occurred false otherwise.
	 */
	public static boolean ExtractXMLNode(String match, XMLNode inputNode)
	{
		/**
		 * add delimiter to string
		 */
		int pos;
		int nodeLength = 0;
		int length = 0;
		boolean iSuccess = false;
		String iExtractedString = null;
		String iWorkString = inputNode.getInputString();
		String toFind = new StringBuilder(String.valueOf('<')).append(match).append(
															'>').toString();
		// Only the first "<match>" is used, and a tag that carries attributes does not match.
		pos = iWorkString.indexOf(toFind);

		if (pos != -1)
		{
			/**
			 * get the node
			 */
			pos += toFind.length();
			toFind = new StringBuilder("</").append(match).append('>').toString();
			// The closing tag is searched from the start of the whole string, not from pos.
			// Example: "<a>x</a><b>y</b>" with match "a" gives pos 3 and the closing tag at 4, so
			// the extracted text is "x". Then nodeLength is 8 and length is 8, leaving "<b>y</b>"
			// as the new input.
			nodeLength = iWorkString.indexOf(toFind);

			if (nodeLength != -1)
			{
				iExtractedString = iWorkString.substring(pos, nodeLength);
				nodeLength += toFind.length();
				length = iWorkString.length() - nodeLength;
				iWorkString = iWorkString.substring(nodeLength, nodeLength
																+ length);
				iSuccess = true;
			}
		}

		/**
		 * setting preliminary node properties
		 */
		inputNode.setExtractedString(iExtractedString);
		// Both setters run even on failure: the extracted text becomes null and the input stays
		// unchanged, so callers must check the return value first.
		inputNode.setInputString(iWorkString);

		return iSuccess;
	}

	/**
	 * Return if file exists.
	 */
	public static boolean Exists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * Show the dialog at the center of the component.
	 */
	public static void show(final FileDialog chooser, final Window parent) {
		// The centre uses a fixed 400x300 size, not the dialog's own size. Example: an 800x600
		// parent at (100,50) puts the dialog corner at (300,200).
		Dimension size = new Dimension(400, 300);
		Dimension psize = parent.getSize();
		Point ppoint = parent.getLocationOnScreen();
		Point point = new Point(ppoint.x + (psize.width - size.width) / 2, ppoint.y + (psize.height - size.height) / 2);
		chooser.setLocation(point);
		// A FileDialog is modal, so this blocks until the user closes it and the callers can read
		// getFile right after.
		chooser.setVisible(true);
	}

	/**
	 * Get file to load.
	 */
	public static String GetLoadName(Window wnd, String btnName, final String ext1, String mRoot_Path) {
		// libellé
		String cname = ResourceManager.getString(ResourceKey.LOAD);
		// wnd must be a Frame or a Dialog; any other Window fails the cast.
		FileDialog chooser = wnd instanceof Frame ? new FileDialog((Frame) wnd, cname, FileDialog.LOAD) : new FileDialog((Dialog) wnd, cname, FileDialog.LOAD);
		chooser.setDirectory(mRoot_Path);

		// Contraintes
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// This is a plain case-sensitive suffix test: with ext1 "txt", a file named
				// "mytxt" also passes.
				if (name.endsWith(ext1))
				{
					return true;
				}

				return false;
			}
		};

		chooser.setFilenameFilter(filter);

		// Fichier
		String buf = "";
		show(chooser, wnd);

		buf = chooser.getFile();
		// Only the local parameter is reassigned; the caller's path is untouched.
		mRoot_Path = chooser.getDirectory();

		// getFile is null when the dialog is cancelled, and that null is returned.
		if (buf != null) {
			// Example: directory "/data/" and file "a.txt" give "/data/a.txt"; when the directory
			// lacks a trailing separator, one is inserted.
			if (mRoot_Path.endsWith(File.separator)) {
				buf = new StringBuilder(String.valueOf(mRoot_Path)).append(buf).toString();
			} else {
				buf = new StringBuilder(String.valueOf(mRoot_Path)).append(File.separator).append(buf).toString();
			}
		} // if ( buf != null )

		return buf;
	}

	/**
	 * Get file to load.
	 */
	public static String GetLoadName2ext(Window wnd, String btnName, final String ext1, final String ext2, String mRoot_Path) {
		// libellé
		String cname = ResourceManager.getString(ResourceKey.LOAD);
		FileDialog chooser = wnd instanceof Frame ? new FileDialog((Frame) wnd, cname, FileDialog.LOAD) : new FileDialog((Dialog) wnd, cname, FileDialog.LOAD);
		chooser.setDirectory(mRoot_Path);

		// Contraintes
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith(ext1) || name.endsWith(ext2)) {
					return true;
				}

				return false;
			}
		};

		chooser.setFilenameFilter(filter);

		// Fichier
		String buf = "";
		show(chooser, wnd);

		buf = chooser.getFile();
		mRoot_Path = chooser.getDirectory();

		if (buf != null) {
			if (mRoot_Path.endsWith(File.separator)) {
				buf = new StringBuilder(String.valueOf(mRoot_Path)).append(buf).toString();
			} else {
				buf = new StringBuilder(String.valueOf(mRoot_Path)).append(File.separator).append(buf).toString();
			}
		} // if ( buf != null )

		return buf;
	}

	/**
	 * Get file to load.
	 */
	public static String GetLoadName3ext(Window wnd, String btnName, final String ext1, final String ext2, final String ext3, String mRoot_Path) {
		// libellé
		String cname = ResourceManager.getString(ResourceKey.LOAD);
		FileDialog chooser = wnd instanceof Frame ? new FileDialog((Frame) wnd, cname, FileDialog.LOAD) : new FileDialog((Dialog) wnd, cname, FileDialog.LOAD);
		chooser.setDirectory(mRoot_Path);

		// Contraintes
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith(ext1) || name.endsWith(ext2) || name.endsWith(ext3)) {
					return true;
				}

				return false;
			}
		};

		chooser.setFilenameFilter(filter);

		// Fichier
		String buf = "";
		show(chooser, wnd);

		buf = chooser.getFile();
		mRoot_Path = chooser.getDirectory();

		// Unlike the other load methods, an empty name is returned as is. A real choice comes back
		// wrapped in double quotes, e.g. "\"/data/a.x\"", and the quotes are part of the string.
		if ((buf != null) && (buf.length() > 0)) {
			if (mRoot_Path.endsWith(File.separator)) {
				buf = new StringBuilder("\"").append(mRoot_Path).append(buf).append("\"").toString();
			} else {
				buf = new StringBuilder("\"").append(mRoot_Path).append(File.separator).append(buf).append("\"").toString();
			}
		} // if ( buf != null )

		return buf;
	}

	/**
	 * Get file to save.
	 */
	public static String GetSaveName(Window wnd, String btnName, final String ext, String mFile_Name, String mRoot_Path) {
		String cname = ResourceManager.getString(ResourceKey.SAVE);
		FileDialog chooser = wnd instanceof Frame ? new FileDialog((Frame) wnd, cname, FileDialog.SAVE) : new FileDialog((Dialog) wnd, cname, FileDialog.SAVE);
		// A separator is always appended to the start directory, and the dialog opens with
		// mFile_Name prefilled.
		chooser.setDirectory(new StringBuilder(String.valueOf(mRoot_Path)).append(File.separator).toString());
		chooser.setFile(mFile_Name);

		String buf = "";
		show(chooser, wnd);

		buf = chooser.getFile();
		mRoot_Path = chooser.getDirectory();

		if (buf != null) {
			// The extension is added only when the name has no dot at all: "report" with ext "csv"
			// becomes "report.csv", while "v1.2" is kept as typed.
			if (buf.indexOf(".") == -1) {
				buf = new StringBuilder(String.valueOf(buf)).append(".").append(ext).toString();
			}

			if (mRoot_Path.endsWith(File.separator)) {
				buf = new StringBuilder(String.valueOf(mRoot_Path)).append(buf).toString();
			} else {
				buf = new StringBuilder(String.valueOf(mRoot_Path)).append(File.separator).append(buf).toString();
			}
		} // if ( buf != null )

		return buf;
	}

	// ----------------------------------------------------------
	/**
	 * Find file path dynamically.
	 */
	// ----------------------------------------------------------
	public String FindFilePath(String relativePath, String possPath)
	{
		// This is an instance method, unlike the rest. It returns the absolute path of
		// relativePath if that exists, else of possPath, else the empty string.
		String ret = "";
		File file = new File(relativePath);

		if (file.exists())
		{
			ret = file.getAbsolutePath();
		} // if
		else
		{
			file = new File(possPath);

			if (file.exists())
			{
				ret = file.getAbsolutePath();
			} // if (file.exists ())
		} // else

		return ret;
	}

	/**
	 * Read a number into a file.
	 */
	public static int readNumber(InputStreamReader is) throws IOException
	{
		int c;
		do
		{
			do
			{
				// Every non-digit character is skipped, and end of stream before any digit gives
				// -1.
				c = is.read();
				if (c == -1)
				{
					return -1;
				}
			}
			while ((c < '0') || (c > '9'));
			int number = 0;
			// The character that ends the digit run is read and dropped. Example: "ab42,7" returns
			// 42 with the comma consumed, and a second call returns 7. Long runs overflow int
			// without notice.
			while ((c >= '0') && (c <= '9'))
			{
				number *= 10;
				number += c - '0';
				if ((c = is.read()) == -1)
				{
					return number;
				}
			}
			return number;
		}
		while (true);
	}

	/**
	 * Write string to file and append a \r\n.
	 */
	// ----------------------------------------------------------
	public static void WriteString(OutputStreamWriter os, String tofile) throws IOException
	{
		os.write(tofile);
		// Lines end in CRLF, but ReadLine splits on LF alone, so text read back keeps a trailing
		// \r.
		WriteCR(os);
	}

	// ----------------------------------------------------------
	/**
	 * Write a \r\n to file.
	 */
	// ----------------------------------------------------------
	public static void WriteCR(OutputStreamWriter os) throws IOException
	{
		os.write("\r\n");
	}

	// ----------------------------------------------------------
	/**
	 * Return nb line in file.
	 */
	// ----------------------------------------------------------
	public static int GetNbLineInFile(InputStreamReader is) throws IOException
	{
		int nbLine = 0;
		// The reader is consumed to its end, so reading the lines afterwards needs a fresh reader.
		String line = ReadLine(is);

		while ((line != null) && !"EOF".equals(line))
		{
			nbLine++;
			line = ReadLine(is);
		} // while

		return nbLine;
	}

	// ----------------------------------------------------------
	/**
	 * Read all line into file.
	 */
	// ----------------------------------------------------------
	public static String ReadAllLines(InputStreamReader is) throws IOException
	{
		StringBuffer ret = new StringBuffer();
		String line = ReadLine(is);

		while ((line != null) && !"EOF".equals(line))
		{
			ret.append(line);
			// Every line, including the last, gets a \n, so n lines give n newline characters.
			ret.append("\n");
			line = ReadLine(is);
		} // while

		return ret.toString();
	}

	public static String ReadFileAsString(final InputStreamReader is)
					throws IOException {
		final StringBuffer buf = new StringBuffer();
		try {
			try {
				final char[] array = new char[2000];
				int len = 0;
				// Reads in 2000-char chunks until read returns -1; a read of 0 chars waits 50 ms
				// before trying again.
				while ((len = is.read(array)) > -1) {
					if (len > 0) {
						buf.append(array, 0, len);
					} else {
						try {
							Thread.sleep(50L);
						}
						catch (final Exception ex) {
							// ignore
						}
					}
				}
			}
			finally {
				// The caller's reader is closed here, on success and on failure alike.
				if (is != null) {
					is.close();
				}
			}
		}
		catch (final IOException e) {
			throw e;
		}

		return buf.toString();
	}

	// ----------------------------------------------------------
	/**
	 * Read one line into file do not stop until \n encountered.
	 */
	// ----------------------------------------------------------
	public static String ReadLine(InputStreamReader is) throws IOException
	{
		int c;
		StringBuffer ret = new StringBuffer();

		// Reading stops at LF (10) or at end of stream. The LF is consumed but not returned, and
		// any CR before it is kept.
		while (((c = is.read()) > -1) && (c != 10))
		{
			ret.append((char) c);
		}

		// Only an empty read at end of stream yields sEOF. An empty line followed by more data
		// gives "", and a last line without LF is returned as its text.
		if ((ret.length() == 0) && (c == -1))
		{
			ret.append(sEOF);
		} // if

		return ret.toString();
	}

	/**
	 * Remove Directory Resursive.
	 */
	public static boolean RemoveDirectoryRecursive(String st)
	{
		boolean ret = false;
		File dir = new File(st);

		// Returns false without deleting anything when the path is missing or is a plain file.
		if (dir.exists() && dir.isDirectory())
		{
			ret = deleteDir(dir);
		} // if

		return ret;
	}

	/**
	 * Delete dir.
	 */
	public static boolean deleteDir(File dir)
	{
		// Children go first, because File.delete fails on a non-empty directory.
		cleanDir(dir);
		return dir.delete();
	}

	/**
	 * Clean dir.
	 */
	public static boolean cleanDir(File dir)
	{
		File candir = null;

		try
		{
			candir = dir.getCanonicalFile();
		} // try
		catch (IOException exc)
		{
			return false;
		} // catch

		// A directory whose canonical path differs from its absolute path, such as one reached
		// through a symbolic link, is not emptied. deleteDir then deletes only that entry itself.
		if (!candir.equals(dir.getAbsoluteFile()))
		{
			return false;
		} // if

		File[] files = candir.listFiles();

		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];
				// Files and empty directories go with a plain delete, and a directory that refuses
				// is emptied and deleted recursively. The recursive result is not checked, so true
				// only means the listing was processed.
				boolean deleted = file.delete();

				if (deleted == false && file.isDirectory())
				{
					deleteDir(file);
				}
			}
		}

		return true;
	}

}
