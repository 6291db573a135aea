package com.qualaza.lib.ui.widgets;

import javax.swing.Icon;

/**
 * A model class that represents an Icon with a name.
 */
public final class LabeledIcon {
	private String text;
	private Icon icon;
	
	/**
	 * Plain value pair with no null checks.
	 */
	public LabeledIcon(String text, Icon icon) {
		this.text = text;
		this.icon = icon;
	}
	
	public final String getText() {
		return this.text;
	}
	
	public final Icon getIcon() {
		return this.icon;
	}
}
