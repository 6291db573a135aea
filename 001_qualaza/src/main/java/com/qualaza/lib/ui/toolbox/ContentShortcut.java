package com.qualaza.lib.ui.toolbox;

import javax.swing.Icon;

/**
 * A model class that represents an Icon with a name.
 */
public final class ContentShortcut {
	private String text;
	private Icon icon;
	
	/**
	 * Plain value pair with no null checks.
	 */
	public ContentShortcut(String text, Icon icon) {
		this.text = text;
		this.icon = icon;
	}
	
	public final String getName() {
		return this.text;
	}
	
	public final Icon getIcon() {
		return this.icon;
	}
}
