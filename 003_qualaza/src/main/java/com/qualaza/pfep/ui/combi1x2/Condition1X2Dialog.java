/*
 * A modal dialog for editing the min and max bounds of a 1X2 sign filter stored in a SignPair, and
 * for running a filter calculation with those bounds. The constructor builds five grouped grids of
 * min/max spinners and limits each spinner to bounds computed from the condition's Percentages. It
 * then loads the current values with syncFields(false). syncFields is the only bridge between the
 * spinners and the SignPair: false copies the model into the view, true copies the view into the
 * model. actionPerformed calls it in a fixed order for each button, and the SignPair is the
 * caller's own object, so every write lands in it directly.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.core.model.filter.ConditionItem;
import com.qualaza.lib.core.model.filter.Percentages;
import com.qualaza.lib.core.model.filter.SignPair;
import com.qualaza.lib.core.swing.SwingHelper;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.base.BaseDialog;
import com.qualaza.lib.ui.base.Images;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.Colors;
import com.qualaza.lib.ui.progress.ProgressDialog;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.MessageKeys;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog to enter explicitly the Condition1X2 filter
 */
public final class Condition1X2Dialog extends BaseDialog implements ActionListener {

	private JButton resetButton, calculateButton, okButton, cancelButton;
	/**
	 * Read-only display of currentIndex, or "..." while currentIndex is negative.
	 */
	private JTextField resultField;

	/**
	 * Each metric has a pair of spinners: names ending in B hold conditions.min and names ending
	 * in C hold conditions.max, as mapped in syncFields.
	 */
	private JSpinner homeValueB, drawValueB, awayValueB, homeValueC, drawValueC, awayValueC,
	                 consecHomeValueB, consecDrawValueB, consecAwayValueB, consecHomeValueC, consecDrawValueC, consecAwayValueC,
	                 alternanceValueB, alternanceValueC, symmetricalValueB, symmetricalValueC, diagonalsValueB, diagonalsValueC,
					 pairsValueB, pairsValueC, tierceValueB, tierceValueC, quarteValueB, quarteValueC,
					 vertValueB, vertValueC, orangeValueB, orangeValueC, rougeValueB, rougeValueC;

	/**
	 * The caller's SignPair, kept by reference, so OK, Reset and Calculate all modify the caller's
	 * object.
	 */
	SignPair conditions;
	ConditionItem[] ranks;
	/**
	 * The index passed by the caller, restored into currentIndex only when Reset is pressed.
	 */
	int initialIndex;
	/**
	 * Shown in resultField when zero or greater; a negative value shows "..." instead.
	 */
	int currentIndex;

