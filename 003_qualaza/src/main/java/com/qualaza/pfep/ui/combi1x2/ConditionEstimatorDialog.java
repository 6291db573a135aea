/*
 * Edits per-rank amount filters held in an EstimationCondition and shows how the conditions found
 * by a search spread over eleven amount bands. The first two ranks get no-winning flags, and each
 * of up to four ranks gets an optional minimum and maximum in euros. The controls and the
 * condition are kept in step by syncFields: true writes the controls into the condition, and false
 * reads them back and loads the condition's repartition and ranks into a RankDistribution.
 * Calculate saves the controls and runs a GridSetSearchThread behind a progress dialog. Conditions
 * reach the calculator through addCondition, and the result is read from the total field. Update
 * downloads fresh data into the ConditionBean and then reloads everything.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.condition.ConditionBean;
import com.qualaza.lib.core.model.condition.ConditionItem;
import com.qualaza.lib.core.model.condition.ConditionListener;
import com.qualaza.lib.core.model.condition.EstimationCondition;
import com.qualaza.lib.core.util.UiUtils;
import com.qualaza.lib.core.util.stats.RankDistribution;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.Colors;
import com.qualaza.lib.ui.progress.ProgressDialog;
import com.qualaza.lib.ui.widgets.BaseDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.NumericDocument;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.StackLayout;
import com.qualaza.lib.ui.widgets.TableLayout;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.AppMessageKey;
import com.qualaza.pfep.ui.grid.GridStatsDialog;
import com.qualaza.pfep.ui.estimator.EstimatorDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal to the whole application. The dialog is its own ActionListener for every button, checkbox
 * and radio, and a ConditionListener for incoming conditions.
 */
public final class ConditionEstimatorDialog extends BaseDialog implements ConditionListener, ActionListener {
	private JButton repartitionButton;
	private JButton updateButton;

	private JCheckBox noWinningFirstCheckBox;
	private JCheckBox noWinningSecondCheckBox;
	private JCheckBox minimumFirstCheckBox;
	private JCheckBox maximumFirstCheckBox;
	private JCheckBox minimumSecondCheckBox;
	private JCheckBox maximumSecondCheckBox;
	private JCheckBox minimumThirdCheckBox;
	private JCheckBox maximumThirdCheckBox;
	private JCheckBox minimumFourthCheckBox;
	private JCheckBox maximumFourthCheckBox;

	private JTextField minimumAmountFirstField;
	private JTextField maximumAmountFirstField;
	private JTextField minimumAmountSecondField;
	private JTextField maximumAmountSecondField;
	private JTextField minimumAmountThirdField;
	private JTextField maximumAmountThirdField;
	private JTextField minimumAmountFourthField;
	private JTextField maximumAmountFourthField;

	private JButton calculateButton;
	private JTextField resultField;
	private JTextField downloadDateField;
	private JRadioButton percentageRadio;
	private JRadioButton numbersRadio;
	private JButton estimatorButton;

	private JButton okButton;
	private JButton cancelButton;


	/**
	 * Holds fifteen rows added in the constructor: eleven amount bands, a spacer, then minimum,
	 * maximum and average.
	 */
	private RankingTable statsTable;

	private ApiSession connection;
	/**
	 * Package-private, like total, estimationCondition, conditions and conditionIndex, so classes
	 * in this package that are handed this dialog, such as GridSetSearchThread, can reach them.
	 * Its rank count decides how many rank columns and filter groups are used.
	 */
	RankDistribution repartitionCalculator;
	/**
	 * The caller's object: syncFields(true) writes into it directly and syncFields(false) reads
	 * from it, with no copy kept here.
	 */
	EstimationCondition estimationCondition;
	/**
	 * Filled in place by the Update download and passed to the statistics and estimator dialogs.
	 */
	private ConditionBean conditionBean;
	ConditionItem conditions[];
	int conditionIndex;
	/**
	 * When false, OK, Calculate, Estimator and Update are disabled, but filter clicks and the
	 * display radios still write into estimationCondition.
	 */
	private boolean updatable;

	// Result reported by the search thread; -1 when no result is available.
	int total;

