/*
 * Turns a value into the text shown for it.
 */
package com.qualaza.lib.ui.laf;

public interface LabelFormatter {

    public String format(Object value);

}
