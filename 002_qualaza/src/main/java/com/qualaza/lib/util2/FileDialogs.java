/*
 * Shows AWT file dialogs to pick a file to load or save, and returns the full path, or null when
 * the user cancels. It also offers small helpers for line-based text I/O. Each dialog method
 * builds the dialog for a Frame or Dialog owner and sets a start directory and a filter or a name.
 * centerDialog then shows the dialog, and the chosen directory and name are joined. The text
 * helpers write lines ending in CR LF and read lines up to LF.
 */
package com.qualaza.lib.util2;

import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class FileDialogs
{
	/**
	 * Returned by readLine when the stream ends before any character is read.
	 */
	public static String EOF_MARKER = "EOF";
	
	// --------------------------------------------------------------------
	
	private static void centerDialog(FileDialog dialog, Window parent)
	{
		// The dialog's real size isn't used; a fixed 400x300 is assumed. Example: a parent at
		// (100, 50) sized 800x600 places the dialog at (300, 200).
		Dimension dlgSize = new Dimension(400,300);
		
		Dimension parentSize = parent.getSize();
		Point parentLoc = parent.getLocationOnScreen();

		dialog.setLocation(new Point(
				parentLoc.x + (parentSize.width - dlgSize.width) / 2,
				parentLoc.y + (parentSize.height - dlgSize.height) / 2)
				);
		// A FileDialog is modal, so this call returns only after the user closes it, and the
		// caller can then read the choice.
		dialog.setVisible(true);

	}
	
	// --------------------------------------------------------------------
	
	public static String loadFile(Window parent, String suffix, String startDir)
	{
		String title = Messages.translate(MessageKey.LOAD);
		FileDialog dlg;
		
		// Any owner that is not a Frame is cast to Dialog, so other Window types fail here.
		if (parent instanceof java.awt.Frame)
			dlg = new FileDialog((java.awt.Frame)parent, title, FileDialog.LOAD);
		else
			dlg = new FileDialog((java.awt.Dialog)parent, title, FileDialog.LOAD);
		
		dlg.setDirectory(startDir);
		dlg.setFilenameFilter(new SuffixFilter(suffix));
		
		centerDialog(dlg, parent);
		
		String file = dlg.getFile();
		String dir = dlg.getDirectory();
		
		if (file != null)
		{
			// Avoids a doubled separator when the returned directory already ends with one.
			if (dir.endsWith(File.separator))
				file = dir + file;
			else
				file = dir + File.separator + file;
		}
			
		return file;
	}
	
	// --------------------------------------------------------------------
	
	public static String loadQuotedFile(Window parent, String suffix1, String suffix2, String suffix3, String startDir)
	{
		String title = Messages.translate(MessageKey.LOAD);
		FileDialog dlg;
		
		if (parent instanceof java.awt.Frame)
			dlg = new FileDialog((java.awt.Frame)parent, title, FileDialog.LOAD);
		else
			dlg = new FileDialog((java.awt.Dialog)parent, title, FileDialog.LOAD);
		
		dlg.setDirectory(startDir);
		dlg.setFilenameFilter(new MultiSuffixFilter(suffix1, suffix2, suffix3));
		
		centerDialog(dlg, parent);
		
		String file = dlg.getFile();
		String dir = dlg.getDirectory();
		
		// An empty name is treated like a cancel and returned unchanged.
		if (file != null && file.length() > 0)
		{
			// The double quotes become part of the returned string around the whole path.
			if (dir.endsWith(File.separator))
				file = "\"" + dir + file + "\"";
			else
				file = "\"" + dir + File.separator + file + "\"";
		}
			
		return file;
	}
	
	// --------------------------------------------------------------------
	
	public static String saveFile(Window parent, String suffix, String fileName, String startDir)
	{
		String title = Messages.translate(MessageKey.SAVE);
		FileDialog dlg;
		
		if (parent instanceof java.awt.Frame)
			dlg = new FileDialog((java.awt.Frame)parent, title, FileDialog.SAVE);
		else
			dlg = new FileDialog((java.awt.Dialog)parent, title, FileDialog.SAVE);
		
		dlg.setDirectory(startDir + File.separator);
		dlg.setFile(fileName);
		
		centerDialog(dlg, parent);

		
		String file = dlg.getFile();
		String dir = dlg.getDirectory();
		
		if (file != null)
		{
			// The suffix, given without a dot, is added only when the name has no dot anywhere.
			// Example: "report" with "txt" becomes "report.txt", while "v1.2draft" stays as it is.
			if (file.indexOf(".") == -1)
				file += "." + suffix;
				
			 if (dir.endsWith(File.separator))
				 file = dir + file;
			 else
				 file = dir + File.separator + file;
		}
			
		return file;
	}
	
	// --------------------------------------------------------------------
	
	public static int readInt(InputStreamReader rd) throws IOException
	{
		int ch;
		int sum = 0;
		
		// -1 means the stream ended before any digit; it can't clash with a parsed value because
		// no sign is read.
		if ((ch = rd.read()) == -1) return -1;
				
		// Skips every non-digit character, including '-'.
		for (;;)
		{
			if (ch >= '0' && ch <= '9')
			{
				break;
			}
			else
			{
				if ((ch = rd.read()) == -1) return -1;
			}
		}
		
		for (;;)
		{
			if (ch >= '0' && ch <= '9')
			{
				sum = sum*10 + (ch - '0');
				// The first non-digit after the number is consumed and lost. Example: "ab42,"
				// returns 42 after reading the comma. Values past the int range wrap around.
				if ((ch = rd.read()) == -1) return sum;
			}
			else
			{
				return sum;
			}
		}
	}
	
	// --------------------------------------------------------------------
	
	public static void writeLine(OutputStreamWriter wr, String line) throws IOException
	{
		wr.write(line);
		wr.write("\r\n");
	}
	
	// --------------------------------------------------------------------
	
	public static void writeNewLine(OutputStreamWriter wr) throws IOException
	{
		wr.write("\r\n");
	}
	
	// --------------------------------------------------------------------
	
	public static String readLine(InputStreamReader rd) throws IOException
	{
		StringBuffer buf = new StringBuffer();
		int ch;
		
		// Only LF ends a line, so a line written by writeLine comes back with its trailing '\r'.
		while ((ch = rd.read()) >= 0 && ch != '\n')
		{
			buf.append((char)ch);
		}
		
		// A line whose text equals EOF_MARKER reads the same as the end of the stream, while a
		// last line with no LF is returned normally.
		if (buf.length() == 0 && ch < 0) buf.append(EOF_MARKER);
		
		return buf.toString();
	}
	
	// --------------------------------------------------------------------
}
