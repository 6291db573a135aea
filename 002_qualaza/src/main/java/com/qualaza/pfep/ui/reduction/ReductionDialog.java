/*
 * Application-modal dialog that shows a running ReductionCoreEngine and lets the user cancel it or
 * accept the current best result. The engine calls checkStatus and reportProgress, from the event
 * dispatch thread or another thread. Each one sends on at most one update per 150 ms, plus the
 * final one, to showProgress or showStability, going through ProgressTask or StabilityTask when it
 * is off the EDT. Both show methods store a message and call refreshFields, which reads the
 * model's counts and percentages into the sliders and fields. The buttons set cancelRequested or
 * accepted, and the engine reads these back through the return codes and getStatus.
 */
package com.qualaza.pfep.ui.reduction;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.util.ProgressListener;
import com.qualaza.lib.core.util.ReductionCoreEngine;
import com.qualaza.lib.core.util.ReductionMonitor;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.EscapeClosableDialog;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.pfep.ui.UiText;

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
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Reduction dialog
 * 
 */
public final class ReductionDialog extends EscapeClosableDialog implements ReductionMonitor, ActionListener {

	// model
	private ReductionCoreEngine model;
	/**
	 * Set only by the accept button and never cleared in this class. While it holds, getStatus
	 * reports 2.
	 */
	private boolean accepted = false;

	// buttons
	private JButton cancelButton;
	private JButton acceptButton;

	// sliders
	private JSlider progressSlider;
	/**
	 * Like progressSlider, these keep the default JSlider range of 0 to 100, so the integer part
	 * of a percentage maps straight onto them.
	 */
	private JSlider coverageSlider;
	private JSlider economySlider;
	private JSlider iterationSlider;
	private JSlider levelSlider;

	// text fields
	private JTextField progressText;
	private JTextField coverageText;
	private JTextField economyText;
	private JTextField totalIterationsText;
	private JTextField iterationsPerLevelText;
	private JTextField qualityText;
	private JTextField stabilityText;
	private JTextField gridCountText;
	private JTextField reductionLevelText;
	private JTextField askedGuaranteeText;
	private JTextField bestReductionText;

	/**
	 * Empty until the first showStability call. refreshFields writes stabilityText only when this
	 * is non-empty, so the constructor's 0 caption stays until then.
	 */
	private String stabilityMessage = "";
	/**
	 * Empty until showProgress runs. refreshFields writes this into progressText every time, so a
	 * stability update that arrives before any progress update clears the initial 0.00% text.
	 */
	private String progressMessage = "";

	/**
	 * Millisecond timestamps of the last update sent on, one per callback, so progress and
	 * stability are throttled separately. Starting at 0 means the first callback of each kind
	 * always passes the 150 ms test.
	 */
	private long lastStabilityUpdate = 0;
	private long lastProgressUpdate = 0;

	/**
	 * Optional. It is disposed and set to null by the first callback whose progress value is above
	 * zero.
	 */
	private ProgressListener listener;

