/*
 * Resets the owner's repartition calculator, counts grids for its conditions with one estimation
 * condition, stores the count in the owner's total, then closes the progress dialog.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.export.Tools;
import com.qualaza.lib.core.model.Condition;
import com.qualaza.lib.ui.progress.ProgressDialog;

final class GridSetSearchThread extends Thread {

	private final ProgressDialog progress;

	private ConditionEstimatorDialog owner;
	
	GridSetSearchThread(ConditionEstimatorDialog conditionEstimatorDialog, ProgressDialog progress) {
		super();
		this.owner = conditionEstimatorDialog;
		this.progress = progress;
	}

	public final void run() {
		owner.repartitionCalculator.reset();
		// deux emplacements, seul le premier est renseigné
		owner.total = Tools.getInstance().countGrids(owner.conditions, owner.conditionIndex, new Condition[]{owner.estimationCondition, null}, 1, progress, owner);
		// Disposed only once total is set.
		progress.dispose();
	}
}
