/*
 * Archive-serializable base that also requires equality, cloning and copying from another
 * instance.
 */
package com.qualaza.lib.util;

abstract public class AObject extends ASerializable {
  
  abstract public boolean Equals(AObject obj);
  abstract public AObject Clone();
  abstract public void Copy(AObject obj);

}
