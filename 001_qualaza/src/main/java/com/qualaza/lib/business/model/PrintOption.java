/*
 * Holds the settings for printing coupons: layout values (coupon type, margins, scales, driver and
 * print modes, landscape, printer name), which elements to print, the cross character and its
 * size, and the ranges and counts of a print job. The constructor allocates the option array and
 * applies SetDefaultPrinterSetUp. SaveToPreferences copies the layout and element settings into a
 * Properties set that PreferenceManager stores under PRINT_OPTION. LoadFromPreferences reads the
 * same keys back, passing the DEFAULT_* values as fallbacks. Custom ranges, current and total
 * counts and the option slots are never saved or loaded.
 */
package com.qualaza.lib.business.model;

import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;

import java.io.IOException;
import java.util.Properties;

public class PrintOption
{
   // static constants
   public enum PrintMode
   {
      /**
       * Saved by constant name through toString, so renaming a constant changes the stored text
       * that LoadFromPreferences must parse.
       */
      ONE, CUSTOM, ALL, CUSTOM_GRID
   };

   /**
    * Size of mPrintOptions; GetPrintOptionAt and SetPrintOptionAt accept only indices 0 to 15 and
    * throw ArrayIndexOutOfBoundsException otherwise.
    */
   public static final int NB_MAX_PRINT_OPTIONS = 16;
   public static final int DEFAULT_COUPON_TYPE = 2;
   /**
    * The REGISTRY_* strings are the Properties keys that save and load both use; changing one
    * means the next load no longer finds the entry stored under the old key.
    */
   public static final String REGISTRY_COUPON_TYPE = "mCouponTypeNew";
   public static final int DEFAULT_X_MARGIN = 0;
   public static final String REGISTRY_X_MARGIN = "mX";
   public static final int DEFAULT_Y_MARGIN = 0;
   public static final String REGISTRY_Y_MARGIN = "mY";
   /**
    * The int 100 is widened to the double 100.0 by SetXScale, so SaveToPreferences writes "100.0"
    * and LoadFromPreferences reads it back with readDouble.
    */
   public static final int DEFAULT_X_SCALE = 100;
   public static final String REGISTRY_X_SCALE = "sX";
   public static final int DEFAULT_Y_SCALE = 100;
   public static final String REGISTRY_Y_SCALE = "sY";
   public static final BitmapExtended.DriverMode DEFAULT_DRIVER_MODE = BitmapExtended.DriverMode.VECTOR_PRINTER;
   public static final String REGISTRY_DRIVER_MODE = "driverMode";
   /**
    * The constructor does not apply this value; it only replaces a null mode in SaveToPreferences
    * and is passed as the fallback when loading.
    */
   public static final PrintMode DEFAULT_PRINT_MODE = PrintMode.ALL;
   public static final String REGISTRY_PRINT_MODE = "printMode";
   public static final boolean DEFAULT_PRINT_CROSS = true;
   public static final String REGISTRY_PRINT_CROSS = "printCross";
   public static final String DEFAULT_PRINT_CROSS_CHARACTER = "x";
   public static final String REGISTRY_PRINT_CROSS_CHARACTER = "printCrossChar";
   /**
    * The cross width and height keys have no DEFAULT_* constant; SetDefaultPrinterSetUp and
    * LoadFromPreferences both use 0 in its place.
    */
   public static final String REGISTRY_PRINT_CROSS_CHARACTER_WIDTH = "printCrossCharX";
   public static final String REGISTRY_PRINT_CROSS_CHARACTER_HEIGHT = "printCrossCharY";
   public static final String REGISTRY_PRINT_CROSS_BOLD_FONT = "printCrossBoldFont";
   public static final boolean DEFAULT_PRINT_NAME = false;
   public static final String REGISTRY_PRINT_NAME = "printName";
   public static final boolean DEFAULT_PRINT_NUMBER = true;
   public static final String REGISTRY_PRINT_NUMBER = "printNumber";
   public static final boolean DEFAULT_PRINT_PRICE = true;
   public static final String REGISTRY_PRINT_PRICE = "printPrice";
   public static final boolean DEFAULT_PRINT_BET = true;
   public static final String REGISTRY_PRINT_BET = "printBet";
   /**
    * The printer name and landscape keys also have no DEFAULT_* constant; loading falls back to an
    * empty name and to false.
    */
   public static final String REGISTRY_PRINTER_NAME = "printerName";
   public static final String REGISTRY_PRINT_LANDSCAPE = "printLandscape";
   
