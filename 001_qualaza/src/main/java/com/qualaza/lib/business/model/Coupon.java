/*
 * Holds four integers for a coupon: start and end grid indices, NumeroMise and NbUnitaryGrid. It
 * writes them to, or reads them from, an Archive in one fixed order.
 */
package com.qualaza.lib.business.model;

import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.ASerializable;

import java.io.IOException;

public class Coupon extends ASerializable
{
   /**
    * Each field starts at -1, which is what a getter returns before its setter or a load has run.
    */
   private int mStartGridIndex = -1;
   private int mEndGridIndex = -1;
   private int mNumeroMise = -1;
   private int mNbUnitaryGrid = -1;

   public int GetStartGridIndex()
   {
      return mStartGridIndex;
   }

   public void SetStartGridIndex( int value )
   {
      mStartGridIndex = value;
   }

   public int GetEndGridIndex()
   {
      return mEndGridIndex;
   }

   public void SetEndGridIndex( int value )
   {
      mEndGridIndex = value;
   }

   public int GetNumeroMise()
   {
      return mNumeroMise;
   }

   public void SetNumeroMise( int value )
   {
      mNumeroMise = value;
   }

   public int GetNbUnitaryGrid()
   {
      return mNbUnitaryGrid;
   }

   public void SetNbUnitaryGrid( int value )
   {
      mNbUnitaryGrid = value;
   }

   // ASerializable implementation
   public void Serialize( Archive ar ) throws IOException
   {
      // The read branch must mirror the write order exactly, since the archive holds four bare
      // ints; swapping two lines would put values into the wrong fields.
      if ( ar.IsStoring() )
      {
         ar.writeInt( mStartGridIndex );
         ar.writeInt( mEndGridIndex );
         ar.writeInt( mNumeroMise );
         ar.writeInt( mNbUnitaryGrid );
      }
      else
      {
         mStartGridIndex = ar.readInt();
         mEndGridIndex = ar.readInt();
         mNumeroMise = ar.readInt();
         mNbUnitaryGrid = ar.readInt();
      }
   }
}
