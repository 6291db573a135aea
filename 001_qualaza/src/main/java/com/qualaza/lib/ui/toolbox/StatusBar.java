package com.qualaza.lib.ui.toolbox;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * StatusBar en bas de la fenêtre.
 */
public class StatusBar extends JPanel
{
	public StatusBar()
	{
		// Items are right-aligned with 5-pixel gaps.
		setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
	}
}
