package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

/**
 * This class provides the values of a grid statistics column.
 */
public final class ColumnValueProvider implements ValueProvider {
	/** type */
	private GridStatKind type;
	
	/**
	 * Creates a column provider.
	 * @param owner panel
	 * @param type stat type
	 */
	public ColumnValueProvider(final GridStatsPanel owner, final GridStatKind type) {
		this.type = type;
	}

	
	/** 
	 * @see com.qualaza.lib.ui.table.ValueProvider
	 */
	@Override
	public final CellData getCellData(final Object source) {
		String value = "";
		// Test class
		if (source instanceof CouponData) {
			CouponData cd = (CouponData)source;
			// A kind without a case here leaves the cell empty.
			switch(this.type) {
				case NB_TREBLES: {
					value = Integer.toString(cd.getTrebleCount());
				} break;
				case NB_DOUBLES: {
					value = Integer.toString(cd.getDoubleCount());
				} break;
				case NB_GRIDS: {
					value = Integer.toString(cd.getGridCount());
				} break;
				case SYSTEM_COST: {
					// One decimal, e.g. 12 shows as "12.0"; the separator follows the default
					// locale.
					value = String.format("%1.1f", cd.getSystemCost());
				} break;				
			}			
		} 
		return new CellData(value, null);
	}
}
