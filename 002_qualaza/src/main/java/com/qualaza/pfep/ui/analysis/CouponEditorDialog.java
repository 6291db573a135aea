/*
 * Shows a modal dialog with one table row for each entry of the reducer's stats list. Each entry
 * covers an inclusive range of grids, and its row shows the cost, the best match against the
 * tertiary grid, the winnings and a payment mode. The constructor lays out the widgets, then calls
 * addRow for every index and refresh, which calls addRow again for each index. addRow creates a
 * row only when its index is past the table's current row count; otherwise it updates the row
 * already there. The winnings button stores a chosen level as the piece count and then refreshes
 * every row.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.IndexState;
import com.qualaza.lib.pronostic.PronosticList;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.pfep.ui.UiText;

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
 * This class defines a dialog for managing coupon elements.
 */
public final class CouponEditorDialog extends EscapeClosableDialog implements ActionListener, ListSelectionListener {
	// UI
	/* Winnings action */
	private JButton winningButton;
	/* Table */
	private CouponTable table;
	/* Icon */
	private Icon bulletin = ImageLoader.loadIcon("main/images/new/logo_bulltin.png");
	// Data
	/* Coupon */
	private GridReducer coupon;
	
	/**
	 * Creates a dialog.
	 * @param gis grids
	 * @param owner owner frame
	 */
	public CouponEditorDialog(final GridReducer gis, final Window owner) {
		super(owner, Messages.translate(UiText.COUPON_EDITOR_SYNTHESIS), Dialog.ModalityType.APPLICATION_MODAL);
		// Records data
		this.coupon = gis;
		// Creates the widgets
		this.winningButton = new JButton(Messages.translate(UiText.COUPON_EDITOR_WINNING_CALC));
		// The table is created before the listeners are attached, so selection events can reach
		// valueChanged once rows exist.
		this.table = new CouponTable(this);

		// Creates the contents
		Container cp = getContentPane();
		JPanel mp = new JPanel(new BorderLayout(5, 5));
		mp.setBorder(new EmptyBorder(10, 10, 10, 10));		
		// The padded panel goes inside a scroll pane, so a long table still fits the dialog.
		cp.add(new JScrollPane(mp));
		// Table
		mp.add(this.table, BorderLayout.CENTER);
		
		// Create the buttons bar
		JPanel buttonBar = new JPanel(new BorderLayout(5, 5));
		mp.add(buttonBar, BorderLayout.SOUTH);
		// Add buttons
		buttonBar.add(this.winningButton, BorderLayout.EAST);
		
		// Add listeners
		this.winningButton.addActionListener(this);
		this.table.addSelectionListener(this);
		// Fill up the table
		PronosticList pl = gis.getStats();
		int symbolCount = pl.getCount();
		for (int i = 0; i < symbolCount; i++) {
			// Rows are added in index order, which lets addRow use the table's row count to tell a
			// new index from one already shown.
			addRow(i);
		}
		refresh(false);
		pack();
	}

