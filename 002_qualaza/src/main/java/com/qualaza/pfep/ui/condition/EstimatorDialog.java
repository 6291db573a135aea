/*
 * Builds a modal dialog that edits an amount-range rule for grid outcomes and shows how a set of
 * grids spreads across amount bands. The constructor lays out the controls, fills the fixed labels
 * of the distribution table, wires its buttons, check boxes and radios to actionPerformed, and
 * loads the rule into the controls with transferData(false). transferData(true) writes the
 * controls back into the rule. Applying the filter saves the controls first, then runs an
 * EstimatorThread that resets counts, runs the estimate with the rule as filter and stores its
 * result in totalCount while a progress dialog is shown; the table is then filled from counts. The
 * rule, counts, grid array, grid count and totalCount are package-visible because that thread
 * reads or writes them.
 */
package com.qualaza.pfep.ui.condition;

import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.GridVisitor;
import com.qualaza.lib.pronostic.RangeRule;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.a.a.a.OutcomeCalculator;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.dialog.ProgressDialog;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.MatrixLayout;
import com.qualaza.lib.ui.widgets.NumericDocument;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.pfep.licence.LicenseManager;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.GridStatsDialog;
import com.qualaza.pfep.ui.analysis.estimator.EstimatorEditDialog;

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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class EstimatorDialog extends EscapeClosableDialog implements GridVisitor, ActionListener {
	private JButton repartitionButton;
	private JButton updateButton;
	/**
	 * Only the first two outcome rows have a no-winning box; ticking one clears and disables that
	 * row's minimum and maximum controls.
	 */
	private JCheckBox noWinningCheck1;
	private JCheckBox noWinningCheck2;
	private JCheckBox minCheck1;
	private JCheckBox maxCheck1;
	private JCheckBox minCheck2;
	private JCheckBox maxCheck2;
	private JCheckBox minCheck3;
	private JCheckBox maxCheck3;
	private JCheckBox minCheck4;
	private JCheckBox maxCheck4;
	/**
	 * Every amount field uses a NumericDocument, and parseAmount turns its text into the rule's
	 * bound, with 0 for an empty field.
	 */
	private JTextField minAmount1;
	private JTextField maxAmount1;
	private JTextField minAmount2;
	private JTextField maxAmount2;
	private JTextField minAmount3;
	private JTextField maxAmount3;
	private JTextField minAmount4;
	private JTextField maxAmount4;
	private JButton applyFilterButton;
	/**
	 * Shows the last total from the estimate, or "..." whenever the criteria changed since that
	 * total was computed.
	 */
	private JTextField resultField;
	private JTextField downloadDateField;
	private JRadioButton percentageRadio;
	private JRadioButton numbersRadio;
	private JButton estimatorButton;
	/**
	 * Closing through this button only marks the dialog cancelled and disposes it; the rule keeps
	 * whatever was last saved into it.
	 */
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Holds ten amount bands, a "more than" row, a blank row, then minimum, maximum and average
	 * rows, one column per outcome row.
	 */
	private RankTablePanel distributionGrid;

	//
	// MEMBERS
	//
	private LicenseManager store;
	/**
	 * Filled by the worker thread through visit; compute must run before countAt and the getRank
	 * methods are read after an estimate.
	 */
	OutcomeCalculator counts;

	/**
	 * The rule edited by this dialog; it is also the single filter the worker thread passes to the
	 * estimate.
	 */
	RangeRule repartitionModel;

	// estimator if any
	private BetGrid currentEstimator;

	// data set for estimation
	SimpleGrid[] pronostics;

	/**
	 * Number of entries of pronostics to estimate over, passed to the estimate call unchanged.
	 */
	int pronosticCount;
	/**
	 * When false, the save, apply, estimator and update buttons are disabled, so the dialog can
	 * only show the rule.
	 */
	private boolean editable;
	/**
	 * Written by the worker thread from the estimate's return value; -1 after a run means the
	 * table is left untouched and counts are reset.
	 */
	int totalCount;

	//
	// ESTIMATOR DIALOG
	//
	public EstimatorDialog(final Window parent, final LicenseManager store, final RangeRule model,
			final SimpleGrid[] pronostics, final int pronosticCount, final BetGrid currentEstimator, final boolean editable) {
		// Application modal, so the caller's thread waits in setVisible until one of the closing
		// buttons disposes the dialog.
		super(parent, Messages.translate(UiText.CONDITION_ESTIMATOR_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		this.counts = new OutcomeCalculator();
		this.totalCount = -1;
		this.store = store;
		this.repartitionModel = model;
		this.pronostics = pronostics;
		this.pronosticCount = pronosticCount;
		this.currentEstimator = currentEstimator;
		this.editable = editable;

		this.repartitionButton = AppUtils.createBlueButton(Messages.translate(UiText.BUTTON_SHOW_REPARTITION),
				ImageLoader.loadIcon("main/images/new/btn_repartition.png"), ImageLoader
						.loadIcon("main/images/new/btn_repartition_greyed.png"));
		this.updateButton = AppUtils.createBlueButton(Messages.translate(UiText.BUTTON_UPDATE), ImageLoader
				.loadIcon("main/images/new/btn_actualiser_btn_bleu.png"), ImageLoader
				.loadIcon("main/images/new/btn_actualiser_btn_bleu_greyed.png"));
		this.noWinningCheck1 = new JCheckBox(Messages.translate(UiText.STATIC_NO_WINNING2));
		this.noWinningCheck2 = new JCheckBox(Messages.translate(UiText.STATIC_NO_WINNING2));

		this.minCheck1 = new JCheckBox(Messages.translate(UiText.STATIC_MINIMUM));
		this.maxCheck1 = new JCheckBox(Messages.translate(UiText.STATIC_MAXIMUM));

		this.minCheck2 = new JCheckBox(Messages.translate(UiText.STATIC_MINIMUM));
		this.maxCheck2 = new JCheckBox(Messages.translate(UiText.STATIC_MAXIMUM));

		this.minCheck3 = new JCheckBox(Messages.translate(UiText.STATIC_MINIMUM));
		this.maxCheck3 = new JCheckBox(Messages.translate(UiText.STATIC_MAXIMUM));

		this.minCheck4 = new JCheckBox(Messages.translate(UiText.STATIC_MINIMUM));
		this.maxCheck4 = new JCheckBox(Messages.translate(UiText.STATIC_MAXIMUM));

		this.minAmount1 = new JTextField(8);
		this.minAmount1.setHorizontalAlignment(SwingConstants.RIGHT);
		this.minAmount1.setDocument(new NumericDocument());
		this.maxAmount1 = new JTextField(8);
		this.maxAmount1.setHorizontalAlignment(SwingConstants.RIGHT);
		this.maxAmount1.setDocument(new NumericDocument());

		this.minAmount2 = new JTextField(8);
		this.minAmount2.setHorizontalAlignment(SwingConstants.RIGHT);
		this.minAmount2.setDocument(new NumericDocument());
		this.maxAmount2 = new JTextField(8);
		this.maxAmount2.setHorizontalAlignment(SwingConstants.RIGHT);
		this.maxAmount2.setDocument(new NumericDocument());

		this.minAmount3 = new JTextField(8);
		this.minAmount3.setHorizontalAlignment(SwingConstants.RIGHT);
		this.minAmount3.setDocument(new NumericDocument());
		this.maxAmount3 = new JTextField(8);
		this.maxAmount3.setHorizontalAlignment(SwingConstants.RIGHT);
		this.maxAmount3.setDocument(new NumericDocument());

		this.minAmount4 = new JTextField(8);
		this.minAmount4.setHorizontalAlignment(SwingConstants.RIGHT);
		this.minAmount4.setDocument(new NumericDocument());
		this.maxAmount4 = new JTextField(8);
		this.maxAmount4.setHorizontalAlignment(SwingConstants.RIGHT);
		this.maxAmount4.setDocument(new NumericDocument());

		this.applyFilterButton = AppUtils.createBlueButton(Messages.translate(UiText.BUTTON_APPLY_FILTER_ESTIMATOR),
				ImageLoader.loadIcon("main/images/new/btn_calculer.png"), ImageLoader
						.loadIcon("main/images/new/btn_calculer_greyed.png"));
		this.resultField = new JTextField(8);
		this.resultField.setEditable(false);
		this.resultField.setHorizontalAlignment(SwingConstants.CENTER);
		this.resultField.setBackground(LookAndFeelDefaults.contentBackground);
		this.downloadDateField = new JTextField(20);
		this.downloadDateField.setBorder(null);
		this.downloadDateField.setEditable(false);
		this.downloadDateField.setBackground(LookAndFeelDefaults.panelGray);
		this.percentageRadio = new JRadioButton(Messages.translate(UiText.RADIO_PERCENTAGE));
		this.numbersRadio = new JRadioButton(Messages.translate(UiText.RADIO_NUMBERS));
		this.estimatorButton = AppUtils.createArrowButton(Messages.translate(UiText.BUTTON_ESTIMATOR));
		ButtonGroup group = new ButtonGroup();
		group.add(this.percentageRadio);
		group.add(this.numbersRadio);

		this.okButton = AppUtils.createCancelButton();
		// The field names and the factory used are crossed: okButton is the one that marks the
		// dialog cancelled, while cancelButton saves the controls into the rule before closing.
		this.cancelButton = AppUtils.createValidateButton();

		// Its rows are added after layout, at the end of the constructor.
		this.distributionGrid = new RankTablePanel();

		Container container = this.getContentPane();
		JPanel mainPanel = new JPanel(new MatrixLayout(4, 1, 5));
		mainPanel.setBackground(LookAndFeelDefaults.contentBackground);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		container.add(new JScrollPane(mainPanel));

		// top panel
		JPanel topPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 5));
		topPanel.setBackground(LookAndFeelDefaults.contentBackground);
		topPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.STATIC_REPARTITION_PRONOSTICS)));
		topPanel.add(new JLabel(Messages.translate(UiText.STATIC_DOWNLOAD_DATE)));
		topPanel.add(this.downloadDateField);
		topPanel.add(this.repartitionButton);
		topPanel.add(this.updateButton);

		// Seven matches gives a layout with two outcome rows (7 and 6 out of 7); more matches add
		// rows for N-2 and N-3 out of N.
		int matches = SimpleGrid.getMatchCount();
		// left panel
		JPanel leftPanel = new JPanel(new MatrixLayout(matches == 7 ? 7 : 13, 4, 5));
		leftPanel.add(new JLabel(Messages.translateFormat(UiText.STATIC_NB_OUT_OF_NB, SimpleGrid.getMatchCount(),
				SimpleGrid.getMatchCount())));
		leftPanel.add(this.noWinningCheck1);
		leftPanel.add(new JLabel(Messages.translate(UiText.STATIC_NO_WINNING)));
		leftPanel.add(new JLabel(""));
		leftPanel.add(new JLabel(""));

		leftPanel.add(this.minCheck1);
		leftPanel.add(this.minAmount1);
		leftPanel.add(new JLabel("€"));
		leftPanel.add(new JLabel(""));
		leftPanel.add(this.maxCheck1);
		leftPanel.add(this.maxAmount1);
		leftPanel.add(new JLabel("€"));

		leftPanel.add(new JLabel(Messages.translateFormat(UiText.STATIC_NB_OUT_OF_NB,
				SimpleGrid.getMatchCount() - 1, SimpleGrid.getMatchCount())));
		leftPanel.add(this.noWinningCheck2);
		leftPanel.add(new JLabel(Messages.translate(UiText.STATIC_NO_WINNING)));
		leftPanel.add(new JLabel(""));
		leftPanel.add(new JLabel(""));

		leftPanel.add(this.minCheck2);
		leftPanel.add(this.minAmount2);
		leftPanel.add(new JLabel("€"));
		leftPanel.add(new JLabel(""));
		leftPanel.add(this.maxCheck2);
		leftPanel.add(this.maxAmount2);
		leftPanel.add(new JLabel("€"));

		// Rows three and four are placed only here, but their fields exist in every case and are
		// still loaded and saved by transferData.
		if (matches > 7) {
			leftPanel.add(new JLabel(Messages.translateFormat(UiText.STATIC_NB_OUT_OF_NB,
					SimpleGrid.getMatchCount() - 2, SimpleGrid.getMatchCount())));
			leftPanel.add(this.minCheck3);
			leftPanel.add(this.minAmount3);
			leftPanel.add(new JLabel("€"));
			leftPanel.add(new JLabel(""));
			leftPanel.add(this.maxCheck3);
			leftPanel.add(this.maxAmount3);
			leftPanel.add(new JLabel("€"));

			leftPanel.add(new JLabel(Messages.translateFormat(UiText.STATIC_NB_OUT_OF_NB,
					SimpleGrid.getMatchCount() - 3, SimpleGrid.getMatchCount())));
			leftPanel.add(this.minCheck4);
			leftPanel.add(this.minAmount4);
			leftPanel.add(new JLabel("€"));
			leftPanel.add(new JLabel(""));
			leftPanel.add(this.maxCheck4);
			leftPanel.add(this.maxAmount4);
			leftPanel.add(new JLabel("€"));
		}

		// centre panel
		JPanel centrePanel = new JPanel(new BorderLayout(5, 5));
		centrePanel.add(this.distributionGrid, BorderLayout.CENTER);

		JPanel bottomCentrePanel = new JPanel(new GridLayout(1, 3, 5, 5));
		bottomCentrePanel.add(this.percentageRadio);
		bottomCentrePanel.add(this.numbersRadio);
		bottomCentrePanel.add(this.estimatorButton);
		centrePanel.add(bottomCentrePanel, BorderLayout.SOUTH);

		// main panel for distro components
		JPanel distroPanel = new JPanel(new BorderLayout(5, 5));
		JPanel leftWrappingPanel = new JPanel(new BorderLayout(5, 5));
		leftWrappingPanel.add(leftPanel, BorderLayout.NORTH);
		distroPanel.add(leftWrappingPanel, BorderLayout.WEST);
		distroPanel.add(centrePanel, BorderLayout.CENTER);

		JLabel warningLabel = new JLabel(Messages.translate(UiText.STATIC_ESTIMATOR_WARNING));
		warningLabel.setPreferredSize(new Dimension(500, 40));
		warningLabel.setOpaque(false);
		warningLabel.setFont(resultField.getFont());

		// bottom panel
		JPanel bottomPanel = new JPanel(new BorderLayout(5, 5));
		JPanel eastBottomPanel = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 5));

		eastBottomPanel.add(this.applyFilterButton);
		eastBottomPanel.add(this.resultField);
		bottomPanel.add(eastBottomPanel, BorderLayout.EAST);

		// repartition panel
		JPanel repartitionPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 10));
		repartitionPanel.setBackground(LookAndFeelDefaults.contentBackground);
		repartitionPanel.setBorder(RoundedTitleBorder.createPrimary(Messages.translate(UiText.STATIC_REPARTITION)));
		repartitionPanel.add(distroPanel);
		repartitionPanel.add(warningLabel);
		repartitionPanel.add(bottomPanel);

		// button bar
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.setBackground(LookAndFeelDefaults.contentBackground);
		buttonPanel.add(this.okButton);
		buttonPanel.add(this.cancelButton);

		mainPanel.add(topPanel);
		mainPanel.add(repartitionPanel);
		mainPanel.add(buttonPanel);

		pack();

		this.repartitionButton.addActionListener(this);
		this.updateButton.addActionListener(this);
		this.noWinningCheck1.addActionListener(this);
		this.noWinningCheck2.addActionListener(this);
		this.minCheck1.addActionListener(this);
		this.maxCheck1.addActionListener(this);
		this.minCheck2.addActionListener(this);
		this.maxCheck2.addActionListener(this);
		this.minCheck3.addActionListener(this);
		this.maxCheck3.addActionListener(this);
		this.minCheck4.addActionListener(this);
		this.maxCheck4.addActionListener(this);
		this.applyFilterButton.addActionListener(this);
		this.percentageRadio.addActionListener(this);
		this.numbersRadio.addActionListener(this);
		this.estimatorButton.addActionListener(this);
		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);

		// amount bounds of the distribution rows, terminated by -1
		final int translateIds[] = { 1, 3, 10, 30, 100, 300, 1000, 3000, 10000, 30000, 100000, -1 };

		// Each row spans two adjacent bounds: with k running from 1 while the next bound is not
		// -1, the rows read 1–3, 3–10 and so on up to 30000–100000, ten rows in all.
		for (int k = 1; translateIds[k] != -1; k++) {
			RankRow row = new RankRow(Messages.translateFormat(UiText.GRIDSTAT_ESTIM_FROM_TO, translateIds[k - 1],
					translateIds[k], "€"));
			this.distributionGrid.addRow(row);
		}
		// The eleventh row (index 10) has no upper bound; together with the ten bands it makes the
		// eleven cells filled per column.
		this.distributionGrid.addRow(new RankRow(String.format("%s %s", Messages
				.translate(UiText.GRDISTAT_ESTIM_MORETHAN), "€")));
		// The blank row sits at index 11, which keeps minimum, maximum and average at indices 12,
		// 13 and 14, the x+1 to x+3 rows written after the band loop ends with x at 11.
		this.distributionGrid.addRow(new RankRow(""));
		this.distributionGrid.addRow(new RankRow(Messages.translate(UiText.STATIC_MINIMUM)));
		this.distributionGrid.addRow(new RankRow(Messages.translate(UiText.STATIC_MAXIMUM)));
		this.distributionGrid.addRow(new RankRow(Messages.translate(UiText.STATIC_AVERAGE)));

		// With seven matches there is no use for excluding a row, so both no-winning boxes stay as
		// loaded but cannot be changed.
		if (matches == 7) {
			this.noWinningCheck1.setEnabled(false);
			this.noWinningCheck2.setEnabled(false);
		}

		// okButton stays enabled so a read-only dialog can still be closed.
		if (!this.editable) {
			this.cancelButton.setEnabled(false);
			this.applyFilterButton.setEnabled(false);
			this.estimatorButton.setEnabled(false);
			this.updateButton.setEnabled(false);
		}

		// Percentages are the default display mode, matching the
		// refreshGrid(percentageRadio.isSelected()) call made after an estimate.
		this.percentageRadio.setSelected(true);
		this.resultField.setText("...");
		// Loads the rule into the controls before the dialog is shown; it also sets the filter on
		// counts.
		this.transferData(false);

		this.setResizable(false);
	}

	@Override
	public final void visit(SimpleGrid g) {
		// Adds one grid to the running counts; the dialog is passed as the last argument of the
		// estimate call in the worker thread, so counts is filled on that thread.
		this.counts.add(g);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final Object source = e.getSource();

		if (source == repartitionButton) {
			// Shows the statistics of the current estimator grid under the rule's state, with the
			// dialog as owner.
			AppUtils.centerOnComponent(new GridStatsDialog(this, Messages.translate(UiText.GRID_STATS_ESTIMATOR_TITLE),
					SimpleGrid.getMatchCount(), repartitionModel.getState(), currentEstimator.getGrid()), this);
		} else if (source == updateButton) {
			// The copy taken before the update lets differsFrom tell afterwards whether the store
			// changed the estimator.
			BetGrid clone = new BetGrid();
			clone.copyFrom(this.currentEstimator);
			try {
				// A false result shows an error and leaves both the rule and the controls as they
				// are.
				boolean updated = this.store.updateGrid(this.currentEstimator);

				if (!updated) {
					JOptionPane.showMessageDialog(this, Messages.translate(UiText.ESTIMATOR_UPDATE_ERROR),
							Messages.translate(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
				} else {
					// Only a real change marks the result stale with "..."; otherwise the message
					// names the rule's date as formatted by formatRelativeDate.
					if (clone.differsFrom(this.currentEstimator)) {
						JOptionPane.showMessageDialog(this, Messages.translate(UiText.ESTIMATOR_UPDATE_SUCCESS),
								Messages.translate(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
						this.resultField.setText("...");
					} else {
						JOptionPane.showMessageDialog(this, Messages.translateFormat(UiText.ESTIMATOR_NO_CHANGE,
								AppUtils.formatRelativeDate(this.repartitionModel.getName())),
								Messages.translate(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					}
					// The rule is handed the refreshed estimator, then the controls are reloaded
					// from the rule.
					this.repartitionModel.accepts(this.currentEstimator);
					this.transferData(false);
				}
			} catch (Exception ex) {
				// Any failure of the update is logged and its message shown; the dialog stays
				// open.
				AppUtils.logException(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.translate(MessageKey.ERROR),
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (source == noWinningCheck1) {
			this.getStatus();
		} else if (source == noWinningCheck2) {
			this.getStatus();
		} else if (source == minCheck1) {
			this.getStatus();
		} else if (source == maxCheck1) {
			this.getStatus();
		} else if (source == minCheck2) {
			this.getStatus();
		} else if (source == maxCheck2) {
			this.getStatus();
		} else if (source == minCheck3) {
			this.getStatus();
		} else if (source == maxCheck3) {
			this.getStatus();
		} else if (source == minCheck4) {
			this.getStatus();
		} else if (source == maxCheck4) {
			this.getStatus();
		} else if (source == applyFilterButton) {
			// Saves the controls into the rule first, because the worker thread reads
			// repartitionModel as its filter.
			this.transferData(true);
			final int gamesCount = SimpleGrid.getMatchCount();
			final ProgressDialog progressDialog = new ProgressDialog(this);
			// The thread disposes the progress dialog itself when the estimate returns, which ends
			// the modal wait below.
			final Thread estimatorThread = new EstimatorThread(this, progressDialog);
			estimatorThread.start();
			// the progress dialog is modal: this returns once the thread has finished
			AppUtils.centerOnComponent(progressDialog, this);
			// totalCount was just set by the thread from the estimate's return value.
			if (this.totalCount != -1) {
				// Must precede countAt and the getRank calls below, which read the computed
				// counts.
				this.counts.compute();
				this.resultField.setText(Integer.toString(this.totalCount));
				// One column per outcome row laid out in the left panel: two for seven matches,
				// four otherwise.
				final int rowLimit = gamesCount == 7 ? 2 : 4;
				for (int y = 0; y < rowLimit; y++) {
					int x = 0;
					for (x = 0; x < 11; x++) {
						String contents;
						// Empty cells and an empty total show a dash, which also keeps the
						// division below from running with a zero total.
						if (this.counts.countAt(x, y) == 0 || this.totalCount == 0) {
							contents = "\t-";
						} else {
							// For example a cell count of 3 with totalCount 40 gives 300 / 40 =
							// 7.5 and shows "7.5%".
							contents = String.format("%.1f%%", (float) (this.counts.countAt(x, y) * 100) / this.totalCount);
						}
						this.distributionGrid.getRow(x).setRank(y, contents);
					}
					String contents;
					// With no grids counted, the minimum, maximum and average rows get a dash in
					// this column.
					if (this.totalCount == 0) {
						contents = "-";
						this.distributionGrid.getRow(x + 1).setRank(y, contents);
						this.distributionGrid.getRow(x + 2).setRank(y, contents);
						this.distributionGrid.getRow(x + 3).setRank(y, contents);
					} else {
						// The three summary rows take counts at column 0 of the rows named by
						// getRank1, getRank2 and getRank3 for this outcome row.
						this.distributionGrid.getRow(x + 1).setRank(y,
								this.counts.countAt(0, this.counts.getRank1(y)));
						this.distributionGrid.getRow(x + 2).setRank(y,
								this.counts.countAt(0, this.counts.getRank2(y)));
						this.distributionGrid.getRow(x + 3).setRank(y,
								this.counts.countAt(0, this.counts.getRank3(y)));
					}
				}
				this.distributionGrid.repaint();

				// Refills the same cells in the selected mode using counts.total(), so the cells
				// written above only last until this call.
				this.refreshGrid(this.percentageRadio.isSelected());
			} else {
				// Discards partial counts when the estimate returned -1, leaving the table as it
				// was.
				this.counts.reset();
			}
		} else if (source == percentageRadio) {
			this.refreshGrid(true);
		} else if (source == numbersRadio) {
			this.refreshGrid(false);
		} else if (source == estimatorButton) {
			// Opens the estimator editor on the same BetGrid instance, with no single grid passed.
			AppUtils.centerOnComponent(new EstimatorEditDialog((Window) this, this.currentEstimator,
					(SimpleGrid) null), this);
		} else if (source == this.okButton) {
			// The rule is not saved on this path.
			this.cancelled = true;
			this.dispose();
		} else if (source == this.cancelButton) {
			// Saves the controls into the rule before closing.
			this.transferData(true);
			this.dispose();
		}
	}

	/**
	 * Show the condition in the ui, or update the condition with ui state when {@code check} is set.
	 */
	private void transferData(boolean check) {
		if (!check) {
			this.downloadDateField.setText(AppUtils.formatRelativeDate(this.repartitionModel.getName()));
			// get the filter from current criteria
			this.counts.setFilter(this.repartitionModel.getState());
			// Called right after setting the filter from the rule's state, with the rule's target
			// id.
			this.counts.setFilter(this.repartitionModel.getTargetId());
			// Exclusion is stored only for outcome rows 0 and 1; rows 2 and 3 have no no-winning
			// box.
			this.noWinningCheck1.setSelected(this.repartitionModel.isExcluded(0));
			this.noWinningCheck2.setSelected(this.repartitionModel.isExcluded(1));
			this.maxCheck1.setSelected(this.repartitionModel.isMaxEnabled(0));
			this.minCheck1.setSelected(this.repartitionModel.isMinEnabled(0));
			this.maxCheck2.setSelected(this.repartitionModel.isMaxEnabled(1));
			this.minCheck2.setSelected(this.repartitionModel.isMinEnabled(1));
			this.maxCheck3.setSelected(this.repartitionModel.isMaxEnabled(2));
			this.minCheck3.setSelected(this.repartitionModel.isMinEnabled(2));
			this.maxCheck4.setSelected(this.repartitionModel.isMaxEnabled(3));
			this.minCheck4.setSelected(this.repartitionModel.isMinEnabled(3));

			// Enabling is derived, never stored: a row's limit boxes work only when it is not
			// excluded, and an amount field only when its box is ticked too.
			this.minCheck1.setEnabled(!this.noWinningCheck1.isSelected());
			this.maxCheck1.setEnabled(!this.noWinningCheck1.isSelected());
			this.minAmount1.setEnabled(!this.noWinningCheck1.isSelected() && this.minCheck1.isSelected());
			this.maxAmount1.setEnabled(!this.noWinningCheck1.isSelected() && this.maxCheck1.isSelected());

			this.minCheck2.setEnabled(!this.noWinningCheck2.isSelected());
			this.maxCheck2.setEnabled(!this.noWinningCheck2.isSelected());
			this.minAmount2.setEnabled(!this.noWinningCheck2.isSelected() && this.minCheck2.isSelected());
			this.maxAmount2.setEnabled(!this.noWinningCheck2.isSelected() && this.maxCheck2.isSelected());

			// Rows three and four have no exclusion, so only their own boxes decide whether the
			// fields can be edited.
			this.minAmount3.setEnabled(this.minCheck3.isSelected());
			this.maxAmount3.setEnabled(this.maxCheck3.isSelected());

			this.minAmount4.setEnabled(this.minCheck4.isSelected());
			this.maxAmount4.setEnabled(this.maxCheck4.isSelected());

			// Amounts are loaded for every row, even when the field is disabled, so a value
			// survives unticking and reticking its box.
			this.maxAmount1.setText(Integer.toString(this.repartitionModel.getMax(0)));
			this.maxAmount2.setText(Integer.toString(this.repartitionModel.getMax(1)));
			this.maxAmount3.setText(Integer.toString(this.repartitionModel.getMax(2)));
			this.maxAmount4.setText(Integer.toString(this.repartitionModel.getMax(3)));
			this.minAmount1.setText(Integer.toString(this.repartitionModel.getMin(0)));
			this.minAmount2.setText(Integer.toString(this.repartitionModel.getMin(1)));
			this.minAmount3.setText(Integer.toString(this.repartitionModel.getMin(2)));
			this.minAmount4.setText(Integer.toString(this.repartitionModel.getMin(3)));

			// Repaints the table, which transferData itself never changes.
			this.distributionGrid.repaint();
		} else {
			// save back state
			this.repartitionModel.setExcluded(0, this.noWinningCheck1.isSelected());
			this.repartitionModel.setExcluded(1, this.noWinningCheck2.isSelected());

			// An excluded row cannot keep limits: its boxes are unticked here and then saved as
			// disabled. For example, ticking the first no-winning box and saving turns off both of
			// row 0's limits in the rule.
			if (this.noWinningCheck1.isSelected()) {
				this.minCheck1.setSelected(false);
				this.maxCheck1.setSelected(false);
			}

			if (this.noWinningCheck2.isSelected()) {
				this.minCheck2.setSelected(false);
				this.maxCheck2.setSelected(false);
			}

			// Saved for all four rows whether or not rows three and four are on screen.
			this.repartitionModel.setMaxEnabled(0, this.maxCheck1.isSelected());
			this.repartitionModel.setMinEnabled(0, this.minCheck1.isSelected());
			this.repartitionModel.setMaxEnabled(1, this.maxCheck2.isSelected());
			this.repartitionModel.setMinEnabled(1, this.minCheck2.isSelected());
			this.repartitionModel.setMaxEnabled(2, this.maxCheck3.isSelected());
			this.repartitionModel.setMinEnabled(2, this.minCheck3.isSelected());
			this.repartitionModel.setMaxEnabled(3, this.maxCheck4.isSelected());
			this.repartitionModel.setMinEnabled(3, this.minCheck4.isSelected());

			// Amounts of disabled fields are saved as well; parseAmount throws
			// NumberFormatException on text that is not a valid int, such as a value past its
			// range, and the rest of the save is then skipped.
			this.repartitionModel.setMax(0, parseAmount(this.maxAmount1));
			this.repartitionModel.setMax(1, parseAmount(this.maxAmount2));
			this.repartitionModel.setMax(2, parseAmount(this.maxAmount3));
			this.repartitionModel.setMax(3, parseAmount(this.maxAmount4));
			this.repartitionModel.setMin(0, parseAmount(this.minAmount1));
			this.repartitionModel.setMin(1, parseAmount(this.minAmount2));
			this.repartitionModel.setMin(2, parseAmount(this.minAmount3));
			this.repartitionModel.setMin(3, parseAmount(this.minAmount4));
		}
	}

	/**
	 * Parse the amount of a text field, 0 when empty.
	 */
	private static int parseAmount(JTextField textField) {
		// An empty field gives 0, so a cleared amount is stored as zero rather than failing.
		int value = 0;
		String text = textField.getText();
		if (text.length() > 0) {
			// Throws NumberFormatException when the text does not fit in an int.
			value = Integer.parseInt(text);
		}
		return value;
	}

	/**
	 * Fill the distribution table with percentages or with numbers.
	 */
	private void refreshGrid(boolean percentage) {
		// The column count follows the match count as in the apply path, so both fills cover the
		// same cells.
		final int gamesCount = SimpleGrid.getMatchCount();
		final int rowLimit = gamesCount == 7 ? 2 : 4;
		// This local total comes from counts, not from the totalCount field set by the worker
		// thread.
		final int totalCount = this.counts.total();
		for (int y = 0; y < rowLimit; y++) {
			int x = 0;
			for (x = 0; x < 11; x++) {
				String contents;
				// A zero cell or empty total gives "-" in either mode.
				if (this.counts.countAt(x, y) == 0 || totalCount == 0) {
					contents = "-";
				} else if (percentage) {
					// Same rounding as the apply path: one decimal, for example 3 out of 40 gives
					// "7.5%".
					contents = String.format("%.1f%%", (float) (this.counts.countAt(x, y) * 100) / totalCount);
				} else {
					// In numbers mode the raw cell count is shown.
					contents = Integer.toString(this.counts.countAt(x, y));
				}
				this.distributionGrid.getRow(x).setRank(y, contents);
			}

			String contents;
			// The summary rows get a dash when nothing was counted; otherwise they show the same
			// ranked counts in both modes.
			if (totalCount == 0) {
				contents = "-";
				this.distributionGrid.getRow(x + 1).setRank(y, contents);
				this.distributionGrid.getRow(x + 2).setRank(y, contents);
				this.distributionGrid.getRow(x + 3).setRank(y, contents);
			} else {
				this.distributionGrid.getRow(x + 1).setRank(y, this.counts.countAt(0, this.counts.getRank1(y)));
				this.distributionGrid.getRow(x + 2).setRank(y, this.counts.countAt(0, this.counts.getRank2(y)));
				this.distributionGrid.getRow(x + 3).setRank(y, this.counts.countAt(0, this.counts.getRank3(y)));
			}
		}

		// Every control is saved into the rule and reloaded from it after the table is filled, so
		// amounts typed since the last save are kept.
		this.transferData(true);
		this.transferData(false);
	}

	/**
	 * Refresh the grid checking box state.
	 */
	private void getStatus() {
		// Saves the changed box into the rule, marks the result stale, then reloads so the enabled
		// states follow the new boxes. For example, ticking a maximum box enables its amount field
		// only after this reload.
		this.transferData(true);
		this.resultField.setText("...");
		this.transferData(false);
	}
}
