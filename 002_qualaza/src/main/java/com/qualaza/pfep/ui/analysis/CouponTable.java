package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.table.DataColumn;
import com.qualaza.lib.ui.table.TablePanel;
import com.qualaza.pfep.ui.UiText;

import java.awt.Dimension;

/** 
 * This class defines the table of coupon results.
 */
public final class CouponTable extends TablePanel {

	/**
	 * Creates a table
	 * @param dialog owner dialog
	 */
	public CouponTable(final CouponEditorDialog dialog) {
		super();
		// Only one row can be selected at a time.
		this.setMultipleSelection(false);

		// The order of these calls sets the display order; each provider reads its own field of
		// the CouponRow.
		table.addColumn(new DataColumn(new CouponColumnProvider(this, CouponColumn.GRID)), Messages.translate(UiText.COUPON_EDITOR_GRID));	
		table.addColumn(new DataColumn(new CouponColumnProvider(this, CouponColumn.GRIDS)), Messages.translate(UiText.COUPON_EDITOR_GRIDS));	
		table.addColumn(new DataColumn(new CouponColumnProvider(this, CouponColumn.COST)), Messages.translate(UiText.COUPON_EDITOR_COST));	
		table.addColumn(new DataColumn(new CouponColumnProvider(this, CouponColumn.RESULT)), Messages.translate(UiText.COUPON_EDITOR_RESULT));	
		table.addColumn(new DataColumn(new CouponColumnProvider(this, CouponColumn.WINNING)), Messages.translate(UiText.COUPON_EDITOR_WINNING));	
		table.addColumn(new DataColumn(new CouponColumnProvider(this, CouponColumn.PAYMENT_MODE)), Messages.translate(UiText.COUPON_EDITOR_PAYMENT_MODE));	
		this.setPreferredSize(new Dimension(650, 300));
	}

	
	/**
	 * Adds a new row
	 * @param r row
	 */
	public final void addRow(final CouponRow r) {
		// Rows are appended at the end, so their index matches the order the dialog adds them.
		table.addItem(r);
	}
	
	/**
	 * Returns a coupon row
	 * @param index index
	 * @return row
	 */
	public final CouponRow getRow(final int index) {
		// Only CouponRow items come through addRow, so the cast holds for rows added here.
		return (CouponRow)table.getItem(index);
	}
}
