/*
 * Adds an activation flag to Filter and carries that flag, and only that flag, through Copy,
 * Equals, Clone and archive serialization. Both IsValidGrid forms return true for every grid; the
 * one-argument form forwards with zero allowed wrong goals. ComputeEdgeGrid and ResetEdgeValue
 * have empty bodies here.
 */
package com.qualaza.lib.business.model;

import com.qualaza.lib.business.logic.Reductor;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

public class Condition extends Filter
{
   /**
    * Starts true, so a new Condition is active until Copy or a Serialize load brings in false.
    */
   protected boolean mIsActivated = true;

   public void ComputeEdgeGrid( Reductor reductor )
   {
   }

   public boolean IsValidGrid( Grid grid )
   {
      return IsValidGrid( grid, 0 );
   }

   public boolean IsValidGrid( Grid grid, int nbWrongGoal )
   {
      return true;
   }

   public void ResetEdgeValue()
   {
   }

   // overriden methods
   public void Copy( AObject object )
   {
      if ( object instanceof Condition )
      {
         Condition condition = (Condition) object;
         mIsActivated = condition.mIsActivated;
      }
   }

   public boolean Equals( AObject object )
   {
      boolean result = false;
      if ( object instanceof Condition )
      {
         Condition condition = (Condition) object;
         // A non-Condition argument gives false, and two Conditions with the same flag compare
         // equal.
         result = ( mIsActivated == condition.mIsActivated );
      }
      return result;
   }

   public boolean IsActivated()
   {
      return mIsActivated;
   }

   public AObject Clone()
   {
      Condition result = new Condition();
      result.mIsActivated = mIsActivated;
      return result;
   }

   public void Serialize( Archive ar ) throws IOException
   {
      if ( ar.IsStoring() )
      {
         ar.writeBooleanAsInt( mIsActivated );
      }
      else
      {
         mIsActivated = ar.readBooleanAsInt();
      }
   }
}