   /**
    * Stays null after construction because SetDefaultPrinterSetUp never sets it; SaveToPreferences
    * stores null as an empty string, as Properties rejects null values.
    */
   private String mPrinterName; 
   private int mXMargin;
   private double mXScale;
   private int mYMargin;
   private double mYScale;
   /**
    * mCustomStart through mNbTotalGrid are print-job values that change only through their setters
    * or SetDefaultPrinterSetUp; none of them is persisted.
    */
   private int mCustomStart;
   private int mCustomEnd;
   /**
    * Backs GetCurrentBulletin and SetCurrentBulletin.
    */
   private int mOneBulletin;
   private int mCouponType;
   private int mCustomStartGrid;
   private int mCustomEndGrid;
   private int mNbGridPerCoupon;
   private int mNbTotalGrid;
   /**
    * mPrintTeamNames backs GetPrintName and mPrintNumBulletin backs GetPrintNumber; the save and
    * load keys follow the accessor names.
    */
   private boolean mPrintTeamNames;
   private boolean mPrintCross;
   private boolean mPrintNumBulletin;
   private boolean mPrintPrice;
   private boolean mPrintBet;
   /**
    * mPrintOption1 and mPrintOption2 are separate from the mPrintOptions slots;
    * SetDefaultPrinterSetUp does not reset them and they are not persisted, so they stay 0 until
    * set.
    */
   private int mPrintOption1;
   private int mPrintOption2;
   private int[] mPrintOptions;
   /**
    * Null after construction because SetDefaultPrinterSetUp does not set it; GetPrintMode returns
    * null until SetPrintMode or LoadFromPreferences runs.
    */
   private PrintMode mPrintMode;
   private BitmapExtended.DriverMode mDriverMode;
   /**
    * Set to 0 only in the constructor; SetDefaultPrinterSetUp leaves it unchanged.
    */
   private int mNbTotalBulletin;
   private String mPrintCrossCharacter;
   private int mPrintCrossCharacterWidth;
   private int mPrintCrossCharacterHeight;
   private boolean mPrintCrossBoldFont;
   /**
    * Starts false; SetDefaultPrinterSetUp does not touch it, so only setLandscape or a load
    * changes it.
    */
   private boolean mLandscape = false;

   public void setLandscape(boolean landscape) {
      mLandscape = landscape;
   }
   
   public boolean isLandscape() {
      return mLandscape;
   }
   
   // constructors
   public PrintOption()
   {
      // The array must exist before SetDefaultPrinterSetUp runs, because its loop writes all 16
      // slots; swapping these lines would throw NullPointerException.
      mPrintOptions = new int[ NB_MAX_PRINT_OPTIONS ];
      mNbTotalBulletin = 0;
      SetDefaultPrinterSetUp();
   }
   