	public ConditionEstimatorDialog(Window parent, ApiSession connection, EstimationCondition estimationCondition, ConditionItem[] conditions,
			int conditionIndex, ConditionBean conditionBean, boolean updatable) {
		super(parent, Messages.get(AppMessageKey.CONDITION_ESTIMATOR_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		repartitionCalculator = new RankDistribution();
		this.updatable = false;
		total = -1;

		this.connection = connection;
		this.estimationCondition = estimationCondition;
		this.conditions = conditions;
		this.conditionIndex = conditionIndex;
		this.conditionBean = conditionBean;
		this.updatable = updatable;

		repartitionButton = UiUtils.createIconButton(Messages.get(AppMessageKey.BUTTON_SHOW_REPARTITION),
				ImageLoader.load("main/images/new/btn_repartition.png"), ImageLoader.load("main/images/new/btn_repartition_greyed.png"));
		updateButton = UiUtils.createIconButton(Messages.get(AppMessageKey.BUTTON_UPDATE), ImageLoader.load("main/images/new/btn_actualiser_btn_bleu.png"),
				ImageLoader.load("main/images/new/btn_actualiser_btn_bleu_greyed.png"));
		noWinningFirstCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_NO_WINNING2));
		noWinningSecondCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_NO_WINNING2));
		minimumFirstCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_MINIMUM));
		maximumFirstCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_MAXIMUM));
		minimumSecondCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_MINIMUM));
		this.maximumSecondCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_MAXIMUM));
		minimumThirdCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_MINIMUM));
		maximumThirdCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_MAXIMUM));
		minimumFourthCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_MINIMUM));
		maximumFourthCheckBox = new JCheckBox(Messages.get(AppMessageKey.STATIC_MAXIMUM));
		minimumAmountFirstField = new JTextField(8);
		// 4 is SwingConstants.RIGHT, so amounts are right-aligned; each amount field gets its own
		// NumericDocument instance.
		minimumAmountFirstField.setHorizontalAlignment(4);
		minimumAmountFirstField.setDocument(new NumericDocument());
		maximumAmountFirstField = new JTextField(8);
		maximumAmountFirstField.setHorizontalAlignment(4);
		maximumAmountFirstField.setDocument(new NumericDocument());
		minimumAmountSecondField = new JTextField(8);
		minimumAmountSecondField.setHorizontalAlignment(4);
		minimumAmountSecondField.setDocument(new NumericDocument());
		maximumAmountSecondField = new JTextField(8);
		maximumAmountSecondField.setHorizontalAlignment(4);
		maximumAmountSecondField.setDocument(new NumericDocument());
		minimumAmountThirdField = new JTextField(8);
		minimumAmountThirdField.setHorizontalAlignment(4);
		minimumAmountThirdField.setDocument(new NumericDocument());
		maximumAmountThirdField = new JTextField(8);
		maximumAmountThirdField.setHorizontalAlignment(4);
		maximumAmountThirdField.setDocument(new NumericDocument());
		minimumAmountFourthField = new JTextField(8);
		minimumAmountFourthField.setHorizontalAlignment(4);
		minimumAmountFourthField.setDocument(new NumericDocument());
		maximumAmountFourthField = new JTextField(8);
		maximumAmountFourthField.setHorizontalAlignment(4);
		maximumAmountFourthField.setDocument(new NumericDocument());
		calculateButton = UiUtils.createIconButton(Messages.get(AppMessageKey.BUTTON_APPLY_FILTER_ESTIMATOR),
				ImageLoader.load("main/images/new/btn_calculer.png"), ImageLoader.load("main/images/new/btn_calculer_greyed.png"));
		resultField = new JTextField(8);
		resultField.setEditable(false);
		// 0 is SwingConstants.CENTER.
		resultField.setHorizontalAlignment(0);
		resultField.setBackground(Colors.BACKGROUND);
		downloadDateField = new JTextField(20);
		downloadDateField.setBorder(null);
		downloadDateField.setEditable(false);
		downloadDateField.setBackground(Colors.FIELD_BACKGROUND);
		percentageRadio = new JRadioButton(Messages.get(AppMessageKey.RADIO_PERCENTAGE));
		numbersRadio = new JRadioButton(Messages.get(AppMessageKey.RADIO_NUMBERS));
		estimatorButton = UiUtils.createButton(Messages.get(AppMessageKey.BUTTON_ESTIMATOR));
		// Groups the two radios so exactly one display mode is selected; percentage is selected at
		// the end of the constructor.
		ButtonGroup buttonGreoup = new ButtonGroup();
		buttonGreoup.add(percentageRadio);
		buttonGreoup.add(numbersRadio);

		okButton = UiUtils.createOkButton();
		cancelButton = UiUtils.createCancelButton();

		statsTable = new RankingTable();

		Container pane = getContentPane();

		JPanel mainPanel = new JPanel(new TableLayout(4, 1, 5));
		mainPanel.setBackground(Colors.BACKGROUND);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		pane.add(new JScrollPane(mainPanel));


		JPanel topPanel = new JPanel(new StackLayout(Orientation.HORIZONTAL, 5));
		topPanel.setBackground(Colors.BACKGROUND);
		topPanel.setBorder(Borders.createTitledBorder(Messages.get(AppMessageKey.STATIC_REPARTITION_PRONOSTICS)));

		topPanel.add(new JLabel(Messages.get(AppMessageKey.STATIC_DOWNLOAD_DATE)));
		topPanel.add(downloadDateField);
		topPanel.add(repartitionButton);
		topPanel.add(updateButton);

		// Read from the calculator just built, before syncFields(false) at the end of the
		// constructor gives it the condition's ranks. A count of 3 or fewer yields the shorter
		// grid without the third and fourth rank groups.
		int maxRank = repartitionCalculator.getRankCount();

		// Cells are placed in the order they are added and the blank labels are padding, so
		// inserting or removing one shifts every later control into a different cell.
		JPanel filterPanel = new JPanel(new TableLayout(maxRank <= 3 ? 7 : 13, 4, 5));

		// Each rank group is headed by a label built from ConditionItem.getMatchCount(): n of n,
		// then n-1, n-2 and n-3 of n, matching condition indices 0 to 3.
		filterPanel.add(new JLabel(Messages.get(AppMessageKey.STATIC_NB_OUT_OF_NB, ConditionItem.getMatchCount(), ConditionItem.getMatchCount())));
		filterPanel.add(noWinningFirstCheckBox);
		JLabel noWinningFirstCheckBoxLabel = new JLabel(Messages.get(AppMessageKey.STATIC_NO_WINNING));
		filterPanel.add(noWinningFirstCheckBoxLabel);
		filterPanel.add(new JLabel(""));
		filterPanel.add(new JLabel(""));

		filterPanel.add(minimumFirstCheckBox);
		filterPanel.add(minimumAmountFirstField);
		filterPanel.add(new JLabel("€"));
		filterPanel.add(new JLabel(""));

		filterPanel.add(maximumFirstCheckBox);
		filterPanel.add(maximumAmountFirstField);
		filterPanel.add(new JLabel("€"));
		filterPanel.add(new JLabel(Messages.get(AppMessageKey.STATIC_NB_OUT_OF_NB, ConditionItem.getMatchCount() - 1, ConditionItem.getMatchCount())));

		filterPanel.add(noWinningSecondCheckBox);
		JLabel noWinningSecondCheckBoxLabel = new JLabel(Messages.get(AppMessageKey.STATIC_NO_WINNING));
		filterPanel.add(noWinningSecondCheckBoxLabel);
		filterPanel.add(new JLabel(""));
		filterPanel.add(new JLabel(""));

		filterPanel.add(minimumSecondCheckBox);
		filterPanel.add(minimumAmountSecondField);
		filterPanel.add(new JLabel("€"));
		filterPanel.add(new JLabel(""));
		filterPanel.add(maximumSecondCheckBox);
		filterPanel.add(maximumAmountSecondField);
		filterPanel.add(new JLabel("€"));

		// The third and fourth groups have no no-winning checkbox. Their controls are still
		// created and listened to, and syncFields reads and writes indices 2 and 3 whether or not
		// they are shown.
		if (maxRank >= 4) {
			filterPanel.add(new JLabel(Messages.get(AppMessageKey.STATIC_NB_OUT_OF_NB, ConditionItem.getMatchCount() - 2, ConditionItem.getMatchCount())));
			filterPanel.add(minimumThirdCheckBox);
			filterPanel.add(minimumAmountThirdField);
			filterPanel.add(new JLabel("€"));
			filterPanel.add(new JLabel(""));
			filterPanel.add(maximumThirdCheckBox);
			filterPanel.add(maximumAmountThirdField);
			filterPanel.add(new JLabel("€"));

			filterPanel.add(new JLabel(Messages.get(AppMessageKey.STATIC_NB_OUT_OF_NB, ConditionItem.getMatchCount() - 3, ConditionItem.getMatchCount())));
			filterPanel.add(minimumFourthCheckBox);
			filterPanel.add(minimumAmountFourthField);
			filterPanel.add(new JLabel("€"));
			filterPanel.add(new JLabel(""));
			filterPanel.add(maximumFourthCheckBox);
			filterPanel.add(maximumAmountFourthField);
			filterPanel.add(new JLabel("€"));
		}

		// The ranking table fills the center, with the display mode radios and the Estimator
		// button beneath it.
		JPanel repartitionPanel = new JPanel(new BorderLayout(5, 5));
		repartitionPanel.add(statsTable, BorderLayout.CENTER);

		JPanel displayPanel = new JPanel(new GridLayout(1, 3, 5, 5));
		displayPanel.add(percentageRadio);
		displayPanel.add(numbersRadio);
		displayPanel.add(estimatorButton);
		repartitionPanel.add(displayPanel, BorderLayout.SOUTH);

		JPanel upperPanel = new JPanel(new BorderLayout(5, 5));
		JPanel leftUpperPanel = new JPanel(new BorderLayout(5, 5));
		leftUpperPanel.add(filterPanel, BorderLayout.NORTH);
		upperPanel.add(leftUpperPanel, BorderLayout.WEST);
		upperPanel.add(repartitionPanel, BorderLayout.CENTER);

		JLabel warningLabel = new JLabel(Messages.get(AppMessageKey.STATIC_ESTIMATOR_WARNING));
		warningLabel.setPreferredSize(new Dimension(500, 40));
		warningLabel.setOpaque(false);
		warningLabel.setFont(resultField.getFont());

		JPanel resultPanel = new JPanel(new BorderLayout(5, 5));

		JPanel estimatePanel = new JPanel(new StackLayout(Orientation.HORIZONTAL, 5));
		estimatePanel.add(calculateButton);
		estimatePanel.add(resultField);
		resultPanel.add(estimatePanel, BorderLayout.EAST);

		JPanel mainCenterPanel = new JPanel(new StackLayout(Orientation.VERTICAL, 10));
		mainCenterPanel.setBackground(Colors.BACKGROUND);
		mainCenterPanel.setBorder(Borders.createTitledBorder(Messages.get(AppMessageKey.STATIC_REPARTITION)));
		mainCenterPanel.add(upperPanel);
		mainCenterPanel.add(warningLabel);
		mainCenterPanel.add(resultPanel);

		// 2 is FlowLayout.RIGHT, which pushes OK and Cancel to the right edge.
		JPanel horizontalButtonsPanel = new JPanel(new FlowLayout(2, 5, 5));
		horizontalButtonsPanel.setBackground(Colors.BACKGROUND);
		horizontalButtonsPanel.add(okButton);
		horizontalButtonsPanel.add(cancelButton);

		mainPanel.add(topPanel);
		mainPanel.add(mainCenterPanel);
		mainPanel.add(horizontalButtonsPanel);

		pack();

		// Every control routes to actionPerformed, which dispatches on the event source.
		repartitionButton.addActionListener(this);
		updateButton.addActionListener(this);
		noWinningFirstCheckBox.addActionListener(this);
		noWinningSecondCheckBox.addActionListener(this);
		minimumFirstCheckBox.addActionListener(this);
		maximumFirstCheckBox.addActionListener(this);
		minimumSecondCheckBox.addActionListener(this);
		maximumSecondCheckBox.addActionListener(this);
		minimumThirdCheckBox.addActionListener(this);
		maximumThirdCheckBox.addActionListener(this);
		minimumFourthCheckBox.addActionListener(this);
		maximumFourthCheckBox.addActionListener(this);
		calculateButton.addActionListener(this);
		percentageRadio.addActionListener(this);
		numbersRadio.addActionListener(this);
		estimatorButton.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Amount bounds of the table rows, terminated by -1
		int[] values = { 1, 3, 10, 30, 100, 300, 1000, 3000, 10000, 30000, 100000, -1 };
		// Stops at the sentinel, so the twelve entries yield ten rows at indices 0 to 9, from 1 to
		// 3 up to 30000 to 100000.
		for (int i = 1; values[i] != -1; i++) {
			RankRecord statsRow = new RankRecord(Messages.get(AppMessageKey.GRIDSTAT_ESTIM_FROM_TO, values[i - 1], values[i], "€"));
			statsTable.addRow(statsRow);
		}
		// Row 10, the open band above the last bound; rows 0 to 10 are the eleven bands that the j
		// < 11 loops fill.
		statsTable.addRow(new RankRecord(String.format("%s %s", Messages.get(AppMessageKey.GRDISTAT_ESTIM_MORETHAN), "€")));

		// Row 11 is a spacer. Rows 12, 13 and 14 are reached as j + 1, j + 2 and j + 3 once a band
		// loop leaves j at 11.
		statsTable.addRow(new RankRecord(""));
		statsTable.addRow(new RankRecord(Messages.get(AppMessageKey.STATIC_MINIMUM)));
		statsTable.addRow(new RankRecord(Messages.get(AppMessageKey.STATIC_MAXIMUM)));
		statsTable.addRow(new RankRecord(Messages.get(AppMessageKey.STATIC_AVERAGE)));

		// Uses the same pre-sync calculator as maxRank above. Only the checkboxes and their labels
		// are disabled; syncFields(false) still sets their selection from the condition.
		if (repartitionCalculator.getRankCount() <= 3) {
			noWinningFirstCheckBox.setEnabled(false);
			noWinningFirstCheckBoxLabel.setEnabled(false);
			noWinningSecondCheckBox.setEnabled(false);
			noWinningSecondCheckBoxLabel.setEnabled(false);
		}

		if (!updatable) {
			okButton.setEnabled(false);
			calculateButton.setEnabled(false);
			estimatorButton.setEnabled(false);
			updateButton.setEnabled(false);
		}

		// setSelected fires no ActionEvent, so this does not call fillTable; band cells are filled
		// only by Calculate or a radio click.
		percentageRadio.setSelected(true);
		// "..." marks the result as not calculated; Update and every filter change reset it to
		// this.
		resultField.setText("...");
		// Loads the condition into the controls and the calculator before the dialog is shown.
		syncFields(false);
		this.setResizable(false);

		// Reports the page view through the shared session instance, not through the connection
		// passed in.
		ApiSession.getInstance().sendPageView("condition/estimation/", "DialogConditionEstimation");
	}

	@Override
	public final void addCondition(ConditionItem condition) {
		// Each condition passed in accumulates in the calculator until the Calculate branch either
		// finishes or resets it.
		repartitionCalculator.add(condition);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Dispatches by identity of the source; each control was registered in the constructor.
		Object component = e.getSource();

		if (component == repartitionButton) {
			// Shows the current repartition and the bean's selections in a grid statistics dialog
			// sized by the match count.
			UiUtils.showDialog(new GridStatsDialog(this, Messages.get(AppMessageKey.GRID_STATS_ESTIMATOR_TITLE), ConditionItem.getMatchCount(),
					estimationCondition.getRepartition(), conditionBean.getSelections()), this);
		} else if (component == updateButton) {

			// Copy kept to detect whether the download changed anything
			ConditionBean oldConditions = new ConditionBean();
			oldConditions.copyFrom(conditionBean);
			// The copy carries the date of the repartition now loaded, so differsFrom can compare
			// it with whatever the download brings.
			oldConditions.setRepartitionDate(estimationCondition.getRepartition().getDate());

			try {
				// fetchGrid fills conditionBean in place. On false, estimationCondition and the
				// controls are not updated.
				if (!connection.fetchGrid(conditionBean))
				{
					JOptionPane.showMessageDialog(this, Messages.get(AppMessageKey.ESTIMATOR_UPDATE_ERROR), Messages.get(MessageKey.ERROR),
							JOptionPane.ERROR_MESSAGE);
				} else {
					if (oldConditions.differsFrom(conditionBean)) {
						JOptionPane.showMessageDialog(this, Messages.get(AppMessageKey.ESTIMATOR_UPDATE_SUCCESS), Messages.get(MessageKey.INFORMATION),
								JOptionPane.INFORMATION_MESSAGE);
						// Changed data makes the previous result stale.
						resultField.setText("...");
					} else {
						// The date shown is the download date held before update below runs.
						JOptionPane.showMessageDialog(
								this,
								Messages.get(AppMessageKey.ESTIMATOR_NO_CHANGE, UiUtils.formatDate(estimationCondition.getDownloadDate())),
								Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					}

					// Runs whether or not anything changed; syncFields(false) then reloads the
					// controls and the calculator from the updated condition.
					estimationCondition.update(conditionBean);
					syncFields(false);
				}
			} catch (Exception e1) {
				// Covers exceptions from fetchGrid, update and syncFields alike; the message shown
				// is the exception's own text.
				UiUtils.logError(e1);
				String title = Messages.get(MessageKey.ERROR);
				JOptionPane.showMessageDialog(this, e1.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			}
		} else if (component == noWinningFirstCheckBox) {
			// Every filter checkbox goes through reload, which saves the choice, clears the result
			// and refreshes which controls are enabled.
			reload();
		} else if (component == noWinningSecondCheckBox) {
			reload();
		} else if (component == minimumFirstCheckBox) {
			reload();
		} else if (component == maximumFirstCheckBox) {
			reload();
		} else if (component == minimumSecondCheckBox) {
			reload();
		} else if (component == maximumSecondCheckBox) {
			reload();
		} else if (component == minimumThirdCheckBox) {
			reload();
		} else if (component == maximumThirdCheckBox) {
			reload();
		} else if (component == minimumFourthCheckBox) {
			reload();
		} else if (component == maximumFourthCheckBox) {
			reload();
		} else if (component == calculateButton) {

			// Saves the controls first, so the condition holds the current filters before the
			// search starts.
			syncFields(true);

			ProgressDialog successDialog = new ProgressDialog(this);
			// The thread starts before the progress dialog is shown. total is read as soon as
			// showDialog returns, so the thread must have stored its result by then.
			GridSetSearchThread cumulatedConditionThread = new GridSetSearchThread(this, successDialog);
			cumulatedConditionThread.start();

			UiUtils.showDialog(successDialog, this);

			// -1 means no result: the accumulated conditions are discarded and the table and
			// result field keep their previous contents.
			if (total == -1) {
				repartitionCalculator.reset();
			} else {
				// Closes accumulation before any count, minimum, maximum or average is read.
				repartitionCalculator.finish();
				resultField.setText(Integer.toString(total));

				// At most four rank columns are filled, matching the four filter groups.
				int maxRank = Math.min(4, repartitionCalculator.getRankCount());
				for (int i = 0; i < maxRank; i++) {
					int j;
					for (j = 0; j < 11; j++) {
						String value = "\t-";
						if (repartitionCalculator.getCount(j, i) != 0 && total != 0) {

							// The product is formed in int before the float division; a count of
							// 25 over a total of 200 gives 2500 / 200, shown as "12.5%".
							value = String.format("%.1f%%", (float) (repartitionCalculator.getCount(j, i) * 100) / total);

						}
						// Band j goes to row j and rank i to column i.
						statsTable.getRow(j).setRank(i, value);
					}
					// A zero total blanks the minimum, maximum and average rows 12 to 14 for this
					// rank.
					if (total == 0) {
						statsTable.getRow(j + 1).setRank(i, "-");
						statsTable.getRow(j + 2).setRank(i, "-");
						statsTable.getRow(j + 3).setRank(i, "-");
					} else {
						statsTable.getRow(j + 1).setRank(i, repartitionCalculator.formatAmount(i, repartitionCalculator.getMinimum(i)));
						statsTable.getRow(j + 2).setRank(i, repartitionCalculator.formatAmount(i, repartitionCalculator.getMaximum(i)));
						statsTable.getRow(j + 3).setRank(i, repartitionCalculator.formatAmount(i, repartitionCalculator.getAverage(i)));
					}
				}
				statsTable.repaint();

				// Redraws the same cells from the calculator's own getTotal in the mode the radios
				// show, then saves and reloads the controls; this second pass is what stays on
				// screen.
				fillTable(percentageRadio.isSelected());
			}
		} else if (component == percentageRadio) {
			// Switching mode recomputes from the calculator without a new search, so it shows the
			// counts of the last calculation.
			fillTable(true);
		} else if (component == numbersRadio) {
			fillTable(false);
		} else if (component == estimatorButton) {
			// Opens the estimator on the same ConditionBean with no condition item.
			UiUtils.showDialog(new EstimatorDialog((Window) this, conditionBean, (ConditionItem) null), this);
		} else if (component == okButton) {
			// Saves the controls, flags the dialog as confirmed through the inherited field, then
			// closes it.
			syncFields(true);
			confirmed = true;
			dispose();
		} else if (component == cancelButton) {
			// Only reloads the controls. Values already written into estimationCondition by filter
			// clicks, Calculate or the radios stay there.
			syncFields(false);
			dispose();
		}
	}

	// true copies the fields into the condition, false reloads the fields from it
	private void syncFields(boolean sync) {
		if (sync) {
			estimationCondition.setNoWinning(0, noWinningFirstCheckBox.isSelected());
			estimationCondition.setNoWinning(1, noWinningSecondCheckBox.isSelected());
			// Order matters: a no-winning rank has its bounds unticked here, before the enabled
			// flags below are written, so it is saved with both bounds off. Only ranks 0 and 1
			// have this flag.
			if (noWinningFirstCheckBox.isSelected()) {
				minimumFirstCheckBox.setSelected(false);
				maximumFirstCheckBox.setSelected(false);
			}
			if (noWinningSecondCheckBox.isSelected()) {
				minimumSecondCheckBox.setSelected(false);
				maximumSecondCheckBox.setSelected(false);
			}
			estimationCondition.setMaximumEnabled(0, maximumFirstCheckBox.isSelected());
			estimationCondition.setMinimumEnabled(0, minimumFirstCheckBox.isSelected());
			estimationCondition.setMaximumEnabled(1, maximumSecondCheckBox.isSelected());
			estimationCondition.setMinimumEnabled(1, minimumSecondCheckBox.isSelected());
			estimationCondition.setMaximumEnabled(2, maximumThirdCheckBox.isSelected());
			estimationCondition.setMinimumEnabled(2, minimumThirdCheckBox.isSelected());
			estimationCondition.setMaximumEnabled(3, maximumFourthCheckBox.isSelected());
			estimationCondition.setMinimumEnabled(3, minimumFourthCheckBox.isSelected());

			// Amounts are saved even when their checkbox is off; the enabled flags are stored
			// separately from them.
			estimationCondition.setMaximum(0, parseFieldValue(maximumAmountFirstField));
			estimationCondition.setMaximum(1, parseFieldValue(maximumAmountSecondField));
			estimationCondition.setMaximum(2, parseFieldValue(maximumAmountThirdField));
			estimationCondition.setMaximum(3, parseFieldValue(maximumAmountFourthField));

			estimationCondition.setMinimum(0, parseFieldValue(minimumAmountFirstField));
			estimationCondition.setMinimum(1, parseFieldValue(minimumAmountSecondField));
			estimationCondition.setMinimum(2, parseFieldValue(minimumAmountThirdField));
			estimationCondition.setMinimum(3, parseFieldValue(minimumAmountFourthField));
		} else {
			// Also feeds the calculator the condition's repartition and ranks, so later rank
			// counts follow the loaded condition.
			downloadDateField.setText(UiUtils.formatDate(estimationCondition.getDownloadDate()));

			repartitionCalculator.setRepartition(estimationCondition.getRepartition());
			repartitionCalculator.setRanks(estimationCondition.getRanks());

			// setSelected fires no ActionEvent, so reloading cannot re-enter actionPerformed.
			noWinningFirstCheckBox.setSelected(estimationCondition.isNoWinning(0));
			noWinningSecondCheckBox.setSelected(estimationCondition.isNoWinning(1));

			maximumFirstCheckBox.setSelected(estimationCondition.isMaximumEnabled(0));
			minimumFirstCheckBox.setSelected(estimationCondition.isMinimumEnabled(0));
			maximumSecondCheckBox.setSelected(estimationCondition.isMaximumEnabled(1));
			minimumSecondCheckBox.setSelected(estimationCondition.isMinimumEnabled(1));
			maximumThirdCheckBox.setSelected(estimationCondition.isMaximumEnabled(2));
			minimumThirdCheckBox.setSelected(estimationCondition.isMinimumEnabled(2));
			maximumFourthCheckBox.setSelected(estimationCondition.isMaximumEnabled(3));
			minimumFourthCheckBox.setSelected(estimationCondition.isMinimumEnabled(3));

			// A rank's bound checkboxes are disabled under no-winning, and an amount field is
			// editable only when its bound is ticked; for ranks 2 and 3 only the tick matters.
			minimumFirstCheckBox.setEnabled(!noWinningFirstCheckBox.isSelected());
			maximumFirstCheckBox.setEnabled(!noWinningFirstCheckBox.isSelected());
			minimumAmountFirstField.setEnabled(!noWinningFirstCheckBox.isSelected() && minimumFirstCheckBox.isSelected());
			maximumAmountFirstField.setEnabled(!noWinningFirstCheckBox.isSelected() && maximumFirstCheckBox.isSelected());

			minimumSecondCheckBox.setEnabled(!noWinningSecondCheckBox.isSelected());
			maximumSecondCheckBox.setEnabled(!noWinningSecondCheckBox.isSelected());
			minimumAmountSecondField.setEnabled(!noWinningSecondCheckBox.isSelected() && minimumSecondCheckBox.isSelected());
			maximumAmountSecondField.setEnabled(!noWinningSecondCheckBox.isSelected() && maximumSecondCheckBox.isSelected());

			minimumAmountThirdField.setEnabled(minimumThirdCheckBox.isSelected());
			maximumAmountThirdField.setEnabled(maximumThirdCheckBox.isSelected());
			minimumAmountFourthField.setEnabled(minimumFourthCheckBox.isSelected());
			maximumAmountFourthField.setEnabled(maximumFourthCheckBox.isSelected());

			// The text is rebuilt from the stored numbers rather than kept as typed.
			maximumAmountFirstField.setText(Integer.toString(estimationCondition.getMaximum(0)));
			maximumAmountSecondField.setText(Integer.toString(estimationCondition.getMaximum(1)));
			maximumAmountThirdField.setText(Integer.toString(estimationCondition.getMaximum(2)));
			maximumAmountFourthField.setText(Integer.toString(estimationCondition.getMaximum(3)));

			minimumAmountFirstField.setText(Integer.toString(estimationCondition.getMinimum(0)));
			minimumAmountSecondField.setText(Integer.toString(estimationCondition.getMinimum(1)));
			minimumAmountThirdField.setText(Integer.toString(estimationCondition.getMinimum(2)));
			minimumAmountFourthField.setText(Integer.toString(estimationCondition.getMinimum(3)));

			statsTable.repaint();
		}
	}

	/**
	 * Returns 0 for an empty field. Text that parseInt rejects, such as digits outside the int
	 * range (e.g. "3000000000"), gives Integer.MAX_VALUE.
	 */
	private static int parseFieldValue(JTextField field) {
		int result = 0;
		String value = field.getText();
		if (value.length() > 0) {
			try {
				result = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				result = Integer.MAX_VALUE;
			}
		}
		return result;
	}

	/**
	 * Shows each band count per rank, as a percentage of the calculator total or as a raw number.
	 * A zero count, or a zero total, shows "-", and a zero total also blanks minimum, maximum and
	 * average. It ends by saving the fields into the condition and reloading them, so amounts
	 * typed since the last save are kept.
	 */
	private void fillTable(boolean isPercentage) {
		// Uses the calculator's own total rather than the total field set by the search.
		int maxRank = Math.min(4, repartitionCalculator.getRankCount());
		int count = repartitionCalculator.getTotal();

		int j, i;
		for (i = 0; i < maxRank; i++) {
			for (j = 0; j < 11; j++) {
				// Empty cells get a plain dash here, while the Calculate branch writes a tab
				// followed by a dash.
				String value = "-";

				if (repartitionCalculator.getCount(j, i) != 0 && count != 0) {
					if (isPercentage) {
						value = String.format("%.1f%%", (float) (repartitionCalculator.getCount(j, i) * 100) / count);
					} else {
						// Numbers mode shows the raw count, for example 25 instead of 12.5%.
						value = Integer.toString(repartitionCalculator.getCount(j, i));
					}
				}
				statsTable.getRow(j).setRank(i, value);
			}
			if (count == 0) {
				statsTable.getRow(j + 1).setRank(i, "-");
				statsTable.getRow(j + 2).setRank(i, "-");
				statsTable.getRow(j + 3).setRank(i, "-");
			} else {
				statsTable.getRow(j + 1).setRank(i, repartitionCalculator.formatAmount(i, repartitionCalculator.getMinimum(i)));
				statsTable.getRow(j + 2).setRank(i, repartitionCalculator.formatAmount(i, repartitionCalculator.getMaximum(i)));
				statsTable.getRow(j + 3).setRank(i, repartitionCalculator.formatAmount(i, repartitionCalculator.getAverage(i)));
			}
		}
		syncFields(true);
		syncFields(false);
	}

	/**
	 * Called for each filter checkbox click. Ticking the first no-winning box while the first
	 * minimum is ticked makes the save untick that minimum and store it as off. The reload then
	 * disables both first-rank bound checkboxes and both first-rank amount fields.
	 */
	private void reload() {
		syncFields(true);
		// Any filter change makes the shown result stale.
		resultField.setText("...");

		syncFields(false);
	}
}