	/** @see java.awt.event.ActionListener */
	@Override
	public final void actionPerformed(ActionEvent e) {	
		Object o = e.getSource();
		if (o == this.winningButton) {
			// Ask for the winning level and apply it
			int pieceCount = this.coupon.getPieceCount();
			WinningLevelDialog dialog = new WinningLevelDialog(this.coupon.getCoefficients(), this.coupon.getPrizeRules(),
					pieceCount, this.coupon.getStats(), this);
			AppUtils.showDialog(dialog, this);
			// The returned level becomes the piece count; every row's bet text and payment check
			// compare against it.
			int level = dialog.getLevel();
			this.coupon.setPieceCount(level);
			// Recomputes every row so that cost, bet and winning texts follow the new piece count.
			refresh(false);
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public final void valueChanged(ListSelectionEvent e) {	
		refresh(false);
	}
	
	/**
	 * Adds or updates a row of the table
	 * @param index index
	 */
	private void addRow(int index) {
		int mc = SimpleGrid.getMatchCount();
		PronosticList pl = this.coupon.getStats();
		IndexState is = pl.getEntry(index);
		ResultGrid[] results = this.coupon.getOutputGrids();
		SimpleGrid[] sgs = this.coupon.getFinalPieces();
		// Compute 
		int start = is.getIndex();
		int stop = is.getOffset();
		// The mark is the row's bet level; a value of 0 or less shows as "??".
		int level = is.getMark();
		// Compute values
		double costs = 0.0;
		double winnings = 0.0;
		// Starts above any real mismatch count, so the first grid in the range always replaces it
		// with a smaller value.
		int match = 99;
		for (int i = start; i <= stop; i++) {
			// With output grids, each result can count for several grids; without them, each final
			// piece counts as exactly one grid.
			if (results != null) {
				match = Math.min(this.coupon.getTertiaryGrid().mismatchCount((AbstractCondition) results[i]), match);
				costs += AppUtils.getSettings().countGrids(results[i]);
				winnings += AppUtils.getSettings().getResultWinnings(results[i], this.coupon.getTertiaryGrid(), this.coupon.getCoefficients());
			} else {
				match = Math.min(this.coupon.getTertiaryGrid().mismatchCount((AbstractCondition) sgs[i]), match);
				costs++;
				winnings += AppUtils.getSettings().getGridWinnings(sgs[i], this.coupon.getTertiaryGrid(), this.coupon.getCoefficients());
			}
		}
		// Converts the grid count into money; for example, pieces 3 to 5 with no output grids give
		// 3 × the grid price.
		costs *= SimpleGrid.getGridPrice();
		// Payment ?
		if (level > 0) {
			if (level == this.coupon.getPieceCount()) {
				// When the row's level equals the piece count, the stake is added back into the
				// winnings.
				winnings += costs;
			}
		}
		
		CouponRow cr;
		// Get info
		int disp = index + 1;
		// A new row gets its number, icon, range and cost text only here, so later refreshes never
		// change those texts.
		if (index >= table.getRowCount()) {
			String gn = String.format("%3d", disp);
			cr = new CouponRow(this, gn);
			table.addRow(cr);
			cr.icon = this.bulletin;

			// Shows the range 1-based; start 0 and stop 4 display as "  1-  5".
			cr.gridRange = String.format("%3d-%3d", start + 1, stop + 1);
			
			cr.costText = String.format("%.1f", costs);
		} else {
			cr = table.getRow(index);
		}
		
		// Compute bet level.
		String bl = "";
		if (level > 0) {
			if (level == this.coupon.getPieceCount()) {
				// Stars mark the row whose level matches the current piece count, e.g. "*3*".
				bl = String.format("*%d*", level);
			} else {
				bl = String.format("%2d", level);
			}
		} else {
			bl = "??";
		}
		cr.betText = bl;
		
		// Shows matches out of all matches; with 15 matches and a best mismatch of 2 this gives
		// "13/15".
		cr.resultText = String.format("%2d/%2d", mc - match, mc);
		
		// Winnings
		cr.winningText = String.format("%.1f", winnings);
		// Payment mode.
		String pml = Messages.translate(UiText.COUPON_EDITOR_NO_WINNING);
		if (winnings > 0) {
			// The limit of 300 is inclusive, 2000 is exclusive: 300 gives cash, 1999.9 gives
			// transfer, and 2000 or more gives the centre.
			if (winnings <= 300.0) {
				pml = Messages.translate(UiText.COUPON_EDITOR_BURALISTE_ESPECES);
			} else if (winnings < 2000.0) {
				pml = Messages.translate(UiText.COUPON_EDITOR_BURALISTE_VIREMENT);
			} else {
				pml = Messages.translate(UiText.COUPON_EDITOR_CENTRE_FDJ);
			}
		}
		// Set
		cr.paymentMode = pml;
	}

	/**
	 * Refreshes data.
	 * @param current not used
	 */
	private void refresh(boolean current) {
		PronosticList pl = this.coupon.getStats();
		int symbolCount = pl.getCount();
		for (int i = 0; i < symbolCount; i++) {
			addRow(i);
		}
		// addRow only sets row fields, so the table must be repainted for the new texts to appear.
		table.repaint();
	}
}