   /**
    * Writes each persisted field as text: ints with Integer.toString, scales with Double.toString,
    * booleans as "true" or "false", and enums by name. Properties rejects null values, and the
    * driver mode's toString is called directly, so the driver mode must be non-null here.
    */
   public void SaveToPreferences() throws IOException {
      Properties dat = new Properties();
      dat.setProperty(REGISTRY_COUPON_TYPE, Integer.toString(this.GetCouponType()));
      dat.setProperty(REGISTRY_X_MARGIN, Integer.toString(this.GetXMargin()));
      dat.setProperty(REGISTRY_Y_MARGIN, Integer.toString(this.GetYMargin()));
      dat.setProperty(REGISTRY_X_SCALE, Double.toString(this.GetXScale()));
      dat.setProperty(REGISTRY_Y_SCALE, Double.toString(this.GetYScale()));
      dat.setProperty(REGISTRY_DRIVER_MODE, this.GetDriverMode().toString());
      // A null print mode, as right after construction, is written as ALL, so the key always holds
      // a valid constant name.
      dat.setProperty(REGISTRY_PRINT_MODE, (this.GetPrintMode() == null ? DEFAULT_PRINT_MODE : this.GetPrintMode()).toString());
      dat.setProperty(REGISTRY_PRINT_CROSS, Boolean.toString(this.GetPrintCross()));
      dat.setProperty(REGISTRY_PRINT_NAME, Boolean.toString(this.GetPrintName()));
      dat.setProperty(REGISTRY_PRINT_NUMBER, Boolean.toString(this.GetPrintNumber()));
      dat.setProperty(REGISTRY_PRINT_PRICE, Boolean.toString(this.GetPrintPrice()));
      dat.setProperty(REGISTRY_PRINT_BET, Boolean.toString(this.GetPrintBet()));
      // Never null: the constructor sets "x", and SetPrintCrossCharacter never stores null or an
      // empty string.
      dat.setProperty(REGISTRY_PRINT_CROSS_CHARACTER, this.GetPrintCrossCharacter());
      dat.setProperty(REGISTRY_PRINT_CROSS_CHARACTER_WIDTH, Integer.toString(this.GetPrintCrossCharacterWidth()));
      dat.setProperty(REGISTRY_PRINT_CROSS_CHARACTER_HEIGHT, Integer.toString(this.GetPrintCrossCharacterHeight()));
      dat.setProperty(REGISTRY_PRINT_CROSS_BOLD_FONT, Boolean.toString(this.GetPrintCrossBoldFont()));
      dat.setProperty(REGISTRY_PRINTER_NAME, this.mPrinterName == null ? "" : this.mPrinterName);
      dat.setProperty(REGISTRY_PRINT_LANDSCAPE, Boolean.toString(this.isLandscape()));

      PreferenceManager.getInstance().setPreferences( PreferenceManager.Preference.PRINT_OPTION, dat);
   }
   
   public void LoadFromPreferences() throws IOException {
      // Every setter below runs even when its key is missing, so a load overwrites in-memory
      // values with the given fallbacks. Fields outside this list keep their current values.
      Properties dat = PreferenceManager.getInstance().getPreferences( PreferenceManager.Preference.PRINT_OPTION );
      this.SetCouponType( PreferenceManager.readInt( dat, REGISTRY_COUPON_TYPE, DEFAULT_COUPON_TYPE ) );
      this.SetXMargin( PreferenceManager.readInt( dat, REGISTRY_X_MARGIN, DEFAULT_X_MARGIN ) );
      this.SetYMargin( PreferenceManager.readInt( dat, REGISTRY_Y_MARGIN, DEFAULT_Y_MARGIN ) );
      this.SetXScale( PreferenceManager.readDouble( dat, REGISTRY_X_SCALE, DEFAULT_X_SCALE ) );
      this.SetYScale( PreferenceManager.readDouble( dat, REGISTRY_Y_SCALE, DEFAULT_Y_SCALE ) );
      this.SetDriverMode(PreferenceManager.readDriverMode(dat, REGISTRY_DRIVER_MODE, DEFAULT_DRIVER_MODE));
      this.SetPrintMode( PreferenceManager.readPrintMode( dat, REGISTRY_PRINT_MODE, DEFAULT_PRINT_MODE));
      this.SetPrintCross(PreferenceManager.readBoolean( dat, REGISTRY_PRINT_CROSS, DEFAULT_PRINT_CROSS));
      this.SetPrintName(PreferenceManager.readBoolean( dat, REGISTRY_PRINT_NAME, DEFAULT_PRINT_NAME));
      this.SetPrintNumber(PreferenceManager.readBoolean( dat, REGISTRY_PRINT_NUMBER, DEFAULT_PRINT_NUMBER));
      this.SetPrintPrice(PreferenceManager.readBoolean( dat, REGISTRY_PRINT_PRICE, DEFAULT_PRINT_PRICE));
      this.SetPrintBet(PreferenceManager.readBoolean( dat, REGISTRY_PRINT_BET, DEFAULT_PRINT_BET));
      this.SetPrintCrossCharacterWidth(PreferenceManager.readInt( dat, REGISTRY_PRINT_CROSS_CHARACTER_WIDTH, 0));
      this.SetPrintCrossCharacterHeight(PreferenceManager.readInt( dat, REGISTRY_PRINT_CROSS_CHARACTER_HEIGHT, 0));
      // Read with plain getProperty; a stored empty string reaches SetPrintCrossCharacter, which
      // turns it into "x".
      this.SetPrintCrossCharacter( dat.getProperty( REGISTRY_PRINT_CROSS_CHARACTER, DEFAULT_PRINT_CROSS_CHARACTER ) );
      this.SetPrintCrossBoldFont( PreferenceManager.readBoolean( dat, REGISTRY_PRINT_CROSS_BOLD_FONT, false));
      // A missing key gives an empty string, so after a load the printer name is never null,
      // unlike right after construction.
      this.setPrinterName(dat.getProperty(REGISTRY_PRINTER_NAME, ""));
      this.setLandscape(PreferenceManager.readBoolean( dat, REGISTRY_PRINT_LANDSCAPE, false));
   }

