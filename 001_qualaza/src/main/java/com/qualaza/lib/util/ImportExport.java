/*
 * Contract for reading an object's state from a stream and writing it to one.
 */
package com.qualaza.lib.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ImportExport {

  public void Import(InputStream is) throws IOException;

  public void Export(OutputStream os) throws IOException;

}
