/*
 * Shows, in a modal dialog, how the filter conditions held by a GridReducer score against one
 * chosen bet, with one result line per checked condition. The constructor builds the window and
 * calls computeGrids to expand a mask of the bet into candidate grids. It then runs each condition
 * check in turn. Each check reads those grids, appends labelled lines through addResultLine or
 * addNote, and moves the shared minErrors and maxErrors fields. The checks must run after
 * computeGrids, because they read grids and gridCount, and the closing totals depend on the order
 * in which the checks update the two counters.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.pronostic.ComboTable;
import com.qualaza.lib.pronostic.CountRuleSet;
import com.qualaza.lib.pronostic.Frame;
import com.qualaza.lib.pronostic.PlayerRanking;
import com.qualaza.lib.pronostic.Pronostic;
import com.qualaza.lib.pronostic.RangeRule;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.RollFeatureBounds;
import com.qualaza.lib.pronostic.RollFeatures;
import com.qualaza.lib.pronostic.ScoreConstraints;
import com.qualaza.lib.pronostic.SegmentBundle;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.pronostic.TallyRuleSet;
import com.qualaza.lib.pronostic.WeightedRuleSet;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.util.ProgressListener;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.a.a.a.OutcomeCalculator;
import com.qualaza.lib.a.a.a.OutcomeResult;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.swing.BaseDialog;
import com.qualaza.lib.ui.swing.ColumnLayout;
import com.qualaza.lib.ui.swing.ImageLoader;
import com.qualaza.pfep.ui.UiText;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public final class ResultAnalyzerDialog extends BaseDialog {
	
	private GridReducer analysis;
	/**
	 * bet is the grid being analysed. workMask starts as a copy of it, then takes the base grid's
	 * row wherever the bet picks a cell the base grid lacks or leaves the row empty; computeGrids
	 * expands workMask into grids.
	 */
	private ResultGrid bet, workMask = new ResultGrid();
	/**
	 * Candidate grids expanded from workMask; the loops read only the first gridCount entries,
	 * which is one fewer than the array length.
	 */
	private SimpleGrid[] grids;
	/**
	 * lineCount counts every line added, results and notes alike. absentCount is the number of
	 * played matches that the bet leaves empty. minErrors and maxErrors are running bounds that
	 * the checks raise, and the constructor prints them at the end.
	 */
	private int gridCount, lineCount = 0, absentCount, minErrors, maxErrors;
	private ResultListPanel resultList;
	private JButton closeButton;

	/**
	 * Loaded once when the class initialises and shared by all instances: okIcon marks a zero
	 * value, koIcon any other value.
	 */
	private static final Icon okIcon, koIcon;
	static {
		okIcon = ImageLoader.loadIcon("main/images/new/logo_ok.png");
		koIcon = ImageLoader.loadIcon("main/images/new/logo_false.png");
	}

	/**
	 * All result lines are added inside the constructor, so the dialog's content is complete once
	 * construction returns.
	 */
	public ResultAnalyzerDialog(GridReducer analysis, ResultGrid bet, Window w) {
		super(w, Messages.get(UiText.DIALOG_RESULT_ANALYZER_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		this.analysis = analysis;
		this.bet = bet;
		grids = null;
		gridCount = 0;
		closeButton = AppUtils.createOkButton();
		resultList = new ResultListPanel(this);

		Container msgPanel = getContentPane();

		JPanel panel;
		// The result list, two warning texts and a right-aligned close button are stacked in one
		// scrollable column.
		msgPanel.add(new JScrollPane(panel = new JPanel(new ColumnLayout(4, 1, 5))));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel.add(resultList);
		panel.add(AppUtils.createTextArea(Messages.get(UiText.DIALOG_RESULT_ANALYZER_WARNING1), 3, 50));
		panel.add(AppUtils.createTextArea(Messages.get(UiText.DIALOG_RESULT_ANALYZER_WARNING2), 3, 50));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.add(closeButton);
		panel.add(buttonPanel);
		pack();
		closeButton.addActionListener(new CloseAction(this));

		// Must run before the condition blocks, since it sets absentCount, workMask, grids and
		// gridCount, which all of them read.
		computeGrids();
		
		int matchCount, i, j, cell, val, finalErrors;
		matchCount = SimpleGrid.getMatchCount();
		finalErrors = 0;
		minErrors = maxErrors = 0;

		// Condition pronostic final
		if ((j = analysis.getFirstCount()) > 0) {
			// Runs only when the reducer reports a first count above zero. Empty played rows are
			// subtracted from the mismatch count: a mismatch count of 5 with absentCount 2 shows
			// 3.
			ResultGrid rbase = analysis.getSecondaryGrid();
			finalErrors = rbase.mismatchCount((AbstractCondition) bet) - absentCount;
			addResultLine(Messages.get(UiText.DIALOG_RESULT_ANALYZER_FINAL_PRONO), finalErrors, true);
			// One line per match the bet fills: 0 when the secondary grid holds the bet's first
			// chosen cell for that match, 1 otherwise.
			for (i = 0; i < matchCount; i++) {
				if (bet.selectionCount(i) > 0) {
					j = bet.indexOfSelection(i, 0);
					val = rbase.getCell(i, j) ? 0 : 1;
					addResultLine(Messages.get(UiText.DIALOG_RESULT_ANALYZER_PRONO_MATCH, i + 1), val, true);
				}
			}
			addNote("");
		}

		// The final-prognosis error seeds both bounds. baseErrors keeps it as a floor that is
		// reapplied at the end, because later Math.min steps can push minErrors below it.
		minErrors = maxErrors = finalErrors;
		int baseErrors = minErrors;

		// Condition jeu
		if ((j = analysis.getSecondCount()) > 0) {
			SimpleGrid[] pieces = analysis.getSecondPieces();
			SimpleGrid g;
			// cell starts at 16 so the smallest adjusted mismatch over all added pieces wins. With
			// pieces at 4 and 2 mismatches and absentCount 1, the line shows 1.
			for (i = 0, cell = 16; i < j; i++) {
				g = pieces[i];
				cell = Math.min(cell, bet.mismatchCount((AbstractCondition) g) - absentCount);
			}
			val = cell;
			addResultLine("Grilles ajout\u00e9es manuellement", val, true);
			addNote("");
			// Unlike most checks, this result can lower minErrors as well as raise maxErrors.
			minErrors = Math.min(minErrors, val);
			maxErrors = Math.max(maxErrors, val);
		}

		// j records the line count before the constraint checks, so the contradictory-risk line
		// appears only if one of them added a line.
		j = lineCount;

		// Each check below may raise minErrors and add to or raise maxErrors, so reordering them
		// changes the printed totals.
		checkSignConditions();

		// Condition combinaison
		checkCombiCondition();

		// Condition preference
		checkPreferences();

		// Condition probabilites
		checkProbaConditions();

		// Condition ensembles
		checkSetConditions();

		checkRankConditions();

		checkContestConditions();

		// Condition contradictoires
		if (lineCount > j && gridCount > 1) {
			// Risk is the number of doubles plus triples left in the work mask; 2 doubles and 1
			// triple give 3. It can lower minErrors and is added to maxErrors.
			val = workMask.countDoubles() + workMask.countTriples();
			addResultLine(Messages.get(UiText.DIALOG_RESULT_ANALYZER_CONTRADICTORY_RISK), val, true);
			addNote("");
			minErrors = Math.min(minErrors, val);
			maxErrors += val;
		}

		// Restores the floor from the final prognosis: if baseErrors is 2 and minErrors fell to 1,
		// the line shows 2.
		minErrors = Math.max(minErrors, baseErrors);
		addResultLine(Messages.get(UiText.DIALOG_RESULT_ANALYZER_NB_MIN_ERROR), minErrors, true);
		// The maximum shown is capped at the match count: with 14 matches and maxErrors 20, it
		// shows 14.
		val = Math.min(matchCount, maxErrors);
		addResultLine(Messages.get(UiText.DIALOG_RESULT_ANALYZER_NB_MAX_ERROR), val, true);
	}

	/**
	 * Builds workMask row by row over all 16 rows. A row the bet fills keeps the bet's cells
	 * unless the base grid lacks the bet's first chosen cell, in which case the base row replaces
	 * it. An empty row always takes the base row, and it counts toward absentCount only when it
	 * lies within the played matches. The mask is then expanded into grids through the application
	 * settings.
	 */
	private void computeGrids() {
		int matchCount, i;
		matchCount = SimpleGrid.getMatchCount();
		absentCount = 0;
		workMask.copyFrom((Copyable) bet);

		ResultGrid base = analysis.getBaseGrid();
		for (i = 0; i < 16; i++) {
			if (bet.selectionCount(i) > 0) {
				if (base.getCell(i, bet.indexOfSelection(i, 0)) == false) {
					workMask.copyRange(base, i, i);
				}
			} else {
				workMask.copyRange(base, i, i);
				if (i < matchCount) absentCount += 1;
			}
		}

		grids = AppUtils.getSettings().expandGrids(workMask, (ProgressListener) null);
		// The last array entry is left out of gridCount. A null result leaves gridCount at 0, so
		// every per-grid loop below is skipped.
		gridCount = grids != null ? grids.length - 1 : 0;
	}

	/**
	 * Appends a labelled line whose text is the number itself. The ok icon shows for 0 and the ko
	 * icon for any other value, including negatives.
	 */
	private void addResultLine(String labelKey, int msgValue, boolean loadIcon) {
		String label = Integer.toString(msgValue);
		ResultLine resultLine = new ResultLine(this, labelKey, label);
		resultList.addLine(resultLine);

		Icon icon = msgValue == 0 ? okIcon : koIcon;
		resultLine.icon = icon;
		lineCount++;
	}

	/**
	 * Adds a line with no value. A non-empty label serves as a section heading and an empty one as
	 * a spacer. Notes count toward lineCount like result lines.
	 */
	private void addNote(String labelKey) {
		ResultLine ligne = new ResultLine(this, labelKey, "");
		resultList.addLine(ligne);
		lineCount++;
	}


	/**
	 * Runs when the combination table has any flag set. For each grid it counts the matches whose
	 * cell has one bit set and those with two bits set. It maps the pair to a combo index and
	 * stops at the first grid whose combo is flagged. For example, 10 single and 4 double matches
	 * pass if indexOfCombo(10, 4) is flagged.
	 */
	private void checkCombiCondition() {
		ComboTable conf = analysis.getStripes();
		int key, result, minCount, size, i, j, k;
		if (conf.hasAnyFlag()) {
			k = 0;
			SimpleGrid g;
			for (j = 0; j < gridCount; j++) {
				g = grids[j];
				minCount = size = 0;
				int matchCount = SimpleGrid.getMatchCount();
				for (i = 0; i < matchCount; i++) {
					key = g.getCell(i);
					if (SimpleGrid.isOneBit(key)) {
						size++;
					} else if (SimpleGrid.isTwoBit(key)) {
						minCount++;
					}
				}
				i = ComboTable.indexOfCombo(size, minCount);
				if (conf.isFlagged(i)) {
					k = 1;
					break;
				}
			}

			String label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_COND_COMBI);
			int matchCount = SimpleGrid.getMatchCount();
			// Whether a grid matched or not, minErrors rises by one and maxErrors rises to at
			// least the match count. The line shows 0 on a match and matchCount otherwise.
			minErrors++;
			maxErrors = Math.max(maxErrors, matchCount);
			result = (k == 1) ? 0 : matchCount;

			String msgValue = label;
			addResultLine(msgValue, result, true);

			addNote("");
		}
	}

	/**
	 * For each set rule, scans grids until one satisfies it. Each segment of the rule is scored by
	 * how many matches it agrees on with the grid. The rule's cursor then decides how many passing
	 * segments are required.
	 */
	private void checkSetConditions() {
		CountRuleSet sets = analysis.getSlices();
		int i, j, setCount;
		if ((setCount = sets.getCount()) > 0) {
			addNote(Messages.get(UiText.DIALOG_RESULT_ANALYZER_COND_SET));
			for (i = 0; i < setCount; i++) {
				boolean found = false;

				SegmentBundle item = sets.getItem(i);
				SimpleGrid grid;
				for (j = 0; j < gridCount; j++) {
					grid = grids[j];
					if (item.isEnabled()) {
						// seed and kind bound the agreements per segment; stop and start bound how
						// many segments must pass.
						int max = item.getSeed();
						int min = item.getKind();
						int maxF = item.getStop();
						int minF = item.getStart();
						int cx, validCount = 0;
						int k = item.getCount();
						ResultGrid[] segments = item.getSegments();
						if (k > 0) {
							for (int l = 0; l < k; l++) {
								cx = segments[l].mismatchCount((AbstractCondition) grid);
								// Turns mismatches into agreements: with 14 matches and 3
								// mismatches, cx is 11, which counts if it lies within kind..seed.
								cx = SimpleGrid.getMatchCount() - cx;
								if (cx >= min && cx <= max) validCount++;
							}
							// Cursor 2 requires validCount within start..stop, 0 requires at least
							// one passing segment, and 1 requires all k. Any other value leaves
							// found as it was.
							cx = item.getCursor();
							if (cx == 2) {
								found = validCount >= minF && validCount <= maxF;
							} else if (cx == 0) {
								found = validCount > 0;
							} else if (cx == 1) {
								found = validCount == k;
							}
						}
					}
					// The first grid that passes ends the scan; later grids are not examined.
					if (found) break;
				}

				// Disabled rules add no line and leave the bounds alone. Each enabled rule adds
				// one to minErrors and lifts maxErrors to at least the match count.
				if (item.isEnabled()) {
					int matchCount = SimpleGrid.getMatchCount();
					minErrors++;
					maxErrors = Math.max(maxErrors, matchCount);

					String label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_SET, item.getLabel());
					int result = found ? 0 : matchCount;

					String msgValue = label;
					addResultLine(msgValue, result, true);

					addNote("");
				}
			}
		}
	}

	/**
	 * Computes the feature counts of every grid and tracks, per feature, the smallest and largest
	 * value seen. It reports only features whose lower or upper bound differs from its template.
	 */
	private void checkSignConditions() {
		RollFeatureBounds info = analysis.getPairs();
		RollFeatures sum, first, last, vmin, vmax, min, max;

		first = (RollFeatures) info.lowerBounds.copy();
		last = (RollFeatures) info.upperBounds.copy();
		vmin = (RollFeatures) info.minTemplate.copy();
		vmax = (RollFeatures) info.maxTemplate.copy();
		// min is seeded from maxTemplate and max from minTemplate, so the first grid's values
		// replace them. With no grids they keep these seeds.
		min = (RollFeatures) info.maxTemplate.copy();
		max = (RollFeatures) info.minTemplate.copy();

		int i;
		for (i = 0; i < gridCount; i++) {
			sum = new RollFeatures(info);
			info.computeFeatures(grids[i], sum);
			min.cat1Count = Math.min(sum.cat1Count, min.cat1Count);
			min.cat2Count = Math.min(sum.cat2Count, min.cat2Count);
			min.cat3Count = Math.min(sum.cat3Count, min.cat3Count);
			min.maxRun1 = Math.min(sum.maxRun1, min.maxRun1);
			min.maxRun2 = Math.min(sum.maxRun2, min.maxRun2);
			min.maxRun3 = Math.min(sum.maxRun3, min.maxRun3);
			min.changes = Math.min(sum.changes, min.changes);
			min.mirrorCount = Math.min(sum.mirrorCount, min.mirrorCount);
			min.straightCount = Math.min(sum.straightCount, min.straightCount);
			min.distinctPairs = Math.min(sum.distinctPairs, min.distinctPairs);
			min.distinctTriples = Math.min(sum.distinctTriples, min.distinctTriples);
			min.distinctQuads = Math.min(sum.distinctQuads, min.distinctQuads);
			min.zeroCount = Math.min(sum.zeroCount, min.zeroCount);
			min.oneCount = Math.min(sum.oneCount, min.oneCount);
			min.twoCount = Math.min(sum.twoCount, min.twoCount);
			max.cat1Count = Math.max(sum.cat1Count, max.cat1Count);
			max.cat2Count = Math.max(sum.cat2Count, max.cat2Count);
			max.cat3Count = Math.max(sum.cat3Count, max.cat3Count);
			max.maxRun1 = Math.max(sum.maxRun1, max.maxRun1);
			max.maxRun2 = Math.max(sum.maxRun2, max.maxRun2);
			max.maxRun3 = Math.max(sum.maxRun3, max.maxRun3);
			max.changes = Math.max(sum.changes, max.changes);
			max.mirrorCount = Math.max(sum.mirrorCount, max.mirrorCount);
			max.straightCount = Math.max(sum.straightCount, max.straightCount);
			max.distinctPairs = Math.max(sum.distinctPairs, max.distinctPairs);
			max.distinctTriples = Math.max(sum.distinctTriples, max.distinctTriples);
			max.distinctQuads = Math.max(sum.distinctQuads, max.distinctQuads);
			max.zeroCount = Math.max(sum.zeroCount, max.zeroCount);
			max.oneCount = Math.max(sum.oneCount, max.oneCount);
			max.twoCount = Math.max(sum.twoCount, max.twoCount);
		}

		// The section appears only if at least one bound was moved from its template.
		if (first.isEqualTo(vmin) == false || last.isEqualTo(vmax) == false) {
			String label;
			addNote(Messages.get(UiText.DIALOG_RESULT_ANALYZER_COND_SIGN));

			// value0 is negative when even the largest observed value is below the lower bound.
			// value1 is negative when even the smallest is above the upper bound. The line shows
			// the larger shortfall. Bounds 5..8 with observed values 2..4 give 1. The value raises
			// minErrors and is added to maxErrors.
			if (first.cat1Count != vmin.cat1Count || last.cat1Count != vmax.cat1Count) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_SIGN1,
					first.cat1Count, last.cat1Count);
				int value, value0, value1;
				value0 = max.cat1Count - first.cat1Count;
				value1 = last.cat1Count - min.cat1Count;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.cat2Count != vmin.cat2Count || last.cat2Count != vmax.cat2Count) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_SIGN2,
					first.cat2Count, last.cat2Count);
				int value, value0, value1;
				value0 = max.cat2Count - first.cat2Count;
				value1 = last.cat2Count - min.cat2Count;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.cat3Count != vmin.cat3Count || last.cat3Count != vmax.cat3Count) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_SIGN3,
					first.cat3Count, last.cat3Count);
				int value, value0, value1;
				value0 = max.cat3Count - first.cat3Count;
				value1 = last.cat3Count - min.cat3Count;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			// The same shortfall rule is applied to the zero, one and two counts, the three
			// longest-run features, changes, mirrors, straights, and the distinct pair, triple and
			// quad counts.
			if (first.zeroCount != vmin.zeroCount || last.zeroCount != vmax.zeroCount) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_VERT,
					first.zeroCount, last.zeroCount);
				int value, value0, value1;
				value0 = max.zeroCount - first.zeroCount;
				value1 = last.zeroCount - min.zeroCount;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.oneCount != vmin.oneCount || last.oneCount != vmax.oneCount) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_ORANGE,
					first.oneCount, last.oneCount);
				int value, value0, value1;
				value0 = max.oneCount - first.oneCount;
				value1 = last.oneCount - min.oneCount;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.twoCount != vmin.twoCount || last.twoCount != vmax.twoCount) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_ROUGE,
					first.twoCount, last.twoCount);
				int value, value0, value1;
				value0 = max.twoCount - first.twoCount;
				value1 = last.twoCount - min.twoCount;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.maxRun1 != vmin.maxRun1 || last.maxRun1 != vmax.maxRun1) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_SIGN4,
					first.maxRun1, last.maxRun1);
				int value, value0, value1;
				value0 = max.maxRun1 - first.maxRun1;
				value1 = last.maxRun1 - min.maxRun1;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.maxRun2 != vmin.maxRun2 || last.maxRun2 != vmax.maxRun2) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_SIGN5,
					first.maxRun2, last.maxRun2);
				int value, value0, value1;
				value0 = max.maxRun2 - first.maxRun2;
				value1 = last.maxRun2 - min.maxRun2;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.maxRun3 != vmin.maxRun3 || last.maxRun3 != vmax.maxRun3) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_SIGN6,
					first.maxRun3, last.maxRun3);
				int value, value0, value1;
				value0 = max.maxRun3 - first.maxRun3;
				value1 = last.maxRun3 - min.maxRun3;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.changes != vmin.changes || last.changes != vmax.changes) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_ALTERN,
					first.changes, last.changes);
				int value, value0, value1;
				value0 = max.changes - first.changes;
				value1 = last.changes - min.changes;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.mirrorCount != vmin.mirrorCount || last.mirrorCount != vmax.mirrorCount) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_SYM,
					first.mirrorCount, last.mirrorCount);
				int value, value0, value1;
				value0 = max.mirrorCount - first.mirrorCount;
				value1 = last.mirrorCount - min.mirrorCount;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.straightCount != vmin.straightCount || last.straightCount != vmax.straightCount) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_DIAG,
					first.straightCount, last.straightCount);
				int value, value0, value1;
				value0 = max.straightCount - first.straightCount;
				value1 = last.straightCount - min.straightCount;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.distinctPairs != vmin.distinctPairs || last.distinctPairs != vmax.distinctPairs) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_PAIR,
					first.distinctPairs, last.distinctPairs);
				int value, value0, value1;
				value0 = max.distinctPairs - first.distinctPairs;
				value1 = last.distinctPairs - min.distinctPairs;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.distinctTriples != vmin.distinctTriples || last.distinctTriples != vmax.distinctTriples) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_TIERCE,
					first.distinctTriples, last.distinctTriples);
				int value, value0, value1;
				value0 = max.distinctTriples - first.distinctTriples;
				value1 = last.distinctTriples - min.distinctTriples;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			if (first.distinctQuads != vmin.distinctQuads || last.distinctQuads != vmax.distinctQuads) {
				label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_QUARTE,
					first.distinctQuads, last.distinctQuads);
				int value, value0, value1;
				value0 = max.distinctQuads - first.distinctQuads;
				value1 = last.distinctQuads - min.distinctQuads;

				value = 0;
				if (value0 < 0) value = -value0;
				if (value1 < 0) value = Math.max(value, -value1);
				minErrors = Math.max(minErrors, value);
				maxErrors += value;
				addResultLine(label, value, true);
			}

			addNote("");
		}
	}

	/**
	 * For each enabled tally rule, measures how far the best grid falls outside the rule's
	 * count..total range.
	 */
	private void checkPreferences() {
		TallyRuleSet rules;
		Pronostic item;

		rules = analysis.getCells();
		if (rules.getCount() > 0) {
			addNote(Messages.get(UiText.DIALOG_RESULT_ANALYZER_COND_PREF));
			for (int j, i = 0; i < rules.getCount(); i++) {
				item = rules.getItem(i);
				if (item.isEnabled()) {
					int val, grade;
					// Starts at 16, so an enabled rule checked against no grids reports 16.
					int minErrors2 = 16;
					for (j = 0; j < gridCount; j++) {
						ResultGrid t2;
						t2 = item.getOutcomes();
						grade = t2.mismatchCount((AbstractCondition) grids[j]);
						// With sumOfCounts 10, a mismatch grade of 4 and 1 row with zero entries,
						// val is 10 - 3 = 7. With bounds 3..5, the distance is 2.
						val = item.sumOfCounts() - (grade - t2.countRowsWith(0));
						int low = item.getCount(), high = item.getTotal();

						int value = 0;
						if (val < low) value = low - val;
						if (val > high) value = Math.max(val - high, value);
						minErrors2 = Math.min(minErrors2, value);
					}

					String label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_PREF, item.getLabel(),
						item.getCount(),
						item.getTotal());
					int result = minErrors2;
					int value = result;
					addResultLine(label, value, true);

					// The best-grid distance raises minErrors and is added in full to maxErrors.
					minErrors = Math.max(minErrors, result);
					maxErrors += result;
				}
			}

			addNote("");
		}
	}

	/**
	 * For each visible frame, checks whether any grid scores inside the frame's start..end range.
	 * The score is taken over the frame's marked matches, using the point for that grid's result
	 * in each match.
	 */
	private void checkProbaConditions() {
		WeightedRuleSet probas;
		int i, probaCount;
		if ((probaCount = (probas = analysis.getLines()).getCount()) > 0) {
			addNote(Messages.get(UiText.DIALOG_RESULT_ANALYZER_COND_PROBA));
			SimpleGrid grid;
			Frame item;
			for (i = 0; i < probaCount; i++) {
				item = probas.getItem(i);
				if (!item.isVisible()) continue;

				int j, k, position;
				double val;
				boolean probaFlag = false;

				int matchCount = SimpleGrid.getMatchCount();
				for (j = 0; j < gridCount; j++) {
					grid = grids[j];
					if (!item.isVisible()) continue;

					// Level 0 adds the points; any other level multiplies them, starting from 1.0.
					if (item.getLevel() == 0) {
						// sum of the marked matches' points
						val = 0.0;
						for (k = 0; k < matchCount; k++) {
							if (item.isMarked(k)) {
								val += item.getPoint(k, grid.getMatchResult(k));
							}
						}
					} else {
						// product of the marked matches' points
						val = 1.0;
						for (k = 0; k < matchCount; k++) {
							if (item.isMarked(k)) val *= item.getPoint(k, grid.getMatchResult(k));
						}
					}

					// Both ends are inclusive: a sum of 1.7 against bounds 1.5..2.0 passes.
					if ((val <= item.getEndTime()) && (val >= item.getStartTime())) {
						probaFlag = true;
					}
				}

				k = 0;
				position = 0;
				// On failure the line shows 1, minErrors rises to at least 1, and maxErrors rises
				// to at least the number of marked matches (5 marked gives 5).
				if (!probaFlag) {
					k = 1;
					position = item.countMarked();
				}

				String label = "\t" + item.getName();
				int val3 = k;
				addResultLine(label, val3, true);

				minErrors = Math.max(minErrors, k);
				maxErrors = Math.max(maxErrors, position);
			}

			addNote("");
		}
	}

	/**
	 * Computes the payout of each rank for every grid and sets a flag per rank and bound once some
	 * grid meets it. It then reports each enabled constraint for ranks matchCount down to
	 * matchCount - 3.
	 */
	private void checkRankConditions() {
		RangeRule rank_conditions;
		int i, matchCount, failed;
		boolean minFlag[] = new boolean[4], maxFlag[] = new boolean[4], stripFlag[] = new boolean[4];
		OutcomeResult profits;
		double s1, s2, s3, s4;
		if ((rank_conditions = analysis.getRanges()).hasActiveRange()) {
			addNote(Messages.get(UiText.DIALOG_RESULT_ANALYZER_COND_RANK));

			matchCount = SimpleGrid.getMatchCount();
			SimpleGrid grid;
			for (i = 0; i < gridCount; i++) {
				grid = grids[i];
				// The calculator is rebuilt for each grid from the same range settings and the
				// reducer's indices.
				OutcomeCalculator gains = new OutcomeCalculator(rank_conditions.getState(),
					rank_conditions.getTargetId(), rank_conditions.getIndex(),
					analysis.getConfig().getIndices());
				profits = gains.compute(grid);
				s1 = profits.rank1;
				s2 = profits.rank2;
				s3 = profits.rank3;
				s4 = profits.rank4;

				// -1.0 stands for a rank without winner
				if (rank_conditions.isExcluded(0)) {
					if (s1 == -1.0) stripFlag[0] = true;

				} else {
					if (rank_conditions.isMinEnabled(0) && (s1 == -1.0 || s1 >= rank_conditions.getMin(0))) minFlag[0] = true;
					if (rank_conditions.isMaxEnabled(0) && (s1 != -1.0) && (s1 <= rank_conditions.getMax(0))) maxFlag[0] = true;
				}

				if (rank_conditions.isExcluded(1)) {
					if (s2 == -1.0) stripFlag[1] = true;
				} else {
					if (rank_conditions.isMinEnabled(1) && (s2 == -1.0 || s2 >= rank_conditions.getMin(1))) minFlag[1] = true;
					if (rank_conditions.isMaxEnabled(1) && (s2 != -1.0) && (s2 <= rank_conditions.getMax(1))) maxFlag[1] = true;
				}

				// Ranks 3 and 4 are compared only when the match count is not 7, and they have no
				// special case for -1.0.
				if (matchCount != 7) {
					if (rank_conditions.isMinEnabled(2) && (s3 >= rank_conditions.getMin(2))) minFlag[2] = true;
					if (rank_conditions.isMaxEnabled(2) && (s3 <= rank_conditions.getMax(2))) maxFlag[2] = true;
					if (rank_conditions.isMinEnabled(3) && (s4 >= rank_conditions.getMin(3))) minFlag[3] = true;
					if (rank_conditions.isMaxEnabled(3) && (s4 <= rank_conditions.getMax(3))) maxFlag[3] = true;
				}
			}

			failed = 0;
			// Each enabled constraint gets a line showing 0 if some grid met it and matchCount if
			// none did. Any miss sets failed to matchCount.
			for (i = 0; i < 4; i++) {
				String label2 = Messages.get(UiText.DIALOG_RESULT_ANALYZER_RANK,
					matchCount - i, matchCount);

				if (rank_conditions.isExcluded(i)) {
					String msgValue = Messages.get(UiText.DIALOG_RESULT_ANALYZER_NO_WINNER, label2);
					int val3 = stripFlag[i] ? 0 : matchCount;
					addResultLine(msgValue, val3, true);
					if (!stripFlag[i]) failed = matchCount;
				}
				if (rank_conditions.isMinEnabled(i)) {
					String msgValue = Messages.get(UiText.DIALOG_RESULT_ANALYZER_MIN, label2,
						rank_conditions.getMin(i), "\u20AC");
					int val3 = minFlag[i] ? 0 : matchCount;
					addResultLine(msgValue, val3, true);
					if (!minFlag[i]) failed = matchCount;
				}
				if (rank_conditions.isMaxEnabled(i)) {
					String msgValue = Messages.get(UiText.DIALOG_RESULT_ANALYZER_MAX, label2,
						rank_conditions.getMax(i), "\u20AC");
					int val3 = maxFlag[i] ? 0 : matchCount;
					addResultLine(msgValue, val3, true);
					if (!maxFlag[i]) failed = matchCount;
				}
			}

			// Any failure forces minErrors to at least 1 and maxErrors to at least matchCount.
			if (failed > 0) minErrors = Math.max(minErrors, 1);
			maxErrors = Math.max(maxErrors, failed);

			addNote("");
		}
	}

	/**
	 * Distributes each grid into the constraints' player histogram and checks four kinds of bound
	 * per rank, plus bounds on the average. Each bound counts as met once any grid meets it.
	 */
	private void checkContestConditions() {
		ScoreConstraints restrizioni_concorso;
		int i, j, matchCount;
		boolean minFlag2[] = new boolean[4], maxFlag2[] = new boolean[4];
		boolean minFlag3[] = new boolean[4], maxFlag3[] = new boolean[4];
		boolean minFlag4 = false, maxFlag4 = false;

		if ((restrizioni_concorso = analysis.getCorners()).isActive()) {
			addNote(Messages.get(UiText.DIALOG_RESULT_ANALYZER_CONTEST));

			matchCount = SimpleGrid.getMatchCount();
			SimpleGrid grid;

			for (i = 0; i < gridCount; i++) {
				grid = grids[i];
				ResultGrid rbase = new ResultGrid();
				// The simple grid is converted to a ResultGrid through the application settings
				// before it is distributed.
				AppUtils.getSettings().toResultGrid(grid, rbase);

				PlayerRanking buckets = restrizioni_concorso.getHistogram();
				buckets.distribute(rbase);

				// Rank matchCount - j is tested. The A bounds compare the rank's bucket count, the
				// B bounds its cumulative count.
				for (j = 0; j < 4; j++) {
					if (restrizioni_concorso.isMinAEnabled(j)) {
						if (buckets.getBucketCount(matchCount - j) >= restrizioni_concorso.getMinA(j)) {
							minFlag2[j] = true;
						}
					}
					if (restrizioni_concorso.isMaxAEnabled(j)) {
						if (buckets.getBucketCount(matchCount - j) <= restrizioni_concorso.getMaxA(j)) {
							maxFlag2[j] = true;
						}
					}
					if (restrizioni_concorso.isMinBEnabled(j)) {
						if (buckets.getCumulative(matchCount - j) >= restrizioni_concorso.getMinB(j)) {
							minFlag3[j] = true;
						}
					}
					if (restrizioni_concorso.isMaxBEnabled(j)) {
						if (buckets.getCumulative(matchCount - j) <= restrizioni_concorso.getMaxB(j)) {
							maxFlag3[j] = true;
						}
					}
				}

				// Both probability bounds compare the histogram average, inclusively.
				if (restrizioni_concorso.isUseMinProbability()) {
					if (buckets.getAverage() >= restrizioni_concorso.getMinProbability()) {
						minFlag4 = true;
					}
				}
				if (restrizioni_concorso.isUseMaxProbability()) {
					if (buckets.getAverage() <= restrizioni_concorso.getMaxProbability()) {
						maxFlag4 = true;
					}
				}
			}

			// j is reused as the failure marker: it stays 0 until an enabled line fails, then
			// holds matchCount.
			for (j = i = 0; i < 4; i++) {
				if (restrizioni_concorso.isMinAEnabled(i)) {
					String label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_NB_WINNER_MIN1,
						matchCount - i, restrizioni_concorso.getMinA(i));
					int val = minFlag2[i] ? 0 : matchCount;

					addResultLine(label, val, true);

					if (!minFlag2[i]) j = matchCount;
				}

				if (restrizioni_concorso.isMaxAEnabled(i)) {
					String label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_NB_WINNER_MAX1,
						matchCount - i, restrizioni_concorso.getMaxA(i));
					int val = maxFlag2[i] ? 0 : matchCount;

					addResultLine(label, val, true);
					if (!maxFlag2[i]) j = matchCount;
				}
				if (restrizioni_concorso.isMinBEnabled(i)) {
					String label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_NB_WINNER_MIN2,
						matchCount - i, restrizioni_concorso.getMinB(i));
					int val = minFlag3[i] ? 0 : matchCount;

					addResultLine(label, val, true);
					if (!minFlag3[i]) j = matchCount;
				}
				if (restrizioni_concorso.isMaxBEnabled(i)) {
					String label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_NB_WINNER_MAX2,
						matchCount - i, restrizioni_concorso.getMaxB(i));
					int val = maxFlag3[i] ? 0 : matchCount;

					addResultLine(label, val, true);
					if (!maxFlag3[i]) j = matchCount;
				}
			}

			if (restrizioni_concorso.isUseMinProbability()) {
				String label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_AVERAGE_MIN,
					restrizioni_concorso.getMinProbability());
				int val = minFlag4 ? 0 : matchCount;

				addResultLine(label, val, true);
				if (!minFlag4) j = matchCount;
			}

			if (restrizioni_concorso.isUseMaxProbability()) {
				String label = Messages.get(UiText.DIALOG_RESULT_ANALYZER_AVERAGE_MAX,
					restrizioni_concorso.getMaxProbability());
				int val = maxFlag4 ? 0 : matchCount;

				addResultLine(label, val, true);
				if (!maxFlag4) j = matchCount;
			}

			// A failure raises minErrors to at least 1, and maxErrors to at least matchCount.
			if (j > 0) {
				minErrors = Math.max(minErrors, 1);
			}

			maxErrors = Math.max(maxErrors, j);
			addNote("");
		}
	}
}
