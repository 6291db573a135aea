/*
 * Builds a modal Swing dialog that checks a user's selection against the conditions stored in a
 * coupon. For each condition it adds table rows estimating how many errors that condition costs,
 * and it ends with a minimum and maximum error count. The constructor fills the selection and
 * computes a reference grid. prepareCandidates then merges the selection with the coupon's
 * reference bet and asks the engine for candidate grids. Each add...Check method loops over those
 * candidates, appends rows through addSectionTitle, addValueRow or addDetailRow, and updates the
 * shared minErrors and maxErrors fields. The checks need candidates, candidateCount and
 * matchedCount, so they run only after the constructor has set them.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.common.Selectable;
import com.qualaza.lib.core.engine.Engine;
import com.qualaza.lib.core.engine.analysis.Coupon;
import com.qualaza.lib.core.engine.analysis.RankDistribution;
import com.qualaza.lib.core.engine.analysis.RankStats;
import com.qualaza.lib.core.model.Scorable;
import com.qualaza.lib.core.model.condition.Bet;
import com.qualaza.lib.core.model.condition.Combination;
import com.qualaza.lib.core.model.condition.ConditionItem;
import com.qualaza.lib.core.model.condition.ConditionSet;
import com.qualaza.lib.core.model.condition.ConditionSetList;
import com.qualaza.lib.core.model.condition.ContestFilter;
import com.qualaza.lib.core.model.condition.Estimation;
import com.qualaza.lib.core.model.condition.EstimationCondition;
import com.qualaza.lib.core.model.condition.OddsFilter;
import com.qualaza.lib.core.model.condition.OddsFilterList;
import com.qualaza.lib.core.model.condition.Preference;
import com.qualaza.lib.core.model.condition.PreferenceList;
import com.qualaza.lib.core.model.condition.SignPair;
import com.qualaza.lib.core.model.condition.SignVector;
import com.qualaza.lib.ui.Translator;
import com.qualaza.lib.ui.dialog.BaseDialog;
import com.qualaza.lib.ui.dialog.IconLoader;
import com.qualaza.lib.ui.dialog.RowLayout;
import com.qualaza.pfep.service.ApiSession;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Dialog showing the result analysis
 * 
 * 
 */
public final class ResultAnalyzerDialog extends BaseDialog {
	/**
	 * Grid taken from the first slot the engine computes for the selection; the sign and rank
	 * checks read it to show the reference value in the last column.
	 */
	private ConditionItem reference;
	private Coupon analysis;
	/**
	 * Number of candidate slots the checks iterate over, set to the array length minus one, so the
	 * last slot of candidates is never read.
	 */
	private int candidateCount;
	private ConditionItem[] candidates;

	private ResultAnalyzerTable rowList;
	private JButton actionButton;

	/**
	 * Incremented by every row added; the constructor compares it before and after the checks to
	 * know whether any check produced rows.
	 */
	private int rowCount = 0;
	/**
	 * Running lower bound of errors; checks raise it with Math.max or increments, and the
	 * constructor finally clamps it to the final-prono score.
	 */
	private int minErrors;
	/**
	 * Running upper bound of errors, grown by additions or Math.max in each check and capped at
	 * the match count when displayed.
	 */
	private int maxErrors;
	/**
	 * Selection with empty or disagreeing columns replaced by the coupon's reference bet; it is
	 * the input for the candidate grids, and its fixed plus open counts give the
	 * contradictory-risk value.
	 */
	private Bet combined = new Bet();

	/**
	 * Copy of the caller's bet in which every unlocked row is overwritten with the coupon's first
	 * value for that row.
	 */
	private Bet selection = new Bet();

	/**
	 * Number of rows below the match count that had no value in the selection; it is subtracted
	 * from every score so those rows are not counted as errors.
	 */
	private int missingCount = 0;

	private static final Icon okIcon = IconLoader.load("main/images/new/logo_ok.png");
	private static final Icon failIcon = IconLoader.load("main/images/new/logo_false.png");

	/**
	 * Per match score, the rank stats of the coupon grids at that score; index range 0 to match
	 * count, filled by addRankChecks and scanned when computing rank errors.
	 */
	private RankStats[] minValues;
	private RankStats[] maxValues;

	/**
	 * Final-prono score minus missingCount, or 0 when the coupon has no prono; rank errors are
	 * measured relative to it.
	 */
	private int matchedCount;

	/**
	 * Constructeur
	 */
	public ResultAnalyzerDialog(Coupon analysis, Bet base, Window owner) {
		super(owner, Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_TITLE),
				Dialog.ModalityType.APPLICATION_MODAL);
		this.reference = new ConditionItem();
		this.analysis = analysis;

		// All per-row arrays and loops below are sized from this match count.
		final int count = ConditionItem.matchCount();
		selection.copyFrom((Selectable) base);
		minValues = new RankStats[count + 1];
		maxValues = new RankStats[count + 1];
		// Locked rows keep the caller's value; each other row takes the coupon bet's value in
		// column 0, with negative values clamped to 0 (e.g. -1 becomes 0).
		for (int row = 0; row < count; row++) {
			if (!selection.isLocked(row)) {
				int value = this.analysis.getBet().getValue(row, 0);
				if (value < 0) {
					value = 0;
				}
				selection.setValue(row, value, true);
			}
		}
		// Only the first returned grid is used; if it is null, reference stays a fresh, empty
		// ConditionItem.
		final ConditionItem[] grids = Engine.getInstance().computeGrids(selection, null);
		if (grids[0] != null) {
			reference.copyFrom(grids[0]);
		}
		candidates = null;
		candidateCount = 0;
		actionButton = Engine.createButton();
		rowList = new ResultAnalyzerTable(this);

