/*
 * Stateless abstract contract that maps grid numbers to wrong and wrong-goal counts, and maps
 * nbWrong/nbCube pairs or ids to guarantee numbers and text.
 */
package com.qualaza.lib.business.model;

public abstract class Guarantee
{
   abstract public int GetNbWrong( int grid );

   abstract public int GetNbWrongGoal( int grid );

   abstract public int GetGuaranteeNumber( int nbWrong, int nbCube );

   abstract public int GetNbGuarantee();

   abstract public String GetGuaranteeString( int nbWrong, int nbCube );

   abstract public String GetGuaranteeString( int gid );
}
