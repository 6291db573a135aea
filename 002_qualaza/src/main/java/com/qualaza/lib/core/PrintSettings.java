/*
 * Holds printer and coupon layout options, sets defaults at construction, and persists a subset as
 * string properties under the print option key through SettingsStore. save writes each value with
 * Integer, Double or Boolean toString, and load reads the same keys back with per-key fallbacks,
 * so the key names in the two methods must stay in step. Padding, line width, line spacing, font
 * size, flags and index are never saved or loaded, so each new instance starts them at the
 * constructor's values.
 */
package com.qualaza.lib.core;

import com.qualaza.lib.storage.OptionKey;
import com.qualaza.lib.storage.SettingsStore;
import com.qualaza.lib.ui.bets.DisplayMode;

import java.io.IOException;
import java.util.Properties;

public final class PrintSettings {
	/**
	 * Shared fallbacks used by setDefaults and load, and, for the print mode, by save.
	 */
	private static DisplayMode defaultDriverMode = DisplayMode.VECTOR_PRINTER;
	private static PrintMode defaultPrintMode = PrintMode.ALL;
	private String printerName;
	private int offsetX;
	private double scaleX;
	private int couponType;
	private int offsetY;
	private double scaleY;
	private String crossChar;
	private int crossCharX;
	private int crossCharY;
	private boolean crossBoldFont;
	/**
	 * Sixteen slots zeroed by setDefaults; nothing else in this class reads or writes them.
	 */
	private int[] flags;
	private DisplayMode driverMode;
	private PrintMode printMode;
	private boolean printCross;
	private boolean printName;
	private boolean printNumber;
	private boolean printPrice;
	private boolean printBet;
	private int index;
	private boolean landscape;
	private int fontSize;
	private int lineSpacing;
	private int lineWidth;
	private int paddingBottom;
	private int paddingRight;
	private int paddingTop;
	private int paddingLeft;

	/**
	 * flags must be allocated before setDefaults, which writes all 16 slots. printMode and
	 * printerName are not set here and stay null until load or a setter assigns them.
	 */
	public PrintSettings() {
		super();
		landscape = false;
		flags = new int[16];
		index = 0;
		setDefaults();
	}

	/**
	 * Throws IOException from the store. A null printMode is saved as the default ALL and a null
	 * printer name as an empty string; driverMode is written with toString and has no such
	 * fallback.
	 */
	public final void save() throws IOException {
		Properties p;
		p = new Properties();
		p.setProperty("mCouponTypeNew", Integer.toString(couponType));
		p.setProperty("mX", Integer.toString(offsetX));
		p.setProperty("mY", Integer.toString(offsetY));
		p.setProperty("sX", Double.toString(scaleX));
		p.setProperty("sY", Double.toString(scaleY));
		p.setProperty("driverMode", driverMode.toString());
		p.setProperty("printMode", (printMode != null ? printMode
				: defaultPrintMode).toString());
		p.setProperty("printCross", Boolean.toString(printCross));
		p.setProperty("printName", Boolean.toString(printName));
		p.setProperty("printNumber", Boolean.toString(printNumber));
		p.setProperty("printPrice", Boolean.toString(printPrice));
		p.setProperty("printBet", Boolean.toString(printBet));
		p.setProperty("printCrossChar", crossChar);
		p.setProperty("printCrossCharX", Integer.toString(crossCharX));
		p.setProperty("printCrossCharY", Integer.toString(crossCharY));
		p.setProperty("printCrossBoldFont", Boolean.toString(crossBoldFont));
		p.setProperty("printerName", printerName != null ? printerName : "");
		p.setProperty("printLandscape", Boolean.toString(landscape));
		SettingsStore.getInstance().save(OptionKey.PRINT_OPTION, p);
	}

	/**
	 * Missing keys fall back to the values setDefaults assigns, except that printName falls back
	 * to false while setDefaults sets true. printMode falls back to ALL and printerName to an
	 * empty string.
	 */
	public final void load() throws IOException {
		Properties p;
		p = SettingsStore.getInstance().load(OptionKey.PRINT_OPTION);
		this.couponType = SettingsStore.getInt(p, "mCouponTypeNew", 2);
		this.offsetX = SettingsStore.getInt(p, "mX", 0);
		this.offsetY = SettingsStore.getInt(p, "mY", 0);
		this.scaleX = SettingsStore.getDouble(p, "sX", 100.0);
		this.scaleY = SettingsStore.getDouble(p, "sY", 100.0);
		this.driverMode = SettingsStore.getDisplayMode(p, "driverMode",
				defaultDriverMode);
		this.printMode = SettingsStore.getStrategy(p, "printMode",
				defaultPrintMode);
		this.printCross = SettingsStore.getBoolean(p, "printCross", true);
		this.printName = SettingsStore.getBoolean(p, "printName", false);
		this.printNumber = SettingsStore.getBoolean(p, "printNumber", true);
		this.printPrice = SettingsStore.getBoolean(p, "printPrice", true);
		this.printBet = SettingsStore.getBoolean(p, "printBet", true);
		this.crossCharX = SettingsStore.getInt(p, "printCrossCharX", 0);
		this.crossCharY = SettingsStore.getInt(p, "printCrossCharY", 0);
		// Going through setCrossChar turns a stored empty string into x.
		this.setCrossChar(p.getProperty("printCrossChar", "x"));
		this.crossBoldFont = SettingsStore.getBoolean(p, "printCrossBoldFont",
				false);
		this.printerName = p.getProperty("printerName", "");
		this.landscape = SettingsStore.getBoolean(p, "printLandscape", false);
	}

