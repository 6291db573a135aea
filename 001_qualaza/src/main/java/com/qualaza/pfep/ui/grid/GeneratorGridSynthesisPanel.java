/*
 * Shows a summary of the studio's current multiple grid. The top row holds its treble, double and
 * single counts, and the bottom row holds the number of generated grids. The labels are built once
 * in the constructor and change only when updateSynthesis is called, which reads the counts from
 * the LotoFootStudio given at construction.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GeneratorGridSynthesisPanel extends JPanel{
	private JLabel numTriple;
	private JLabel numDouble;
	private JLabel numSimple;
	private JLabel numGrids;
	/**
	 * May be null, in which case updateSynthesis leaves all four labels unchanged.
	 */
	private LotoFootStudio lotoFootStudio;
	
	public GeneratorGridSynthesisPanel(LotoFootStudio lotoFootStudio) {
		this.lotoFootStudio = lotoFootStudio;
		
		// Two equal-height rows, filled in the order added below: the counts panel first, then the
		// generated-grid panel.
		setLayout(new GridLayout(2, 1, 5, 5));
		setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GENERATOR_SYNTHESIS)));
		setBackground(LookAndFeelManager.mainPanelBackgroundColor);

		numTriple = new JLabel("0");
		numDouble = new JLabel("0");
		numSimple = new JLabel("0");
		// Placeholder values shown until the first updateSynthesis call; the grid count starts at
		// 1, not 0.
		numGrids = new JLabel("1");
		

		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		northPanel.setBackground(LookAndFeelManager.panelBackgroundColor);
		northPanel.add(new JLabel(
				ResourceManager.getString(ResourceKeyApp.STATIC_TREBLES)));
		northPanel.add(numTriple);
		northPanel.add(new JLabel(
				ResourceManager.getString(ResourceKeyApp.STATIC_DOUBLES)));
		northPanel.add(numDouble);
		northPanel.add(new JLabel(
				ResourceManager.getString(ResourceKeyApp.STATIC_SIMPLE)));
		northPanel.add(numSimple);
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		southPanel.setBackground(LookAndFeelManager.panelBackgroundColor);
		southPanel.add(new JLabel(
				ResourceManager.getString(ResourceKeyApp.STATIC_NB_GENERATED_GRIDS)));
		southPanel.add(numGrids);

		add(northPanel);
		add(southPanel);
	}
	
	/**
	 * Nothing here listens for changes, so call this after the studio's grid changes to refresh
	 * the four labels.
	 */
	public void updateSynthesis () {
		if (lotoFootStudio != null) {
			MultipleLotoFootGrid multipleLotoFootGrid = lotoFootStudio.GetMultipleLotoFootGrid();
			numTriple.setText(Integer.toString(multipleLotoFootGrid.GetNbTreble()));
			numDouble.setText(Integer.toString(multipleLotoFootGrid.GetNbDouble()));
			numSimple.setText(Integer.toString(multipleLotoFootGrid.GetNbSingle()));
			numGrids.setText(Integer.toString(lotoFootStudio.ComputeNbGeneratedAllSingleGrids()));
		}
	}
}
