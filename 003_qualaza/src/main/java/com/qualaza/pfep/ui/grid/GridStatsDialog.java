/*
 * Modal dialog that places a repartition panel built from column labels beside a statistics panel
 * built from percentages, both sized by levelsCount. They sit inside a border whose title is the
 * caller's title argument, while the window title is the fixed SIGN_REPARTITION message. The whole
 * content is in a scroll pane, and the OK button is wired to a GridStatsCloseListener holding this
 * dialog.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.export.SwingHelper;
import com.qualaza.lib.core.model.grid.ColumnLabels;
import com.qualaza.lib.core.model.grid.Percentages;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.dialog.BaseDialog;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.laf.PanelBorder;
import com.qualaza.lib.ui.stats.RepartitionPanel;
import com.qualaza.lib.ui.stats.StatisticsPanel;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public final class GridStatsDialog extends BaseDialog {

	/**
	 * The field initializer runs before the constructor body, so the button exists when it is
	 * added to buttonPanel.
	 */
	private JButton closeButton = SwingHelper.createOkButton();
	private RepartitionPanel repartitionPanel;
	private StatisticsPanel statisticsPanel;

	/** Constructeur */
	public GridStatsDialog(Window owner, String title, int levelsCount, Percentages percentages, ColumnLabels columnLabels) {
		super(owner, Messages.get(MessageKey.SIGN_REPARTITION), Dialog.ModalityType.APPLICATION_MODAL);
		Container con = getContentPane();
		JPanel subPanel;
		
		repartitionPanel = new RepartitionPanel(columnLabels, levelsCount);
		statisticsPanel = new StatisticsPanel(percentages, levelsCount);
		
		// init part
		subPanel = new JPanel(new BorderLayout(5, 5));
		subPanel.setBackground(LafColors.BACKGROUND);
		subPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// Wrapping subPanel in a scroll pane keeps large level counts reachable when the panels
		// outgrow the screen.
		JScrollPane jsp = new JScrollPane(subPanel);
		con.add(jsp);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.setBackground(LafColors.BACKGROUND);
		buttonPanel.add(closeButton);
		
		// A 1x1 grid makes bPanel fill the whole titled area.
		JPanel aPanel = new JPanel(new GridLayout(1, 1));
		aPanel.setBackground(LafColors.BACKGROUND);
		aPanel.setBorder(new CompoundBorder(PanelBorder.create(title), new EmptyBorder(5, 5, 5, 5)));
		
		JPanel bPanel = new JPanel(new BorderLayout(5, 5));
		bPanel.setBorder(new CompoundBorder(new LineBorder(LafColors.LINE), new EmptyBorder(5, 5, 5, 5)));
		bPanel.setBackground(LafColors.BACKGROUND);
		aPanel.add(bPanel);
		// On the WEST side, the repartition panel keeps its preferred width, and the statistics
		// panel takes the rest of the space.
		bPanel.add(repartitionPanel, BorderLayout.WEST);
		bPanel.add(statisticsPanel, BorderLayout.CENTER);
		
		subPanel.add(aPanel, BorderLayout.CENTER);
		subPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		pack();
		
		// listeners
		closeButton.addActionListener(new GridStatsCloseListener(this));
		
		// Reports a page view to the current API session.
		ApiSession.getCurrent().sendPageView("gridstats/", "DialogGridStats");
		
	}

}
