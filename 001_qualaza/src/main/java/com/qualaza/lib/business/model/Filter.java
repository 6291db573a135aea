/*
 * Base class for grid filters; its default IsValidGrid accepts every grid.
 */
package com.qualaza.lib.business.model;

import com.qualaza.lib.util.AObject;

public abstract class Filter extends AObject
{
   public boolean IsValidGrid( Grid grid )
   {
      return true;
   }
}