	// manager functions
   public void SetDefaultPrinterSetUp()
   {
      // Applies the layout defaults through the setters. Print mode, printer name, landscape,
      // mNbTotalBulletin and the two single print options are left as they are.
      SetCouponType( DEFAULT_COUPON_TYPE );
      SetXMargin( DEFAULT_X_MARGIN );
      SetYMargin( DEFAULT_Y_MARGIN );
      SetXScale( DEFAULT_X_SCALE );
      SetYScale( DEFAULT_Y_SCALE );
      SetDriverMode( DEFAULT_DRIVER_MODE );
      SetPrintCrossCharacterWidth( 0 );
      SetPrintCrossCharacterHeight( 0 );
      SetPrintCrossCharacter(DEFAULT_PRINT_CROSS_CHARACTER);
      SetPrintCrossBoldFont(false);

      mCustomStart = 0;
      mCustomEnd = 0;
      mOneBulletin = 0;
      mCustomStartGrid = 0;
      mCustomEndGrid = 0;
      // One grid per coupon by default, while every range and total starts at 0.
      mNbGridPerCoupon = 1;
      mNbTotalGrid = 0;
      // All five print flags start true here, including team names, whereas a load with no stored
      // printName key yields DEFAULT_PRINT_NAME, which is false.
      mPrintTeamNames = true;
      mPrintCross = true;
      mPrintNumBulletin = true;
      mPrintPrice = true;
      mPrintBet = true;

      // Clears all 16 option slots to 0.
      for ( int i = 0; i < NB_MAX_PRINT_OPTIONS; i++ ) { mPrintOptions[ i ] = 0; }
   }

   // accessor functions
   public String getPrinterName() {
      return mPrinterName;
   }

   /**
    * Accepts null; SaveToPreferences then stores an empty string.
    */
   public void setPrinterName(String mPrinterName) {
      this.mPrinterName = mPrinterName;
   }

   public int GetXMargin()
   {
      return mXMargin;
   }

   public void SetXMargin( int mX )
   {
      this.mXMargin = mX;
   }

   public int GetYMargin()
   {
      return mYMargin;
   }

   public void SetYMargin( int mY )
   {
      this.mYMargin = mY;
   }

   public double GetXScale()
   {
      return mXScale;
   }

   public void SetXScale( double sX )
   {
      this.mXScale = sX;
   }

   public double GetYScale()
   {
      return mYScale;
   }

   public void SetYScale( double sY )
   {
      this.mYScale = sY;
   }

   public PrintMode GetPrintMode()
   {
      return mPrintMode;
   }

   public void SetPrintMode( PrintMode printMode )
   {
      this.mPrintMode = printMode;
   }

   public boolean GetPrintCross()
   {
      return mPrintCross;
   }

   public void SetPrintCross( boolean mPrintCross )
   {
      this.mPrintCross = mPrintCross;
   }

   public boolean GetPrintName()
   {
      return mPrintTeamNames;
   }

   public void SetPrintName( boolean mPrintName )
   {
      this.mPrintTeamNames = mPrintName;
   }

   public boolean GetPrintNumber()
   {
      return mPrintNumBulletin;
   }

   public void SetPrintNumber( boolean mPrintNumber )
   {
      this.mPrintNumBulletin = mPrintNumber;
   }

   public boolean GetPrintPrice()
   {
      return mPrintPrice;
   }

   public void SetPrintPrice( boolean mPrintPrice )
   {
      this.mPrintPrice = mPrintPrice;
   }

   public boolean GetPrintBet()
   {
      return mPrintBet;
   }

