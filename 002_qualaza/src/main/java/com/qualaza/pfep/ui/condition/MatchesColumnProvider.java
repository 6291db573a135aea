/*
 * Turns a Frame row into the text or icon for one matches-table column. NAME shows its name and
 * MATCHES its countMarked. MIN and MAX show its start and end times. ACT shows MatchesTablePanel's
 * ok or cancel icon according to isVisible.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.Frame;
import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

import javax.swing.Icon;

public final class MatchesColumnProvider implements ValueProvider {

	private MatchesColumn column;

	public MatchesColumnProvider(MatchesTablePanel matchesTablePanel, MatchesColumn name) {
		this.column = name;
	}

	@Override
	public CellData getCellData(Object obj) {
		String text = "";
		Icon icon = null;

		if (obj instanceof Frame) {
			Frame frame = (Frame) obj;
			switch (column) {
			case NAME:
				text = frame.getName();
				break;
			case MATCHES:
				text = Integer.toString(frame.countMarked());
				break;
			case MIN:
				// Times are formatted with Double.toString, so a start time of 1.5 shows as "1.5"
				// and 2 shows as "2.0".
				text = Double.toString(frame.getStartTime());
				break;
			case MAX:
				text = Double.toString(frame.getEndTime());
				break;
			case ACT:
				icon = frame.isVisible() ? MatchesTablePanel.okIcon : MatchesTablePanel.cancelIcon;
				break;
			default:
				break;
			}
		}

		return new CellData(text, icon);
	}
}
