/*
 * Shows a modal summary of a coupon, one table row per grid row, with its index range, cost, best
 * score, multiplier, winnings and payout message. The constructor builds the layout, then fills
 * every row through fillRow, which reads the coupon's grid, predictions, outcome and payouts. Each
 * selection change and each return from the winnings calculator runs refresh, which refills all
 * rows from the same coupon data and repaints.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.game.data.GridRow;
import com.qualaza.lib.game.data.Prediction;
import com.qualaza.lib.game.data.grid.MultiplePrediction;
import com.qualaza.lib.game.data.grid.PredictionGrid;
import com.qualaza.lib.game.data.grid.SimplePrediction;
import com.qualaza.lib.game.logic.Core;
import com.qualaza.lib.game.logic.coupon.Coupon;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.swing.BaseDialog;
import com.qualaza.lib.ui.swing.Icons;
import com.qualaza.pfep.analytics.Tracker;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Fenetre de gestion de grille
 */
public final class CouponEditorDialog extends BaseDialog implements ActionListener, ListSelectionListener
{
	// Data
	private JButton winningCalcButton;
	private SummaryTable couponTable;
	/**
	 * Source of all figures shown; the calculator button writes its multiplier back here.
	 */
	private Coupon couponData;
	private Icon logo;
	
	/**
	 * Constructeur
	 * 
	 * @param coupon: Grille
	 * @param w: Fenetre parente
	 */
	public CouponEditorDialog(Coupon coupon, Window w)
	{
		super(w, Messages.get(MessageKey.COUPON_EDITOR_SYNTHESIS), Dialog.ModalityType.APPLICATION_MODAL);
		this.logo = Icons.loadIcon("main/images/new/logo_bulltin.png");
		couponData = coupon;
		winningCalcButton = new JButton(Messages.get(MessageKey.COUPON_EDITOR_WINNING_CALC));
		couponTable = new SummaryTable(this);
		
		// Layout
		Container content = getContentPane();
		JPanel border;
		JPanel bottom;
		
		// The panel is assigned inside the call so the scroll pane wraps the same panel that
		// receives the table and button row.
		content.add(new JScrollPane(border = new JPanel(new BorderLayout(5, 5))));
		border.setBorder(new EmptyBorder(10, 10, 10, 10));
		border.add(couponTable, BorderLayout.CENTER);
		
		border.add(bottom = new JPanel(new BorderLayout(5, 5)), BorderLayout.SOUTH);
		
		bottom.add(winningCalcButton, BorderLayout.EAST);
		
		// Actions
		winningCalcButton.addActionListener(this);
		couponTable.addSelectionListener(this);
		
		// Initialisation
		PredictionGrid grid = couponData.getGrid();
		int nbRows = grid.getRowCount();
		
		// Rows are filled in index order so that each new row appended by fillRow lands at
		// position i.
		for (int i = 0; i < nbRows; ++i)
		{
			fillRow(i);
		}
		
		refresh(false);
		pack();
		
		Tracker.getInstance().sendPageView("test/coupons/", "DialogCouponEditor");
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		
		if (source == winningCalcButton)
		{
			CouponEditorDialog ced = this;
			// The coupon's current multiplier seeds the calculator dialog; whatever it holds
			// afterwards becomes the coupon's new multiplier.
			int nbCorrect = ced.couponData.getMultiplier();
			WinningCalcDialog wcEditor = new WinningCalcDialog(ced.couponData.getPayouts(), ced.couponData.getDraw(), nbCorrect, ced.couponData.getGrid(), ced);
			
			Core.showDialog(wcEditor, ced);
			
			int nbMult = wcEditor.getMultiplier();
			
			ced.couponData.setMultiplier(nbMult);
			// Refilling every row moves the starred multiplier and the added stake to the row
			// matching the new value.
			ced.refresh(false);
		}
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent e)
	{
		refresh(false);
	}
	