   public void SetPrintBet( boolean mPrintBet )
   {
      this.mPrintBet = mPrintBet;
   }

   public int GetPrintOption1()
   {
      return mPrintOption1;
   }

   public void SetPrintOption1( int printOption1 )
   {
      this.mPrintOption1 = printOption1;
   }

   public int GetPrintOption2()
   {
      return mPrintOption2;
   }

   public void SetPrintOption2( int printOption2 )
   {
      this.mPrintOption2 = printOption2;
   }

   public int GetPrintOptionAt( int option )
   {
      return mPrintOptions[ option ];
   }

   public void SetPrintOptionAt( int option, int value )
   {
      mPrintOptions[ option ] = value;
   }

   public BitmapExtended.DriverMode GetDriverMode()
   {
      return mDriverMode;
   }

   public void SetDriverMode( BitmapExtended.DriverMode mDriverMode )
   {
      this.mDriverMode = mDriverMode;
   }

   public int GetCustomStart()
   {
      return mCustomStart;
   }

   public void SetCustomStart( int mCustomStart )
   {
      this.mCustomStart = mCustomStart;
   }

   public int GetCustomEnd()
   {
      return mCustomEnd;
   }

   public void SetCustomEnd( int mCustomEnd )
   {
      this.mCustomEnd = mCustomEnd;
   }

   public int GetCurrentBulletin()
   {
      return mOneBulletin;
   }

   public void SetCurrentBulletin( int mOneBulletin )
   {
      this.mOneBulletin = mOneBulletin;
   }

   public int GetCustomStartGrid()
   {
      return mCustomStartGrid;
   }

   public void SetCustomStartGrid( int mCustomStartGrid )
   {
      this.mCustomStartGrid = mCustomStartGrid;
   }

   public int GetCustomEndGrid()
   {
      return mCustomEndGrid;
   }

   public void SetCustomEndGrid( int mCustomEndGrid )
   {
      this.mCustomEndGrid = mCustomEndGrid;
   }

   public int GetNbGridPerCoupon()
   {
      return mNbGridPerCoupon;
   }

   public void SetNbGridPerCoupon( int mNbGridPerCoupon )
   {
      this.mNbGridPerCoupon = mNbGridPerCoupon;
   }

   public int GetNbTotalGrid()
   {
      return mNbTotalGrid;
   }

   public void SetNbTotalGrid( int mNbTotalGrid )
   {
      this.mNbTotalGrid = mNbTotalGrid;
   }

   public int GetNbTotalBulletin()
   {
      return mNbTotalBulletin;
   }

   public void SetNbTotalBulletin( int mNbTotalBulletin )
   {
      this.mNbTotalBulletin = mNbTotalBulletin;
   }

   public int GetCouponType()
   {
      return mCouponType;
   }

   public void SetCouponType( int mCouponType )
   {
      this.mCouponType = mCouponType;
   }

   public int GetPrintCrossCharacterHeight()
   {
      return this.mPrintCrossCharacterHeight;
   }
   public void SetPrintCrossCharacterHeight( int mPrintCrossCharacterHeight )
   {
      this.mPrintCrossCharacterHeight = mPrintCrossCharacterHeight;
   }

   public int GetPrintCrossCharacterWidth()
   {
      return this.mPrintCrossCharacterWidth;
   }

   public void SetPrintCrossCharacterWidth( int mPrintCrossCharacterWidth )
   {
      this.mPrintCrossCharacterWidth = mPrintCrossCharacterWidth;
   }

   public String GetPrintCrossCharacter()
   {
      return this.mPrintCrossCharacter;
   }

   /**
    * The argument must not be null, since length() is called on it; an empty string is replaced by
    * "x", so the stored character is never empty.
    */
   public void SetPrintCrossCharacter( String printCrossCharacter )
   {
      if (printCrossCharacter.length() > 0) {
         this.mPrintCrossCharacter = printCrossCharacter;
      } else {
         this.mPrintCrossCharacter = DEFAULT_PRINT_CROSS_CHARACTER;  
      }
   }

   public boolean GetPrintCrossBoldFont()
   {
      return this.mPrintCrossBoldFont;
   }

   public void SetPrintCrossBoldFont( boolean printCrossBoldFont )
   {
      this.mPrintCrossBoldFont = printCrossBoldFont;
   }
}
