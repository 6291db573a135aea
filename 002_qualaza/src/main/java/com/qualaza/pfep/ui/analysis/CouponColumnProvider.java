package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

import javax.swing.Icon;

/**
 * This class provides the values of a coupon table column.
 */
public final class CouponColumnProvider implements ValueProvider {
	/** Column */
	private CouponColumn column;	
	
	/**
	 * Creates a column provider.
	 * @param owner panel
	 * @param column column
	 */
	public CouponColumnProvider(final CouponTable owner, final CouponColumn column) {
		this.column = column;
	}
	
	/** 
	 * @see com.qualaza.lib.ui.table.ValueProvider
	 */
	@Override
	public final CellData getCellData(final Object source) {
		String value = "";
		Icon icon = null;
		// Test source
		if (source instanceof CouponRow) {
			CouponRow srow = (CouponRow)source;
			// Fields are read at paint time, so a repaint shows values updated in place.
			switch(this.column) {
				case GRID: {
					value = srow.gridNumber;
					// Only the grid column carries an icon.
					icon = srow.icon;
				} break;
				case GRIDS: {
					value = srow.gridRange;
				} break;				
				case COST: {
					value = srow.costText;
				} break;
				case NBET: {
					value = srow.betText;
				} break;
				case RESULT: {
					value = srow.resultText;
				} break;
				case WINNING: {
					value = srow.winningText;
				} break;
				case PAYMENT_MODE: {
					value = srow.paymentMode;
				} break;				
			}
		}
		return new CellData(value, icon);
	}
}