	private void fillRow(int num)
	{
		int nbTeams = SimplePrediction.getMatchCount();
		PredictionGrid grid = this.couponData.getGrid();
		GridRow gridRow = grid.getRow(num);
		MultiplePrediction[] playerRows = this.couponData.getMultiplePredictions();
		SimplePrediction[] playerItems = this.couponData.getSimplePredictions();
		
		// Calcul de frais de la grille
		int idx0 = gridRow.getFirstIndex();
		int idx1 = gridRow.getLastIndex();
		int nbMult = gridRow.getMultiplier();
		double price = 0.0F;
		// Starts above any error count so the first checked prediction sets the minimum; if idx0
		// exceeds idx1 it stays 99.
		int player = 99;
		double nbScores = 0.0D;
		double winPrice = 0.0F;
		
		for (int i = idx0; i <= idx1; ++i)
		{
			// A non-null multiple-prediction array selects that array for every index; otherwise
			// the simple predictions are read at the same indices.
			if (playerRows != null)
			{
				MultiplePrediction playerRow = playerRows[i];
				int pl = this.couponData.getOutcome().countErrors((Prediction) playerRow);
				player = Math.min(pl, player);
				nbScores += Core.getCalculator().countCombinations(playerRow);
				winPrice += Core.getCalculator().computeWinnings(playerRow, this.couponData.getOutcome(), this.couponData.getPayouts());
			}
			else
			{
				SimplePrediction playerItem = playerItems[i];
				int pl = this.couponData.getOutcome().countErrors((Prediction) playerItem);
				player = Math.min(pl, player);
				nbScores += 1.0F;
				winPrice += Core.getCalculator().computeWinnings(playerItem, this.couponData.getOutcome(), this.couponData.getPayouts());
			}
		}
		
		// Cost is unit price times the summed combination count, e.g. rows with 2, 4 and 1
		// combinations give 7 units.
		price = (double) SimplePrediction.getUnitPrice() * nbScores;
		
		// Ajout du gain avec les avances
		if (nbMult > 0 && nbMult == this.couponData.getMultiplier())
		{
			winPrice += price;
		}
		
		// Rappatriement de la ligne
		SummaryRow tableRow;
		
		// Creates a missing row and sets icon, range and cost only then; later calls update only
		// the remaining fields.
		if (num >= this.couponTable.getRowCount())
		{
			// Cree
			tableRow = new SummaryRow(this, String.format("%3d", num + 1));
			this.couponTable.addRow(tableRow);
			
			// init
			tableRow.icon = this.logo;
			// Shows 1-based bounds, e.g. indices 0 and 9 become "  1- 10".
			tableRow.range = String.format("%3d-%3d", idx0 + 1, idx1 + 1);
			tableRow.cost = String.format("%.1f", price);
		}
		else
		{
			// Rappatrien
			tableRow = this.couponTable.getRow(num);
		}
		
		if (nbMult > 0)
		{
			// The matching multiplier is starred, e.g. 3 shows as "*3*"; any other positive value
			// is right-aligned, and zero or less shows "??".
			if (nbMult == this.couponData.getMultiplier())
			{
				tableRow.multiplier = String.format("*%d*", nbMult);
			}
			else
			{
				tableRow.multiplier = String.format("%2d", nbMult);
			}
		}
		else
		{
			tableRow.multiplier = "??";
		}
		
		// Score is matches minus the fewest errors, e.g. 14 matches with 2 errors gives "12/14".
		tableRow.score = String.format("%2d/%2d", nbTeams - player, nbTeams);
		tableRow.winnings = String.format("%.1f", winPrice);
		
		// Maj du texte de gain
		String str = Messages.get(MessageKey.COUPON_EDITOR_NO_WINNING);
		
		// Winnings of exactly 300 take the first message, values from above 300 up to below 2000
		// take the second, and 2000 or more take the third; zero keeps the no-winning text.
		if (winPrice > 0.0D)
		{
			if (winPrice <= 300.0D)
			{
				str = Messages.get(MessageKey.COUPON_EDITOR_BURALISTE_ESPECES);
			}
			else if (winPrice < 2000.0D)
			{
				str = Messages.get(MessageKey.COUPON_EDITOR_BURALISTE_VIREMENT);
			}
			else
			{
				str = Messages.get(MessageKey.COUPON_EDITOR_CENTRE_FDJ);
			}
		}
		
		tableRow.paymentMode = str;
	}
	
	/**
	 * The flag is not read; each call recomputes all rows.
	 */
	private void refresh(boolean bigRefresh)
	{
		PredictionGrid grid = this.couponData.getGrid();
		int nbRows = grid.getRowCount();
		
		for (int i = 0; i < nbRows; ++i)
		{
			fillRow(i);
		}
		
		this.couponTable.repaint();
	}
}
