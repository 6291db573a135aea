/*
 * Packs a pair of scores, each 0 to 3, into one int left * 4 + right in the range 0..15, with 16
 * as SCORE_INVALID. It maps those codes to display strings and to outcome and goal-difference
 * tables. The string and boolean tables hold 19 entries: the 16 scores, then indices 16 to 18 for
 * "1", "N" and "2". A shared static limited-version flag makes the left and right getters return 0
 * and makes every string read as "0-0".
 */
package com.qualaza.lib.business.model;

public class Score
{
   // static constants
   public static final int NB_SCORE_PER_TEAM = 4;

   public static final int NB_SCORE = ( NB_SCORE_PER_TEAM * NB_SCORE_PER_TEAM );

   // score type constants
   public static final int RESET = ( 0x00 );// 0b00000000

   /**
    * Each type flag has its own bit, so any combination fits in one int; for example HOMEWIN |
    * AWAYWIN is 5.
    */
   public static final int HOMEWIN = ( 0x01 );// 0b00000001

   public static final int DRAW = ( 0x02 );// 0b00000010

   public static final int AWAYWIN = ( 0x04 );// 0b00000100

   public static final int ALLSCORE = ( 0x08 );// 0b00001000

   // score value constants
   public static int SCORE_INVALID = ( NB_SCORE_PER_TEAM * NB_SCORE_PER_TEAM );

   /**
    * SCORE_a_b is a * 4 + b; for example SCORE_2_1 is 2 * 4 + 1 = 9.
    */
   public static int SCORE_0 = 0;

   public static int SCORE_1 = 1;

   public static int SCORE_2 = 2;

   public static int SCORE_3 = 3;

   public static int SCORE_0_0 = ( SCORE_0 * NB_SCORE_PER_TEAM + SCORE_0 );

   public static int SCORE_0_1 = ( SCORE_0 * NB_SCORE_PER_TEAM + SCORE_1 );

   public static int SCORE_0_2 = ( SCORE_0 * NB_SCORE_PER_TEAM + SCORE_2 );

   public static int SCORE_0_3 = ( SCORE_0 * NB_SCORE_PER_TEAM + SCORE_3 );

   public static int SCORE_1_0 = ( SCORE_1 * NB_SCORE_PER_TEAM + SCORE_0 );

   public static int SCORE_1_1 = ( SCORE_1 * NB_SCORE_PER_TEAM + SCORE_1 );

   public static int SCORE_1_2 = ( SCORE_1 * NB_SCORE_PER_TEAM + SCORE_2 );

   public static int SCORE_1_3 = ( SCORE_1 * NB_SCORE_PER_TEAM + SCORE_3 );

   public static int SCORE_2_0 = ( SCORE_2 * NB_SCORE_PER_TEAM + SCORE_0 );

   public static int SCORE_2_1 = ( SCORE_2 * NB_SCORE_PER_TEAM + SCORE_1 );

   public static int SCORE_2_2 = ( SCORE_2 * NB_SCORE_PER_TEAM + SCORE_2 );

   public static int SCORE_2_3 = ( SCORE_2 * NB_SCORE_PER_TEAM + SCORE_3 );

   public static int SCORE_3_0 = ( SCORE_3 * NB_SCORE_PER_TEAM + SCORE_0 );

   public static int SCORE_3_1 = ( SCORE_3 * NB_SCORE_PER_TEAM + SCORE_1 );

   public static int SCORE_3_2 = ( SCORE_3 * NB_SCORE_PER_TEAM + SCORE_2 );

   public static int SCORE_3_3 = ( SCORE_3 * NB_SCORE_PER_TEAM + SCORE_3 );

   /**
    * Static and shared by every caller; false until setLimitedVersion changes it.
    */
   private static boolean mLimitedVersion;

   // scores string
   private static String[] mTabString = { "0-0", "0-1", "0-2", "0-3", "1-0", "1-1", "1-2", "1-3", "2-0", "2-1",
         "2-2", "2-3", "3-0", "3-1", "3-2", "3-3", "1", "N", "2" };

