/*
 * Edits reduction engine settings: the superset choice, two iteration limits, and whether multiple
 * grids are recomposed after reduction. init copies the current values into the controls, taking
 * the limits from the studio's ReductorCoreEngine and the flags from LotoFootStudio statics.
 * Nothing changes there until the validate button runs OnOK. OnOK writes the values back, may
 * invalidate an existing reduction, and saves both classes' preferences. The preset and default
 * buttons only fill in the controls, so their values still need validating. The superset and
 * recompose flags are static on LotoFootStudio, while the iteration limits go through the studio
 * instance's engine.
 */
package com.qualaza.pfep.ui.preferences;

import com.qualaza.lib.business.logic.ReductorCoreEngine;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;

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

@SuppressWarnings("serial")
public class ReductionEnginePreferencePanel extends JPanel implements ActionListener {
	/**
	 * An exclusive pair held in one ButtonGroup; init selects exactly one of them from the
	 * superset flag.
	 */
	private JRadioButton mRadioNoSuperset;
	private JRadioButton mRadioSuperset;
	private JTextField mEditNbMaxTotalIteration;
	private JTextField mEditNmMaxIterationPerStep;
	private JCheckBox mCheckRecomposeMultipleGrids;
	private JButton mButtonReductionSpeed;
	private JButton mButtonReductionNormal;
	private JButton mButtonReductionOptimized;
	private JButton mButtonReductionRecord;
	private JButton mButtonApply;
	private JButton mButtonDefault;
	private LotoFootStudio mLotoFootStudio;

