package com.qualaza.pfep.ui.analysis;

import java.util.Vector;

/** This class describes a match row. */
public final class MatchRow extends Vector {	
	/* Data */
	// Data
	/* Text */
	private String text = "";
	/* Owner */
	private DialogInitializer owner;
	
	/** 
	 * Creates the dialog's lines
	 * @param container container
	 * @param index index
	 */
	public MatchRow(final DialogInitializer container, final int index) {
		super();
		this.owner = container;
		// For example index 3 gives the text "3.".
		this.text = Integer.toString(index) + ".";
	}

	/**
	 * Returns the object at the specified place.
	 * @param index index
	 * @return element
	 */
	@Override
	public final Object elementAt(int index) {
		// Only column 0 has content, the match number; every other column reads as empty.
		String s = "";
		switch(index) {
		    case 0 : s = this.text; break;				
		}
		return s;
	}
	
	/**
	 * Returns the size of the line
	 * @return size
	 */
	@Override
	public final int size() {
		// One number column plus one per entry in the owner's rows list, so the row widens when
		// that list grows.
		return 1 + this.owner.rows.size();
	}	
}
