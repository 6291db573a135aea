/*
 * Abstract grid: subclasses supply GetNbWrong and CheckNbWrong against another grid, while
 * ResetGrid, Random and Dump do nothing by default.
 */
package com.qualaza.lib.business.model;

import com.qualaza.lib.util.AObject;

public abstract class Grid extends AObject
{
   public void ResetGrid()
   {
   }

   public void Random()
   {
   }

   public abstract int GetNbWrong( Grid grid );

   public abstract boolean CheckNbWrong( Grid grid, int nbMaxWrongGoal );

   public void Dump()
   {
   }
}
