package com.qualaza.lib.ui.toolbox;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public class FocusableTextField extends JTextField {
	/**
	 * This is true between mouse press and release, so focus gained by clicking keeps the caret
	 * where the user clicked.
	 */
	private boolean mouseClicked = false;
	
	/**
	 * Constructor
	 * @param rows initial size of text field (number of rows)
	 */
	public FocusableTextField( int rows) {
		super( rows);
		
		addMouseListener( new MouseAdapter() {
			/**
			 * (non-PI-Doc)
			 * Stores that the mouse is pressed
			 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
			 */
			@Override
			public void mousePressed( MouseEvent e) {
				mouseClicked = true;
			}

			/**
			 * (non-PI-Doc)
			 * Stores that the mouse is released
			 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseReleased( MouseEvent e) {
				mouseClicked = false;
			}
		});
		
		addFocusListener( new FocusAdapter() {
			/**
			 * (non-PI-Doc)
			 * Selects the entire text when the text-field gains focus,
			 * but only when the focus is not gained through a mouse press.
			 * @see java.awt.event.FocusAdapter#focusGained(java.awt.event.FocusEvent)
			 */
			@Override
			public void focusGained(FocusEvent e) {
				// Focus that arrives while no mouse button is held, such as by Tab, selects all
				// text. Empty text selects nothing.
				if( !mouseClicked) {
					int len = getText().length();
					if( len > 0) {
						setSelectionStart( 0);
						setSelectionEnd( len);
					}
				}
			}
		});
	}
}
