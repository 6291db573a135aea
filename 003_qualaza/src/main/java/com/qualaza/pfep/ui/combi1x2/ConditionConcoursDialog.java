/*
 * Swing dialog that edits the filter conditions of one contest, held in a ContestFilter, and lets
 * the user refresh the contest grid, view its forecasts and count the results that match. The
 * constructor builds sixteen checkbox/value-field pairs and the action buttons, sends every button
 * click to actionPerformed and checkbox clicks to a ConditionCheckListener, then loads the form
 * from the filter. syncFields moves data both ways: with false it copies the filter into the
 * widgets, with true it writes the widgets back into the filter. The apply action saves before it
 * computes, and every action that changes the filter reloads the form afterwards, so form and
 * filter stay in step.
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;

import com.qualaza.lib.core.model.condition.ConditionBean;
import com.qualaza.lib.core.model.condition.ConditionItem;
import com.qualaza.lib.core.model.condition.ContestFilter;
import com.qualaza.lib.core.util.UiUtils;
import com.qualaza.lib.ui.components.BaseDialog;
import com.qualaza.lib.ui.components.Images;
import com.qualaza.lib.ui.components.LinearLayout;
import com.qualaza.lib.ui.components.NumericDocument;
import com.qualaza.lib.ui.components.Orientation;
import com.qualaza.lib.ui.laf.Borders;
import com.qualaza.lib.ui.laf.Colors;
import com.qualaza.lib.ui.progress.ProgressDialog;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.concours.ConcoursDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Handles its own button clicks in actionPerformed; checkbox clicks are left to a separate
 * listener that is given this dialog.
 */
public final class ConditionConcoursDialog extends BaseDialog implements ActionListener {

	/**
	 * Used only by the update action, which fetches the grid into the global conditions through
	 * it.
	 */
	private ApiSession service;

	/**
	 * Conditions pour un concours
	 */
	ContestFilter concours;
	ConditionItem[] winners;
	int               concoursIndex;

	/** Conditions globales (tous les concours) */
	private ConditionBean conditions;


	/** Indique si on peut éditer les conditions */
	private boolean        editable;

	// dialog

	private JButton closeButton;
	/**
	 * Always enabled, unlike closeButton, which follows editable; its click is passed to onOk.
	 */
	private JButton okButton;

	// conditions du concours en cours

	private JCheckBox      firstMinCheck;
	/**
	 * The first to fourth pairs map to filter indices 0 to 3 through getMin/getMax, and the fifth
	 * to seventh pairs map to winner indices 1 to 3 through getWinnersMin/getWinnersMax;
	 * syncFields keeps this mapping in both directions.
	 */
	private JCheckBox      firstMaxCheck;
	private JCheckBox      secondMinCheck;
	private JCheckBox      thirdMinCheck;
	private JCheckBox      fourthMinCheck;
	private JCheckBox      fifthMinCheck;
	private JCheckBox      sixthMinCheck;
	private JCheckBox      seventhMinCheck;
	private JCheckBox      averageMinCheck;
	private JCheckBox      secondMaxCheck;
	private JCheckBox      thirdMaxCheck;
	private JCheckBox      fourthMaxCheck;
	private JCheckBox      fifthMaxCheck;
	private JCheckBox      sixthMaxCheck;
	private JCheckBox      seventhMaxCheck;
	private JCheckBox      averageMaxCheck;
	/**
	 * A value field is enabled only while its checkbox is selected; syncFields(false) sets this
	 * each time it runs.
	 */
	private JTextField     firstMaxValue;
	private JTextField     secondMaxValue;
	private JTextField     thirdMaxValue;
	private JTextField     fourthMaxValue;
	private JTextField     fifthMaxValue;
	private JTextField     sixthMaxValue;
	private JTextField     seventhMaxValue;
	private JTextField     firstMinValue;
	private JTextField     secondMinValue;
	private JTextField     thirdMinValue;
	private JTextField     fourthMinValue;
	private JTextField     fifthMinValue;
	private JTextField     sixthMinValue;
	private JTextField     seventhMinValue;
	/**
	 * Read-only, shows the contest download date and is refreshed on every load.
	 */
	private JTextField     downloadDateField;
	/**
	 * Shows the last computed count, or "..." when there is none or when the conditions changed
	 * after it.
	 */
	JTextField statusField;
	private JTextField     averageMinValue;
	private JTextField     averageMaxValue;

