/*
 * Immutable event carrying a Type and an inside flag, both fixed in the constructor; the event
 * source comes from EventObject.
 */
package com.qualaza.lib.ui.toolbox.events;

import java.util.EventObject;

public class ClickEvent extends EventObject {
  
  public enum Type {
    MOVE,
    RELEASED,
    PRESSED
  }

  private Type type;
  private boolean inside;
  
  public ClickEvent(Object source, Type type, boolean inside) {
    super(source);
    this.type = type;
    this.inside = inside;
  }
  
  public boolean isInside() {
    return inside;
  }
  
  public Type getType() {
    return type;
  }

}
