/*
 * Static helpers that write a string to a file, copy a file byte for byte, and read a whole file
 * into a string, each closing its streams in a finally block. The overloads without a charset use
 * the platform default.
 */
package com.qualaza.lib.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Used to write, read and copy files
 *
 */
public class FileHelper {

  public static void writeString(String content, File file) throws IOException {
    writeString(content, Charset.defaultCharset(), file);
  }

  public static void writeString(String content, Charset charset, File file) throws IOException {
    OutputStream fos = null;
    try {
      // Opening a FileOutputStream without append truncates any existing file; an empty string
      // leaves an empty file.
      fos = new FileOutputStream(file);
      fos = new BufferedOutputStream(fos);
      fos.write(content.getBytes(charset));
    } finally {
      if (fos != null) {
        // Closing the buffered wrapper flushes it and closes the file stream beneath.
        fos.close();
      }
    }
  }

  public static void copyFile(File src, File dst) throws IOException {
    FileInputStream fis = null;
    FileOutputStream fos = null;

    byte[] array = new byte[2000];
    int nbread = 0;

    try {
      fis = new FileInputStream(src);
      fos = new FileOutputStream(dst);

      // read returns -1 only at end of file; each chunk of up to 2000 bytes is written with its
      // real length.
      while ((nbread = fis.read(array)) > -1)
        fos.write(array, 0, nbread);
    } finally {
      IOException ex = null;

      try { if (fis != null) { fis.close(); } } catch (IOException ex2) { ex = ex2; }
      try { if (fos != null) { fos.close(); } } catch (IOException ex2) { ex = ex2; }

      // Both closes are attempted; if both fail the output stream's error wins, and a thrown close
      // error replaces any error from the copy loop.
      if (ex != null) throw ex;
    }
  }

  public static String getFileContent(File file) throws IOException {
    return getFileContent(file, Charset.defaultCharset().displayName());
  }

  /***
   * Read a file
   *
   * @param file
   * @param charsetName
   * @return
   * @throws IOException
   */
  public static String getFileContent(File file, String charsetName) throws IOException {
    StringBuffer buf = new StringBuffer();

    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      BufferedInputStream bis = new BufferedInputStream(fis);
      InputStreamReader freader = new InputStreamReader(bis, charsetName);

      char[] array = new char[2000];
      int read = 0;

      while ((read = freader.read(array)) > -1) {
        if (read > 0)
          buf.append(array, 0, read);
        else {
          try {
            Thread.sleep(50);
          } catch (Exception e) {
          }
        }
      }

      freader.close();
    } finally {
      if (fis != null) {
        fis.close();
      }
    }

    return buf.toString();
  }

}
