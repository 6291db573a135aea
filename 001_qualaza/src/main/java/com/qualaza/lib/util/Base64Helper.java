/*
 * Turns a string into encoded text by writing its UTF-8 bytes through a CompressingOutputStream
 * into a byte buffer. It turns encoded text back by reading a DecompressingInputStream over that
 * text's UTF-8 bytes.
 */
package com.qualaza.lib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts text to and from Base64 (UTF-8), through the Base64 streams of this package.
 */
public class Base64Helper
{

  public static String convertStringToBase64String(String s) throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try (OutputStream out = new CompressingOutputStream(bos, true))
    {
      out.write(s.getBytes("UTF-8"));
    }
    return bos.toString("UTF-8");
  }

  public static String convertBase64StringToString(String s) throws IOException
  {
    DecompressingInputStream in = new DecompressingInputStream(new ByteArrayInputStream(s.getBytes("UTF-8")));
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] buffer = new byte[2048];
    int nbRead;
    // A negative count from read marks end of stream and ends the loop.
    while ((nbRead = in.read(buffer)) >= 0)
    {
      bos.write(buffer, 0, nbRead);
    }
    return bos.toString("UTF-8");
  }
}