	public ReductionEnginePreferencePanel(LotoFootStudio lotoFootStudio){
		mLotoFootStudio = lotoFootStudio;
		mRadioNoSuperset = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_NO_SUPERSET));
		mRadioSuperset = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_SUPERSET));

		// This field holds the total iteration limit and the next one holds the per-step limit;
		// both are read back with TextUtilities.getInt.
		mEditNbMaxTotalIteration= TextUtilities.getIntTextField(10);
		mEditNbMaxTotalIteration.setHorizontalAlignment(JTextField.RIGHT);
		mEditNmMaxIterationPerStep = TextUtilities.getIntTextField(10);
		mEditNmMaxIterationPerStep.setHorizontalAlignment(JTextField.RIGHT);

		mButtonReductionSpeed = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REDUCTION_SPEED));
		mButtonReductionNormal = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REDUCTION_NORMAL));
		mButtonReductionOptimized = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REDUCTION_OPTIMIZED));
		mButtonReductionRecord = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REDUCTION_RECORD));
		mButtonApply = ButtonFactory.getValidateButton();
		mButtonDefault = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REDUCTION_DEFAULT));
		mCheckRecomposeMultipleGrids = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_RECOMPOSE_MULTIPLE_GRIDS));

		JPanel supersetPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		supersetPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_REDUCED_GRID)));
		supersetPanel.add(mRadioNoSuperset);
		supersetPanel.add(mRadioSuperset);
		ButtonGroup group = new ButtonGroup();
		group.add(mRadioNoSuperset);
		group.add(mRadioSuperset);

		JPanel paramPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		paramPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_ENGINE)));
		JPanel editPanel = new JPanel(new ExtendedGridLayout(2, 2, 5));
		editPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		editPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_MAX_ITERATIONS)));
		editPanel.add(mEditNbMaxTotalIteration);
		editPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_MAX_ITERATIONS_PER_LEVEL)));
		editPanel.add(mEditNmMaxIterationPerStep);

		JPanel tmp = new JPanel(new BorderLayout(5, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(editPanel, BorderLayout.CENTER);
		JPanel tmp2 = new JPanel(new GridLayout(1, 4, 5, 5));
		tmp2.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp2.add(mButtonReductionSpeed);
		tmp2.add(mButtonReductionNormal);
		tmp2.add(mButtonReductionOptimized);
		tmp2.add(mButtonReductionRecord);
		tmp.add(tmp2, BorderLayout.SOUTH);

		// Placing it in the WEST slot of a BorderLayout keeps the fields and presets at their
		// preferred width instead of stretching across the group.
		JPanel tmp3 = new JPanel(new BorderLayout(5, 5));
		tmp3.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp3.add(tmp, BorderLayout.WEST);

		paramPanel.add(tmp3);
		paramPanel.add(TextUtilities.getStaticText(ResourceManager.getString(ResourceKeyApp.STATIC_ITERATION_EXPLANATION), 5, 60));
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbar.add(mButtonDefault);
		toolbar.add(mButtonApply);
		setLayout(new SpringLayout(SpringLayout.Type.VERTICAL, 5));
		add(supersetPanel);
		add(paramPanel);
		add(mCheckRecomposeMultipleGrids);
		add(toolbar);
		mButtonReductionSpeed.addActionListener(this);
		mButtonReductionNormal.addActionListener(this);
		mButtonReductionOptimized.addActionListener(this);
		mButtonReductionRecord.addActionListener(this);
		mButtonApply.addActionListener(this);
		mButtonDefault.addActionListener(this);
		// Called last, once all controls exist, since it fills every one of them.
		init();
	}

	private void init(){
		// Each value is read through the studio's engine; an exception from any getter is logged
		// and leaves the remaining controls unset.
		try {
			mEditNmMaxIterationPerStep.setText(Integer.toString(mLotoFootStudio.GetReductorCoreEngine().GetNbMaxStepIteration()));
			mEditNbMaxTotalIteration.setText(Integer.toString(mLotoFootStudio.GetReductorCoreEngine().GetNbMaxTotalIteration()));
			mRadioSuperset.setSelected(LotoFootStudio.GetUseSuperSet());
			mRadioNoSuperset.setSelected(!LotoFootStudio.GetUseSuperSet());
			mCheckRecomposeMultipleGrids.setSelected(LotoFootStudio.GetRecomposeMultipleGridsAfterReduction());
		} catch(Exception ex){
			LogHelper.log(ex);
		}
	}

	private void OnOK() {
		// Limits are written to the engine before any dialog, so they change even if the superset
		// question is answered no.
		mLotoFootStudio.GetReductorCoreEngine().SetNbMaxStepIteration(TextUtilities.getInt(mEditNmMaxIterationPerStep));
		mLotoFootStudio.GetReductorCoreEngine().SetNbMaxTotalIteration(TextUtilities.getInt(mEditNbMaxTotalIteration));
		if(LotoFootStudio.GetUseSuperSet() != mRadioSuperset.isSelected()){
			boolean invalidate = false;
			// Only turning superset off on a system that is already reduced asks for confirmation;
			// turning it on, or off with no reduction, just sets the flag.
			if(!mRadioSuperset.isSelected() && mLotoFootStudio.IsSystemReduced()){
				String message = ResourceManager.getString(ResourceKeyApp.WARNING_INVALIDATE_REDUCTION);
				String question =  ResourceManager.getString(ResourceKey.QUESTION);
				if(JOptionPane.showConfirmDialog(this, message, question, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
					invalidate = true;
				} else {
					// Declining restores the superset radio, so the flag stored below stays true
					// and nothing is invalidated.
					mRadioSuperset.setSelected(true);
				}
			}
			LotoFootStudio.SetUseSuperSet(mRadioSuperset.isSelected());
			if(invalidate){
				// Called after the new flag is stored, so it runs with superset already off.
				mLotoFootStudio.filtersChanged();
			}
		}
		// The recompose flag is stored unconditionally, whatever happened with the superset
		// choice.
		LotoFootStudio.SetRecomposeMultipleGridsAfterReduction(mCheckRecomposeMultipleGrids.isSelected());
		try {
			// Both saves share one try block: if the studio save throws, the engine save is
			// skipped, though the new limits stay set in memory.
			LotoFootStudio.SaveToPreferences();
			ReductorCoreEngine.SaveToPreferences();
			String message = ResourceManager.getString(ResourceKeyApp.REDUCTION_PARAMETERS_SAVED);
			String info = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {
			LogHelper.log(ex);
			String message = ResourceManager.getString(ResourceKeyApp.REDUCTION_PARAMETERS_ERROR_SAVING);
			String info = ResourceManager.getString(ResourceKey.INFORMATION);
			// The error dialog reuses the information title but uses the error message type.
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if(source == mButtonApply){
			OnOK();
		} else if(source == mButtonDefault){
			// Default matches the Normal preset's limits and also resets superset to off and
			// recompose to on; none of it is kept until validated.
			mEditNmMaxIterationPerStep.setText("100");
			mEditNbMaxTotalIteration.setText("1000");
			mRadioNoSuperset.setSelected(true);
			mCheckRecomposeMultipleGrids.setSelected(true);
		} else if(source == mButtonReductionSpeed){
			// The presets scale by ten each step: Speed 10/100, Normal 100/1000, Optimized
			// 1000/10000, then Record jumps to 20000 per step and 1000000 total. They leave the
			// superset and recompose choices alone.
			mEditNmMaxIterationPerStep.setText("10");
			mEditNbMaxTotalIteration.setText("100");
		} else if(source == mButtonReductionNormal){
			mEditNmMaxIterationPerStep.setText("100");
			mEditNbMaxTotalIteration.setText("1000");
		} else if(source == mButtonReductionOptimized){
			mEditNmMaxIterationPerStep.setText("1000");
			mEditNbMaxTotalIteration.setText("10000");
		} else if(source == mButtonReductionRecord){
			mEditNmMaxIterationPerStep.setText("20000");
			mEditNbMaxTotalIteration.setText("1000000");
		}
	}
}
