/*
 * Empty grid: it equals only other NullGrid instances, counts zero wrong and fails every
 * CheckNbWrong; its Serialize and Copy do nothing.
 */
package com.qualaza.lib.business.model;

import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

public class NullGrid extends Grid
{
   // overriden methods
   public boolean Equals( AObject grid )
   {
      return ( grid instanceof NullGrid );
   }

   public int GetNbWrong( Grid grid )
   {
      return 0;
   }

   public boolean CheckNbWrong( Grid grid, int nbMaxWrong )
   {
      return false;
   }

   public void Serialize( Archive ar )
   {
   }

   public void Copy( AObject grid )
   {
   }

   public AObject Clone()
   {
      // Returns the same instance, so the clone and the original are one object.
      return this;
   }
}
