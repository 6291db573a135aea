/*
 * Shows a read-only modal dialog with a team-name column next to a per-match sign-percentage
 * panel. Both parts are built with the same nbMatch so their rows correspond. The window title
 * always comes from the SIGN_REPARTITION resource, while the title argument only labels the inner
 * border. OK simply closes the dialog and returns nothing.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.BitmapTeamName;
import com.qualaza.lib.ui.lotofoot.BitmapTeamPercentagePanel;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class DialogGridStats extends CancellableDialog
{
	private JButton 					ok;
	private BitmapTeamName	bitmapTeamName;
	private BitmapTeamPercentagePanel bitmapPercentage;
	

	/**
	 * nbMatch sets how many rows both bitmap components draw; percentage supplies the figures and
	 * teamName the labels.
	 */
	public DialogGridStats(Window parent, String title, int nbMatch, LotoFootGridPercentage percentage, TeamName teamName)
	{
		super(parent,ResourceManager.getString(ResourceKeyApp.SIGN_REPARTITION),Dialog.ModalityType.APPLICATION_MODAL);

		ok = ButtonFactory.getOkButton();
		bitmapTeamName = new BitmapTeamName(teamName, nbMatch);
		bitmapPercentage = new BitmapTeamPercentagePanel(percentage, nbMatch);

    Container cont = getContentPane();

    JPanel mainPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.setBorder(new EmptyBorder(10,10,10,10));
    // Wrapping the main panel in a scroll pane lets a large number of matches scroll instead of
    // growing the window without limit.
    cont.add(new JScrollPane(mainPanel));

    JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,5));
		toolbar.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		toolbar.add(ok);

		JPanel centerPanel = new JPanel(new GridLayout(1,1));
		centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
    Border titleBorder = CustomTitledBorder.getMainBorder(title);
		Border emptyBorder = new EmptyBorder(5,5,5,5);
    // The compound border puts the title frame outside and 5 pixels of padding inside it.
    Border compound = new CompoundBorder(titleBorder, emptyBorder);
    centerPanel.setBorder(compound);
    JPanel tmp = new JPanel(new BorderLayout(5,5));
    // A second frame of line plus 5-pixel padding surrounds the names and percentages inside the
    // titled area.
    Border border = new CompoundBorder(new LineBorder(LookAndFeelManager.titleBorderLine), new EmptyBorder(5,5,5,5));
    tmp.setBorder(border);
    tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
    centerPanel.add(tmp);
    // In BorderLayout the names in WEST keep their preferred width, and the percentages in CENTER
    // take the remaining space.
    tmp.add(bitmapTeamName, BorderLayout.WEST);
    tmp.add(bitmapPercentage, BorderLayout.CENTER);
   
    mainPanel.add(centerPanel,BorderLayout.CENTER);
    mainPanel.add(toolbar,BorderLayout.SOUTH);

    pack();
    
    // The listener only disposes the dialog, since there is no input to read back.
    ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				dispose();
			}
		});
		// Reports a "gridstats/" page view through the current QualazaLotoFootClient each time the
		// dialog is built.
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("gridstats/", "DialogGridStats");
	}
}