	/**
	 * Reduction dialog constructor
	 * 
	 * @param window
	 * @param model
	 */
	public ReductionDialog(Window window, ReductionCoreEngine model) {
        // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
        // showing.
        super(window, Messages.translate(UiText.REDUCTION_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

        // The model must be non-null: getMode, getAskedGuarantee and the goal getters are called
        // during construction, and refreshFields reads it again on every update.
        this.model = model;

		// -------------------------------------------------------------------------------------
		// components creation
		// -------------------------------------------------------------------------------------

        // sliders
        progressSlider = new JSlider();
        // showProgress replaces the maximum on every call, so this default range matters only
        // before the first progress callback.
        progressSlider.setValue(0);

        coverageSlider = new JSlider();
        coverageSlider.setValue(0);

        economySlider = new JSlider();
        economySlider.setValue(0);

        // text fields
        progressText = new JTextField("0.00%", 5);
        progressText.setHorizontalAlignment(SwingConstants.CENTER);
        progressText.setEditable(false);
        progressText.setBackground(LookAndFeelDefaults.whiteColor);

        coverageText = new JTextField("0.00%", 5);
        coverageText.setHorizontalAlignment(SwingConstants.CENTER);
        coverageText.setEditable(false);
        coverageText.setBackground(LookAndFeelDefaults.whiteColor);

        economyText = new JTextField("0.00%", 5);
        economyText.setHorizontalAlignment(SwingConstants.CENTER);
        economyText.setEditable(false);
        economyText.setBackground(LookAndFeelDefaults.whiteColor);

        // Both are vertical sliders with a preferred height of 100. iterationSlider shows quality
        // and levelSlider shows stability, each as an integer percentage.
        iterationSlider = new TallSliderOne(this, SwingConstants.VERTICAL);
        iterationSlider.setValue(0);

        levelSlider = new TallSliderTwo(this, SwingConstants.VERTICAL);
        levelSlider.setValue(0);

        // These two fields start empty and are filled with the model's iteration counts by
        // refreshFields.
        totalIterationsText = new JTextField("", 8);
        totalIterationsText.setHorizontalAlignment(SwingConstants.CENTER);
        totalIterationsText.setEditable(false);
        totalIterationsText.setBackground(LookAndFeelDefaults.whiteColor);

        iterationsPerLevelText = new JTextField("", 8);
        iterationsPerLevelText.setHorizontalAlignment(SwingConstants.CENTER);
        iterationsPerLevelText.setEditable(false);
        iterationsPerLevelText.setBackground(LookAndFeelDefaults.whiteColor);

        qualityText = new JTextField("", 15);
        qualityText.setHorizontalAlignment(SwingConstants.CENTER);
        qualityText.setEditable(false);
        qualityText.setBackground(LookAndFeelDefaults.whiteColor);

        stabilityText = new JTextField("", 15);
        stabilityText.setHorizontalAlignment(SwingConstants.CENTER);
        stabilityText.setEditable(false);
        stabilityText.setBackground(LookAndFeelDefaults.whiteColor);

        gridCountText = new JTextField("", 8);
        gridCountText.setEditable(false);
        gridCountText.setHorizontalAlignment(SwingConstants.CENTER);
        gridCountText.setBackground(LookAndFeelDefaults.whiteColor);

        reductionLevelText = new JTextField("");
        reductionLevelText.setEditable(false);
        reductionLevelText.setBackground(LookAndFeelDefaults.whiteColor);
        reductionLevelText.setHorizontalAlignment(SwingConstants.CENTER);

        askedGuaranteeText = new JTextField("");
        askedGuaranteeText.setEditable(false);
        askedGuaranteeText.setBackground(LookAndFeelDefaults.whiteColor);
        askedGuaranteeText.setHorizontalAlignment(SwingConstants.CENTER);

        bestReductionText = new JTextField("");
        bestReductionText.setEditable(false);
        bestReductionText.setBackground(LookAndFeelDefaults.whiteColor);
        bestReductionText.setHorizontalAlignment(SwingConstants.CENTER);

        // buttons
        cancelButton = new JButton(Messages.translate(MessageKey.CANCEL), ImageLoader.loadIcon("lib/images/new/btn_annuler.png"));
        acceptButton = new JButton(Messages.translate(UiText.BUTTON_ACCEPT_CURRENT_REDUCTION), ImageLoader.loadIcon("lib/images/new/btn_valider.png"));
        // Stays disabled until refreshFields sees a best grid count above zero.
        acceptButton.setEnabled(false);

		// -------------------------------------------------------------------------------------
		// components layout
		// -------------------------------------------------------------------------------------

		Container pane = getContentPane();
			// Layout: the three-row progress group (grid preparation, coverage, economy) sits on
			// top. Below it are the algorithm-core sliders, the best-reduction group and the
			// buttons.
			JPanel basePanel = new JPanel(new BorderLayout(5, 5));
			basePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
			 pane.add(basePanel);
				JPanel computingTimePanel = new JPanel(new GridLayout(3, 1, 5, 5));
				computingTimePanel.setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.GROUP_COMPUTATION_PROGRESS)));
				 JPanel progressTimePanel = new JPanel(new BorderLayout(5, 5));
				 progressTimePanel.setBackground(LookAndFeelDefaults.whiteColor);
				  progressTimePanel.add(new JLabel(Messages.translate(UiText.STATIC_GRID_PREPARATION)), BorderLayout.WEST);
				  progressTimePanel.add(progressSlider, BorderLayout.CENTER);
				  progressTimePanel.add(progressText, BorderLayout.EAST);
				 computingTimePanel.add(progressTimePanel);
				 JPanel coverageTimePanel = new JPanel(new BorderLayout(5, 5));
				 coverageTimePanel.setBackground(LookAndFeelDefaults.whiteColor);
				  coverageTimePanel.add(new JLabel(Messages.translate(UiText.STATIC_COVERAGE)), BorderLayout.WEST);
				  coverageTimePanel.add(coverageSlider, BorderLayout.CENTER);
				  coverageTimePanel.add(coverageText, BorderLayout.EAST);
				 computingTimePanel.add(coverageTimePanel);
				 JPanel economyTimePanel = new JPanel(new BorderLayout(5, 5));
				 economyTimePanel.setBackground(LookAndFeelDefaults.whiteColor);
				  economyTimePanel.add(new JLabel(Messages.translate(UiText.STATIC_ECONOMY)), BorderLayout.WEST);
				  economyTimePanel.add(economySlider, BorderLayout.CENTER);
				  economyTimePanel.add(economyText, BorderLayout.EAST);
				 computingTimePanel.add(economyTimePanel);
				JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
				mainPanel.setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.GROUP_ALGO_CORE)));
				 JPanel infoPanel = new JPanel(new BorderLayout(5, 5));
				 infoPanel.setBackground(LookAndFeelDefaults.whiteColor);
				  JPanel infoTxtLabel = new JPanel(new BorderLayout(5, 5));
				  infoTxtLabel.setBackground(LookAndFeelDefaults.whiteColor);
				   JPanel label1Panel = new JPanel(new GridLayout(2, 1, 5, 15));
				   label1Panel.setBackground(LookAndFeelDefaults.whiteColor);
				   label1Panel.add(new JLabel(Messages.translate(UiText.STATIC_TOTAL_ITERATION)));
				   label1Panel.add(new JLabel(Messages.translate(UiText.STATIC_ITERATION_PER_LEVEL)));
				   JPanel label2Panel = new JPanel(new GridLayout(2, 1, 5, 15));
				   label2Panel.setBackground(LookAndFeelDefaults.whiteColor);
				   label2Panel.add(totalIterationsText);
				   label2Panel.add(iterationsPerLevelText);
				  FillPanel fixedWidth = new FillPanel(infoTxtLabel);
				  fixedWidth.setBackground(LookAndFeelDefaults.whiteColor);
				  infoPanel.add(fixedWidth, BorderLayout.CENTER);
				  infoTxtLabel.add(label1Panel, BorderLayout.CENTER);
				  infoTxtLabel.add(label2Panel, BorderLayout.EAST);
				 JPanel sliderPanel = new JPanel(new GridLayout(1, 2, 5, 5));
				 sliderPanel.setBackground(LookAndFeelDefaults.whiteColor);
				  JPanel slide1Panel = new JPanel(new BorderLayout(5, 5));
				  slide1Panel.setBackground(LookAndFeelDefaults.whiteColor);
				  slide1Panel.add(iterationSlider, BorderLayout.CENTER);
				   JPanel scalePanel = new JPanel(new BorderLayout(5, 5));
				   scalePanel.setBackground(LookAndFeelDefaults.whiteColor);
				   scalePanel.add(new JLabel("100%"), BorderLayout.NORTH);
				   scalePanel.add(new JLabel("0%"), BorderLayout.SOUTH);
				  slide1Panel.add(scalePanel, BorderLayout.EAST);
				  slide1Panel.add(qualityText, BorderLayout.SOUTH);
				 sliderPanel.add(slide1Panel);
				 JPanel slide2Panel = new JPanel(new BorderLayout(5, 5));
				 slide2Panel.setBackground(LookAndFeelDefaults.whiteColor);
				 slide2Panel.setBackground(LookAndFeelDefaults.whiteColor);
				 slide2Panel.add(levelSlider, BorderLayout.CENTER);
				  JPanel scalePanel2 = new JPanel(new BorderLayout(5, 5));
				  scalePanel2.setBackground(LookAndFeelDefaults.whiteColor);
				  scalePanel2.add(new JLabel("100%"), BorderLayout.NORTH);
				  scalePanel2.add(new JLabel("0%"), BorderLayout.SOUTH);
				 slide2Panel.add(scalePanel2, BorderLayout.EAST);
				 slide2Panel.add(stabilityText, BorderLayout.SOUTH);
				 sliderPanel.add(slide2Panel);
				mainPanel.add(infoPanel, BorderLayout.WEST);
				mainPanel.add(sliderPanel, BorderLayout.CENTER);
				JPanel bestPanel = new JPanel(new BorderLayout(5, 5));
				 JPanel bestTxtLabel = new JPanel(new GridLayout(4, 1, 5, 15));
				 bestTxtLabel.setBackground(LookAndFeelDefaults.whiteColor);
				 JPanel txtPanel = new JPanel(new GridLayout(4, 1, 5, 15));
				 txtPanel.setBackground(LookAndFeelDefaults.whiteColor);
				 bestTxtLabel.add(new JLabel(Messages.translate(UiText.STATIC_NB_GRID_TO_BE_REDUCED)));
				 bestTxtLabel.add(new JLabel(Messages.translate(UiText.STATIC_ASKED_GUARANTEE)));
				 // Mode 0 uses the percent-goal labels and any other mode uses the count-goal
				 // labels. The same mode test chooses the text of askedGuaranteeText and
				 // bestReductionText, so all three must stay in step.
				 if (model.getMode() == 0) {
		         	    bestTxtLabel.add(new JLabel(Messages.translate(UiText.STATIC_LABEL_MODE_GOAL)));
		        	    bestTxtLabel.add(new JLabel(Messages.translate(UiText.STATIC_LABEL_BEST_REDUCTION_1)));
				 }
				 else {
		         	    bestTxtLabel.add(new JLabel(Messages.translate(UiText.STATIC_LABEL_MODE_GOAL_1)));
		        	    bestTxtLabel.add(new JLabel(Messages.translate(UiText.STATIC_LABEL_BEST_REDUCTION_2)));
				 }
				 // The rows of txtPanel pair with the rows of bestTxtLabel by order. So
				 // reductionLevelText sits beside the asked-guarantee label, and
				 // askedGuaranteeText sits beside the goal label.
				 txtPanel.add(gridCountText);
				 txtPanel.add(reductionLevelText);
				 txtPanel.add(askedGuaranteeText);
				 txtPanel.add(bestReductionText);
				 // Guarantees 0 to 3 are shown as N down to N-3; for example, 2 shows as N-2. Any
				 // other value leaves the field empty.
				 switch (model.getAskedGuarantee()) {
		            case 0:
		                reductionLevelText.setText("N");
		                break;
		            case 1:
		                reductionLevelText.setText("N-1");
		                break;
		            case 2:
		                reductionLevelText.setText("N-2");
		                break;
		            case 3:
		                reductionLevelText.setText("N-3");
		                break;
				 }
				 // In mode 0 the goal is shown as a percent, for example 95 shows as 95%. Other
				 // modes show the goal count as a plain number.
				 if (model.getMode() == 0) {
					 askedGuaranteeText.setText(Integer.toString(model.getGoalPercent()) + "%");
				 }
				 else {
					 askedGuaranteeText.setText(Integer.toString(model.getGoalCount()));
				 }
				 JPanel bestPanel2 = new JPanel(new BorderLayout(5, 5));
				 bestPanel2.setBorder(RoundedTitleBorder.createSecondary(Messages.translate(UiText.GROUP_BEST_REDUCTION)));
				 bestPanel2.add(bestTxtLabel, BorderLayout.CENTER);
				 bestPanel2.add(txtPanel, BorderLayout.EAST);
				bestPanel.add(bestPanel2, BorderLayout.CENTER);
				 JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
				  // FlowLayout ignores the BorderLayout constraints, so the buttons appear
				  // right-aligned in the order they were added: cancel, then accept.
				  buttonsPanel.add(cancelButton, BorderLayout.WEST);
				  buttonsPanel.add(acceptButton, BorderLayout.CENTER);
				bestPanel.add(buttonsPanel, BorderLayout.SOUTH);
				// main panel
				bestPanel.add(mainPanel, BorderLayout.WEST);
               basePanel.add(computingTimePanel, BorderLayout.NORTH);
               basePanel.add(bestPanel, BorderLayout.CENTER);

		// events
		cancelButton.addActionListener(this);
		acceptButton.addActionListener(this);

		// Fills both captions with 0.0 through the translated format strings. stabilityText keeps
		// this text until the first stability update.
		qualityText.setText(String.format(Messages.translate(UiText.STATIC_REDUCTION_QUALITY), 0d));
		stabilityText.setText(String.format(Messages.translate(UiText.STATIC_REDUCTION_STABILITY), 0d));

        // Sizes the dialog to its components' preferred sizes, including the sliders fixed at a
        // height of 100.
        pack();
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispose() {
    	// The engine's thread may call dispose. Off the EDT the call is posted through
    	// DisposeTask, which checks isShowing on the EDT and calls this method again, so it takes
    	// the first branch.
    	if (SwingUtilities.isEventDispatchThread()) {
    		// Disposing only while showing means a second call does nothing once the dialog is no
    		// longer on screen.
    		if (isShowing()) {
    			super.dispose();
    		}
		}
		else {
			SwingUtilities.invokeLater(new DisposeTask(this));
		}
    }

    /**
     * Set execution listener
     */
    public final void setListener(ProgressListener listener) {
    	this.listener = listener;
    }

	/**
	 * Callback from the core engine
	 * 
	 * @param maxValue
	 * 		value to return when progress is completed
	 * @param progressValue
	 * 		actual progress
	 * 
	 * @return
	 * 		1 is operation is cancelled, 0 to continue execution
	 */
	@Override
	public final int checkStatus(int maxValue, int progressValue) {
		// dispose the listener once progress has started
		if (progressValue > 0 && listener != null) {
			// Only the first callback with progress above zero disposes the listener. Clearing the
			// reference makes later callbacks skip this step.
			listener.dispose();
			listener = null;
		}

    	// slow down interface updates
		long current = System.currentTimeMillis();

    	// Sends on at most one update every 150 ms, but always the final one, where progress
    	// equals the maximum. For example, if the last update was at 1000 ms, a call at 1100 ms is
    	// skipped and a call at 1151 ms is shown.
    	if ((current - lastProgressUpdate > 150) || (progressValue == maxValue)) {
    		lastProgressUpdate = current;

    		// On the EDT the fields are updated directly. From another thread, invokeAndWait
    		// blocks the engine until showProgress has run on the EDT.
    		if (SwingUtilities.isEventDispatchThread()) {
    			showProgress(maxValue, progressValue);
    		}
    		else {
        		try {
    				SwingUtilities.invokeAndWait(new ProgressTask(this, maxValue, progressValue));
        		}
    			catch (Exception e) {
    				// If the wait is interrupted or showProgress throws, the error is logged and
    				// the engine carries on.
    				AppUtils.logException(e);
    			}
    		}
    	}

    	// Returns 1 to stop the engine and 0 to keep going. Acceptance is not reported here, only
    	// through getStatus.
    	return cancelRequested ? 1 : 0;
    }

	/**
	 * Callback from the core engine
	 * 
	 * @param maxValue
	 * 		value to return when progress is completed
	 * @param progressValue
	 * 		actual progress
	 * 
	 * @return
	 * 		1 is operation is cancelled, 0 to continue execution
	 */
    @Override
    public final int reportProgress(int maxValue, int progressValue) {
    	// dispose the listener once progress has started
		if (progressValue > 0 && listener != null) {
			listener.dispose();
			listener = null;
		}

    	// slow down interface updates
		long current = System.currentTimeMillis();

    	// Uses the same 150 ms rule with its own timestamp, so a recent progress update does not
    	// hold back a stability update.
    	if ((current - lastStabilityUpdate > 150) || (progressValue == maxValue)) {
    		lastStabilityUpdate = current;

    		if (SwingUtilities.isEventDispatchThread()) {
    			showStability(maxValue, progressValue);
    		}
    		else {
        		try {
    				// Blocks the engine thread until showStability has run on the EDT.
    				SwingUtilities.invokeAndWait(new StabilityTask(this, maxValue, progressValue));
        		}
    			catch (Exception e) {
    				AppUtils.logException(e);
    			}
    		}
    	}

    	return cancelRequested ? 1 : 0;
    }

   @Override
   public final int getStatus() {
    	// If both buttons were pressed, 2 (accepted) takes precedence over 1 (cancel requested). 0
    	// means keep running.
    	if (accepted) {
    		return 2;
    	}

    	return cancelRequested ? 1 : 0;
    }

    // ------------------------------------------------------------------------------------
    // events
    // ------------------------------------------------------------------------------------

	/**
	 * ActionListener action override
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Only records the user's choice, and the dialog stays open. The engine sees the choice on
		// its next checkStatus, reportProgress or getStatus call.
		Object source = e.getSource();

		// cancel button
		if (source == cancelButton) {
			cancelRequested = true;
		}
		else if (source == acceptButton) {
			accepted = true;
		}
	}

	// --------------------------------------------------------------------------------------------------
	// internals
	// --------------------------------------------------------------------------------------------------

    /**
     * Show progressbars
     */
    final void showProgress(int maxValue, int value) {
		// The maximum is set before the value, so the new value is not clamped to the previous
		// range.
		progressSlider.setMaximum(maxValue);
		progressSlider.setValue(value);

		// Adds 1.0F before a float division. For example, value 1 of maximum 4 gives (100 + 1) / 4
		// = 25.25, shown as 25.25%. With a maximum of 0 the float division does not throw.
		progressMessage = String.format("%3.2f%%", (value * 100 + 1.0F) / maxValue);
		refreshFields();
    }

	/**
	 * Refresh stability progressbar
	 */
	final void showStability(int maxValue, int value) {
		// Same formula, capped at 100. When value equals the maximum, the +1 pushes the result
		// just over 100, for example 401 / 4 = 100.25, and the cap brings it back to 100. The
		// slider gets the truncated integer part.
		double percent = Math.min(100.0, (value * 100 + 1.0F) / maxValue);
		stabilityMessage = String.format(Messages.translate(UiText.STATIC_REDUCTION_STABILITY), percent);
		levelSlider.setValue((int) percent);
		refreshFields();
	}

	/**
	 * Refresh fields
	 */
	private void refreshFields() {
		// Called only from showProgress and showStability, which the callbacks run on the EDT.
		// Every value is read fresh from the model on each call.
		gridCountText.setText(String.format("%d", model.getGridCount()));

		// progressbars
		double quality = 0;
		double coverage = 0;
		double economy = 0;

		int bestLevel = model.getBestGridCount();

		// A best grid count of zero or less means there is no result yet: the best field shows
		// "-", accept is disabled, and coverage, economy and quality stay at 0.
		if (bestLevel <= 0) {
			bestReductionText.setText("-");
			acceptButton.setEnabled(false);
		}
		else {
			coverage = model.getCoverage();
			// Economy is 100 minus the remaining percent. For example, 30 remaining gives 70.00%.
			economy = 100.0 - model.getRemainingPercent();
			quality = model.getQuality();

			// Mode 0 shows the best grid count and other modes show the coverage percent, matching
			// the labels chosen in the constructor.
			if (model.getMode() == 0) {
				bestReductionText.setText(String.format("%d", bestLevel));
			}
			else {
				bestReductionText.setText(String.format("%3.2f%%", coverage));
			}
			acceptButton.setEnabled(true);
		}

		economyText.setText(String.format("%3.2f%%", economy));
		// Sliders get the truncated integer part, so 70.9 shows as 70.
		economySlider.setValue((int) economy);

		coverageText.setText(String.format("%3.2f%%", coverage));
		coverageSlider.setValue((int) coverage);

		// iterations
		iterationSlider.setValue((int) quality);
		qualityText.setText(String.format(Messages.translate(UiText.STATIC_REDUCTION_QUALITY), quality));

		// Skipped until a stability update has arrived, so the constructor's 0 caption stays in
		// place.
		if (stabilityMessage.length() > 0) {
			stabilityText.setText(stabilityMessage);
		}

		totalIterationsText.setText(String.format("%d", model.getTotalIterations()));
		iterationsPerLevelText.setText(String.format("%d", model.getIterationsPerLevel()));

		// grid preparation
		progressText.setText(progressMessage);
	}
}