   private static String mScoreInvalidString = "Error";

   // scores expected goal difference
   private static boolean[] mHomeWin = { false, false, false, false, true, false, false, false, true, true, false,
         false, true, true, true, false, true, false, false };

   /**
    * In the outcome tables, index 16 ("1") is true only in mHomeWin, 17 ("N") only in mDraw and 18
    * ("2") only in mAwayWin.
    */
   private static boolean[] mDraw = { true, false, false, false, false, true, false, false, false, false,
         true, false, false, false, false, true, false, true, false };

   private static boolean[] mAwayWin = { false, true, true, true, false, false, true, true, false, false,
         false, true, false, false, false, false, false, false, true };

   /**
    * The goal-difference tables test the absolute difference: 0-1 and 1-0 are both true in
    * mGoalDiff1, and indices 16 to 18 are false in all three tables.
    */
   private static boolean[] mGoalDiff1 = { false, true, false, false, true, false, true, false, false, true,
         false, true, false, false, true, false, false, false, false };

   private static boolean[] mGoalDiff2 = { false, false, true, false, false, false, false, true, true,
         false, false, false, false, true, false, false, false, false, false };

   private static boolean[] mGoalDiff3 = { false, false, false, true, false, false, false, false, false, false,
         false, false, true, false, false, false, false, false, false };

   // manager functions
   public static void setLimitedVersion( boolean limited ) {
      Score.mLimitedVersion = limited;
   }

   public static boolean isValidScore( int score )
   {
      // Only the 16 real scores count as valid, so 16 to 18 return false.
      if ( ( score >= 0 ) && ( score < NB_SCORE ) )
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   public static int getLeftScore( int score )
   {
      int result = -1;
      // The limited flag is checked first, so it gives 0 even for an invalid code; otherwise an
      // invalid code gives -1. Example: 14 / 4 = 3.
      if (mLimitedVersion) {
         result = 0;
      } else if ( isValidScore( score ) ) {
         result = score / NB_SCORE_PER_TEAM;
      }
      return result;
   }

   public static int getRightScore( int score )
   {
      int result = -1;
      if (mLimitedVersion) {
         result = 0;
      } else if ( isValidScore( score ) ) {
         // Example: 14 % 4 = 2, so code 14 reads as 3-2.
         result = score % NB_SCORE_PER_TEAM;
      }
      return result;
   }

   public static int getLeftRightScoreValue( int leftScore, int rightScore )
   {
      // No range check: each side must be 0 to 3 for the code to be distinct, since (0, 4) gives
      // 4, the same as 1-0.
      return ( leftScore * NB_SCORE_PER_TEAM + rightScore );
   }

   public static String getScoreString( int score )
   {
      String result = "";
      
      if (mLimitedVersion) {
         score = SCORE_0_0;
      }
      
      // Code 16 returns "Error" before the table is read; 17 and 18 give "N" and "2", and any
      // other value outside 0 to 18 throws ArrayIndexOutOfBoundsException.
      if ( score == SCORE_INVALID )
      {
         result = mScoreInvalidString;
      }
      else
      {
         result = mTabString[ score ];
      }

      return result;
   }

   public static boolean isHomeWin( int score )
   {
      // The is* lookups accept codes 0 to 18, throw ArrayIndexOutOfBoundsException otherwise, and
      // ignore the limited-version flag.
      return mHomeWin[ score ];
   }

   public static boolean isDraw( int score )
   {
      return mDraw[ score ];
   }

   public static boolean isAwayWin( int score )
   {
      return mAwayWin[ score ];
   }

   public static boolean isGoalDiff1( int score )
   {
      return mGoalDiff1[ score ];
   }

   public static boolean isGoalDiff2( int score )
   {
      return mGoalDiff2[ score ];
   }

   public static boolean isGoalDiff3( int score )
   {
      return mGoalDiff3[ score ];
   }
}
