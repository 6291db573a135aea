/*
 * Renders one Preference row into a CellValue for a single ResultColumn, choosing text, icon,
 * alignment code and background. Percentage cells show "-  " unless the row is active and the
 * value is non-negative.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.grid.Preference;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.table.CellValue;
import com.qualaza.lib.ui.table.ValueProvider;

import java.awt.Color;

import javax.swing.Icon;

public final class ResultValueProvider implements ValueProvider {

	public ResultValueProvider(ResultListPanel panel, ResultColumn column) {
		this.column = column;
	}

	@Override
	public final CellValue getValue(Object o) {
		String sTxt = "";
		Icon icon = null;
		// The alignment stays 0 for the count and icon columns; only the name and percentage cases
		// set their own codes.
		int alignment = 0;
		Color bg = Color.white;
		if (o instanceof Preference) {
			Preference pref = (Preference) o;
			switch (column) {
				case NAME:
					sTxt = pref.getName();
					alignment = 2;
					break;

				case MATCHES:
					sTxt = Integer.toString(pref.getMatchCount());
					break;

				case MIN:
					sTxt = Integer.toString(pref.getMin());
					break;

				case MAX:
					sTxt = Integer.toString(pref.getMax());
					break;

				case ACT:
					icon = pref.isActive() ? ResultListPanel.okIcon : ResultListPanel.cancelIcon;
					break;

				case PERCENTAGE:
					sTxt = "-  ";
					// Example: 12.34 formats as "12.3%". Exactly 0 gets the empty colour and
					// exactly 100 the full colour, and all other values stay white.
					if (pref.getPercentage() >= 0.0D && pref.isActive()) {
						double percentage = pref.getPercentage();
						sTxt = String.format("%1.1f%%", new Object[] { Double.valueOf(percentage) });
						if (percentage == 0.0D) {
							bg = LafColors.EMPTY_COLOR;
						} else if (percentage == 100D) {
							bg = LafColors.FULL_COLOR;
						}
					}
					alignment = 4;
					break;

				case PERCENTAGE_CUMUL:
					sTxt = "-  ";
					if (pref.getCumulativePercentage() >= 0.0D && pref.isActive()) {
						double percentage = pref.getCumulativePercentage();
						// Keep values just under 100 from being rounded up to 100.0%
						if (percentage < 100D && percentage >= 99.899999999999999D) {
							// Example: 99.97 would format as "100.0%" but is reset here so that it
							// shows "99.9%"; exactly 100 is left unchanged.
							percentage = 99.900000000000006D;
						}
						sTxt = String.format("%1.1f%%", new Object[] { Double.valueOf(percentage) });
						// The cumulative cell takes the empty colour whenever the preference is
						// not effective, whatever its percentage.
						if (!pref.isEffective()) {
							bg = LafColors.EMPTY_COLOR;
						}
					}
					alignment = 4;
					break;

				default:
					break;
			}
		}
		return new CellValue(sTxt, icon, alignment, bg, false);
	}

	private ResultColumn column;
}
