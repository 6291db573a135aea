/*
 * Thread that runs the controller model's filters and reports through two caller-supplied lists:
 * counts gets the integer applyFilters returns, and messages gets a text naming signs the current
 * bet keeps beyond the stored reference bet. The dialog is passed to applyFilters and disposed
 * once it returns; if memory runs out, the dialog is stopped and handed to a DisposeOnErrorTask on
 * the event thread.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.grid.Bet;
import com.qualaza.lib.core.model.grid.ColumnLabels;
import com.qualaza.lib.core.model.grid.ConditionItem;
import com.qualaza.lib.core.store.BetStore;
import com.qualaza.lib.ui.dialog.ProgressDialog;

import java.util.List;

import javax.swing.SwingUtilities;

final class FilterResultThread extends Thread {

	FilterController owner;
	private final ProgressDialog dialog;
	private final List counts;
	private final List messages;

	FilterResultThread(FilterController owner, ProgressDialog dialog, List counts, List messages) {
		this.owner = owner;
		this.dialog = dialog;
		this.counts = counts;
		this.messages = messages;
	}

	public final void run() {
		try {
			int trace = owner.model.applyFilters(dialog);
			counts.add(Integer.valueOf(trace));
			dialog.dispose();

			ColumnLabels labels = owner.model.getContest().getLabels();
			int i = owner.model.getCurrentIndex();
			// The bet comparison runs only while the current index is below the index count;
			// otherwise only the count is reported.
			if (i < owner.model.getIndexCount()) {
				Bet ref = BetStore.getInstance().getBet(owner.model.getContestId(), i);

				Bet mem = owner.model.getBet();
				// Per match, lists the signs kept in the current bet that the reference bet lacks
				String change = "";
				// Example: if match index 4 has signs 0 and 2 in the current bet but only sign 0
				// in the reference, its line starts "5. " and ends with the label of sign 2.
				for (int j = 0; j < 16; j++) {
					String keepString = "";
					for (int t = 0; t < 3; t++) {
						if (mem.isSelected(j, t) && !ref.isSelected(j, t)) {
							keepString += ConditionItem.getSignLabel(t);
						}
					}
					if (!"".equals(keepString)) {
						String equipe = labels.getLabel(j, 0) + " - " + labels.getLabel(j, 1);
						change += "" + (j + 1) + ". " + equipe + " : " + keepString + "\n";
					}
				}
				if (!"".equals(change)) {
					messages.add(change);
				}
			}
		} catch (OutOfMemoryError e) {
			dialog.stop();
			SwingUtilities.invokeLater(new DisposeOnErrorTask(this, dialog));
		}
	}
}