		Container contentPane = getContentPane();
		JPanel mainPanel = new JPanel(new RowLayout(4, 1, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		contentPane.add(new JScrollPane(mainPanel));
		mainPanel.add(rowList);
		mainPanel.add(Engine.createLabel(
				Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_WARNING1), 3, 50));
		mainPanel.add(Engine.createLabel(
				Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_WARNING2), 3, 50));
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		bottomPanel.add(actionButton);
		mainPanel.add(bottomPanel);

		// Packing happens before any rows exist, so the dialog size reflects the empty table.
		pack();

		actionButton.addActionListener(new AnalyzerActionListener(this));
		// Must precede every check below, since it sets candidates, candidateCount and
		// missingCount.
		prepareCandidates();

		// Comparison with the final prono
		int matchCount = count - missingCount;
		int score = 0;
		minErrors = 0;
		maxErrors = 0;
		matchedCount = 0;
		// The final-prono section appears only when the coupon has at least one prono; otherwise
		// score stays 0 and both bounds start at 0.
		if ((this.analysis.getPronoCount() > 0)) {
			Bet reference = this.analysis.getBet();
			// Score is the reference's score of the selection minus missing rows, e.g. 11 with 2
			// missing gives 9, shown as "9", "4/13" and "13" when matchCount is 13.
			score = reference.scoreOf((Scorable) selection);
			score -= missingCount;
			matchedCount = score;
			addDetailRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_FINAL_PRONO), String
					.valueOf(score), (matchCount - score) + "/" + matchCount, matchCount + "",
					-1);
			// One row per filled selection row: state 0 when the reference accepts that value, 1
			// otherwise; the icon flag 1 - state shows the ok icon on agreement.
			for (int i = 0; i < count; i++) {
				if (selection.countOf(i) > 0) {
					int flag = selection.getValue(i, 0);
					int state = 1;
					if (reference.matches(i, flag))
						state = 0;
					addDetailRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_PRONO_MATCH,
							(i + 1)), String.valueOf(state), reference.describe(i), selection.describe(i), 1 - state);
				}
			}
			addSectionTitle("");
		}
		minErrors = score;
		maxErrors = score;
		// Kept so that the final minimum can never drop below the final-prono score, whatever the
		// checks do.
		int previousMinErrors = minErrors;

		// Manually added grids
		final int manualGridCount = this.analysis.getManualGridCount();
		if (manualGridCount > 0) {
			ConditionItem[] manualGrids = this.analysis.getManualGrids();
			// Starts at 16 as a ceiling; the minimum over the manual grids of score minus missing
			// rows, e.g. scores 5 and 3 with 1 missing give min(4, 2) = 2.
			int manualErrors = 16;
			for (int i = 0; i < manualGridCount; i++) {
				int manualScore = selection.scoreOf((Scorable) manualGrids[i]);
				manualErrors = Math.min(manualErrors, manualScore - missingCount);
			}
			addResultRow("Grilles ajout\u00e9es manuellement", manualErrors);
			addSectionTitle("");
			// Both bounds can only be lowered by the manual-grid result.
			minErrors = Math.min(minErrors, manualErrors);
			maxErrors = Math.min(maxErrors, manualErrors);
		}

		// Snapshot used below to tell whether any condition check added rows.
		int beforeCombination = this.rowCount;
		// Order matters because some checks add to the bounds, others take a maximum and the
		// combination and set checks increment minErrors unconditionally.
		addSignChecks();
		addCombinationCheck();
		addPreferenceChecks();
		addProbabilityChecks();
		addSetChecks();
		addRankChecks();
		addContestChecks();

		// Ajout d'un nombre spécifique pour erreur contradictoire si il y a plus d'une grille générée
		if (this.rowCount > beforeCombination && candidateCount > 1) {
			int contradictorityErrors = 0;
			contradictorityErrors += this.combined.countFixed() + this.combined.countOpen();
			addValueRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_CONTRADICTORY_RISK),
					contradictorityErrors, -1, -1, true);
			addSectionTitle("");
			minErrors = Math.min(minErrors, contradictorityErrors);
			maxErrors += contradictorityErrors;
		}

		// Undoes any lowering below the final-prono score caused by manual grids or the
		// contradictory risk.
		minErrors = Math.max(minErrors, previousMinErrors);
		addValueRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_NB_MIN_ERROR), minErrors, -1,
				-1, true);
		// The displayed maximum never exceeds the number of matches.
		addResultRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_NB_MAX_ERROR), Math.min(count,
				maxErrors));
		ApiSession.getCurrent().sendPageView("test/resultanalyzer/", "DialogResultAnalyzer");
	}

	/**
	 * Process all data necessary to make candidates
	 * 
	 * 
	 */
	private void prepareCandidates() {
		// Reset so the count reflects only this pass over the columns.
		missingCount = 0;
		combined.copyFrom((Selectable) selection);
		int matches = ConditionItem.matchCount();
		Bet reference = this.analysis.getReferenceBet();
		// Walks a fixed 16 columns; columns at or beyond the match count are still copied from the
		// reference bet but never counted as missing.
		for (int column = 0; column < 16; column++) {
			if (selection.countOf(column) > 0) {
				int value = selection.getValue(column, 0);
				// A selection value that the reference bet rejects is replaced by the reference
				// column, so the combined bet only holds values the reference allows.
				if (!reference.matches(column, value)) {
					combined.copyColumn(reference, column, column);
				}
			} else {
				// Empty selection columns also take the reference column.
				combined.copyColumn(reference, column, column);
				if (column < matches) {
					missingCount++;
				}
			}
		}
		candidates = Engine.getInstance().computeGrids(combined, null);
		// A null result gives 0 candidates, so every check loop is skipped and the checks report
		// their failure values.
		candidateCount = candidates != null ? (candidates.length - 1) : 0;
	}

	/**
	 * Ajoute un titre à la liste
	 * 
	 * @param title intitulé
	 */
	private void addSectionTitle(String title) {
		// Row with blank values and no icon; an empty title acts as a spacer between sections.
		rowList.addRow(new AnalyzerRow(this, title, "", "", ""));
		this.rowCount++;
	}

	/**
	 * Ajoute une ligne contenant une valeur ; l'icône indique si la valeur
	 * est nulle
	 * 
	 * @param title intitulé
	 * @param value valeur à afficher
	 */
	private void addResultRow(String title, int value) {
		// All three numeric columns but the first are blank, so the row shows one value and an
		// icon that is ok only when the value is 0.
		addValueRow(title, value, -1, -1, true);
	}

	/**
	 * Negative values render as empty cells; the icon flag is 1 (ok) only when value1 is 0,
	 * otherwise 0 (fail).
	 */
	private void addValueRow(String title, int value1, int value2, int value3, boolean valueDisplayed) {
		String value1Text = value1 >= 0 ? Integer.toString(value1) : "";
		String value2Text = value2 >= 0 ? Integer.toString(value2) : "";
		String value3Text = value3 >= 0 ? Integer.toString(value3) : "";
		int flag = 0;
		if (value1 == 0)
			flag = 1;
		addDetailRow(title, value1Text, value2Text, value3Text, flag);
		this.rowCount++;
	}

	/**
	 * A negative flag leaves the row without an icon, 1 sets the ok icon and any other
	 * non-negative value sets the fail icon.
	 */
	private void addDetailRow(String title, String value1, String value2, String value3, int flag) {
		AnalyzerRow row = new AnalyzerRow(this, title, value1, value2, value3);
		rowList.addRow(row);

		if (flag >= 0) {
			row.icon = flag == 1 ? okIcon : failIcon;
		}
		this.rowCount++;
	}

	/**
	 * Passes if any candidate's home/away counts form a key the combination contains; the row
	 * shows 0 on a pass and the match count on a failure.
	 */
	private void addCombinationCheck() {
		Combination combination = this.analysis.getCombination();
		if (!combination.isEnabled()) {
			return;
		}

		// Rule check
		boolean match = false;
		// The first matching candidate ends the search.
		for (int line = 0; line < candidateCount; line++) {
			ConditionItem candidate = candidates[line];

			// Data gathering
			int homes = 0;
			int aways = 0;
			final int matches = ConditionItem.matchCount();
			// Only the first matchCount signs are counted; signs that are neither home nor away
			// count in neither total.
			for (int i = 0; i < matches; i++) {
				int sign = candidate.getSign(i);
				if (ConditionItem.isHome(sign)) {
					homes++;
				} else if (ConditionItem.isAway(sign)) {
					aways++;
				}
			}

			int key = Combination.key(homes, aways);
			if (combination.contains(key)) {
				match = true;
				break;
			}
		}
		String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_COND_COMBI);
		int gap = ConditionItem.matchCount();
		// The minimum grows by one whenever the check is enabled, pass or fail, and the maximum is
		// raised to at least the match count.
		minErrors++;
		maxErrors = Math.max(maxErrors, gap);
		addResultRow(title, match ? 0 : gap);
		addSectionTitle("");
	}

	/**
	 * One row per enabled set, passing if any candidate satisfies it, with the same 0 or
	 * match-count value and bound updates as the combination check.
	 */
	private void addSetChecks() {
		ConditionSetList setlist = this.analysis.getConditionSets();
		int conditionSetCount = setlist.size();
		if (conditionSetCount <= 0) {
			return;
		}
		addSectionTitle(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_COND_SET));

		// Condition items loop
		for (int conditionIndex = 0; conditionIndex < conditionSetCount; conditionIndex++) {
			// Rules check : we have a rule match if one grid matches
			ConditionSet set = setlist.get(conditionIndex);
			boolean match = false;
			// Disabled sets and sets without bets never set match, so they leave it false.
			for (int line = 0; line < candidateCount; line++) {
				ConditionItem candidate = candidates[line];

				// Data gathering
				if (!set.isEnabled()) {
					continue;
				}
				final int baseValue = ConditionItem.matchCount();
				final int max = set.getMaxValue();
				final int min = set.getMinValue();
				final int maxCount = set.getMaxCount();
				final int minCount = set.getMinCount();
				int count = 0;
				final int size = set.getSize();
				if (size <= 0) {
					continue;
				}

				final Bet[] elements = set.getBets();
				// Each set bet is scored against the candidate as a distance, match count minus
				// score; count tallies bets whose distance falls in [min, max]. E.g. distances 2,
				// 5 and 7 with range 0..5 give count 2.
				for (int i = 0; i < size; i++) {
					Bet element = elements[i];
					int value = baseValue - element.scoreOf((Scorable) candidate);
					if ((value >= min) && (value <= max)) {
						count++;
					}
				}

				// Count suits the mode
				int mode = set.getMode();
				if (mode == 2) {
					match = (count >= minCount) && (count <= maxCount);
				} else if (mode == 0) {
					match = count > 0;
				} else if (mode == 1) {
					match = count == size;
				}

				if (match) {
					break;
				}
			}

			// Disabled sets add no row and leave the bounds untouched.
			if (set.isEnabled()) {
				final String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_SET, set
						.getName());
				int gap = ConditionItem.matchCount();
				minErrors++;
				maxErrors = Math.max(maxErrors, gap);
				addResultRow(title, match ? 0 : gap);
				addSectionTitle("");
			}
		}
	}

	/**
	 * Check sign based conditions
	 * 
	 * 
	 */
	private void addSignChecks() {
		// The section appears only when some sign criterion's start values differ from its bounds;
		// each such criterion adds a row with the flaw, the candidates' smallest value and the
		// reference grid's value.
		SignPair pair = analysis.getSigns();
		SignVector minimum = (SignVector) pair.lowStart.get();
		SignVector maximum = (SignVector) pair.highStart.get();
		SignVector lowLimit = (SignVector) pair.lowBound.get();
		SignVector highLimit = (SignVector) pair.highBound.get();

		// Candidate grids loop
		SignVector minVector = (SignVector) pair.highBound.get();
		SignVector maxVector = (SignVector) pair.lowBound.get();
		// Per-field minimum and maximum of every sign statistic over all candidate grids.
		for (int row = 0; row < candidateCount; row++) {
			SignVector current = pair.createVector();
			pair.fill(candidates[row], current);
			minVector.sign1 = Math.min(current.sign1, minVector.sign1);
			minVector.sign2 = Math.min(current.sign2, minVector.sign2);
			minVector.sign3 = Math.min(current.sign3, minVector.sign3);
			minVector.sign4 = Math.min(current.sign4, minVector.sign4);
			minVector.sign5 = Math.min(current.sign5, minVector.sign5);
			minVector.sign6 = Math.min(current.sign6, minVector.sign6);
			minVector.alternate = Math.min(current.alternate, minVector.alternate);
			minVector.symmetric = Math.min(current.symmetric, minVector.symmetric);
			minVector.diagonal = Math.min(current.diagonal, minVector.diagonal);
			minVector.pair = Math.min(current.pair, minVector.pair);
			minVector.tierce = Math.min(current.tierce, minVector.tierce);
			minVector.quarte = Math.min(current.quarte, minVector.quarte);
			minVector.vertical = Math.min(current.vertical, minVector.vertical);
			minVector.orange = Math.min(current.orange, minVector.orange);
			minVector.red = Math.min(current.red, minVector.red);
			maxVector.sign1 = Math.max(current.sign1, maxVector.sign1);
			maxVector.sign2 = Math.max(current.sign2, maxVector.sign2);
			maxVector.sign3 = Math.max(current.sign3, maxVector.sign3);
			maxVector.sign4 = Math.max(current.sign4, maxVector.sign4);
			maxVector.sign5 = Math.max(current.sign5, maxVector.sign5);
			maxVector.sign6 = Math.max(current.sign6, maxVector.sign6);
			maxVector.alternate = Math.max(current.alternate, maxVector.alternate);
			maxVector.symmetric = Math.max(current.symmetric, maxVector.symmetric);
			maxVector.diagonal = Math.max(current.diagonal, maxVector.diagonal);
			maxVector.pair = Math.max(current.pair, maxVector.pair);
			maxVector.tierce = Math.max(current.tierce, maxVector.tierce);
			maxVector.quarte = Math.max(current.quarte, maxVector.quarte);
			maxVector.vertical = Math.max(current.vertical, maxVector.vertical);
			maxVector.orange = Math.max(current.orange, maxVector.orange);
			maxVector.red = Math.max(current.red, maxVector.red);
		}
		// Statistics of the reference grid, shown in the last column of each row.
		SignVector signs = pair.createVector();
		pair.fill(reference, signs);

		if (!minimum.matches(lowLimit) || !maximum.matches(highLimit)) {
			addSectionTitle(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_COND_SIGN));
			// A criterion is checked only when its range was narrowed from the bounds.
			if ((minimum.sign1 != lowLimit.sign1) || (maximum.sign1 != highLimit.sign1)) {
				int lowFlaw = 0;
				int bonus = minVector.sign1;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_SIGN1, minimum.sign1,
						maximum.sign1);
				// lowGap is negative when even the largest candidate value is under the minimum;
				// highGap is negative when even the smallest candidate exceeds the maximum. E.g.
				// range 4..6 with candidates 1..3 gives lowGap -1 and a flaw of 1.
				int lowGap = maxVector.sign1 - minimum.sign1;
				int highGap = maximum.sign1 - minVector.sign1;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.sign1;
					}
				}
				// Each flaw raises the minimum to at least that flaw and adds to the maximum.
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.sign1, true);
			}
			// Same computation as for the first sign, applied in turn to each remaining statistic.
			if ((minimum.sign2 != lowLimit.sign2) || (maximum.sign2 != highLimit.sign2)) {
				int lowFlaw = 0;
				int bonus = minVector.sign2;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_SIGN2, minimum.sign2,
						maximum.sign2);
				int lowGap = maxVector.sign2 - minimum.sign2;
				int highGap = maximum.sign2 - minVector.sign2;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.sign2;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.sign2, true);
			}
			if ((minimum.sign3 != lowLimit.sign3) || (maximum.sign3 != highLimit.sign3)) {
				int lowFlaw = 0;
				int bonus = minVector.sign3;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_SIGN3, minimum.sign3,
						maximum.sign3);
				int lowGap = maxVector.sign3 - minimum.sign3;
				int highGap = maximum.sign3 - minVector.sign3;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.sign3;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.sign3, true);
			}
			if ((minimum.vertical != lowLimit.vertical) || (maximum.vertical != highLimit.vertical)) {
				int lowFlaw = 0;
				int bonus = minVector.vertical;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_VERT,
						minimum.vertical, maximum.vertical);
				int lowGap = maxVector.vertical - minimum.vertical;
				int highGap = maximum.vertical - minVector.vertical;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.vertical;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.vertical, true);
			}
			if ((minimum.orange != lowLimit.orange) || (maximum.orange != highLimit.orange)) {
				int lowFlaw = 0;
				int bonus = minVector.orange;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_ORANGE,
						minimum.orange, maximum.orange);
				int lowGap = maxVector.orange - minimum.orange;
				int highGap = maximum.orange - minVector.orange;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.orange;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.orange, true);
			}
			if ((minimum.red != lowLimit.red) || (maximum.red != highLimit.red)) {
				int lowFlaw = 0;
				int bonus = minVector.red;
				String title = Translator
						.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_ROUGE, minimum.red, maximum.red);
				int lowGap = maxVector.red - minimum.red;
				int highGap = maximum.red - minVector.red;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.red;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.red, true);
			}
			if ((minimum.sign4 != lowLimit.sign4) || (maximum.sign4 != highLimit.sign4)) {
				int lowFlaw = 0;
				int bonus = minVector.sign4;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_SIGN4, minimum.sign4,
						maximum.sign4);
				int lowGap = maxVector.sign4 - minimum.sign4;
				int highGap = maximum.sign4 - minVector.sign4;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.sign4;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.sign4, true);
			}
			if ((minimum.sign5 != lowLimit.sign5) || (maximum.sign5 != highLimit.sign5)) {
				int lowFlaw = 0;
				int bonus = minVector.sign5;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_SIGN5, minimum.sign5,
						maximum.sign5);
				int lowGap = maxVector.sign5 - minimum.sign5;
				int highGap = maximum.sign5 - minVector.sign5;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.sign5;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.sign5, true);
			}
			if ((minimum.sign6 != lowLimit.sign6) || (maximum.sign6 != highLimit.sign6)) {
				int lowFlaw = 0;
				int bonus = minVector.sign6;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_SIGN6, minimum.sign6,
						maximum.sign6);
				int lowGap = maxVector.sign6 - minimum.sign6;
				int highGap = maximum.sign6 - minVector.sign6;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.sign6;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.sign6, true);
			}
			if ((minimum.alternate != lowLimit.alternate) || (maximum.alternate != highLimit.alternate)) {
				int lowFlaw = 0;
				int bonus = minVector.alternate;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_ALTERN,
						minimum.alternate, maximum.alternate);
				int lowGap = maxVector.alternate - minimum.alternate;
				int highGap = maximum.alternate - minVector.alternate;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.alternate;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.alternate, true);
			}
			if ((minimum.symmetric != lowLimit.symmetric) || (maximum.symmetric != highLimit.symmetric)) {
				int lowFlaw = 0;
				int bonus = minVector.symmetric;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_SYM,
						minimum.symmetric, maximum.symmetric);
				int lowGap = maxVector.symmetric - minimum.symmetric;
				int highGap = maximum.symmetric - minVector.symmetric;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.symmetric;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.symmetric, true);
			}
			if ((minimum.diagonal != lowLimit.diagonal) || (maximum.diagonal != highLimit.diagonal)) {
				int lowFlaw = 0;
				int bonus = minVector.diagonal;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_DIAG,
						minimum.diagonal, maximum.diagonal);
				int lowGap = maxVector.diagonal - minimum.diagonal;
				int highGap = maximum.diagonal - minVector.diagonal;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.diagonal;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.diagonal, true);
			}
			if ((minimum.pair != lowLimit.pair) || (maximum.pair != highLimit.pair)) {
				int lowFlaw = 0;
				int bonus = minVector.pair;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_PAIR, minimum.pair,
						maximum.pair);
				int lowGap = maxVector.pair - minimum.pair;
				int highGap = maximum.pair - minVector.pair;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.pair;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.pair, true);
			}
			if ((minimum.tierce != lowLimit.tierce) || (maximum.tierce != highLimit.tierce)) {
				int lowFlaw = 0;
				int bonus = minVector.tierce;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_TIERCE,
						minimum.tierce, maximum.tierce);
				int lowGap = maxVector.tierce - minimum.tierce;
				int highGap = maximum.tierce - minVector.tierce;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.tierce;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.tierce, true);
			}
			if ((minimum.quarte != lowLimit.quarte) || (maximum.quarte != highLimit.quarte)) {
				int lowFlaw = 0;
				int bonus = minVector.quarte;
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_QUARTE,
						minimum.quarte, maximum.quarte);
				int lowGap = maxVector.quarte - minimum.quarte;
				int highGap = maximum.quarte - minVector.quarte;
				if (lowGap < 0) {
					lowFlaw = -lowGap;
				}
				if (highGap < 0) {
					lowFlaw = Math.max(lowFlaw, -highGap);
					if (-highGap > lowFlaw) {
						bonus = maxVector.quarte;
					}
				}
				minErrors = Math.max(minErrors, lowFlaw);
				maxErrors += lowFlaw;
				addValueRow(title, lowFlaw, bonus, signs.quarte, true);
			}
			addSectionTitle("");
		}
	}

	/**
	 * Each enabled preference gets a row with its smallest distance outside [min, max] over the
	 * candidates, a reported out-of-range value and the selection's own value.
	 */
	private void addPreferenceChecks() {
		PreferenceList preferences = this.analysis.getPreferences();
		if (preferences.size() <= 0) {
			return;
		}

		addSectionTitle(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_COND_PREF));
		for (int i = 0; i < preferences.size(); i++) {
			Preference preference = preferences.get(i);
			if (!preference.isEnabled()) {
				continue;
			}
			// flaw starts at 16 and the extremes at 16 and -1, so with no candidates the row shows
			// 16 and a blank reported value.
			int flaw = 16;
			int minFlaw = 16;
			int maxFlaw = -1;

			Bet grid = preference.getBet();
			int lowBound = preference.getMin();
			int highBound = preference.getMax();
			for (int row = 0; row < candidateCount; row++) {
				// Score depends on bet settings use
				int score = grid.scoreOf((Scorable) candidates[row]);
				// Value for a candidate: target minus (score minus base value); current is how far
				// it lies outside [min, max]. E.g. range 2..4 and values 6 and 7 give distances 2
				// and 3, so flaw is 2.
				int bonus = preference.getTarget() - (score - grid.getBaseValue(0));
				int current = 0;
				if (bonus < lowBound) {
					current = lowBound - bonus;
				}
				if (bonus > highBound) {
					current = Math.max(bonus - highBound, current);
				}
				minFlaw = Math.min(bonus, minFlaw);
				maxFlaw = Math.max(bonus, maxFlaw);
				flaw = Math.min(flaw, current);
			}
			int score = grid.scoreOf((Scorable) selection);
			int selected = preference.getTarget() - (score - grid.getBaseValue(0));
			// When no candidate fits, the reported value is the extreme value on the side where
			// the candidates lie outside the range, e.g. smallest value 6 above max 4 reports 6.
			int bad = maxFlaw;
			if (flaw > 0) {
				if (minFlaw > highBound) {
					bad = minFlaw;
				} else if (maxFlaw < lowBound) {
					bad = maxFlaw;
				} else if (lowBound - minFlaw > maxFlaw - highBound) {
					bad = minFlaw;
				}
			}

			String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_PREF,
					preference.getLabel(), preference.getMin(), preference.getMax());
			addValueRow(title, flaw, bad, selected, true);
			// The minimum becomes at least this flaw and the maximum grows by it.
			minErrors = Math.max(minErrors, flaw);
			maxErrors += flaw;
		}
		addSectionTitle("");
	}

	/**
	 * Disqualify based on odds and probabilities
	 * 
	 * 
	 */
	private void addProbabilityChecks() {
		// Each active odds filter passes if at least one candidate's total falls in [min, max];
		// failing adds 1 to the minimum and lifts the maximum to the filter's rank.
		OddsFilterList probabilities = this.analysis.getOddsFilters();
		final int conditionSize = probabilities.size();
		if (conditionSize <= 0) {
			return;
		}
		addSectionTitle(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_COND_PROBA));

		// Condition vector loop (steps)
		for (int conditionIndex = 0; conditionIndex < conditionSize; conditionIndex++) {
			// Rules check : we have a rule match if one grid matches
			OddsFilter probability = probabilities.get(conditionIndex);
			if (!probability.isActive()) {
				continue;
			}
			boolean match = false;

			final int size = ConditionItem.matchCount();

			// Candidate grids loop
			for (int row = 0; row < candidateCount; row++) {
				ConditionItem candidate = candidates[row];

				if (probability.isActive()) {
					double total = 0;
					// Mode 0 sums the odds values of the selected matches; any other mode
					// multiplies them. E.g. selected values 1.5 and 2.0 give 3.5 in mode 0 and 3.0
					// otherwise.
					if (probability.getMode() == 0) {
						total = 0d;
						for (int i = 0; i < size; i++) {
							if (probability.isSelected(i)) {
								total += probability.oddsValue(i, candidate.getOdds(i));
							}
						}
					} else {
						total = 1d;
						for (int i = 0; i < size; i++) {
							if (probability.isSelected(i)) {
								total = total * probability.oddsValue(i, candidate.getOdds(i));
							}
						}
					}
					if (total <= probability.getMax() && total >= probability.getMin()) {
						match = true;
					}
				}

			}

			/*
			 *  Creating result row
			 */
			int error = 0;
			int bonus = 0;

			if (!match) {
				error = 1;
				bonus = probability.getRank();
			}

			// The leading tab indents the label under the section title.
			addResultRow("\t" + probability.getLabel(), error);
			minErrors = Math.max(minErrors, error);
			maxErrors = Math.max(maxErrors, bonus);
		}
		addSectionTitle("");
	}

	/**
	 * Rank probability check
	 * 
	 * 
	 */
	private void addRankChecks() {
		// Compares rank estimations of the candidates with the condition's per-rank bounds and
		// expresses each failure as extra errors relative to matchedCount.
		EstimationCondition condition = this.analysis.getEstimation();
		int flaw = 0;
		final int matchCount = ConditionItem.matchCount();
		if (!condition.isActive()) {
			return;
		}

		RankDistribution distribution = new RankDistribution(condition.getSize(), condition.getLowerBound(),
				condition.getUpperBound(), this.analysis.getSettings().getCount());
		final ConditionItem[] grids = analysis.getGrids(null);
		final int count = this.analysis.getGridCount();
		int baseValue = this.selection.getBaseValue(0);
		// Groups every coupon grid by matchScore = base value + (match count - selection score);
		// e.g. base 0, 15 matches and score 12 give index 3. The index must stay within 0..match
		// count.
		for (int row = 0; row < count; row++) {
			int matchScore = baseValue + (matchCount - this.selection.scoreOf((Scorable) grids[row]));
			RankStats stats = distribution.get(grids[row]);
			// The first grid at a given score fills both the min and max entries, each from its
			// own distribution lookup.
			if (this.minValues[matchScore] == null) {
				// First time, just create entries
				this.minValues[matchScore] = distribution.get(grids[row]);
				this.maxValues[matchScore] = distribution.get(grids[row]);
			}

			// -1 marks an absent value: a positive stat replaces a -1 minimum, while a
			// non-positive stat resets the maximum to -1. Third and fourth stats change only on
			// positive values.
			if (stats.first > 0d) {
				if (this.minValues[matchScore].first == -1d) {
					this.minValues[matchScore].first = stats.first;
				}
				this.minValues[matchScore].first = Math.min(this.minValues[matchScore].first, stats.first);
				this.maxValues[matchScore].first = Math.max(this.maxValues[matchScore].first, stats.first);
			} else {
				this.maxValues[matchScore].first = -1d;
			}

			if (stats.second > 0d) {
				if (this.minValues[matchScore].second == -1d) {
					this.minValues[matchScore].second = stats.second;
				}
				this.minValues[matchScore].second = Math.min(this.minValues[matchScore].second, stats.second);
				this.maxValues[matchScore].second = Math.max(this.maxValues[matchScore].second, stats.second);
			} else {
				this.maxValues[matchScore].second = -1d;
			}

			if (stats.third > 0d) {
				this.minValues[matchScore].third = Math.min(this.minValues[matchScore].third, stats.third);
				this.maxValues[matchScore].third = Math.max(this.maxValues[matchScore].third, stats.third);
			}

			if (stats.fourth > 0d) {
				this.minValues[matchScore].fourth = Math.min(this.minValues[matchScore].fourth, stats.fourth);
				this.maxValues[matchScore].fourth = Math.max(this.maxValues[matchScore].fourth, stats.fourth);
			}
		}
		addSectionTitle(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_COND_RANK));

		boolean[] societyMin = new boolean[4];
		boolean[] societyMax = new boolean[4];
		boolean[] sameRank = new boolean[4];
		double[] mins = {-1d, -1d, -1d, -1d};
		// The large value is a sentinel meaning no maximum was found; it is shown as the
		// no-winning text.
		double[] maxs = {9.999999E06, 9.999999E06, 9.999999E06, 9.999999E06};

		// Only two ranks are examined when there are at most 8 matches, four otherwise.
		int maxRank = (matchCount <= 8) ? 2 : 4;
		// Candidate grids loop
		for (int row = 0; row < candidateCount; row++) {
			ConditionItem candidate = candidates[row];
			RankStats stats = distribution.get(candidate);
			double[] target = {-1d, -1d, -1d, -1d};
			target[0] = stats.first;
			target[1] = stats.second;
			target[2] = stats.third;
			target[3] = stats.fourth;

			for (int rank = 0; rank < maxRank; rank++) {
				// Values grouping
				if (condition.isExact(rank)) {
					if (target[rank] == -1d) {
						sameRank[rank] = true;
					}
					if (target[rank] != -1d) {
						if (mins[rank] == -1d || target[rank] > mins[rank]) {
							mins[rank] = target[rank];
						}
					}
				} else {
					if (condition.hasMin(rank)) {
						// A minimum is met when some candidate has no value or reaches it; a
						// maximum is met only by a present value at or under it, and maxs keeps
						// the lowest present value.
						if ((target[rank] == -1f) || (target[rank] >= condition.getMin(rank))) {
							societyMin[rank] = true;
						}
						if (target[rank] != -1d) {
							if (mins[rank] == -1d || target[rank] > mins[rank]) {
								mins[rank] = target[rank];
							}
						}
					}

					if (condition.hasMax(rank)) {
						if ((target[rank] != -1d) && (target[rank] <= condition.getMax(rank))) {
							societyMax[rank] = true;
						}
						if (target[rank] != -1d) { //-1d is equal to nothing (nul)
							if (maxs[rank] == -1d || target[rank] < maxs[rank]) {
								maxs[rank] = target[rank];
							}
						}
					}
				}

			}
		}

		// Number of rows added for the ranks
		int error = 0;
		// The reference grid's estimations fill the last column of each rank row.
		double[] estimations = {-1d, -1d, -1d, -1d};
		RankStats stats = distribution.get(reference);
		estimations[0] = stats.first;
		estimations[1] = stats.second;
		estimations[2] = stats.third;
		estimations[3] = stats.fourth;
		String noWinningRank = Translator.get(com.qualaza.pfep.ui.Messages.STATIC_NO_WINNING2);
		for (int rank = 0; rank < maxRank; rank++) {
			int errCond = 0;
			int maxErrCond = 0;
			String rankTitle = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_RANK, (matchCount
					- rank), matchCount);
			String estimationValue = ((estimations[rank] > 0d) ? (int) estimations[rank] : noWinningRank) + "";
			if (condition.isExact(rank) || condition.hasMin(rank)) {
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_NO_WINNER, rankTitle);
				if (condition.hasMin(rank)) {
					title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_MIN, rankTitle,
							condition.getMin(rank), "\u20ac");
				}
				String value = ((mins[rank] > 0d) ? (int) mins[rank] : noWinningRank) + "";
				// When no candidate meets the bound, the scan goes from the highest score index
				// down and takes the first grid group whose maximum stat is absent or reaches the
				// minimum. E.g. 15 matches with index 12 found gives ideal 3; with matchedCount 1,
				// errCond is 2.
				if (!sameRank[rank] && !societyMin[rank]) {
					int ideal = matchCount;
					for (int i = matchCount; i >= 0; i--) {
						if (this.maxValues[i] == null) {
							continue;
						}
						double[] values = {-1d, -1d, -1d, -1d};
						values[0] = this.maxValues[i].first;
						values[1] = this.maxValues[i].second;
						values[2] = this.maxValues[i].third;
						values[3] = this.maxValues[i].fourth;
						if ((values[rank] <= 0d) || (condition.hasMin(rank) && (values[rank] >= condition.getMin(
								rank)))) {
							ideal = matchCount - i;
							break;
						}
					}
					errCond = ideal - matchedCount;
				}
				if (condition.isExact(rank)) {
					addDetailRow(title, errCond + "", value, estimationValue, sameRank[rank] ? 1 : 0);
				} else {
					addDetailRow(title, errCond + "", value, estimationValue, societyMin[rank] ? 1 : 0);
				}
				error++;
			}

			if (condition.hasMax(rank)) {
				String title = Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_MAX, rankTitle,
						condition.getMax(rank), "\u20ac");
				if (!societyMax[rank]) {
					int ideal = matchCount;
					// The maximum-bound scan uses the minimum stats of each group, accepting a
					// present value at or under the bound.
					for (int i = matchCount; i >= 0; i--) {
						if (this.maxValues[i] == null) {
							continue;
						}
						double[] values = {-1d, -1d, -1d, -1d};
						values[0] = this.minValues[i].first;
						values[1] = this.minValues[i].second;
						values[2] = this.minValues[i].third;
						values[3] = this.minValues[i].fourth;
						if ((values[rank] > 0d) && (values[rank] <= condition.getMax(rank))) {
							ideal = matchCount - i;
							break;
						}
					}
					maxErrCond = ideal - matchedCount;
				}
				String value = (maxs[rank] == 9.999999E06 ? noWinningRank : (int) maxs[rank]) + "";
				addDetailRow(title, maxErrCond + "", value, estimationValue, societyMax[rank] ? 1 : 0);
				error++;
			}

			// flaw keeps the largest rank error and never goes below 0; it is added to both
			// bounds.
			flaw = Math.max(flaw, errCond);
			flaw = Math.max(flaw, maxErrCond);
		}
		int flawAverage = Math.max(flaw, 0);
		minErrors += flawAverage;
		maxErrors += flawAverage;
		// The synthesis row appears only when at least two rank rows were added.
		if (error >= 2) {
			addDetailRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_CONDITION_SYNTHESIS),
					flawAverage + "", "", "", flawAverage == 0 ? 1 : 0);
		}

		addSectionTitle("");

	}

	/**
	 * Checks winners estimations
	 */
	private void addContestChecks() {
		// Each bound passes if at least one candidate's estimation satisfies it; a failing bound
		// shows the match count and raises the maximum to it.
		ContestFilter filter = this.analysis.getContestFilter();
		if (!filter.isEnabled()) {
			return;
		}

		addSectionTitle(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_CONTEST));
		boolean[] accFailMin = new boolean[4];
		boolean[] accFailMax = new boolean[4];
		boolean[] scoreFailMin = new boolean[4];
		boolean[] scoreFailMax = new boolean[4];
		boolean accFailTotalMin = false;
		boolean accFailTotalMax = false;
		final int matchCount = ConditionItem.matchCount();
		for (int row = 0; row < candidateCount; row++) {
			ConditionItem candidate = candidates[row];
			Bet bet = new Bet();
			Engine.getInstance().fillBet(candidate, bet);
			// The filter's estimation object is reloaded with each candidate's bet, so only the
			// current candidate's figures are read.
			Estimation estimation = filter.getEstimation();
			estimation.load(bet);
			// Rank r refers to counts and scores at match count minus r, e.g. 15, 14, 13 and 12
			// for 15 matches.
			for (int rank = 0; rank < 4; rank++) {
				// Despite their names, these flags are set when a candidate satisfies the bound,
				// and stay false only if none does.
				if (filter.hasMinWinners(rank) && (estimation.getCountAt(matchCount - rank) >= filter
						.getMinWinners(rank))) {
					accFailMin[rank] = true;
				}
				if (filter.hasMaxWinners(rank) && (estimation.getCountAt(matchCount - rank) <= filter
						.getMaxWinners(rank))) {
					accFailMax[rank] = true;
				}
				if (filter.hasMinScore(rank) && (estimation.getScoreAt(matchCount - rank) >= filter
						.getMinScore(rank))) {
					scoreFailMin[rank] = true;
				}
				if (filter.hasMaxScore(rank) && (estimation.getScoreAt(matchCount - rank) <= filter
						.getMaxScore(rank))) {
					scoreFailMax[rank] = true;
				}
			}
			if (filter.hasAverageMin() && (estimation.getTotal() >= filter.getAverageMin())) {
				accFailTotalMin = true;
			}
			if (filter.hasAverageMax() && (estimation.getTotal() <= filter.getAverageMax())) {
				accFailTotalMax = true;
			}
		}
		int max = 0;
		for (int rank = 0; rank < 4; rank++) {
			if (filter.hasMinWinners(rank)) {
				int flaw = accFailMin[rank] ? 0 : matchCount;
				addResultRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_NB_WINNER_MIN1, matchCount
						- rank, filter.getMinWinners(rank)), flaw);
				if (!accFailMin[rank]) {
					max = matchCount;
				}
			}
			if (filter.hasMaxWinners(rank)) {
				int flaw = accFailMax[rank] ? 0 : matchCount;
				addResultRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_NB_WINNER_MAX1, matchCount
						- rank, filter.getMaxWinners(rank)), flaw);
				if (!accFailMax[rank]) {
					max = matchCount;
				}
			}
			if (filter.hasMinScore(rank)) {
				int flaw = scoreFailMin[rank] ? 0 : matchCount;
				addResultRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_NB_WINNER_MIN2, matchCount
						- rank, filter.getMinScore(rank)), flaw);
				if (!scoreFailMin[rank]) {
					max = matchCount;
				}
			}
			if (filter.hasMaxScore(rank)) {
				int flaw = scoreFailMax[rank] ? 0 : matchCount;
				addResultRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_NB_WINNER_MAX2, matchCount
						- rank, filter.getMaxScore(rank)), flaw);
				if (!scoreFailMax[rank]) {
					max = matchCount;
				}
			}
		}
		if (filter.hasAverageMin()) {
			int flaw = accFailTotalMin ? 0 : matchCount;
			addResultRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_AVERAGE_MIN, filter
					.getAverageMin()), flaw);
			if (!accFailTotalMin) {
				max = matchCount;
			}
		}
		if (filter.hasAverageMax()) {
			int flaw = accFailTotalMax ? 0 : matchCount;
			addResultRow(Translator.get(com.qualaza.pfep.ui.Messages.DIALOG_RESULT_ANALYZER_AVERAGE_MAX, filter
					.getAverageMax()), flaw);
			if (!accFailTotalMax) {
				max = matchCount;
			}
		}
		// Any failing bound raises the minimum to at least 1 and the maximum to at least the match
		// count.
		if (max > 0) {
			minErrors = Math.max(minErrors, 1);
		}
		maxErrors = Math.max(maxErrors, max);

		addSectionTitle("");
	}

}
