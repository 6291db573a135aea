package com.qualaza.lib.util;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the program's log to ~/.qualaza/log.txt.
 */
public class LogHelper
{

  private static File getLogFile()
  {
    return new File(System.getProperty("user.home") + File.separator + ".qualaza" + File.separator + "log.txt");
  }

  /**
   * Appends one line to the log; write errors are printed, never thrown.
   */
  public static synchronized void log(String s)
  {
    File log = getLogFile();
    log.getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(log, true))
    {
      fos.write((s + "\r\n").getBytes("UTF-8"));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Prints the throwable and logs its message and stack frames.
   */
  public static void log(Throwable e)
  {
    e.printStackTrace();
    StringBuilder sb = new StringBuilder(String.valueOf(e));
    for (StackTraceElement ste : e.getStackTrace())
    {
      sb.append("\r\n").append(ste.getLineNumber()).append(": ").append(ste.getMethodName()).append(", ").append(ste.getClassName());
    }
    log(sb.toString());
  }

  /**
   * Deletes the log file when its size is bigger than 5 MB.
   */
  public static void deleteLogFile()
  {
    File f = getLogFile();
    if (f.exists() && f.length() > 5 * 1024 * 1024)
    {
      f.delete();
    }
  }

  /**
   * Opens the log file with the desktop's program for text files.
   */
  public static void openLogFile()
  {
    try
    {
      Desktop.getDesktop().open(getLogFile());
    }
    catch (Exception ex)
    {
      log(ex);
    }
  }
}
