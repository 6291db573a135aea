/*
 * Builds a modal dialog for choosing how preferred conditions are imported from a ConditionBean: a
 * ranking range, whether not-ranked entries are included, a range for the count of good
 * preferences, and a flag to disable preferences. The constructor lays out the widgets, fills two
 * read-only fields from the bean and sets the bounds of the spinners. Callers read the chosen
 * values through the getters once the dialog has closed. The cancel-style button calls cancel()
 * and the import button calls dispose().
 */
package com.qualaza.pfep.ui.combi1x2;

import com.qualaza.lib.common.model.condition.ConditionBean;
import com.qualaza.lib.common.model.condition.ConditionItem;
import com.qualaza.lib.common.model.condition.PronosticRanking;
import com.qualaza.lib.common.swing.Buttons;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LafBorders;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.widget.BaseDialog;
import com.qualaza.lib.ui.widget.LineLayout;
import com.qualaza.lib.ui.widget.Orientation;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.PfepMessageKey;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class ConditionPreferredImportDialog
	extends BaseDialog
	implements ActionListener {
	private JTextField downloadDateField;
	private JTextField pronosticCountField;
	private JCheckBox disablePreferenceCheck;
	private JCheckBox importNotRankedCheck;
	private JSpinner goodPreferenceMaxSpinner;
	private JSpinner goodPreferenceMinSpinner;
	private JSpinner rankingMinSpinner;
	private JSpinner rankingMaxSpinner;
	private JButton confirmButton;
	private JButton importButton;
	private ConditionBean importSource;

	public ConditionPreferredImportDialog(Window parent, ConditionBean condition) {
		super(parent, Messages.get(PfepMessageKey.CONDITION_PREFERED_IMPORT_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		this.importSource = condition;
		// A plain JSpinner gets a SpinnerNumberModel holding Integer 0 with no bounds;
		// setSpinnerRange casts to that model and the getters unbox Integer values, so both depend
		// on this default.
		this.goodPreferenceMinSpinner = new JSpinner();
		this.goodPreferenceMaxSpinner = new JSpinner();
		this.rankingMinSpinner = new JSpinner();
		this.rankingMaxSpinner = new JSpinner();
		this.confirmButton = Buttons.createCancelButton();
		this.importButton = new JButton(Messages.get(MessageKey.IMPORT));

		this.downloadDateField = new JTextField(16);
		this.downloadDateField.setBackground(LafColors.CONTENT_BACKGROUND);
		this.downloadDateField.setEditable(false);
		this.downloadDateField.setHorizontalAlignment(SwingConstants.CENTER);
		this.downloadDateField.setBorder(null);

		this.pronosticCountField = new JTextField(8);
		this.pronosticCountField.setBackground(LafColors.CONTENT_BACKGROUND);
		this.pronosticCountField.setEditable(false);
		this.pronosticCountField.setHorizontalAlignment(SwingConstants.CENTER);
		this.pronosticCountField.setBorder(null);

		this.disablePreferenceCheck = new JCheckBox(Messages.get(PfepMessageKey.CHECK_DISABLE_PREFERENCE));


		// The ranking object is read once and used both for the not-ranked count here and for the
		// largest rank used as the ranking spinner bound further down.
		PronosticRanking rankingCondition = this.importSource.getRanking();
		int peopleWithNoPreference = rankingCondition.getNotRankedCount();

		this.importNotRankedCheck = new JCheckBox(String.format(
			Messages.get(PfepMessageKey.CHECK_IMPORT_NOT_RANKED_PLAYERS),
			peopleWithNoPreference
		));

		// With not-ranked entries present the box starts ticked; for example, a count of 3 puts 3
		// into the label and ticks it. With a count of 0 it stays unticked and is disabled, so
		// isImportNotRanked then returns false.
		if (peopleWithNoPreference > 0)
			this.importNotRankedCheck.setSelected(true);
		else
			this.importNotRankedCheck.setEnabled(false);



		Container contentPane = this.getContentPane();

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBackground(LafColors.FRAME_BACKGROUND);
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		// The content sits in a scroll pane, so it can still be reached if the dialog is sized
		// smaller than its packed size.
		contentPane.add(new JScrollPane(panel));

		JPanel importOptions = new JPanel(new BorderLayout(10, 10));
		importOptions.setBorder(LafBorders.createTitledBorder(Messages.get(PfepMessageKey.QUALAZA_CONCOURS_PRONOSTIC)));

		JPanel information = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
		information.setBackground(LafColors.CONTENT_BACKGROUND);
		information.add(new JLabel(Messages.get(PfepMessageKey.DOWNLOAD_DATE)));
		information.add(this.downloadDateField);
		information.add(new JLabel(Messages.get(PfepMessageKey.PRONOSTIC_COUNT)));
		information.add(this.pronosticCountField);
		importOptions.add(information, BorderLayout.NORTH);

		JPanel filterOptions = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
		filterOptions.setBackground(LafColors.CONTENT_BACKGROUND);
		filterOptions.add(new JLabel(Messages.get(PfepMessageKey.STATIC_RANKING_CONDITION)));
		filterOptions.add(new JLabel(Messages.get(PfepMessageKey.STATIC_MIN)));
		filterOptions.add(this.rankingMinSpinner);
		filterOptions.add(new JLabel(Messages.get(PfepMessageKey.STATIC_MAX)));
		filterOptions.add(this.rankingMaxSpinner);
		importOptions.add(filterOptions, BorderLayout.CENTER);
		importOptions.add(this.importNotRankedCheck, BorderLayout.SOUTH);


		JPanel importPreference = new JPanel(new BorderLayout(10, 10));
		importPreference.setBorder(LafBorders.createTitledBorder(Messages.get(PfepMessageKey.GROUP_DEFAULT_ATTRIBUTES)));

		JPanel goodPreferenceRange = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
		goodPreferenceRange.setBackground(LafColors.CONTENT_BACKGROUND);
		goodPreferenceRange.add(new JLabel(Messages.get(PfepMessageKey.STATIC_NB_GOOD_PREFERENCE)));
		goodPreferenceRange.add(new JLabel(Messages.get(PfepMessageKey.STATIC_MIN)));
		goodPreferenceRange.add(this.goodPreferenceMinSpinner);
		goodPreferenceRange.add(new JLabel(Messages.get(PfepMessageKey.STATIC_MAX)));
		goodPreferenceRange.add(this.goodPreferenceMaxSpinner);
		importPreference.add(goodPreferenceRange, BorderLayout.CENTER);
		importPreference.add(this.disablePreferenceCheck, BorderLayout.SOUTH);

		JPanel commandBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		commandBar.add(this.confirmButton);
		commandBar.add(this.importButton);

		panel.add(importOptions, BorderLayout.NORTH);
		panel.add(importPreference, BorderLayout.CENTER);
		panel.add(commandBar, BorderLayout.SOUTH);

		this.pack();

		this.confirmButton.addActionListener(this);
		this.importButton.addActionListener(this);

		// This count comes from a static call on ConditionItem and not from the bean, so it can
		// differ from the pronostic count shown in the read-only field.
		int nbPronostics = ConditionItem.getPronosticCount();

		// Both good-preference spinners span 0 to the pronostic count. The max spinner is moved to
		// the top bound, while the min spinner keeps its default 0, so with 13 pronostics the
		// initial range is 0 to 13 and covers every case.
		setSpinnerRange(this.goodPreferenceMinSpinner, 0, nbPronostics);
		setSpinnerRange(this.goodPreferenceMaxSpinner, 0, nbPronostics);
		this.goodPreferenceMaxSpinner.setValue(nbPronostics);

		int nbRankingGroups = rankingCondition.getMaxRank();

		// The ranking spinners start at their default value 0, which lies below the new minimum of
		// 1. Setting the bounds does not move the value, so both spinners are given explicit
		// values: 1 and the largest rank.
		setSpinnerRange(this.rankingMinSpinner, 1, nbRankingGroups);
		setSpinnerRange(this.rankingMaxSpinner, 1, nbRankingGroups);
		this.rankingMinSpinner.setValue(1);
		this.rankingMaxSpinner.setValue(nbRankingGroups);

		this.downloadDateField.setText(this.importSource.getDownloadDate());
		this.pronosticCountField.setText(Integer.toString(this.importSource.getRanking().getPronosticCount()));
		// A page view is sent to the API session each time the dialog is constructed.
		ApiSession.getCurrent().sendPageView("condition/prefs/import/", "DialogConditionPreferredImport");
	}

	/**
	 * setMinimum and setMaximum only change the bounds and leave the current value alone, so any
	 * caller that needs the value inside the range must set it afterwards.
	 */
	private static void setSpinnerRange(JSpinner spinner, int min, int max) {
		SpinnerNumberModel numberModel = (SpinnerNumberModel) spinner.getModel();
		numberModel.setMinimum(min);
		numberModel.setMaximum(max);
	}

	/**
	 * The cast unboxes the Integer held by the spinner. Nothing in this dialog keeps the min
	 * spinner at or below the max spinner, so a caller can receive a minimum larger than the
	 * maximum.
	 */
	public final int getGoodPreferenceMax() {
		return (int) this.goodPreferenceMaxSpinner.getValue();
	}

	public final int getGoodPreferenceMin() {
		return (int) this.goodPreferenceMinSpinner.getValue();
	}

	public final boolean isPreferenceDisabled() {
		return this.disablePreferenceCheck.isSelected();
	}

	/**
	 * Values are limited to 1 through the largest rank reported by the bean's ranking.
	 */
	public final int getRankingMax() {
		return (int) this.rankingMaxSpinner.getValue();
	}

	public final int getRankingMin() {
		return (int) this.rankingMinSpinner.getValue();
	}

	public final boolean isImportNotRanked() {
		return this.importNotRankedCheck.isSelected();
	}

	/**
	 * The event source is matched by identity against the two buttons this dialog registered
	 * itself on; an event from any other source does nothing.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source == this.confirmButton)
			this.cancel();

		else if (source == this.importButton)
			this.dispose();
	}
}
