/*
 * Edits reduction settings held in static state: iteration limits on ReductorCoreEngine, and
 * superset mode and multi-grid recomposition on GridReducer. The constructor copies the current
 * values into the controls. The preset and Default buttons only rewrite the controls. Save pushes
 * the control values into the static setters and then persists them through
 * GridReducer.saveProperties and ReductorCoreEngine.saveSettings. The GridReducer instance is used
 * only when superset mode is switched off.
 */
package com.qualaza.pfep.ui.preferences;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.util.ReductorCoreEngine;
import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.MatrixLayout;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class ReductionPanel extends JPanel
					implements ActionListener {
	/**
	 * A ButtonGroup keeps at most one radio selected. Save reads only supersetRadio.
	 */
	private JRadioButton	noSupersetRadio;
	private JRadioButton	supersetRadio;
	/**
	 * iterationsField feeds setMaxIterations and iterationsPerLevelField feeds setStepIterations.
	 * Both are read with AppUtils.getIntValue.
	 */
	private JTextField		iterationsField;
	private JTextField		iterationsPerLevelField;
	private JCheckBox		recomposeCheck;

	/**
	 * These preset buttons fill in only the two iteration fields; nothing is applied until Save.
	 */
	private JButton			speedButton;
	private JButton			normalButton;
	private JButton			optimizedButton;
	private JButton			recordButton;

	private JButton			saveButton;
	private JButton			defaultButton;

	/**
	 * Consulted only on Save, through isNotSingle and clearOutput, when superset mode is turned
	 * off.
	 */
	private GridReducer		owner;

	public ReductionPanel(GridReducer owner) {
		this.owner = owner;
		this.noSupersetRadio = new JRadioButton(Messages.translate(UiText.RADIO_NO_SUPERSET));
		this.supersetRadio = new JRadioButton(Messages.translate(UiText.RADIO_SUPERSET));

		this.iterationsField = AppUtils.createIntegerField(10);
		this.iterationsField.setHorizontalAlignment(JTextField.TRAILING);
		this.iterationsPerLevelField = AppUtils.createIntegerField(10);
		this.iterationsPerLevelField.setHorizontalAlignment(JTextField.TRAILING);

		this.speedButton = new JButton(Messages.translate(UiText.BUTTON_REDUCTION_SPEED));
		this.normalButton = new JButton(Messages.translate(UiText.BUTTON_REDUCTION_NORMAL));
		this.optimizedButton = new JButton(Messages.translate(UiText.BUTTON_REDUCTION_OPTIMIZED));
		this.recordButton = new JButton(Messages.translate(UiText.BUTTON_REDUCTION_RECORD));

		this.saveButton = AppUtils.createValidateButton();
		this.defaultButton = new JButton(Messages.translate(UiText.BUTTON_REDUCTION_DEFAULT));

		this.recomposeCheck = new JCheckBox(Messages.translate(UiText.CHECK_RECOMPOSE_MULTIPLE_GRIDS));

		JPanel supersetPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		supersetPanel.setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.GROUP_REDUCED_GRID)));
		supersetPanel.add(this.noSupersetRadio);
		supersetPanel.add(this.supersetRadio);

		ButtonGroup bg = new ButtonGroup();
		bg.add(this.noSupersetRadio);
		bg.add(this.supersetRadio);

		JPanel enginesPanel = new JPanel(new SpacingLayout(Orientation.VERTICAL, 5));
		enginesPanel.setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.GROUP_ENGINE)));

		JPanel iterationpanel = new JPanel(new MatrixLayout(2, 2, 5));
		iterationpanel.setBackground(LookAndFeelDefaults.whiteColor);
		iterationpanel.add(new JLabel(Messages.translate(UiText.STATIC_NB_MAX_ITERATIONS)));
		iterationpanel.add(this.iterationsField);
		iterationpanel.add(new JLabel(Messages.translate(UiText.STATIC_NB_MAX_ITERATIONS_PER_LEVEL)));
		iterationpanel.add(this.iterationsPerLevelField);

		JPanel computationspanel = new JPanel(new BorderLayout(5, 5));
		computationspanel.setBackground(LookAndFeelDefaults.whiteColor);
		computationspanel.add(iterationpanel, BorderLayout.CENTER);

		JPanel presetpanel = new JPanel(new GridLayout(1, 4, 5, 5));
		presetpanel.setBackground(LookAndFeelDefaults.whiteColor);
		presetpanel.add(this.speedButton);
		presetpanel.add(this.normalButton);
		presetpanel.add(this.optimizedButton);
		presetpanel.add(this.recordButton);
		computationspanel.add(presetpanel, BorderLayout.SOUTH);

		JPanel mainpanel = new JPanel(new BorderLayout(5, 5));
		mainpanel.setBackground(LookAndFeelDefaults.whiteColor);
		mainpanel.add(computationspanel, BorderLayout.WEST);
		enginesPanel.add(mainpanel);
		enginesPanel.add(AppUtils.createTextArea(	Messages.translate(UiText.STATIC_ITERATION_EXPLANATION),
													5,
													60));

		JPanel grids = new JPanel(new SpacingLayout(Orientation.VERTICAL, 2));
		grids.setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.GROUP_RECOMPOSE_GRIDS)));
		grids.add(this.recomposeCheck);
		grids.add(AppUtils.createTextArea(	Messages.translate(UiText.STATIC_RECOMPOSE_MULTIPLE_GRIDS),
											5,
											60));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttons.add(this.defaultButton);
		buttons.add(this.saveButton);

		// The sections stack vertically with 6-pixel gaps: superset choice, engine limits with
		// presets and explanation, recomposition option, then the Default and Save row.
		this.setLayout(new SpacingLayout(Orientation.VERTICAL, 6));
		this.add(supersetPanel);
		this.add(enginesPanel);
		this.add(grids);
		this.add(buttons);

		this.speedButton.addActionListener(this);
		this.normalButton.addActionListener(this);
		this.optimizedButton.addActionListener(this);
		this.recordButton.addActionListener(this);
		this.saveButton.addActionListener(this);
		this.defaultButton.addActionListener(this);

		// The form shows live static values. If a getter throws, the controls not yet filled keep
		// their blank defaults and the error is logged.
		try {
			this.iterationsPerLevelField.setText(Integer.toString(ReductorCoreEngine.getStepIterations()));
			this.iterationsField.setText(Integer.toString(ReductorCoreEngine.getMaxIterations()));
			this.supersetRadio.setSelected(GridReducer.isUseSuperSet());
			this.noSupersetRadio.setSelected(!GridReducer.isUseSuperSet());
			this.recomposeCheck.setSelected(GridReducer.isRecomposeMultipleGrids());
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		if (s == this.saveButton) {
			// Iteration limits are set in memory first, so they stay in effect even if writing
			// them to storage fails below.
			ReductorCoreEngine.setStepIterations(AppUtils.getIntValue(this.iterationsPerLevelField));
			ReductorCoreEngine.setMaxIterations(AppUtils.getIntValue(this.iterationsField));

			// The setter and the prompt below run only when the radio differs from the current
			// mode.
			if (GridReducer.isUseSuperSet() != this.supersetRadio.isSelected()) {
				GridReducer.setUseSuperSet(this.supersetRadio.isSelected());

				// leaving superset mode may invalidate the current reduction
				if (!this.supersetRadio.isSelected() && this.owner.isNotSingle()) {
					if (JOptionPane.showConfirmDialog(this,
														Messages.translate(UiText.WARNING_INVALIDATE_REDUCTION),
														Messages.translate(MessageKey.QUESTION),
														JOptionPane.YES_NO_OPTION,
														JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
						this.owner.clearOutput();
					}
				}
			}

			// The recompose flag is written on every save, whether it changed or not.
			GridReducer.setRecomposeMultipleGrids(this.recomposeCheck.isSelected());

			// Both writes share one try, so if saveProperties throws, saveSettings is skipped and
			// an error dialog is shown.
			try {
				GridReducer.saveProperties();
				ReductorCoreEngine.saveSettings();

				JOptionPane.showMessageDialog(	this,
												Messages.translate(UiText.REDUCTION_PARAMETERS_SAVED),
												Messages.translate(MessageKey.INFORMATION),
												JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception ee) {
				AppUtils.logException(ee);
				JOptionPane.showMessageDialog(	this,
												Messages.translate(UiText.REDUCTION_PARAMETERS_ERROR_SAVING),
												Messages.translate(MessageKey.INFORMATION),
												JOptionPane.ERROR_MESSAGE);
			}
		} else if (s == this.defaultButton) {
			// Default sets the same iteration pair as Normal (100 per level, 1000 max), plus
			// superset off and recompose on. Like the presets, it takes effect only after Save.
			this.iterationsPerLevelField.setText("100");
			this.iterationsField.setText("1000");
			this.noSupersetRadio.setSelected(true);
			this.recomposeCheck.setSelected(true);
		} else if (s == this.speedButton) {
			this.iterationsPerLevelField.setText("10");
			this.iterationsField.setText("100");
		} else if (s == this.normalButton) {
			this.iterationsPerLevelField.setText("100");
			this.iterationsField.setText("1000");
		} else if (s == this.optimizedButton) {
			this.iterationsPerLevelField.setText("1000");
			this.iterationsField.setText("10000");
		} else if (s == this.recordButton) {
			this.iterationsPerLevelField.setText("20000");
			this.iterationsField.setText("1000000");
		}
	}
}