	public final void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public final boolean isLandscape() {
		return landscape;
	}

	/**
	 * Called only from the constructor; it leaves printMode, printerName, landscape and index
	 * untouched.
	 */
	private void setDefaults() {
		couponType = 2;
		offsetX = 0;
		offsetY = 0;
		scaleX = 100.0;
		scaleY = 100.0;
		driverMode = defaultDriverMode;
		crossCharX = 0;
		crossCharY = 0;
		setCrossChar("x");
		crossBoldFont = false;
		paddingLeft = 0;
		paddingTop = 0;
		paddingRight = 0;
		paddingBottom = 0;
		lineWidth = 0;
		lineSpacing = 1;
		fontSize = 0;
		printName = true;
		printCross = true;
		printNumber = true;
		printPrice = true;
		printBet = true;
		for (int i = 0; i < 16; i++) {
			flags[i] = 0;
		}
	}

	public final String getPrinterName() {
		return printerName;
	}

	public final void setPrinterName(final String printerName) {
		this.printerName = printerName;
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final void setOffsetX(final int offsetX) {
		this.offsetX = offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final void setOffsetY(final int offsetY) {
		this.offsetY = offsetY;
	}

	public final double getScaleX() {
		return scaleX;
	}

	public final void setScaleX(final double scaleX) {
		this.scaleX = scaleX;
	}

	public final double getScaleY() {
		return scaleY;
	}

	public final void setScaleY(final double scaleY) {
		this.scaleY = scaleY;
	}

	public final PrintMode getPrintMode() {
		return printMode;
	}

	public final void setPrintMode(final PrintMode printMode) {
		this.printMode = printMode;
	}

	public final boolean isPrintCross() {
		return printCross;
	}

	public final void setPrintCross(final boolean printCross) {
		this.printCross = printCross;
	}

	public final boolean isPrintName() {
		return printName;
	}

	public final void setPrintName(final boolean printName) {
		this.printName = printName;
	}

	public final boolean isPrintNumber() {
		return printNumber;
	}

	public final void setPrintNumber(final boolean printNumber) {
		this.printNumber = printNumber;
	}

	public final boolean isPrintPrice() {
		return printPrice;
	}

	public final void setPrintPrice(final boolean printPrice) {
		this.printPrice = printPrice;
	}

	public final boolean isPrintBet() {
		return printBet;
	}

	public final void setPrintBet(final boolean printBet) {
		this.printBet = printBet;
	}

	public final DisplayMode getDriverMode() {
		return driverMode;
	}

	public final void setDriverMode(final DisplayMode driverMode) {
		this.driverMode = driverMode;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final int getCouponType() {
		return couponType;
	}

	public final void setCouponType(final int couponType) {
		this.couponType = couponType;
	}

	public final int getCrossCharY() {
		return crossCharY;
	}

	public final void setCrossCharY(final int crossCharY) {
		this.crossCharY = crossCharY;
	}

	public final int getCrossCharX() {
		return crossCharX;
	}

	public final void setCrossCharX(final int crossCharX) {
		this.crossCharX = crossCharX;
	}

	public final String getCrossChar() {
		return crossChar;
	}

	/**
	 * An empty string is replaced by x, so crossChar is never empty after a call; a null argument
	 * throws NullPointerException from length().
	 */
	public final void setCrossChar(final String crossChar) {
		if (crossChar.length() > 0) {
			this.crossChar = crossChar;
		} else {
			this.crossChar = "x";
		}
	}

	public final boolean isCrossBoldFont() {
		return crossBoldFont;
	}

	public final void setCrossBoldFont(final boolean crossBoldFont) {
		this.crossBoldFont = crossBoldFont;
	}

	public final int getPaddingLeft() {
		return paddingLeft;
	}

	public final void setPaddingLeft(final int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public final int getPaddingTop() {
		return paddingTop;
	}

	public final void setPaddingTop(final int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public final int getPaddingRight() {
		return paddingRight;
	}

	public final void setPaddingRight(final int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public final int getPaddingBottom() {
		return paddingBottom;
	}

	public final void setPaddingBottom(final int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public final int getLineWidth() {
		return lineWidth;
	}

	public final void setLineWidth(final int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public final int getLineSpacing() {
		return lineSpacing;
	}

	public final void setLineSpacing(final int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public final int getFontSize() {
		return fontSize;
	}

	public final void setFontSize(final int fontSize) {
		this.fontSize = fontSize;
	}

}
