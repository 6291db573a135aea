/*
 * Presents the settings of a grid reduction and runs the reduction on a worker thread. Radio
 * buttons, a slider and a text field write their values straight into the studio's reductor engine
 * and its static multiple-grid setting. Each change calls reductorCoreEngineChanged and fires a
 * REDUCTION_PARAM_CHANGED event to the registered GridListeners. setExpertMode swaps between a
 * simple card and an expert card, then reloads the controls from the engine. startReduction and
 * enhanceReduction build the engine and progress dialogs, start a ReductionThread that drives the
 * studio, then refresh the reduced-grid count and fire REDUCTION_DONE.
 */
package com.qualaza.pfep.ui.grid.reduction;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.DialogProgress;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.AlignHelper;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.NumericDocument;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.license.LicenseHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own ActionListener for every radio button and for the plus and minus buttons, and as
 * the ChangeListener of the slider, dispatching on the event source.
 */
public class ReductorPanel extends JPanel implements ActionListener, ChangeListener {
	/**
	 * Guarantee choices, mapped to engine nb-wrong values 0 to 3 by actionPerformed and
	 * updateReductionParams.
	 */
	private JRadioButton guarantee_n;
	private JRadioButton guarantee_n_1;
	private JRadioButton guarantee_n_2;
	private JRadioButton guarantee_n_3;
	/**
	 * Reduction styles, mapped to the static multiple-grid setting values 0, 1 and 2.
	 */
	private JRadioButton reduceWithSimpleGrids;
	private JRadioButton reduceMultipleDoubleThenTreble;
	private JRadioButton reduceMultipleTrebleThenDouble;
	/**
	 * Expert-mode choice between engine reduction mode 0, driven by the slider percentage, and
	 * mode 1, driven by a typed grid count.
	 */
	private JRadioButton guaranteeCoverage;
	private JRadioButton nbGridWished;
	/**
	 * Holds the percentage within 1..100: the minimum is set to 1, JSlider's default maximum is
	 * 100, and the plus and minus handlers clamp to the same bounds.
	 */
	private JSlider guanteeSlider;
	private JButton plus;
	private JButton minus;
	private JLabel percentageLabel;
	/**
	 * Grid count typed in mode 1; it is editable only while nbGridWished is selected.
	 */
	private JTextField nbGridWishedEditor;
	private JPanel centerPanel;
	private JPanel westPanel;
	private Action calculateNbGrids;
	private Action enhanceReduction;
	/**
	 * Read-only display of the studio's reduced single-grid count, or "..." while that count is
	 * negative.
	 */
	private JTextField reductedNbGrids;
	/**
	 * Switches the center panel between the "limited" and "expert" cards.
	 */
	private CardLayout modeCardLayout;

	private LotoFootStudio studio;
	private ArrayList<GridListener> listeners = new ArrayList<GridListener>();
	private boolean expert = false;
	/**
	 * True only while setExpertMode runs, so that slider changes made during the reload skip
	 * reductorCoreEngineChanged. Its value is also carried in every GridEvent.
	 */
	private boolean loading;

	private CustomTitledBorder westBorder;
	private CustomTitledBorder centerBorder;

	/**
	 * Last worker started; it is kept so that a new start can detect one that is still alive.
	 */
	private Thread reductionThread;

	/**
	 * Volatile because the worker clears it in its finally block while the Swing thread reads it
	 * in startReduction.
	 */
	private volatile boolean showReductorDialog;

