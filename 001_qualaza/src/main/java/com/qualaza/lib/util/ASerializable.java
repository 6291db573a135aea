/*
 * Root base type requiring subclasses to serialize themselves through an Archive.
 */
package com.qualaza.lib.util;

import com.qualaza.lib.data.Archive;

import java.io.IOException;

abstract public class ASerializable {

  abstract public void Serialize(Archive archive) throws IOException;

}
