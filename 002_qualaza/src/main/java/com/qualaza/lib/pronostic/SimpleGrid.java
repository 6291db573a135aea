/*
 * Stores one played grid as a bitmask per match: 1 for home, 2 for draw, 4 for away, 7 for all
 * three and 0 for none. Two masks are packed into each byte of an 8-byte array, which allows up to
 * 16 matches. Static options shared by all grids, namely match count, price and draw sign, bound
 * how many cells are compared and printed; they are loaded from and saved to the settings store,
 * and ResultGrid reads the same match count. setMatchResult and getMatchResult convert between
 * outcome indices 0 to 2 and masks. A cached code, derived from the first eight matches, is reset
 * by every write.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.storage.OptionKey;
import com.qualaza.lib.storage.SettingsStore;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.AbstractCondition;
import java.io.IOException;
import java.util.Properties;
import java.util.Random;

public final class SimpleGrid extends AbstractCondition {
  private static String BLANK_SIGN = "-";
  public static String  HOME_SIGN = "1";
  public static String  AWAY_SIGN = "2";
  public static String  DRAW_SIGN_N = "N";
  public static String  DRAW_SIGN_X = "X";
  public static String  DRAW_SIGN_ZERO = "0";

  // Grid options
  private static float gridPrice = 1;
  /**
   * Shared by all grids and by ResultGrid; loadSettings keeps it between 2 and 16, which is the
   * capacity of the packed array.
   */
  private static int matchCount = 14;
  private static String drawString = "N";

  private byte[] packed = new byte[8];
  /**
   * A value of -1 means the code must be recomputed; setCell, copyFrom and reading from an archive
   * all reset it.
   */
  private int cachedCode;
  public SimpleGrid() {
    this.fillAll(0);
    this.cachedCode = -1;
  }
  
  static public void setGridPrice(float value) {
    gridPrice = value;
  }
  static public float getGridPrice() { return gridPrice; }
  static public void setMatchCount(int count) {
    matchCount = count;
  }
  static public int getMatchCount() { return matchCount; }
  static public void setDrawString(String value) {
    drawString = value;
  }
  static public String getDrawString() { return drawString; }
  // Two matches per byte: even index in the low nibble, odd index in the high nibble.
  public final int getCell(int matchNum) {
    int result;
    if (matchNum % 2 != 0) {
      // An odd match number reads the high nibble; for example, match 5 reads packed[2] >> 4.
      // Masks only go up to 7, so the sign of the byte does not affect the result.
      result = packed[matchNum / 2] >> 4;
    } else {
      result = packed[matchNum / 2] & 0x0F;
    }
    return result;
  }
  /**
   * The other nibble of the shared byte is preserved. The value must fit in four bits, otherwise
   * an even match would spill into its neighbour.
   */
  public final void setCell(int matchNum, int value) {
    this.cachedCode = -1;
    if (matchNum % 2 != 0) {
      packed[matchNum / 2] = (byte)((packed[matchNum / 2] & 0x0F) | ((value) << 4));
    } else {
      packed[matchNum / 2] = (byte)((packed[matchNum / 2] & 0xF0) | (value));
    }
  }
  /**
   * These helpers test for exact equality, so the all-outcomes mask 7 satisfies none of them.
   */
  static final public boolean isOneBit(int value) {
    boolean result = false;
    if (value == 1) { // (1 << 0) = 1;
      result = true;
    }
    return result;
  }
  static final public boolean isTwoBit(int value) {
    boolean result = false;
    if (value == 2) { // (1 << 1) = 2;
      result = true;
    }
    return result;
  }
  static final public boolean isFourBit(int value) {
    boolean result = false;
    if (value == 4) { // (1 << 2) = 4;
      result = true;
    }
    return result;
  }

  public final void fillAll(int code) {
    for (int i = 0; i < 16; i++) {
      this.setCell(i, code);
    }
  }
  /**
   * Maps outcome index 0, 1 or 2 to mask 1, 2 or 4; -1 maps to no outcome and -9 to mask 7. Any
   * other code clears the cell and prints a warning.
   */
  public final void setMatchResult(int matchNum, int code) {
    this.cachedCode = -1;
    if (code == 0) {
      this.setCell(matchNum, 1);
    } else if (code == 1) {
      this.setCell(matchNum, 2);
    } else if (code == 2) {
      this.setCell(matchNum, 4);
    } else if (code == -1) {
      this.setCell(matchNum, 0);
    } else if (code == -9) {
      this.setCell(matchNum, 7);
    } else {
      this.setCell(matchNum, 0);
      System.out.println("Warning: unknown SetMatchNumResultAt " + code);
    }
  }
  /**
   * The exact inverse of setMatchResult. An unrecognised mask gives -1 with a warning, and callers
   * that use the result as a column index must allow for -1 and -9.
   */
  public final int getMatchResult(int matchNum) {
  	int result = 0;
    if (this.getCell(matchNum) == 1) {
    	result = 0;
    } else if (this.getCell(matchNum) == 2) {
    	result = 1;
    } else if (this.getCell(matchNum) == 4) {
    	result = 2;
    } else if (this.getCell(matchNum) == 0) {
    	result = -1;
    } else if (this.getCell(matchNum) == 7) {
    	result = -9;
    } else {
    	result = -1;
    	System.out.println("Warning: unknown GetMatchNumResultAt " + matchNum);
    }
    return result;
  }
  static public int toSignIndex(int code) {
    if (isOneBit(code)) {
      return 0;
    } else if (isTwoBit(code)) {
      return 1;
    } else if (isFourBit(code)) {
      return 2;
    } else {
      return -1;
    }
  }
  public final String signAt(int index, String draw) {
    return SimpleGrid.codeSign(this.getCell(index), draw);
  }
  /**
   * Takes a mask (1, 2 or 4), whereas outcomeSign takes an index (0, 1 or 2). Anything else,
   * including 0 and 7, gives the blank sign.
   */
  static public String codeSign(int code, String draw) {
    String result;
    if (code == 1) {
      result = HOME_SIGN;
    } else if (code == 2) {
      if (draw != null) {
        result = draw;
      } else {
        result = drawString;
      }
    } else if (code == 4) {
      result = AWAY_SIGN;
    } else {
      result = BLANK_SIGN;
    }
    return result;
  }
  static public String defaultOutcomeSign(int code) {
    return outcomeSign(code, null);
  }
  static public String outcomeSign(int code, String draw) {
    String result;
    if (code == 0) {
      result = HOME_SIGN;
    } else if (code == 1) {
      if (draw != null) {
        result = draw;
      } else {
        result = drawString;
      }
    } else if (code == 2) {
      result = AWAY_SIGN;
    } else {
      result = BLANK_SIGN;
    }
    return result;
  }
  /**
   * Each of the first eight masks becomes two bits through the table, so the code fits in 16 bits.
   * For example, a mask of 1 at match 0 and 4 at match 1 gives 1 plus 3 shifted left by 2, which
   * is 13. The result stays cached until the next write.
   */
  public final int getCode() {
    // Packs the codes of the first 8 matches, 2 bits each.
    int[] binaryTable = new int[] { 0, 1, 2, 2, 3, 3, 3, 3 };
    int row1, row2;
    byte col0, col1, col2, col3;
    if (this.cachedCode < 0) {
      col0 = this.packed[0];
      col1 = this.packed[1];
      col2 = this.packed[2];
      col3 = this.packed[3];

      row1 = binaryTable[col0 & 0x0F] + (binaryTable[(col0 & 0xF0) >> 4] << 2)
         + (binaryTable[col1 & 0x0F] << 4) + (binaryTable[(col1 & 0xF0) >> 4] << 6);
      row2 = (binaryTable[col2 & 0x0F] << 8) + (binaryTable[(col2 & 0xF0) >> 4] << 10)
        + (binaryTable[col3 & 0x0F] << 12) + (binaryTable[(col3 & 0xF0) >> 4] << 14);
      this.cachedCode = row1 + row2;
      if (this.cachedCode < 0) this.cachedCode = -this.cachedCode;
    }
    return this.cachedCode;
  }
  @Override
  public final Copyable copy() {
    SimpleGrid result = new SimpleGrid();
    result.copyFrom((Copyable)this);
    return (Copyable)result;
  }

  @Override
  public final void copyFrom(Copyable copy) {
    if (copy instanceof SimpleGrid) {
      SimpleGrid copy2 = (SimpleGrid)copy;
      System.arraycopy(copy2.packed, 0, this.packed, 0, this.packed.length);
      this.cachedCode = -1;
    }
  }

  @Override
  public final void onStart() {
    this.fillAll(0);
  }
  @Override
  public final void onEnd() {
    Random rnd = new Random();
    for (int i = 0; i < 16; i++) {
      // Each of the 16 cells gets one random single-outcome mask, including cells beyond the match
      // count.
      this.setCell(i, (1 << Math.abs(rnd.nextInt()) % 3));
    }
  }
  @Override
  public final boolean matches(Copyable element2) {
    boolean result = true;
    if (element2 instanceof SimpleGrid) {
      SimpleGrid s = (SimpleGrid)element2;
      for (int i = 0; i < SimpleGrid.matchCount; i++) {
        if (this.getCell(i) != s.getCell(i)) {
          result = false;
          break;
        }
      }
    } else {
      result = false;
    }
    return result;
  }
  @Override
  public final boolean matches(AbstractCondition element2, int fails) {
    SimpleGrid s = (SimpleGrid)element2;
    int failedCount = 0;
    for (int i = 0; i < SimpleGrid.matchCount; i++) {
      if (this.getCell(i) != s.getCell(i)) {
        failedCount++;
        if (failedCount > fails) {
          return false;
        }
      }
    }
    return true;
  }
  static final private int[][] outcomes =
    new int[][] { new int[] { 0, 1, 2 },	// 0
                             new int[] { 0, 2, 1 },	// 1
                             new int[] { 1, 0, 2 },	// 2
                             new int[] { 1, 2, 0 },	// 3
                             new int[] { 2, 0, 1 },	// 4
                             new int[] { 2, 1, 0 },	// 5
                             new int[] { 0, 1, 1 },	// 6
                             new int[] { 0, 2, 2 },	// 7
                             new int[] { 0, 1, 0 },	// 8
                             new int[] { 2, 1, 2 },	// 9
                             new int[] { 0, 0, 2 },	// 10
                             new int[] { 1, 1, 2 },	// 11
                             new int[] { 0, 0, 0 },	// 12
                             new int[] { 1, 1, 1 },	// 13
                             new int[] { 2, 2, 2 } };	// 14
  /**
   * The code selects one of the 15 rows and race selects one of its three entries; any index
   * outside those ranges throws.
   */
  static public int lookupOutcome(int code, int race) {
    return outcomes[code][race];
  }
  static public String outcomeString(int code) {
    return new StringBuilder().
        append(outcomeSign(lookupOutcome(code, 0), null)).
        append(outcomeSign(lookupOutcome(code, 1), null)).
        append(outcomeSign(lookupOutcome(code, 2), null)).toString();
  }
  /**
   * The eight packed bytes are written or read as they are, which covers all 16 cells whatever the
   * current match count.
   */
  public final void serialize(Archive ar) throws IOException {
    int i;
    if (ar.isWriting()) {
      for (i = 0; i < 8; i++) {
        ar.writeByte(this.packed[i]);
      }
    } else {
      for (i = 0; i < 8; i++) {
        this.packed[i] = ar.readByte();
      }
      this.cachedCode = -1;
    }
  }
  static public void saveSettings() throws java.io.IOException {
    Properties props = new Properties();
    props.setProperty("NbMatchGrid", Integer.toString(SimpleGrid.getMatchCount()));
    props.setProperty("GridPrice", Float.toString(gridPrice));
    props.setProperty("DrawString", drawString);
    SettingsStore.getInstance().save(OptionKey.SIMPLE_LOTOFOOT_GRID, props);
  }
  static public void loadSettings() throws java.io.IOException {
    Properties props = SettingsStore.getInstance().load(OptionKey.SIMPLE_LOTOFOOT_GRID);
    // Init New settings
    int count = SettingsStore.getInt(props, "NbMatchGrid", 14);
    // Values are clamped so that the shared match count stays within the 16 rows that both grid
    // classes store.
    if (count < 2) count = 2;
    if (count > 16) count = 16;
    setMatchCount(count);
    // Init settings
    setGridPrice(SettingsStore.getFloat(props, "GridPrice", 1.0F));
    setDrawString(props.getProperty("DrawString", "N"));
  }
  /**
   * Three bits per match are written in mask order 1, 2, 4, starting from the last active match.
   * Since the checks use exact equality, mask 7 prints as "000".
   */
  final public String toBitString() {
    StringBuffer buf = new StringBuffer();
    for (int grRow = SimpleGrid.getMatchCount() - 1; grRow >= 0; grRow--) {
      buf.append(isOneBit(this.getCell(grRow)) ? "1" : "0");
      buf.append(isTwoBit(this.getCell(grRow)) ? "1" : "0");
      buf.append(isFourBit(this.getCell(grRow)) ? "1" : "0");
    }
    return buf.toString();
  }
}
