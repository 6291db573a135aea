package com.qualaza.lib.ui.toolbox;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * Monitors a document and grants/denies inserting only if length will not exceed max-length.
 *
 */
public class MaxCharacterDocument extends DefaultStyledDocument {
	private int maxChars;
	/**
	 * The length check reads this field's text, so the field must be the one using this document.
	 */
	private JTextField textField;
	
	/**
	 * Constructor
	 * @param maxChars maximum length of text
	 * @param textField text-field to add maximum length check to
	 */
	public MaxCharacterDocument( int maxChars, JTextField textField) {
		this.maxChars = maxChars;
		this.textField = textField;
	}
	
	/**
	 * (non-PI-Doc)
	 * @see javax.swing.text.DefaultStyledDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException { 
		// An insert that would exceed the limit is dropped whole, not truncated. For example, with
		// a maximum of 10 and 8 characters present, pasting 3 inserts nothing.
		boolean illegal = textField.getText().length() + str.length() > maxChars;
		if( !illegal) {
			super.insertString( offset, str, a); 
		} 
	} 
}
