/*
 * Shows two panels side by side: a ResultListPanel built from the current grid and a SummaryPanel
 * built from the rank's column stats. They sit in a bordered card labelled with the title
 * argument, inside a scroll pane. A close button below disposes the dialog through
 * DisposeOnClickListener.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.pronostic.ColumnStats;
import com.qualaza.lib.pronostic.MatchGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bets.ResultListPanel;
import com.qualaza.lib.ui.bets.SummaryPanel;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Statistiques d'une grille
 */
public final class GridStatsDialog extends EscapeClosableDialog
{
    /**
     * Built with createOkButton; its only listener disposes the dialog.
     */
    private JButton closeButton = AppUtils.createOkButton();
    private ResultListPanel leftGrid;
    private SummaryPanel rightGrid;
    
    /**
     * Constructeur
     * 
     * @param owner fenetre parent 
     * @param title titre
     * @param rs valeur transmise aux deux panneaux
     * @param cs stats du rang
     * @param grid grille en cours
     */
    public GridStatsDialog(Window owner, String title, int rs, ColumnStats cs, MatchGrid grid)
    {
        // The window title is fixed translated text; the title argument labels the card border
        // instead.
        super(owner, Messages.translate(UiText.SIGN_REPARTITION), Dialog.ModalityType.APPLICATION_MODAL);
        
        leftGrid = new ResultListPanel(grid, rs);
        rightGrid = new SummaryPanel(cs, rs);

        Container mainPane = this.getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5 ));
        mainPanel.setBackground(LookAndFeelDefaults.whiteColor);
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // Wrapping the main panel in a scroll pane lets the content scroll when the window is
        // smaller than its packed size.
        mainPane.add(new JScrollPane(mainPanel));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonPanel.setBackground(LookAndFeelDefaults.whiteColor);
        buttonPanel.add(closeButton);
        
        // A one-cell grid makes the inner card2 fill all of card1 inside its titled border and
        // padding.
        JPanel card1 = new JPanel(new GridLayout(1, 1));
        card1.setBackground(LookAndFeelDefaults.whiteColor);
        
        RoundedTitleBorder titleBorder = RoundedTitleBorder.createPrimary(title);
        EmptyBorder border1 = new EmptyBorder(5, 5, 5, 5); 
        card1.setBorder(new CompoundBorder(titleBorder, border1));
        
        
        JPanel card2 = new JPanel(new BorderLayout(5, 5));
        card2.setBorder(new CompoundBorder(new LineBorder(LookAndFeelDefaults.borderLight), new EmptyBorder(5, 5, 5, 5)));
        card2.setBackground(LookAndFeelDefaults.whiteColor);
        card1.add(card2);
        
        // The west position keeps the result list at its preferred width, while the summary in the
        // centre takes the remaining space.
        card2.add(leftGrid, BorderLayout.WEST);
        card2.add(rightGrid, BorderLayout.CENTER);

        mainPanel.add(card1, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        pack();
        
        ActionListener listener = new DisposeOnClickListener(this);
        closeButton.addActionListener(listener);
    }
}
