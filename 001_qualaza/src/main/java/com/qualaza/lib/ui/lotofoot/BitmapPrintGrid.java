/*
 * Swing panel that only stores a Mode and team names, without any painting of its own.
 */
package com.qualaza.lib.ui.lotofoot;

import com.qualaza.lib.business.model.lotofoot.TeamName;

import javax.swing.JPanel;

public class BitmapPrintGrid extends JPanel {

	private Mode mode;
	private TeamName teamName;

	public enum Mode {
		PRINT,
		DISPLAY
	}
}
