/*
 * Abstract league whose subclasses supply the name; team names are kept in the order added,
 * duplicates included.
 */
package com.qualaza.lib.business.model;

import java.util.ArrayList;
import java.util.List;

public abstract class League
{
   // member variables
   private List< String > mTeamNameArray = new ArrayList< String >();

   public abstract String GetName();

   public void AddTeam( String name )
   {
      mTeamNameArray.add( name );
   }

   public int GetNbTeam()
   {
      return mTeamNameArray.size();
   }

   public String GetTeamNameAt( int i )
   {
      // Throws IndexOutOfBoundsException unless 0 <= i < GetNbTeam().
      return mTeamNameArray.get( i );
   }
}
