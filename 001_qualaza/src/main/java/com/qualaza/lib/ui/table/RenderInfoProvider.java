/*
 * Builds the RenderInfo to display for a given row object.
 */
package com.qualaza.lib.ui.table;

public interface RenderInfoProvider
{
  RenderInfo getRenderInfo(Object object);
}
