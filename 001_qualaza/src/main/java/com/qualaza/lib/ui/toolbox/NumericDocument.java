package com.qualaza.lib.ui.toolbox;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * Validates inserted strings for being integers or floats.
 * 
 *
 */
public class NumericDocument extends DefaultStyledDocument {
	private boolean acceptFloat, acceptNegative;
	
	/**
	 * Constructor.
	 * Accepts integers and rejects negative numbers.
	 */
	public NumericDocument() {
		this( false, false);
	}
	
	/**
	 * Constructor
	 * @param acceptFloat if set to true, floats will be checked and accepted;
	 *  ignored, if false
	 * @param acceptNegative if set to true, negative number will be accepted;
	 *  ignored, if false
	 */
	public NumericDocument( boolean acceptFloat, boolean acceptNegative) {
		this.acceptFloat = acceptFloat;
		this.acceptNegative = acceptNegative;
	}
	
    /**
     * Checks inserted number before inserting them; inserts only if inserted string 
     * holds valid input, according to settings in constructor.
     * @see javax.swing.text.AbstractDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
     */
    @Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException { 
		char[] strChars = str.toCharArray();
		boolean legal = true;
		// The whole existing text is checked, so a minus anywhere blocks another one.
		boolean hasMinus = getText( 0, getLength()).indexOf( "-") > -1;
		// Likewise a dot already present, or earlier in this string, blocks another one.
		boolean hasDot = getText( 0, getLength()).indexOf( ".") > -1;
		for( int i = 0; legal && (i < strChars.length); i++) {
			// Every character must be a digit, a dot when floats are allowed, or a single leading
			// minus at document position 0. Only one dot is let in, and any illegal character
			// rejects the whole string, so "12a" inserts nothing.
			legal = (((strChars[i] >= '0') && (strChars[i] <= '9')) ||
					 (acceptFloat && (strChars[i] == '.') && !hasDot) ||
					 (acceptNegative && (strChars[i] == '-') && (offset + i == 0) && !hasMinus));
			hasDot = hasDot || (strChars[i] == '.');
		}
		if( legal) {
			super.insertString(offset, str, a); 
		} 
	} 	
}