	// action buttons

	private JButton        showButton;
	/**
	 * All of these but showButton are disabled when the dialog is not editable.
	 */
	private JButton        updateButton;
	private JButton        resetButton;
	/**
	 * applyButton starts the computation whose result ends up in resultCount below; -1 there means
	 * no count, and the status then shows "...".
	 */
	private JButton        applyButton;

	// result of condition calculation

	int resultCount = -1;

	/**
	 * Takes the filter of one contest plus the global conditions shared by all contests. With
	 * editable false, update, apply, reset and close are disabled, but the checkboxes and value
	 * fields stay usable. The form gets its values only at the end, after layout and listeners are
	 * in place.
	 */
	public ConditionConcoursDialog(Window parent, ApiSession service, ContestFilter concours, ConditionItem[] winners,
								   int concoursIndex, ConditionBean conditions, boolean editable) {
		// Application-modal, so the other windows of the application take no input while this
		// dialog is shown.
		super(parent, Messages.get(com.qualaza.pfep.ui.Messages.CONCOURS_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		this.service = service;
		this.concours  = concours;
		this.winners   = winners;
		this.concoursIndex = concoursIndex;
		this.conditions = conditions;
		this.editable = editable;

		closeButton    = UiUtils.createCloseButton();
		// Close can be clicked only in editable mode; OK stays available in both modes.
		closeButton.setEnabled(editable);
		okButton       = UiUtils.createOkButton();

		// fill fields

		firstMinCheck       = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MINIMUM));
		firstMaxCheck       = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MAXIMUM));
		secondMinCheck      = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MINIMUM));
		secondMaxCheck      = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MAXIMUM));
		thirdMinCheck       = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MINIMUM));
		thirdMaxCheck       = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MAXIMUM));
		fourthMinCheck      = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MINIMUM));
		fourthMaxCheck      = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MAXIMUM));
		fifthMinCheck       = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MINIMUM));
		fifthMaxCheck       = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MAXIMUM));
		sixthMinCheck       = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MINIMUM));
		sixthMaxCheck       = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MAXIMUM));
		seventhMinCheck     = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MINIMUM));
		seventhMaxCheck     = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MAXIMUM));
		averageMinCheck	    = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MINIMUM));
		averageMaxCheck	    = new JCheckBox(Messages.get(com.qualaza.pfep.ui.Messages.STATIC_MAXIMUM));

		// Each value field is right-aligned, ten columns wide and backed by a NumericDocument.
		firstMinValue       = new JTextField(10);
		firstMinValue.setHorizontalAlignment(JTextField.RIGHT);
		firstMinValue.setDocument(new NumericDocument());

		firstMaxValue       = new JTextField(10);
		firstMaxValue.setHorizontalAlignment(JTextField.RIGHT);
		firstMaxValue.setDocument(new NumericDocument());

		secondMinValue      = new JTextField(10);
		secondMinValue.setHorizontalAlignment(JTextField.RIGHT);
		secondMinValue.setDocument(new NumericDocument());

		secondMaxValue      = new JTextField(10);
		secondMaxValue.setHorizontalAlignment(JTextField.RIGHT);
		secondMaxValue.setDocument(new NumericDocument());

		thirdMinValue       = new JTextField(10);
		thirdMinValue.setHorizontalAlignment(JTextField.RIGHT);
		thirdMinValue.setDocument(new NumericDocument());

		thirdMaxValue       = new JTextField(10);
		thirdMaxValue.setHorizontalAlignment(JTextField.RIGHT);
		thirdMaxValue.setDocument(new NumericDocument());

		fourthMinValue      = new JTextField(10);
		fourthMinValue.setHorizontalAlignment(JTextField.RIGHT);
		fourthMinValue.setDocument(new NumericDocument());

		fourthMaxValue      = new JTextField(10);
		fourthMaxValue.setHorizontalAlignment(JTextField.RIGHT);
		fourthMaxValue.setDocument(new NumericDocument());

		fifthMinValue       = new JTextField(10);
		fifthMinValue.setHorizontalAlignment(JTextField.RIGHT);
		fifthMinValue.setDocument(new NumericDocument());

		fifthMaxValue       = new JTextField(10);
		fifthMaxValue.setHorizontalAlignment(JTextField.RIGHT);
		fifthMaxValue.setDocument(new NumericDocument());

		sixthMinValue       = new JTextField(10);
		sixthMinValue.setHorizontalAlignment(JTextField.RIGHT);
		sixthMinValue.setDocument(new NumericDocument());

		sixthMaxValue       = new JTextField(10);
		sixthMaxValue.setHorizontalAlignment(JTextField.RIGHT);
		sixthMaxValue.setDocument(new NumericDocument());

		seventhMinValue     = new JTextField(10);
		seventhMinValue.setHorizontalAlignment(JTextField.RIGHT);
		seventhMinValue.setDocument(new NumericDocument());

		seventhMaxValue     = new JTextField(10);
		seventhMaxValue.setHorizontalAlignment(JTextField.RIGHT);
		seventhMaxValue.setDocument(new NumericDocument());

		averageMinValue     = new JTextField(10);
		averageMinValue.setHorizontalAlignment(JTextField.RIGHT);
		// The two average fields use NumericDocument(true, false) and are read and written as
		// doubles in syncFields, while the other fields go through ints.
		averageMinValue.setDocument(new NumericDocument(true, false));

		averageMaxValue     = new JTextField(10);
		averageMaxValue.setHorizontalAlignment(JTextField.RIGHT);
		averageMaxValue.setDocument(new NumericDocument(true, false));

		// misc (results + actions)

		downloadDateField = new JTextField(20);
		// Display only: not editable, borderless and coloured as read-only.
		downloadDateField.setBackground(Colors.READ_ONLY_BACKGROUND);
		downloadDateField.setEditable(false);
		downloadDateField.setBorder(null);

		// Not editable; set only by code, to a count or "...".
		statusField       = new JTextField(10);
		statusField.setEditable(false);
		statusField.setHorizontalAlignment(JTextField.CENTER);
		statusField.setBackground(Colors.BACKGROUND);

		showButton        = UiUtils.createButton(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_SEE_PRONOSTICS), Images.getIcon("main/images/new/btn_afficher.png"), Images.getIcon("main/images/new/btn_afficher_greyed.png"));
		updateButton      = UiUtils.createButton(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_UPDATE), Images.getIcon("main/images/new/btn_actualiser_btn_bleu.png"), Images.getIcon("main/images/new/btn_actualiser_btn_bleu_greyed.png"));
		resetButton       = new JButton(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_RESET), Images.getIcon("lib/images/new/btn_effacer_small.png"));
		// The disabled icon is the same image as the enabled one, so the reset button keeps its
		// icon when it is disabled in read-only mode.
		resetButton.setDisabledIcon(Images.getIcon("lib/images/new/btn_effacer_small.png"));
		applyButton       = UiUtils.createButton(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_APPLY), Images.getIcon("main/images/new/btn_calculer.png"), Images.getIcon("main/images/new/btn_calculer_greyed.png"));

		// build main panel

		Container    contentPane = getContentPane();
		// Stacks the three blocks vertically, inside a scroll pane so the form can scroll when the
		// dialog is smaller than its content.
		JPanel       mainPanel = new JPanel(new LinearLayout(Orientation.VERTICAL, 5));
		mainPanel.setBackground(Colors.BACKGROUND);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		contentPane.add(new JScrollPane(mainPanel));

		// build upload panel

		JPanel       uploadPanel = new JPanel(new LinearLayout(Orientation.HORIZONTAL, 5));
		// Groups the download date with the show and update buttons under one titled border.
		uploadPanel.setBackground(Colors.BACKGROUND);
		uploadPanel.setBorder(Borders.createTitledBorder(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_PRONOSTICS)));
		uploadPanel.add(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_DOWNLOAD_DATE)));
		uploadPanel.add(downloadDateField);
		uploadPanel.add(showButton);
		uploadPanel.add(updateButton);

		// build winners block

		JPanel       winnersPanel = new JPanel(new GridLayout(4, 2, 50, 5));
		// GridLayout fills row by row, so in this 4-by-2 grid the left column holds first, second,
		// third and fourth (label NB_WINNER_1 with getMatchCount() minus 0 to 3, and
		// getMatchCount()) and the right column holds fifth, sixth, seventh and average. For
		// example, the second row pairs secondMin/Max (filter index 1) with fifthMin/Max (winner
		// index 1), and both are labelled with getMatchCount() - 1.
		winnersPanel.add(createRow(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_NB_WINNER_1, ConditionItem.getMatchCount(), ConditionItem.getMatchCount())), firstMinCheck, firstMaxCheck, firstMinValue, firstMaxValue));
		winnersPanel.add(createRow(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_NB_WINNER_2, ConditionItem.getMatchCount() - 1)), fifthMinCheck, fifthMaxCheck, fifthMinValue, fifthMaxValue));
		winnersPanel.add(createRow(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_NB_WINNER_1, ConditionItem.getMatchCount() - 1, ConditionItem.getMatchCount())), secondMinCheck, secondMaxCheck, secondMinValue, secondMaxValue));
		winnersPanel.add(createRow(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_NB_WINNER_2, ConditionItem.getMatchCount() - 2)), sixthMinCheck, sixthMaxCheck, sixthMinValue, sixthMaxValue));
		winnersPanel.add(createRow(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_NB_WINNER_1, ConditionItem.getMatchCount() - 2, ConditionItem.getMatchCount())), thirdMinCheck, thirdMaxCheck, thirdMinValue, thirdMaxValue));
		winnersPanel.add(createRow(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_NB_WINNER_2, ConditionItem.getMatchCount() - 3)), seventhMinCheck, seventhMaxCheck, seventhMinValue, seventhMaxValue));
		winnersPanel.add(createRow(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_NB_WINNER_1, ConditionItem.getMatchCount() - 3, ConditionItem.getMatchCount())), fourthMinCheck, fourthMaxCheck, fourthMinValue, fourthMaxValue));
		winnersPanel.add(createRow(new JLabel(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_AVERAGE)), averageMinCheck, averageMaxCheck, averageMinValue, averageMaxValue));

		// build tool block

		JPanel       toolPanel         = new JPanel(new BorderLayout(5, 5));

		JPanel conditionButtonsPanel = new JPanel(new LinearLayout(Orientation.HORIZONTAL, 5));
		conditionButtonsPanel.add(resetButton, BorderLayout.WEST);
		conditionButtonsPanel.add(applyButton);
		conditionButtonsPanel.add(statusField);

		// Placed on the east side of the BorderLayout, so reset, apply and the status field sit at
		// the right edge under the grid.
		toolPanel.add(conditionButtonsPanel, BorderLayout.EAST);

		// conditions panel

		JPanel conditionsPanel = new JPanel(new BorderLayout(5, 25));
		conditionsPanel.setBackground(Colors.BACKGROUND);
		conditionsPanel.setBorder(Borders.createTitledBorder(Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_CONDITIONS)));
		conditionsPanel.add(winnersPanel, BorderLayout.CENTER);
		conditionsPanel.add(toolPanel, BorderLayout.SOUTH);

		// OK and close are right-aligned at the bottom of the dialog.
		JPanel       mainButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		mainButtonsPanel.setBackground(Colors.BACKGROUND);
		mainButtonsPanel.add(okButton);
		mainButtonsPanel.add(closeButton);

		// add panels

		mainPanel.add(uploadPanel);
		mainPanel.add(conditionsPanel);
		mainPanel.add(mainButtonsPanel);

		// Sizes the dialog before any text is set; the fields take their width from the column
		// counts given above, not from their contents.
		pack();

		// listen

		updateButton.addActionListener(this);
		applyButton.addActionListener(this);
		resetButton.addActionListener(this);
		showButton.addActionListener(this);
		closeButton.addActionListener(this);
		okButton.addActionListener(this);

		// The checkboxes are not registered with this dialog, so actionPerformed never sees their
		// events; one shared listener handles all sixteen.
		ConditionCheckListener listener = new ConditionCheckListener(this);
		firstMinCheck.addActionListener(listener);
		firstMaxCheck.addActionListener(listener);
		secondMinCheck.addActionListener(listener);
		secondMaxCheck.addActionListener(listener);
		thirdMinCheck.addActionListener(listener);
		thirdMaxCheck.addActionListener(listener);
		fourthMinCheck.addActionListener(listener);
		fourthMaxCheck.addActionListener(listener);
		fifthMinCheck.addActionListener(listener);
		fifthMaxCheck.addActionListener(listener);
		sixthMinCheck.addActionListener(listener);
		sixthMaxCheck.addActionListener(listener);
		seventhMinCheck.addActionListener(listener);
		seventhMaxCheck.addActionListener(listener);
		averageMinCheck.addActionListener(listener);
		averageMaxCheck.addActionListener(listener);

		// Read-only mode disables the buttons that change or recompute the conditions; show stays
		// enabled.
		if (!editable) {
			updateButton.setEnabled(false);
			applyButton.setEnabled(false);
			resetButton.setEnabled(false);
		}

		// start

		statusField.setText("...");
		// The status starts at "..." because no count exists yet. syncFields(false) then fills
		// every widget from the filter and sets each value field's enabled state.
		syncFields(false);

		// Registers the dialog through ApiSession.getCurrent() rather than through the service
		// field.
		ApiSession.getCurrent().registerDialog("condition/concours/", "DialogConditionConcours");
	}

	/**
	 * Builds one condition row: the label across the top, the min and max checkboxes stacked in
	 * the centre and their value fields stacked on the right, so each checkbox lines up with its
	 * field.
	 */
	private JPanel createRow(JLabel ruleLabel,
				 JCheckBox min, JCheckBox max, JTextField min_value, JTextField max_value)
	{
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		JPanel centerPanel  = new JPanel(new GridLayout(2, 1, 5, 5));
		JPanel eastPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		centerPanel.add(min);
		centerPanel.add(max);
		eastPanel.add(min_value);
		eastPanel.add(max_value);

		// The spacer on the west side indents the checkboxes under the label.
		panel.add(new RowSpacer(this, 100, 10), BorderLayout.WEST);
		panel.add(ruleLabel, BorderLayout.NORTH);
		panel.add(centerPanel, BorderLayout.CENTER);
		panel.add(eastPanel, BorderLayout.EAST);
		return panel;
	}

	// -- external events --------------------------------------------------------------------------------------------

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Dispatches on the clicked button; a source that matches none of them is ignored.
		Object  source = e.getSource();

		if (source == updateButton) {
			// Snapshot of the global conditions, taken with this contest's forecasts before the
			// fetch, so the comparison below can tell whether the fetch changed anything.
			ConditionBean copy = new ConditionBean();
			copy.copyFrom(conditions);
			copy.setPronostics(concours.getPronostics());
			try {
				// On a failed fetch the dialog reports an error and returns before
				// applyConditions, so the filter and form stay as they were.
				if (!service.fetchGrid(conditions)) {
					JOptionPane.showMessageDialog(this, Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_ERROR_UPDATE), Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
					return;
				}
				// A changed grid makes the last count stale, so the status is reset; an unchanged
				// one only reports the existing download date.
				if (copy.differsFrom(conditions)) {
					JOptionPane.showMessageDialog(this, Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_UPDATE_SUCCESS), Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					statusField.setText("...");
				} else {
					JOptionPane.showMessageDialog(this, Messages.get(com.qualaza.pfep.ui.Messages.CONDITION_CONCOURS_UPDATE_NOT_NEEDED, UiUtils.formatDate(concours.getDownloadDate())), Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
				}
				// Runs after both the changed and unchanged outcomes: copies the fetched
				// conditions into the filter, then reloads the form, including the download date.
				concours.applyConditions(conditions);
				syncFields(false);
			} catch (Exception ex) {
				// Any exception from the fetch or apply is logged and its message is shown; the
				// form is not reloaded in that case.
				UiUtils.log(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.get(MessageKey.ERROR), JOptionPane.ERROR_MESSAGE);
			}
		} else if (source == applyButton) {
			// Saves the form first so the computation sees the user's current edits.
			syncFields(true);
			concours.prepareComputation();
			// The compute thread is started before the progress dialog is shown, and it is given
			// both this dialog and the progress dialog.
			ProgressDialog dialog = new ProgressDialog(this);
			ComputeThread runnable = new ComputeThread(this, dialog);
			runnable.start();
			UiUtils.showCentered(dialog, this);
			// Read only after showCentered returns; -1 shows "..." and any other value is shown as
			// the count, e.g. 42 gives "42".
			if (resultCount != -1) {
				statusField.setText(Integer.toString(resultCount));
			} else {
				statusField.setText("...");
			}
			// Reloads the form from the filter after the computation.
			syncFields(false);
		} else if (source == resetButton) {
			// Resets the filter and redisplays it; the status field keeps its previous text.
			concours.reset();
			syncFields(false);
		} else if (source == showButton) {
			// The forecast view gets its own ConditionBean built from the global conditions plus
			// this contest's forecasts, not the global conditions object itself.
			ConditionBean copy = new ConditionBean();
			copy.copyFrom(conditions);
			copy.setPronostics(concours.getPronostics());
			ConcoursDialog dialogConcours = new ConcoursDialog(this, copy, null);
			UiUtils.showCentered(dialogConcours, this);
		} else if (source == closeButton) {
			// Close writes nothing back: it reloads the widgets from the filter before dispose, so
			// values typed but not yet saved by syncFields(true) are dropped.
			this.syncFields(false);
			this.dispose();
		} else if (source == okButton) {
			onOk();
		}
	}

	/** Saves the edited conditions, clears the last result and redisplays the fields. */
	void conditionsChanged() {
		// The enabled state of the value fields is set only in the load branch, so the reload
		// after the save makes a toggled checkbox enable or disable its field right away.
		syncFields(true);
		statusField.setText("...");
		syncFields(false);
	}

	/**
	 * save false copies the filter into the widgets; save true copies the widgets into the filter.
	 * Both branches cover the same sixteen pairs with the same indices.
	 */
	final void syncFields(boolean save) {
		if (!save) {
			// Load branch: the download date is refreshed on every load.
			downloadDateField.setText(UiUtils.formatDate(concours.getDownloadDate()));

			// The first to fourth rows use filter indices 0 to 3.
			firstMinCheck.setSelected(concours.isMinEnabled(0));
			secondMinCheck.setSelected(concours.isMinEnabled(1));
			thirdMinCheck.setSelected(concours.isMinEnabled(2));
			fourthMinCheck.setSelected(concours.isMinEnabled(3));
			firstMaxCheck.setSelected(concours.isMaxEnabled(0));
			secondMaxCheck.setSelected(concours.isMaxEnabled(1));
			thirdMaxCheck.setSelected(concours.isMaxEnabled(2));
			fourthMaxCheck.setSelected(concours.isMaxEnabled(3));

			firstMinValue.setText(Integer.toString(concours.getMin(0)));
			secondMinValue.setText(Integer.toString(concours.getMin(1)));
			thirdMinValue.setText(Integer.toString(concours.getMin(2)));
			fourthMinValue.setText(Integer.toString(concours.getMin(3)));
			firstMaxValue.setText(Integer.toString(concours.getMax(0)));
			secondMaxValue.setText(Integer.toString(concours.getMax(1)));
			thirdMaxValue.setText(Integer.toString(concours.getMax(2)));
			fourthMaxValue.setText(Integer.toString(concours.getMax(3)));

			// The fifth to seventh rows use winner indices 1 to 3; this dialog never reads or
			// writes winner index 0.
			fifthMinCheck.setSelected(concours.isWinnersMinEnabled(1));
			sixthMinCheck.setSelected(concours.isWinnersMinEnabled(2));
			seventhMinCheck.setSelected(concours.isWinnersMinEnabled(3));
			fifthMaxCheck.setSelected(concours.isWinnersMaxEnabled(1));
			sixthMaxCheck.setSelected(concours.isWinnersMaxEnabled(2));
			seventhMaxCheck.setSelected(concours.isWinnersMaxEnabled(3));

			fifthMinValue.setText(Integer.toString(concours.getWinnersMin(1)));
			sixthMinValue.setText(Integer.toString(concours.getWinnersMin(2)));
			seventhMinValue.setText(Integer.toString(concours.getWinnersMin(3)));
			fifthMaxValue.setText(Integer.toString(concours.getWinnersMax(1)));
			sixthMaxValue.setText(Integer.toString(concours.getWinnersMax(2)));
			seventhMaxValue.setText(Integer.toString(concours.getWinnersMax(3)));

			averageMinCheck.setSelected(concours.isAverageMinEnabled());
			averageMaxCheck.setSelected(concours.isAverageMaxEnabled());

			// Averages are shown with Double.toString, so 2.5 shows as "2.5" and 3 as "3.0".
			averageMinValue.setText(Double.toString(concours.getAverageMin()));
			averageMaxValue.setText(Double.toString(concours.getAverageMax()));

			// Must come after the checkboxes are set above, since each field takes its enabled
			// state from its checkbox's current selection.
			firstMinValue.setEnabled(firstMinCheck.isSelected());
			secondMinValue.setEnabled(secondMinCheck.isSelected());
			thirdMinValue.setEnabled(thirdMinCheck.isSelected());
			fourthMinValue.setEnabled(fourthMinCheck.isSelected());
			firstMaxValue.setEnabled(firstMaxCheck.isSelected());
			secondMaxValue.setEnabled(secondMaxCheck.isSelected());
			thirdMaxValue.setEnabled(thirdMaxCheck.isSelected());
			fourthMaxValue.setEnabled(fourthMaxCheck.isSelected());
			fifthMinValue.setEnabled(fifthMinCheck.isSelected());
			sixthMinValue.setEnabled(sixthMinCheck.isSelected());
			seventhMinValue.setEnabled(seventhMinCheck.isSelected());
			fifthMaxValue.setEnabled(fifthMaxCheck.isSelected());
			sixthMaxValue.setEnabled(sixthMaxCheck.isSelected());
			seventhMaxValue.setEnabled(seventhMaxCheck.isSelected());
			averageMinValue.setEnabled(averageMinCheck.isSelected());
			averageMaxValue.setEnabled(averageMaxCheck.isSelected());
		} else {
			// Save branch: enabled flags are stored first, then the values, using the same index
			// mapping as the load branch.
			concours.setMinEnabled(0, firstMinCheck.isSelected());
			concours.setMinEnabled(1, secondMinCheck.isSelected());
			concours.setMinEnabled(2, thirdMinCheck.isSelected());
			concours.setMinEnabled(3, fourthMinCheck.isSelected());
			concours.setMaxEnabled(0, firstMaxCheck.isSelected());
			concours.setMaxEnabled(1, secondMaxCheck.isSelected());
			concours.setMaxEnabled(2, thirdMaxCheck.isSelected());
			concours.setMaxEnabled(3, fourthMaxCheck.isSelected());

			// Values are written even when their checkbox is off, so a disabled field's text is
			// still stored in the filter.
			concours.setMin(0, UiUtils.parseInt(firstMinValue));
			concours.setMin(1, UiUtils.parseInt(secondMinValue));
			concours.setMin(2, UiUtils.parseInt(thirdMinValue));
			concours.setMin(3, UiUtils.parseInt(fourthMinValue));
			concours.setMax(0, UiUtils.parseInt(firstMaxValue));
			concours.setMax(1, UiUtils.parseInt(secondMaxValue));
			concours.setMax(2, UiUtils.parseInt(thirdMaxValue));
			concours.setMax(3, UiUtils.parseInt(fourthMaxValue));

			concours.setWinnersMinEnabled(1, fifthMinCheck.isSelected());
			concours.setWinnersMinEnabled(2, sixthMinCheck.isSelected());
			concours.setWinnersMinEnabled(3, seventhMinCheck.isSelected());
			concours.setWinnersMaxEnabled(1, fifthMaxCheck.isSelected());
			concours.setWinnersMaxEnabled(2, sixthMaxCheck.isSelected());
			concours.setWinnersMaxEnabled(3, seventhMaxCheck.isSelected());

			// Winner bounds go back to indices 1 to 3, matching the load branch.
			concours.setWinnersMin(1, UiUtils.parseInt(fifthMinValue));
			concours.setWinnersMin(2, UiUtils.parseInt(sixthMinValue));
			concours.setWinnersMin(3, UiUtils.parseInt(seventhMinValue));
			concours.setWinnersMax(1, UiUtils.parseInt(fifthMaxValue));
			concours.setWinnersMax(2, UiUtils.parseInt(sixthMaxValue));
			concours.setWinnersMax(3, UiUtils.parseInt(seventhMaxValue));

			concours.setAverageMinEnabled(averageMinCheck.isSelected());
			concours.setAverageMaxEnabled(averageMaxCheck.isSelected());

			// The averages are parsed as doubles; all other values go through parseInt.
			concours.setAverageMin(UiUtils.parseDouble(averageMinValue));
			concours.setAverageMax(UiUtils.parseDouble(averageMaxValue));
		}
	}
}
