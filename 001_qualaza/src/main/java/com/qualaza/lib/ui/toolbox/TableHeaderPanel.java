/*
 * Row of centered labels, one equal-width grid cell per title, drawn over a rounded background in
 * the look-and-feel header color.
 */
package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.ui.laf.LookAndFeelManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Header de table
 */
public class TableHeaderPanel extends JPanel
{
	public TableHeaderPanel(String[] titles)
	{
		setLayout(new GridLayout(1, titles.length, 0, 0));
		for(String title : titles)
		{
			JLabel label = new JLabel(title);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setForeground(LookAndFeelManager.tableHeaderForeground);
			add(label);
		}
	}
	public void paintComponent(Graphics g)
	{
		g.setColor(LookAndFeelManager.tableHeaderBackground);
		Dimension dim = getSize();
		// super.paintComponent is not called, so this rounded rectangle with 8-pixel arcs is the
		// whole background.
		g.fillRoundRect(0, 0, dim.width - 1, dim.height - 1, 8, 8);
	}
}