	public ReductorPanel(AlignHelper alignHelper, LotoFootStudio studio) {
		this.studio = studio;
		setBackground(LookAndFeelManager.panelBackgroundColor);

		guarantee_n = new JRadioButton(ResourceManager.getString(ResourceKeyApp.GUARANTEE_N));
		guarantee_n_1 = new JRadioButton(ResourceManager.getString(ResourceKeyApp.GUARANTEE_N_1));
		guarantee_n_2 = new JRadioButton(ResourceManager.getString(ResourceKeyApp.GUARANTEE_N_2));
		guarantee_n_3 = new JRadioButton(ResourceManager.getString(ResourceKeyApp.GUARANTEE_N_3));

		reduceWithSimpleGrids = new JRadioButton(ResourceManager.getString(ResourceKeyApp.REDUCE_SIMPLE));
		reduceMultipleDoubleThenTreble = new JRadioButton(ResourceManager.getString(ResourceKeyApp.REDUCE_DOUBLE_THEN_TREBLE));
		reduceMultipleTrebleThenDouble = new JRadioButton(ResourceManager.getString(ResourceKeyApp.REDUCE_TREBLE_THEN_DOUBLE));

		guaranteeCoverage = new JRadioButton(ResourceManager.getString(ResourceKeyApp.GUARANTEE_COVERAGE));
		nbGridWished = new JRadioButton(ResourceManager.getString(ResourceKeyApp.NB_GRID_WISHED));

		guanteeSlider = new JSlider();
		guanteeSlider.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		// A minimum of 1 keeps the reduction percentage from ever reaching 0.
		guanteeSlider.setMinimum(1);

		plus = new JButton("+");
		minus = new JButton("-");

		percentageLabel = new JLabel("100%");
		percentageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		nbGridWishedEditor = new JTextField(7);
		nbGridWishedEditor.setDocument(new NumericDocument());
		nbGridWishedEditor.setHorizontalAlignment(SwingConstants.CENTER);
		nbGridWishedEditor.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

		calculateNbGrids = new ReduceAction();
		enhanceReduction = new EnhanceAction();

		reductedNbGrids = new JTextField("...");
		reductedNbGrids.setEditable(false);
		reductedNbGrids.setHorizontalAlignment(SwingConstants.CENTER);
		reductedNbGrids.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

		// Build panel
		setLayout(new BorderLayout(5, 5));

		westPanel = new JPanel(new GridLayout(4, 1, 0, 0));
		westPanel.setBackground(LookAndFeelManager.panelBackgroundColor);
		westBorder = CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GUARANTEE));
		westPanel.setBorder(westBorder);
		ButtonGroup group = new ButtonGroup();
		group.add(guarantee_n);
		group.add(guarantee_n_1);
		group.add(guarantee_n_2);
		group.add(guarantee_n_3);
		westPanel.add(guarantee_n);
		westPanel.add(guarantee_n_1);
		westPanel.add(guarantee_n_2);
		westPanel.add(guarantee_n_3);

		modeCardLayout = new CardLayout();
		centerPanel = new JPanel(modeCardLayout);
		centerPanel.setBackground(LookAndFeelManager.panelBackgroundColor);
		centerBorder = CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.REDUCTION_OPTIONS));
		centerPanel.setBorder(centerBorder);

		group = new ButtonGroup();
		group.add(reduceWithSimpleGrids);
		group.add(reduceMultipleDoubleThenTreble);
		group.add(reduceMultipleTrebleThenDouble);

		JPanel limitedPanel = new JPanel(new GridLayout(3, 1, 0, 0));
		limitedPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		limitedPanel.add(reduceWithSimpleGrids);
		limitedPanel.add(reduceMultipleDoubleThenTreble);
		limitedPanel.add(reduceMultipleTrebleThenDouble);
		centerPanel.add(limitedPanel, "limited");

		group = new ButtonGroup();
		group.add(guaranteeCoverage);
		group.add(nbGridWished);
		JPanel plusMinusPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		plusMinusPanel.setBorder(new EmptyBorder(3, 0, 3, 0));
		plusMinusPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		plusMinusPanel.add(minus);
		plusMinusPanel.add(plus);
		JPanel expertPanel = new JPanel(new ExtendedGridLayout(3, 2, 5));
		expertPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		expertPanel.add(guaranteeCoverage);
		expertPanel.add(percentageLabel);
		expertPanel.add(guanteeSlider);
		guanteeSlider.setPreferredSize(new Dimension(200, 15));
		expertPanel.add(plusMinusPanel);
		expertPanel.add(nbGridWished);
		expertPanel.add(nbGridWishedEditor);
		centerPanel.add(expertPanel, "expert");

		JPanel calculateNbGridsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		calculateNbGridsPanel.setBackground(LookAndFeelManager.panelBackgroundColor);

		alignHelper.addComponent(reductedNbGrids);
		JButton buttonCalculateNbGrids = ButtonFactory.getBlueButton(calculateNbGrids, ImageUtilities.getIcon("main/images/new/btn_calculer.png"), ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));
		leftPanel.add(buttonCalculateNbGrids, BorderLayout.CENTER);
		leftPanel.add(reductedNbGrids, BorderLayout.EAST);

		calculateNbGridsPanel.add(leftPanel);

		add(westPanel, BorderLayout.WEST);
		add(centerPanel, BorderLayout.CENTER);
		add(calculateNbGridsPanel, BorderLayout.SOUTH);

		// Listeners
		this.guarantee_n.addActionListener(this);
		this.guarantee_n_1.addActionListener(this);
		this.guarantee_n_2.addActionListener(this);
		this.guarantee_n_3.addActionListener(this);

		this.reduceWithSimpleGrids.addActionListener(this);
		this.reduceMultipleDoubleThenTreble.addActionListener(this);
		this.reduceMultipleTrebleThenDouble.addActionListener(this);

		this.guanteeSlider.addChangeListener(this);
		this.minus.addActionListener(this);
		this.plus.addActionListener(this);
		this.guaranteeCoverage.addActionListener(this);
		this.nbGridWished.addActionListener(this);

		// Key releases drive the update rather than document changes, so the setText calls made by
		// this class never write a count into the engine.
		this.nbGridWishedEditor.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				onNbGridWishedChanged();
			}
		});

		// default values
		if (studio.GetReductorCoreEngine().GetNbWrong() == 0)
			this.guarantee_n.setSelected(true);
		else if (studio.GetReductorCoreEngine().GetNbWrong() == 1)
			this.guarantee_n_1.setSelected(true);
		else if (studio.GetReductorCoreEngine().GetNbWrong() == 2)
			this.guarantee_n_2.setSelected(true);
		else if (studio.GetReductorCoreEngine().GetNbWrong() == 3)
			this.guarantee_n_3.setSelected(true);

		// Mirrors the static multiple-grid setting on the style buttons.
		if (LotoFootStudio.GetUseMultipleReducedGrids() == 0) {
			this.reduceWithSimpleGrids.setSelected(true);
		} else if (LotoFootStudio.GetUseMultipleReducedGrids() == 1) {
			this.reduceMultipleDoubleThenTreble.setSelected(true);
		} else if (LotoFootStudio.GetUseMultipleReducedGrids() == 2) {
			this.reduceMultipleTrebleThenDouble.setSelected(true);
		}

		// The selections are then forced to a one-wrong guarantee and simple grids. setNbWrong and
		// setUseMultipleGrids write these values into the engine and fire events only when the
		// stored values differ.
		this.guarantee_n_1.setSelected(true);
		setNbWrong(1);

		this.reduceWithSimpleGrids.setSelected(true);
		setUseMultipleGrids(0);

		// setSelected fires no ActionEvent, so coverage mode is shown in the UI without any call
		// to SetReductionMode.
		this.guaranteeCoverage.setSelected(true);

		this.nbGridWishedEditor.setEditable(false);
		this.nbGridWishedEditor.setText("1");
		// This fires stateChanged, which writes 100% into the engine and calls
		// reductorCoreEngineChanged because loading is false. No GridListener can be registered
		// yet.
		this.guanteeSlider.setValue(100);
	}

	public void addGridListener(GridListener listener) {
		listeners.add(listener);
	}

	public void removeGridListener(GridListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Iterates over a copy, so a listener may add or remove listeners during notification without
	 * a ConcurrentModificationException.
	 */
	private void notifyGridListeners(GridEvent e) {
		ArrayList<GridListener> clone = (ArrayList<GridListener>) listeners.clone();

		for (GridListener listener : clone) {
			listener.onMatchChanged(e);
		}
	}

	/**
	 * Enables the calculate action only when at least one single grid is generated and the
	 * studio's reduced count is negative, which is the same state that updateData shows as "...".
	 * Enhancement follows the studio's own test.
	 */
	public void checkValidity() {
		int nbMatchSelected = studio.ComputeNbGeneratedAllSingleGrids();
		int nbSingleGrids = studio.GetNbReducedSingleGrids();

		calculateNbGrids.setEnabled(nbMatchSelected > 0 && nbSingleGrids < 0);
		enhanceReduction.setEnabled(studio.CanEnhanceReduction());
	}

	/**
	 * Writes to the engine only on a real change, so re-selecting the current guarantee causes no
	 * recomputation and no event.
	 */
	private void setNbWrong(int nbWrong) {
		if (this.studio.GetReductorCoreEngine().GetNbWrong() != nbWrong) {
			this.studio.GetReductorCoreEngine().SetNbWrong(nbWrong);
			this.studio.reductorCoreEngineChanged();
			notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_PARAM_CHANGED, loading));
		}
	}

	/**
	 * Same change guard as setNbWrong, but applied to the static studio setting.
	 */
	private void setUseMultipleGrids(int useMultipleGrids) {
		if (LotoFootStudio.GetUseMultipleReducedGrids() != useMultipleGrids) {
			LotoFootStudio.SetUseMultipleReducedGrids(useMultipleGrids);
			studio.reductorCoreEngineChanged();
			notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_PARAM_CHANGED, loading));
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == guarantee_n) {
			setNbWrong(0);

		} else if (source == guarantee_n_1) {
			setNbWrong(1);

		} else if (source == guarantee_n_2) {
			setNbWrong(2);

		} else if (source == guarantee_n_3) {
			setNbWrong(3);

		} else if (source == reduceWithSimpleGrids) {
			setUseMultipleGrids(0);

		} else if (source == reduceMultipleDoubleThenTreble) {
			setUseMultipleGrids(1);

		} else if (source == reduceMultipleTrebleThenDouble) {
			setUseMultipleGrids(2);

		} else if (source == plus) {
			// Clamps to 1..100. When the value changes, setValue also fires stateChanged, which
			// notifies the listeners itself, so a single click can send two
			// REDUCTION_PARAM_CHANGED events.
			guanteeSlider.setValue(Math.min(100, guanteeSlider.getValue() + 1));
			notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_PARAM_CHANGED, loading));

		} else if (source == minus) {
			guanteeSlider.setValue(Math.max(1, guanteeSlider.getValue() - 1));
			notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_PARAM_CHANGED, loading));

		} else if (source == nbGridWished) {
			// Grid-count mode: the percentage controls are disabled, the count field becomes
			// editable, and the engine is set to mode 1.
			plus.setEnabled(false);
			minus.setEnabled(false);
			guanteeSlider.setEnabled(false);
			percentageLabel.setEnabled(false);
			this.nbGridWishedEditor.setEditable(true);
			this.studio.GetReductorCoreEngine().SetReductionMode(1);
			this.studio.reductorCoreEngineChanged();
			notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_PARAM_CHANGED, loading));

		} else if (source == guaranteeCoverage) {
			// Coverage mode reverses the grid-count branch and sets the engine to mode 0.
			plus.setEnabled(true);
			minus.setEnabled(true);
			guanteeSlider.setEnabled(true);
			percentageLabel.setEnabled(true);
			this.nbGridWishedEditor.setEditable(false);
			this.studio.GetReductorCoreEngine().SetReductionMode(0);
			this.studio.reductorCoreEngineChanged();
			notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_PARAM_CHANGED, loading));
		}
	}

	public Action getGenerateAction() {
		return calculateNbGrids;
	}

	public Action getEnhanceAction() {
		return enhanceReduction;
	}

	/**
	 * Reloads the controls from the engine. In expert mode it shows the stored maximum grid count,
	 * percentage and mode; the slider's setValue fires stateChanged, which writes the same
	 * percentage back. In simple mode it shows the stored style and resets the slider to 100, so
	 * stateChanged writes 100% into the engine.
	 */
	private void updateReductionParams() {
		if (expert) {
			this.nbGridWishedEditor.setText(Integer.toString(this.studio.GetReductorCoreEngine().GetNbMaxReducedGrid()));
			this.guanteeSlider.setValue(this.studio.GetReductorCoreEngine().GetReductionPercentage());

			boolean coverage = this.studio.GetReductorCoreEngine().GetReductionMode() == 0;
			if (coverage)
				this.guaranteeCoverage.setSelected(true);
			else
				this.nbGridWished.setSelected(true);
			plus.setEnabled(coverage);
			minus.setEnabled(coverage);
			guanteeSlider.setEnabled(coverage);
			percentageLabel.setEnabled(coverage);
			this.nbGridWishedEditor.setEditable(!coverage);

		} else {
			switch (LotoFootStudio.GetUseMultipleReducedGrids()) {
				case 0:
					this.reduceWithSimpleGrids.setSelected(true);
					break;
				case 1:
					this.reduceMultipleDoubleThenTreble.setSelected(true);
					break;
				case 2:
					this.reduceMultipleTrebleThenDouble.setSelected(true);
					break;
			}

			this.guanteeSlider.setValue(100);
			this.nbGridWishedEditor.setEditable(false);
			this.guaranteeCoverage.setSelected(true);
		}

		// Runs in both modes. A value outside 0..3 leaves the current guarantee selection
		// unchanged.
		switch (this.studio.GetReductorCoreEngine().GetNbWrong()) {
			case 0:
				this.guarantee_n.setSelected(true);
				break;
			case 1:
				this.guarantee_n_1.setSelected(true);
				break;
			case 2:
				this.guarantee_n_2.setSelected(true);
				break;
			case 3:
				this.guarantee_n_3.setSelected(true);
				break;
		}
	}

	/**
	 * loading is raised before updateReductionParams so that the slider events it triggers skip
	 * reductorCoreEngineChanged. It is lowered again at the end.
	 */
	public void setExpertMode(boolean expert, boolean loading) {
		this.expert = expert;
		this.loading = loading;

		this.modeCardLayout.show(this.centerPanel, expert ? "expert" : "limited");

		if (expert) {
			// Expert mode replaces the two section titles with a single titled border around the
			// whole panel, and simple mode restores them.
			this.westBorder.setTitle("");
			this.centerBorder.setTitle("");
			this.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GRID_REDUCTION_TITLE)));
			this.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		} else {
			this.westBorder.setTitle(ResourceManager.getString(ResourceKeyApp.GUARANTEE));
			this.centerBorder.setTitle(ResourceManager.getString(ResourceKeyApp.REDUCTION_OPTIONS));
			this.setBorder(null);
			this.setBackground(LookAndFeelManager.panelBackgroundColor);
		}

		updateReductionParams();
		// invalidate followed by validate re-lays out the panel after the border and card changes.
		this.invalidate();
		this.validate();
		this.loading = false;
	}

	/**
	 * Keeps the label and the engine percentage in step with the slider on every change. For
	 * example, a value of 85 shows "85%" and sets the percentage to 85.
	 */
	public void stateChanged(ChangeEvent e) {
		this.percentageLabel.setText(Integer.toString(this.guanteeSlider.getValue()) + "%");
		this.studio.GetReductorCoreEngine().SetReductionPercentage(this.guanteeSlider.getValue());
		if (!loading) {
			this.studio.reductorCoreEngineChanged();
		}
		notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_PARAM_CHANGED, loading));
	}

	/**
	 * Empty text is reset to "1" without touching the engine, so the engine keeps its previous
	 * count. Non-empty text goes through Integer.parseInt, which throws NumberFormatException for
	 * digits that do not fit an int.
	 */
	private void onNbGridWishedChanged() {
		String text = this.nbGridWishedEditor.getText();
		if (text.length() > 0) {
			int value = Integer.parseInt(text);
			this.studio.GetReductorCoreEngine().SetNbMaxReducedGrid(value);
			this.studio.reductorCoreEngineChanged();
		} else {
			this.nbGridWishedEditor.setText("1");
		}

		notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_PARAM_CHANGED, loading));
	}

	/**
	 * Runs only if the licence check passes, at least one filtered grid exists and the studio's
	 * reduced count is not positive. Both dialogs are created on the Swing thread and handed to a
	 * ReductionThread, which disposes them when it ends.
	 */
	public void startReduction() {
		// Reset before each run; the worker clears it in its finally block.
		showReductorDialog = true;
		Window wnd = SwingUtilities.getWindowAncestor(this);
		if (LicenseHelper.getLicenceChecker().CheckLicenseTreble(wnd, this.studio)) {
			int nbFilteredGrids = this.studio.GetNbFilteredSingleGrids();

			// With zero filtered grids there is nothing to reduce, so a warning is shown instead
			// of starting a run.
			if (nbFilteredGrids == 0) {
				String message = ResourceManager.getString(ResourceKeyApp.WARNING_FILTER_ZERO);
				String warning = ResourceManager.getString(ResourceKey.WARNING);
				JOptionPane.showMessageDialog(wnd, message, warning, JOptionPane.WARNING_MESSAGE);

			} else {
				if (this.studio.GetNbReducedSingleGrids() <= 0) {
					// A still-running earlier worker is only reported on standard output, and the
					// new run starts anyway.
					if (reductionThread != null && reductionThread.isAlive()) {
						System.out.println("anormal !!!");
					}

					DialogReductorEngine dialogReductorEngine = new DialogReductorEngine(wnd, this.studio.GetReductorCoreEngine());
					DialogProgress progressListener = new DialogProgress(wnd);
					dialogReductorEngine.setProgressListener(progressListener);

					reductionThread = new ReductionThread(dialogReductorEngine, progressListener, false);
					reductionThread.start();

					DialogUtilities.centerWindow(progressListener, wnd);

					// Shows the engine dialog only if the worker has not yet finished and the
					// progress dialog was not cancelled.
					if (showReductorDialog && !progressListener.isCancelled()) {
						DialogUtilities.centerWindow(dialogReductorEngine, wnd);
					}

					// Refreshes the count and notifies the listeners, then detaches the engine
					// dialog that the worker attached as the engine's progress listener.
					updateData(false);
					notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_DONE, loading));
					this.studio.GetReductorCoreEngine().SetProgressListener(null);
				}
			}
		}
	}

	/**
	 * Follows the same flow as startReduction, but without the licence, filtered-grid and
	 * reduced-count checks, and with the worker set to enhance. The engine dialog is centered
	 * unconditionally, and the progress dialog is never centered here.
	 */
	public void enhanceReduction() {
		Window wnd = SwingUtilities.getWindowAncestor(this);

		if (this.studio.CanEnhanceReduction()) {
			DialogReductorEngine dialogReductorEngine = new DialogReductorEngine(wnd, this.studio.GetReductorCoreEngine());
			DialogProgress progressListener = new DialogProgress(wnd);

			if (reductionThread != null && reductionThread.isAlive()) {
				System.out.println("anormal !!!");
			}

			reductionThread = new ReductionThread(dialogReductorEngine, progressListener, true);
			reductionThread.start();

			DialogUtilities.centerWindow(dialogReductorEngine, wnd);
			updateData(false);
			notifyGridListeners(new GridEvent(this, GridEvent.Type.REDUCTION_DONE, loading));
			this.studio.GetReductorCoreEngine().SetProgressListener(null);
		}
	}

	/**
	 * Action bound to the calculate button and returned by getGenerateAction; it delegates to
	 * startReduction.
	 */
	public class ReduceAction extends AbstractAction {
		public ReduceAction() {
			super(ResourceManager.getString(ResourceKeyApp.CALCULATE_REDUCTION_SIZE));
		}

		public void actionPerformed(ActionEvent e) {
			startReduction();
		}
	}

	/**
	 * Action returned by getEnhanceAction; it delegates to enhanceReduction.
	 */
	public class EnhanceAction extends AbstractAction {
		public EnhanceAction() {
			super(ResourceManager.getString(ResourceKeyApp.ENHANCE_REDUCTION));
		}

		public void actionPerformed(ActionEvent e) {
			enhanceReduction();
		}
	}

	/**
	 * Public entry point that refreshes the displayed reduced count from the studio.
	 */
	public void displayReduction() {
		updateData(false);
	}

	/**
	 * Only the false branch does any work. A count of zero or more is shown as is, so 42 shows
	 * "42", and a negative count shows "...".
	 */
	private void updateData(boolean update) {
		if (!update) {
			int nbReducedGrid = this.studio.GetNbReducedSingleGrids();
			if (nbReducedGrid >= 0) {
				this.reductedNbGrids.setText(Integer.toString(nbReducedGrid));
			} else {
				this.reductedNbGrids.setText("...");
			}
		}
	}

	/**
	 * Runs on the Swing thread through invokeLater: it closes the engine dialog, then shows the
	 * exception message.
	 */
	private void onReductionError(DialogReductorEngine dialogReductorEngine, Exception ex) {
		dialogReductorEngine.dispose();
		String error = ResourceManager.getString(ResourceKey.ERROR);
		JOptionPane.showMessageDialog(this, ex.getMessage(), error, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Runs the studio's reduce or enhance call off the Swing thread. Failures are passed back to
	 * the Swing thread with invokeLater.
	 */
	public class ReductionThread extends Thread {
		private DialogReductorEngine reductionProgressListener;
		private DialogProgress progressBarListener;
		private boolean enhance;

		public ReductionThread(final DialogReductorEngine reductionProgressListener, final DialogProgress progressBarListener, final boolean enhance) {
			this.reductionProgressListener = reductionProgressListener;
			this.progressBarListener = progressBarListener;
			this.enhance = enhance;
		}

		public void run() {
			// Attaches the engine dialog as the engine's progress listener for the whole run. The
			// Swing-side caller detaches it afterwards.
			studio.GetReductorCoreEngine().SetProgressListener(reductionProgressListener);

			try {
				if (!this.enhance) {
					studio.ReduceSingleGrids(progressBarListener);
				} else {
					studio.EnhanceSingleGridsReduction(progressBarListener);
				}
			} catch (OutOfMemoryError e) {
				SwingUtilities.invokeLater(new OutOfMemoryHandler(ReductorPanel.this, reductionProgressListener));
			} catch (final Exception e) {
				// Other exceptions are logged here and then shown by onReductionError on the Swing
				// thread.
				LogHelper.log(e);
				final Exception ex = e;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						onReductionError(reductionProgressListener, ex);
					}
				});
			} finally {
				// Runs on success and failure alike. Clearing the flag lets startReduction skip
				// the engine dialog once the run is over, and both dialogs are disposed.
				showReductorDialog = false;
				if (progressBarListener != null)
					progressBarListener.dispose();
				if (reductionProgressListener != null)
					reductionProgressListener.dispose();
			}
		}
	}
}