	public Condition1X2Dialog(Window owner, final SignPair conditions, final ConditionItem[] ranks, int currentIndex) {
		super(owner, Messages.get(MessageKeys.CONDITION1X2_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		// initialization of data models
		this.conditions = conditions;
		this.ranks = ranks;
		this.initialIndex = currentIndex;
		// Starting at -1 makes the result field show "..." on opening, even when the caller passed
		// a valid index. For example, opening with 12 shows "..." and pressing Reset then shows
		// "12".
		this.currentIndex = -1;

		// spinners model
		homeValueB = new JSpinner();
		homeValueC = new JSpinner();
		drawValueB = new JSpinner();
		drawValueC = new JSpinner();
		awayValueB = new JSpinner();
		awayValueC = new JSpinner();
		consecHomeValueB = new JSpinner();
		consecHomeValueB.setValue(1);
		consecHomeValueC = new JSpinner();
		consecHomeValueC.setValue(1);
		consecDrawValueB = new JSpinner();
		consecDrawValueB.setValue(1);
		consecDrawValueC = new JSpinner();
		consecDrawValueC.setValue(1);
		consecAwayValueB = new JSpinner();
		consecAwayValueB.setValue(1);
		consecAwayValueC = new JSpinner();
		consecAwayValueC.setValue(1);
		alternanceValueB = new JSpinner();
		alternanceValueC = new JSpinner();
		symmetricalValueB = new JSpinner();
		symmetricalValueC = new JSpinner();
		diagonalsValueB = new JSpinner();
		diagonalsValueC = new JSpinner();
		pairsValueB = new JSpinner();
		pairsValueC = new JSpinner();
		tierceValueB = new JSpinner();
		tierceValueC = new JSpinner();
		quarteValueB = new JSpinner();
		quarteValueC = new JSpinner();
		vertValueB = new JSpinner();
		vertValueC = new JSpinner();
		orangeValueB = new JSpinner();
		orangeValueC = new JSpinner();
		rougeValueB = new JSpinner();
		rougeValueC = new JSpinner();


		// build the frame
		resetButton = new JButton(Messages.get(MessageKeys.BUTTON_RESET_CONDITION)); 
		resetButton.setIcon(Images.loadIcon("lib/images/new/btn_annuler.png"));

		calculateButton = SwingHelper.createButton(Messages.get(MessageKeys.BUTTON_FILTER_GRID), Images.loadIcon("main/images/new/btn_calculer.png"),
												   Images.loadIcon("main/images/new/btn_calculer_greyed.png"));

		okButton = SwingHelper.createOkButton();
		cancelButton = SwingHelper.createCancelButton();

		// "..." is the same placeholder that syncFields writes when currentIndex is negative, so
		// the initial text matches the state where currentIndex is -1.
		resultField = new JTextField("...", 8);
		resultField.setEditable(false);
		resultField.setHorizontalAlignment(SwingConstants.CENTER);
		resultField.setBackground(Colors.BACKGROUND);

		// global container
		Container ctn = getContentPane();
		JPanel mainPane = new JPanel(new BorderLayout(5,5));
		mainPane.setBackground(Colors.BACKGROUND);
		mainPane.setBorder(new EmptyBorder(10, 10, 10, 10));

		// scrollable
		JScrollPane scroller = new JScrollPane(mainPane);
		ctn.add(scroller);

	// top part ------------------------------------------------------------------------------

		JPanel centerPane = new JPanel(new GridLayout(5,1, 5, 5));

		// nombre de 1X2
		JPanel signPanel = new JPanel(new BorderLayout(5, 5));
		signPanel.setBorder(Borders.createGroupBorder(Messages.get(MessageKeys.GROUP_NUMBER_OF_1X2)));

		// The first cell is an empty label so the three labels line up with the spinner rows below
		// the MIN/MAX header on the right.
		JPanel leftPanel = new JPanel(new GridLayout(4,1, 5, 5));
		leftPanel.setBackground(Colors.BACKGROUND);
		leftPanel.add(new JLabel());
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NUMBER_OF_HOME_SIGN)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NUMBER_OF_DRAW_SIGN)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NUMBER_OF_AWAY_SIGN)));
		signPanel.add(leftPanel, BorderLayout.CENTER);

		// GridLayout fills row by row, so the add order must be both headers first, then min and
		// max for each metric in label order. Swapping two adds puts a spinner beside the wrong
		// label or in the wrong column.
		JPanel rightPanel = new JPanel(new GridLayout(4,2, 0,0));
		rightPanel.setBackground(Colors.BACKGROUND);
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MIN)));
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MAX)));
		rightPanel.add(homeValueB);
		rightPanel.add(homeValueC);
		rightPanel.add(drawValueB);
		rightPanel.add(drawValueC);
		rightPanel.add(awayValueB);
		rightPanel.add(awayValueC);
		signPanel.add(rightPanel, BorderLayout.EAST);

		// nombre consecutif de 1X2
		JPanel consecPanel = new JPanel(new BorderLayout(5, 5));
		consecPanel.setBorder(Borders.createGroupBorder(Messages.get(MessageKeys.GROUP_NUMBER_OF_CONSECUTIVE_1X2)));

		leftPanel = new JPanel(new GridLayout(4,1, 5, 5));
		leftPanel.setBackground(Colors.BACKGROUND);
		leftPanel.add(new JLabel());
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NUMBER_OF_CONSECUTIVE_HOME)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NUMBER_OF_CONSECUTIVE_DRAW)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NUMBER_OF_CONSECUTIVE_AWAY)));
		consecPanel.add(leftPanel, BorderLayout.CENTER);

		rightPanel = new JPanel(new GridLayout(4,2, 0,0));
		rightPanel.setBackground(Colors.BACKGROUND);
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MIN)));
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MAX)));
		rightPanel.add(consecHomeValueB);
		rightPanel.add(consecHomeValueC);
		rightPanel.add(consecDrawValueB);
		rightPanel.add(consecDrawValueC);
		rightPanel.add(consecAwayValueB);
		rightPanel.add(consecAwayValueC);
		consecPanel.add(rightPanel, BorderLayout.EAST);

		// repartition de 1X2
		JPanel repartitionPanel = new JPanel(new BorderLayout(5, 5));
		repartitionPanel.setBorder(Borders.createGroupBorder(Messages.get(MessageKeys.GROUP_REPARTITION_1X2)));

		leftPanel = new JPanel(new GridLayout(4,1, 5, 5));
		leftPanel.setBackground(Colors.BACKGROUND);
		leftPanel.add(new JLabel());
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NB_SIGN_ALTERNANCE)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NB_SYMETRICAL_SIGN)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NB_DIAGONALS)));
		repartitionPanel.add(leftPanel, BorderLayout.CENTER);

		rightPanel = new JPanel(new GridLayout(4,2, 0,0));
		rightPanel.setBackground(Colors.BACKGROUND);
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MIN)));
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MAX)));
		rightPanel.add(alternanceValueB);
		rightPanel.add(alternanceValueC);
		rightPanel.add(symmetricalValueB);
		rightPanel.add(symmetricalValueC);
		rightPanel.add(diagonalsValueB);
		rightPanel.add(diagonalsValueC);
		repartitionPanel.add(rightPanel, BorderLayout.EAST);

		// nombre de paires, tierce, quartes
		JPanel squaresPanel = new JPanel(new BorderLayout(5, 5));
		squaresPanel.setBorder(Borders.createGroupBorder(Messages.get(MessageKeys.GROUP_PAIRE_TIERCE_QUARTE)));

		leftPanel = new JPanel(new GridLayout(4,1, 5, 5));
		leftPanel.setBackground(Colors.BACKGROUND);
		leftPanel.add(new JLabel());
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NB_PAIRES)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NB_TIERCE)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NB_QUARTE)));
		squaresPanel.add(leftPanel, BorderLayout.CENTER);

		rightPanel = new JPanel(new GridLayout(4,2, 0,0));
		rightPanel.setBackground(Colors.BACKGROUND);
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MIN)));
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MAX)));
		rightPanel.add(pairsValueB);
		rightPanel.add(pairsValueC);
		rightPanel.add(tierceValueB);
		rightPanel.add(tierceValueC);
		rightPanel.add(quarteValueB);
		rightPanel.add(quarteValueC);
		squaresPanel.add(rightPanel, BorderLayout.EAST);

		// nombre de vert, orange, rouge
		JPanel vorPanel = new JPanel(new BorderLayout(5, 5));
		vorPanel.setBorder(Borders.createGroupBorder(Messages.get(MessageKeys.GROUP_VERT_ORANGE_ROUGE)));

		leftPanel = new JPanel(new GridLayout(4,1, 5, 5));
		leftPanel.setBackground(Colors.BACKGROUND);
		leftPanel.add(new JLabel());
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NB_VERT)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NB_ORANGE)));
		leftPanel.add(new JLabel(Messages.get(MessageKeys.STATIC_NB_ROUGE)));
		vorPanel.add(leftPanel, BorderLayout.CENTER);

		rightPanel = new JPanel(new GridLayout(4,2, 0,0));
		rightPanel.setBackground(Colors.BACKGROUND);
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MIN)));
		rightPanel.add(new ColumnHeader(this, Messages.get(MessageKeys.STATIC_MAX)));
		rightPanel.add(vertValueB);
		rightPanel.add(vertValueC);
		rightPanel.add(orangeValueB);
		rightPanel.add(orangeValueC);
		rightPanel.add(rougeValueB);
		rightPanel.add(rougeValueC);
		vorPanel.add(rightPanel, BorderLayout.EAST);

		// basic 1X2: disable vert, orange, rouge
		final boolean basic1X2 = conditions.getPercentages().isBasic();
		if (basic1X2) {
			vertValueB.setEnabled(false);
			vertValueC.setEnabled(false);
			orangeValueB.setEnabled(false);
			orangeValueC.setEnabled(false);
			rougeValueB.setEnabled(false);
			rougeValueC.setEnabled(false);
		}

		// fill center pane
		centerPane.add(signPanel);
		centerPane.add(consecPanel);
		centerPane.add(repartitionPanel);
		centerPane.add(squaresPanel);
		centerPane.add(vorPanel);

	// bottom part ------------------------------------------------------------------------------

		JPanel bottomPane = new JPanel(new BorderLayout(5, 5));

		// left part containing two buttons
		JPanel bottomLeftPanel = new JPanel(new GridLayout(1,2, 5, 5));
		bottomLeftPanel.add(resetButton);
		bottomLeftPanel.add(calculateButton);
		bottomPane.add(bottomLeftPanel, BorderLayout.CENTER);

		bottomPane.add(resultField, BorderLayout.EAST);

		JPanel filterPanel = new JPanel(new BorderLayout(5,5));
		filterPanel.setBackground(Colors.BACKGROUND);
		filterPanel.setBorder(Borders.createTitledBorder(Messages.get(MessageKeys.FILTER_SIGN)));
		filterPanel.add(centerPane, BorderLayout.CENTER);
		filterPanel.add(bottomPane, BorderLayout.SOUTH);

		// ok/cancel area
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.setBackground(Colors.BACKGROUND);
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);

		mainPane.add(filterPanel, BorderLayout.CENTER);
		mainPane.add(buttonPanel, BorderLayout.SOUTH);

		// pack sizes the dialog from its components' preferred sizes; spinner ranges and values
		// are set only after this.
		pack();

		// listeners
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		resetButton.addActionListener(this);
		calculateButton.addActionListener(this);

		// set the spinners values bounds
		final Percentages sc = conditions.getPercentages();
		final SignPair minMax = new SignPair();
		minMax.computeBounds(sc);
		// normalize runs before syncFields(false) at the end of the constructor, so the spinners
		// are loaded with the normalized values.
		conditions.normalize();

		// Both spinners of a metric share one range, so the user can set either the min or the max
		// anywhere in it. The order of these calls within a pair does not matter because each call
		// is independent.
		setSpinnerRange(symmetricalValueB, minMax.min.symmetrical, minMax.max.symmetrical);
		setSpinnerRange(symmetricalValueC, minMax.min.symmetrical, minMax.max.symmetrical);

		setSpinnerRange(diagonalsValueC, minMax.min.diagonals, minMax.max.diagonals);
		setSpinnerRange(diagonalsValueB, minMax.min.diagonals, minMax.max.diagonals);

		setSpinnerRange(consecHomeValueB, minMax.min.consecutiveHome, minMax.max.consecutiveHome);
		setSpinnerRange(consecHomeValueC, minMax.min.consecutiveHome, minMax.max.consecutiveHome);

		setSpinnerRange(consecDrawValueB, minMax.min.consecutiveDraw, minMax.max.consecutiveDraw);
		setSpinnerRange(consecDrawValueC, minMax.min.consecutiveDraw, minMax.max.consecutiveDraw);

		setSpinnerRange(consecAwayValueB, minMax.min.consecutiveAway, minMax.max.consecutiveAway);
		setSpinnerRange(consecAwayValueC, minMax.min.consecutiveAway, minMax.max.consecutiveAway);

		setSpinnerRange(alternanceValueC, minMax.min.alternance, minMax.max.alternance);
		setSpinnerRange(alternanceValueB, minMax.min.alternance, minMax.max.alternance);

		setSpinnerRange(drawValueB, minMax.min.draw, minMax.max.draw);
		setSpinnerRange(drawValueC, minMax.min.draw, minMax.max.draw);

		setSpinnerRange(awayValueC, minMax.min.away, minMax.max.away);
		setSpinnerRange(awayValueB, minMax.min.away, minMax.max.away);

		setSpinnerRange(homeValueC, minMax.min.home, minMax.max.home);
		setSpinnerRange(homeValueB, minMax.min.home, minMax.max.home);

		setSpinnerRange(pairsValueB, minMax.min.pairs, minMax.max.pairs);
		setSpinnerRange(pairsValueC, minMax.min.pairs, minMax.max.pairs);

		setSpinnerRange(tierceValueC, minMax.min.tierces, minMax.max.tierces);
		setSpinnerRange(tierceValueB, minMax.min.tierces, minMax.max.tierces);

		setSpinnerRange(quarteValueC, minMax.min.quartes, minMax.max.quartes);
		setSpinnerRange(quarteValueB, minMax.min.quartes, minMax.max.quartes);

		setSpinnerRange(vertValueB, minMax.min.vert, minMax.max.vert);
		setSpinnerRange(vertValueC, minMax.min.vert, minMax.max.vert);

		setSpinnerRange(orangeValueC, minMax.min.orange, minMax.max.orange);
		setSpinnerRange(orangeValueB, minMax.min.orange, minMax.max.orange);

		setSpinnerRange(rougeValueC, minMax.min.rouge, minMax.max.rouge);
		setSpinnerRange(rougeValueB, minMax.min.rouge, minMax.max.rouge);



		// initial bind of models
		syncFields(false);

		// tracking
		ApiSession.getCurrent().sendPageView("condition/1x2/", "DialogCondition1X2");
	}

	/**
	 * Changes only the bounds of the model; SpinnerNumberModel leaves the current value as it is.
	 * This throws ClassCastException if the spinner was given any other model type.
	 */
	private static void setSpinnerRange(JSpinner spinner, int min, int max) {
		SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
		model.setMinimum(min);
		model.setMaximum(max);
	}

	/**
	 * JButton listener
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// A single listener serves all four buttons, so it picks the branch by comparing the event
		// source to each button by identity.
		Object src = event.getSource();
		if (src == cancelButton) {
			// cancelled is inherited from BaseDialog. No view-to-model pass happens here, so
			// spinner edits since the last write are dropped. Values written earlier by Reset or
			// Calculate stay in conditions.
			cancelled = true;
			dispose();
		}
		else if (src == okButton) {
			// Copying the spinners into conditions before dispose leaves the final bounds in the
			// caller's SignPair.
			syncFields(true);
			dispose();
		}
		else if (src == resetButton) {
			// The model is reset first and the view refreshed afterwards, so the spinners show the
			// reset values. The result field goes back to initialIndex, or to "..." if that index
			// is negative.
			conditions.reset();
			currentIndex = initialIndex;
			syncFields(false);
		}
		else if (src == calculateButton) {
			final Condition1X2Dialog self = this;
			// Writes the spinners into conditions before the task starts, so the task receives the
			// dialog with bounds matching what is on screen.
			syncFields(true);
			final ProgressDialog crd = new ProgressDialog(self);

			// The task receives the dialog itself and the progress dialog, and it is started
			// before the progress dialog is shown.
			final FilterThread task = new FilterThread(self, crd);
			task.start();

			// prepare and show dialog
			SwingHelper.showProgress(crd, self);

			// update fields
			syncFields(false);
		}
	}

	/**
	 * Copies data in one direction only: all == false copies conditions and currentIndex into the
	 * widgets, all == true copies every spinner into conditions.min and conditions.max.
	 * resultField is written only in the false direction.
	 */
	private void syncFields(boolean all) {

		// model to view
		if (all == false) {
			// details panel
			if (currentIndex >= 0) {
				// Any index of zero or greater is shown as a plain decimal number, for example 0
				// shows "0".
				resultField.setText(Integer.toString(currentIndex));
			} else {
				resultField.setText("...");
			}

			// spin areas
			homeValueB.setValue(conditions.min.home);
			drawValueB.setValue(conditions.min.draw);
			awayValueB.setValue(conditions.min.away);

			homeValueC.setValue(conditions.max.home);
			drawValueC.setValue(conditions.max.draw);
			awayValueC.setValue(conditions.max.away);

			consecHomeValueB.setValue(conditions.min.consecutiveHome);
			consecDrawValueB.setValue(conditions.min.consecutiveDraw);
			consecAwayValueB.setValue(conditions.min.consecutiveAway);

			consecHomeValueC.setValue(conditions.max.consecutiveHome);
			consecDrawValueC.setValue(conditions.max.consecutiveDraw);
			consecAwayValueC.setValue(conditions.max.consecutiveAway);

			alternanceValueB.setValue(conditions.min.alternance);
			alternanceValueC.setValue(conditions.max.alternance);

			symmetricalValueB.setValue(conditions.min.symmetrical);
			symmetricalValueC.setValue(conditions.max.symmetrical);

			diagonalsValueB.setValue(conditions.min.diagonals);
			diagonalsValueC.setValue(conditions.max.diagonals);

			pairsValueB.setValue(conditions.min.pairs);
			pairsValueC.setValue(conditions.max.pairs);
			tierceValueB.setValue(conditions.min.tierces);
			tierceValueC.setValue(conditions.max.tierces);
			quarteValueB.setValue(conditions.min.quartes);
			quarteValueC.setValue(conditions.max.quartes);

			vertValueB.setValue(conditions.min.vert);
			vertValueC.setValue(conditions.max.vert);
			orangeValueB.setValue(conditions.min.orange);
			orangeValueC.setValue(conditions.max.orange);
			rougeValueB.setValue(conditions.min.rouge);
			rougeValueC.setValue(conditions.max.rouge);

		} else {
			// view to model

			// spin areas
			conditions.min.home = (Integer) homeValueB.getValue();
			conditions.min.draw = (Integer) drawValueB.getValue();
			conditions.min.away = (Integer) awayValueB.getValue();

			conditions.max.home = (Integer) homeValueC.getValue();
			conditions.max.draw = (Integer) drawValueC.getValue();
			conditions.max.away = (Integer) awayValueC.getValue();

			conditions.min.consecutiveHome = (Integer) consecHomeValueB.getValue();
			conditions.min.consecutiveDraw = (Integer) consecDrawValueB.getValue();
			conditions.min.consecutiveAway = (Integer) consecAwayValueB.getValue();

			conditions.max.consecutiveHome = (Integer) consecHomeValueC.getValue();
			conditions.max.consecutiveDraw = (Integer) consecDrawValueC.getValue();
			conditions.max.consecutiveAway = (Integer) consecAwayValueC.getValue();

			conditions.min.alternance = (Integer) alternanceValueB.getValue();
			conditions.max.alternance = (Integer) alternanceValueC.getValue();

			conditions.min.symmetrical = (Integer) symmetricalValueB.getValue();
			conditions.max.symmetrical = (Integer) symmetricalValueC.getValue();

			conditions.min.diagonals = (Integer) diagonalsValueB.getValue();
			conditions.max.diagonals = (Integer) diagonalsValueC.getValue();

			conditions.min.pairs = (Integer) pairsValueB.getValue();
			conditions.max.pairs = (Integer) pairsValueC.getValue();

			conditions.min.tierces = (Integer) tierceValueB.getValue();
			conditions.max.tierces = (Integer) tierceValueC.getValue();

			conditions.min.quartes = (Integer) quarteValueB.getValue();
			conditions.max.quartes = (Integer) quarteValueC.getValue();

			conditions.min.vert = (Integer) vertValueB.getValue();
			conditions.max.vert = (Integer) vertValueC.getValue();

			conditions.min.orange = (Integer) orangeValueB.getValue();
			conditions.max.orange = (Integer) orangeValueC.getValue();

			conditions.min.rouge = (Integer) rougeValueB.getValue();
			conditions.max.rouge = (Integer) rougeValueC.getValue();

		}
	}

}
