/*
 * Builds the reduction settings panel: guarantee radios on the left, a card area that switches
 * between limited reduction-type choices and expert coverage or grid-count controls, and a footer
 * with the calculate button and final-count field. Each control change writes into the GridReducer
 * session or its enhancer, clears the final result and broadcasts REDUCTION_PARAM_CHANGED to the
 * registered BetListeners. calculate and enhance start a ReductionWorker thread with progress
 * dialogs, then refresh the result field and broadcast REDUCTION_DONE. The silent flag, raised
 * only while setExpertMode runs, is carried in every event and stops slider changes from clearing
 * the result.
 */
package com.qualaza.pfep.ui.reduction;

import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bet.event.BetEvent;
import com.qualaza.lib.ui.bet.event.BetEventType;
import com.qualaza.lib.ui.bet.event.BetListener;
import com.qualaza.lib.ui.dialog.ProgressDialog;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.lib.ui.widgets.ComponentGroup;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.MatrixLayout;
import com.qualaza.lib.ui.widgets.NumericDocument;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.licence.LicenceManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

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
 * Reduction panel.
 */
public final class ReductionPanel extends JPanel implements ActionListener, ChangeListener {
	
	// Boutons des panels
	private JRadioButton			guaranteeNoneButton;
	/**
	 * Together with guaranteeNoneButton, these radios map in order to enhancer guarantee levels 0,
	 * 1, 2 and 3.
	 */
	private JRadioButton			guarantee1Button;
	private JRadioButton			guarantee2Button;
	private JRadioButton			guarantee3Button;
	/**
	 * These radios map to GridReducer's multiple reduced grids values 0, 1 and 2. That setting is
	 * read and written statically, so every session shares it.
	 */
	private JRadioButton			reduceSimpleButton;
	private JRadioButton			reduceDoubleThenTrebleButton;
	private JRadioButton			reduceTrebleThenDoubleButton;
	/**
	 * Coverage selects enhancer mode 0, driven by the percent slider; grid wished selects mode 1,
	 * driven by countField.
	 */
	private JRadioButton			coverageButton;
	private JRadioButton			gridWishedButton;
	private JSlider					percentSlider;
	private JButton					plusButton;
	private JButton					minusButton;
	private JLabel					percentLabel;
	/** Champ de saisie. **/
	JTextField						countField;
	
	// Autres contrôles
	private JPanel					cardPanel;
	private JPanel					guaranteePanel;
	private Action					calculateAction;
	private Action					enhanceAction;
	private JTextField				resultField;
	
	// Données
	private CardLayout				cardLayout;
	/** Session Bet. **/
	GridReducer			    		session;
	/**
	 * Registered BetListeners; notifyListeners walks a clone of this list, so a listener may
	 * register another during dispatch.
	 */
	private ArrayList				listeners = new ArrayList();
	private boolean expertMode = false;
	/**
	 * True only while setExpertMode runs. It is copied into every event, and stateChanged skips
	 * clearing the final result while it is set.
	 */
	boolean silent;
	private RoundedTitleBorder guaranteeBorder;
	private RoundedTitleBorder reductionBorder;
	/**
	 * Last started ReductionWorker, kept only to detect one still alive when a new one is started.
	 */
	private Thread worker;
	/**
	 * Set by calculate and cleared in the worker's finally block, so calculate can tell whether
	 * the worker has already ended.
	 */
	boolean calculating;
	
	/**
	 * Constructor.
	 */
	public ReductionPanel(ComponentGroup group, GridReducer session) {
		this.session = session;
		setBackground(LookAndFeelDefaults.menuBackground);
		guaranteeNoneButton = new JRadioButton(Messages.translate(UiText.GUARANTEE_N));
		guarantee1Button = new JRadioButton(Messages.translate(UiText.GUARANTEE_N_1));
		guarantee2Button = new JRadioButton(Messages.translate(UiText.GUARANTEE_N_2));
		guarantee3Button = new JRadioButton(Messages.translate(UiText.GUARANTEE_N_3));
		reduceSimpleButton = new JRadioButton(Messages.translate(UiText.REDUCE_SIMPLE));
		reduceDoubleThenTrebleButton = new JRadioButton(Messages.translate(UiText.REDUCE_DOUBLE_THEN_TREBLE));
		reduceTrebleThenDoubleButton = new JRadioButton(Messages.translate(UiText.REDUCE_TREBLE_THEN_DOUBLE));
		coverageButton = new JRadioButton(Messages.translate(UiText.GUARANTEE_COVERAGE));
		gridWishedButton = new JRadioButton(Messages.translate(UiText.NB_GRID_WISHED));
		percentSlider = new JSlider();
		percentSlider.setBackground(LookAndFeelDefaults.whiteColor);
		// The maximum stays at JSlider's default of 100, so the percent ranges from 1 to 100.
		percentSlider.setMinimum(1);
		plusButton = new JButton("+");
		minusButton = new JButton("-");
		percentLabel = new JLabel("100%");
		percentLabel.setHorizontalAlignment(SwingConstants.CENTER);
		countField = new JTextField(7);
		countField.setDocument(new NumericDocument());
		countField.setHorizontalAlignment(SwingConstants.CENTER);
		countField.setBackground(LookAndFeelDefaults.whiteColor);
		calculateAction = new CalculateReductionAction(this);
		enhanceAction = new EnhanceReductionAction(this);
		resultField = new JTextField("...");
		resultField.setEditable(false);
		resultField.setHorizontalAlignment(SwingConstants.CENTER);
		resultField.setBackground(LookAndFeelDefaults.whiteColor);
		setLayout(new BorderLayout(5, 5));
		guaranteePanel = new JPanel(new GridLayout(4, 1, 0, 0));
		guaranteePanel.setBackground(LookAndFeelDefaults.menuBackground);
		guaranteeBorder = RoundedTitleBorder.createSecondary(Messages.translate(UiText.GUARANTEE));
		guaranteePanel.setBorder(guaranteeBorder);
		ButtonGroup g = new ButtonGroup();
		g.add(guaranteeNoneButton);
		g.add(guarantee1Button);
		g.add(guarantee2Button);
		g.add(guarantee3Button);
		guaranteePanel.add(guaranteeNoneButton);
		guaranteePanel.add(guarantee1Button);
		guaranteePanel.add(guarantee2Button);
		guaranteePanel.add(guarantee3Button);
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		cardPanel.setBackground(LookAndFeelDefaults.menuBackground);
		reductionBorder = RoundedTitleBorder.createSecondary(Messages.translate(UiText.REDUCTION_OPTIONS));
		cardPanel.setBorder(reductionBorder);
		g = new ButtonGroup();
		g.add(reduceSimpleButton);
		g.add(reduceDoubleThenTrebleButton);
		g.add(reduceTrebleThenDoubleButton);
		JPanel p1 = new JPanel(new GridLayout(3, 1, 0, 0));
		p1.setBackground(LookAndFeelDefaults.whiteColor);
		p1.add(reduceSimpleButton);
		p1.add(reduceDoubleThenTrebleButton);
		p1.add(reduceTrebleThenDoubleButton);
		// Card names "limited" and "expert" must match the strings setExpertMode passes to
		// cardLayout.show.
		cardPanel.add(p1, "limited");
		g = new ButtonGroup();
		g.add(coverageButton);
		g.add(gridWishedButton);
		JPanel overPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		overPanel.setBorder(new EmptyBorder(3, 0, 3, 0));
		overPanel.setBackground(LookAndFeelDefaults.whiteColor);
		overPanel.add(minusButton);
		overPanel.add(plusButton);
		p1 = new JPanel(new MatrixLayout(3, 2, 5));
		p1.setBackground(LookAndFeelDefaults.whiteColor);
		p1.add(coverageButton);
		p1.add(percentLabel);
		p1.add(percentSlider);
		percentSlider.setPreferredSize(new Dimension(200, 15));
		p1.add(overPanel);
		p1.add(gridWishedButton);
		p1.add(countField);
		cardPanel.add(p1, "expert");
		JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JPanel buttons = new JPanel(new BorderLayout(5, 5));
		footerPanel.setBackground(LookAndFeelDefaults.menuBackground);
		group.add(resultField);
		buttons.add(AppUtils.createActionButton(calculateAction,
                        ImageLoader.loadIcon("main/images/new/btn_calculer.png"),
                        ImageLoader.loadIcon("main/images/new/btn_calculer_greyed.png")), BorderLayout.CENTER);
		buttons.add(resultField, BorderLayout.EAST);
		footerPanel.add(buttons);
		add(guaranteePanel, BorderLayout.WEST);
		add(cardPanel, BorderLayout.CENTER);
		add(footerPanel, BorderLayout.SOUTH);
		guaranteeNoneButton.addActionListener(this);
		guarantee1Button.addActionListener(this);
		guarantee2Button.addActionListener(this);
		guarantee3Button.addActionListener(this);
		reduceSimpleButton.addActionListener(this);
		reduceDoubleThenTrebleButton.addActionListener(this);
		reduceTrebleThenDoubleButton.addActionListener(this);
		percentSlider.addChangeListener(this);
		minusButton.addActionListener(this);
		plusButton.addActionListener(this);
		coverageButton.addActionListener(this);
		gridWishedButton.addActionListener(this);
		countField.addKeyListener(new ReductionKeyListener(this));
		
		// Mets les tipes préférés
		if (session.getEnhancer().getGuarantee() == 0) {
			guaranteeNoneButton.setSelected(true);
		} else if (session.getEnhancer().getGuarantee() == 1) {
			guarantee1Button.setSelected(true);
		} else if (session.getEnhancer().getGuarantee() == 2) {
			guarantee2Button.setSelected(true);
		} else if (session.getEnhancer().getGuarantee() == 3) {
			guarantee3Button.setSelected(true);
		}
		// The reduction type is read statically, so this selection reflects the value last set
		// through any panel.
		if (GridReducer.getMultipleReducedGrids() == 0) {
			reduceSimpleButton.setSelected(true);
		} else if (GridReducer.getMultipleReducedGrids() == 1) {
			reduceDoubleThenTrebleButton.setSelected(true);
		} else if (GridReducer.getMultipleReducedGrids() == 2) {
			reduceTrebleThenDoubleButton.setSelected(true);
		}
		// These selections replace the preference-based ones above. setSelected fires no action
		// event, so setGuaranteeType and setReductionType are called directly to push guarantee 1
		// and simple reduction into the session. No listener is registered yet, so their
		// notifications reach nobody.
		guarantee1Button.setSelected(true);
		setGuaranteeType(1);
		reduceSimpleButton.setSelected(true);
		setReductionType(0);
		coverageButton.setSelected(true);
		countField.setEditable(false);
		countField.setText("1");
		// The slider starts at JSlider's default of 50, so this change fires stateChanged. That
		// stores 100 percent in the enhancer and clears the final result, since silent is still
		// false.
		percentSlider.setValue(100);
	}
	
	/**
	 * Add a listener.
	 */
	public final void addReductionListener(BetListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Notify listners.
	 */
	void notifyListeners(BetEvent event) {
		// Iterating a copy means a listener that adds a listener during onBetEvent cannot disturb
		// this loop.
		ArrayList v = (ArrayList) listeners.clone();
		for (Iterator i = v.iterator(); i.hasNext();) {
			BetListener listener = (BetListener) i.next();
			listener.onBetEvent(event);
		}
	}
	
	/**
	 * Update button states.
	 */
	public final void updateButtonStates() {
                final int totalCount = session.countAll();
                final int finalCount = session.getFinalCount();
                // A negative final count means no result yet. With 500 grids and a final count of
                // -1, calculate is enabled; with a final count of 40 it stays disabled until a
                // parameter change clears the result.
                calculateAction.setEnabled(totalCount > 0 && finalCount < 0);
                enhanceAction.setEnabled(session.canEnhance());
	}

	private void setGuaranteeType(int gt) {
		// The comparison makes reselecting the current level a no-op: the result is not cleared
		// and no event is sent.
		if (session.getEnhancer().getGuarantee() != gt) {
			session.getEnhancer().setGuarantee(gt);
			session.clearFinal();
			notifyListeners(new BetEvent(this, BetEventType.REDUCTION_PARAM_CHANGED, silent));
		}
	}

	private void setReductionType(int rt) {
		// Same guard as setGuaranteeType, applied to the static value shared by all sessions.
		if (GridReducer.getMultipleReducedGrids() != rt) {
			GridReducer.setMultipleReducedGrids(rt);
			session.clearFinal();
			notifyListeners(new BetEvent(this, BetEventType.REDUCTION_PARAM_CHANGED, silent));
		}
	}
	
	/**
	 * Action performed.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Dispatches by identity over the radios and the +/- buttons on which this panel
		// registered itself.
		Object src = event.getSource();
		if (src == guaranteeNoneButton) {
			setGuaranteeType(0);
		} else if (src == guarantee1Button) {
			setGuaranteeType(1);
		} else if (src == guarantee2Button) {
			setGuaranteeType(2);
		} else if (src == guarantee3Button) {
			setGuaranteeType(3);
		} else if (src == reduceSimpleButton) {
			setReductionType(0);
		} else if (src == reduceDoubleThenTrebleButton) {
			setReductionType(1);
		} else if (src == reduceTrebleThenDoubleButton) {
			setReductionType(2);
		} else if (src == plusButton) {
			// Clamped to 1..100; e.g. at 100, plus stays at 100. When the value does move,
			// setValue fires stateChanged, so one step produces two REDUCTION_PARAM_CHANGED
			// events.
			percentSlider.setValue(Math.min(100, percentSlider.getValue() + 1));
			notifyListeners(new BetEvent(this, BetEventType.REDUCTION_PARAM_CHANGED, silent));
		} else if (src == minusButton) {
			percentSlider.setValue(Math.max(1, percentSlider.getValue() - 1));
			notifyListeners(new BetEvent(this, BetEventType.REDUCTION_PARAM_CHANGED, silent));
		} else if (src == gridWishedButton) {
			// Grid wished mode disables the percent controls and unlocks the count field, whose
			// key listener then feeds the enhancer's count.
			plusButton.setEnabled(false);
			minusButton.setEnabled(false);
			percentSlider.setEnabled(false);
			percentLabel.setEnabled(false);
			countField.setEditable(true);
			session.getEnhancer().setMode(1);
			session.clearFinal();
			notifyListeners(new BetEvent(this, BetEventType.REDUCTION_PARAM_CHANGED, silent));
		} else if (src == coverageButton) {
			plusButton.setEnabled(true);
			minusButton.setEnabled(true);
			percentSlider.setEnabled(true);
			percentLabel.setEnabled(true);
			countField.setEditable(false);
			session.getEnhancer().setMode(0);		
			session.clearFinal();
			notifyListeners(new BetEvent(this, BetEventType.REDUCTION_PARAM_CHANGED, silent));
		}
	}
	
	/**
	 * Get calculate action.
	 */
	public final Action getCalculateAction() {
		return calculateAction;
	}
	
	/**
	 * Get enhance action.
	 */
	public final Action getEnhanceAction() {
		return enhanceAction;
	}
	
	/**
	 * Mode expert.
	 */
        public final void setExpertMode(boolean flag, boolean silent) {
                this.expertMode = flag;
                // Silent is held for the whole method, so the slider updates below carry it in
                // their events and keep the final result; it is reset to false at the end.
                this.silent = silent;
                cardLayout.show(cardPanel, flag ? "expert" : "limited");
                // Expert mode drops the inner titles and puts one primary titled border on the
                // whole panel; limited mode restores the inner titles and removes the outer
                // border.
                if (flag) {
                        guaranteeBorder.setTitle("");
                        reductionBorder.setTitle("");
                        setBorder(RoundedTitleBorder.createPrimary(
                                        Messages.translate(UiText.GRID_REDUCTION_TITLE)));
                        setBackground(LookAndFeelDefaults.whiteColor);
                } else {
                        guaranteeBorder.setTitle(Messages.translate(UiText.GUARANTEE));
                        reductionBorder.setTitle(Messages.translate(UiText.REDUCTION_OPTIONS));
                        setBorder(null);
                        setBackground(LookAndFeelDefaults.menuBackground);
		}
		if (expertMode) {
			// Expert mode reloads count, percent and mode from the enhancer, so the controls show
			// what the session holds.
			countField.setText(Integer.toString(session.getEnhancer().getCount()));
			percentSlider.setValue(session.getEnhancer().getPercent());
			if (session.getEnhancer().getMode() == 0) {
				coverageButton.setSelected(true);
				plusButton.setEnabled(true);
				minusButton.setEnabled(true);
				percentSlider.setEnabled(true);
				percentLabel.setEnabled(true);
				countField.setEditable(false);
			} else {
				gridWishedButton.setSelected(true);
				plusButton.setEnabled(false);
				minusButton.setEnabled(false);
				percentSlider.setEnabled(false);
				percentLabel.setEnabled(false);
				countField.setEditable(true);
			}
		} else {
			// Limited mode shows the static reduction type, pins the slider to 100 and selects
			// coverage. setSelected fires no action event, so the enhancer's mode itself is not
			// changed here.
			switch (GridReducer.getMultipleReducedGrids()) {
			case 0:
				reduceSimpleButton.setSelected(true);
				break;
			case 1:
				reduceDoubleThenTrebleButton.setSelected(true);
				break;
			case 2:
				reduceTrebleThenDoubleButton.setSelected(true);
				break;
			}
			percentSlider.setValue(100);
			countField.setEditable(false);
			coverageButton.setSelected(true);
		}
		// In both modes the guarantee radio follows the enhancer; a value outside 0 to 3 leaves
		// the current selection in place.
		switch (session.getEnhancer().getGuarantee()) {
		case 0: guaranteeNoneButton.setSelected(true); break;
		case 1: guarantee1Button.setSelected(true); break;
		case 2: guarantee2Button.setSelected(true); break;
		case 3: guarantee3Button.setSelected(true); break;
		}
		// Re-lays out the panel after the card and border changes.
		invalidate();
		validate();
                this.silent = false;
	}
	
	/**
	 * Percent slide changed.
	 */
	@Override
	public final void stateChanged(ChangeEvent event) {
		// The label echoes the slider, e.g. a value of 75 shows "75%", and the enhancer receives
		// the same value.
		percentLabel.setText(Integer.toString(percentSlider.getValue()) + "%");
		session.getEnhancer().setPercent(percentSlider.getValue());
		// When silent, the percent is still stored but the existing final result is kept; the
		// event is sent either way.
		if (!silent) session.clearFinal();
		notifyListeners(new BetEvent(this, BetEventType.REDUCTION_PARAM_CHANGED, silent));
	}
	
	/**
	 * Effectue la réduction.
	 */
	public final void calculate() {
		// Raised before the checks; if a check returns early it stays true until a worker clears
		// it.
		calculating = true;
		final Window parent = SwingUtilities.getWindowAncestor(this);
		// Vérifie la partie
		if (!LicenceManager.getChecker().verify(parent, session)) return;
		// Vérifie que le filtre n'est pas à 0
		if (session.getThirdCount() == 0) {
			// A third count of 0 gives nothing to reduce, so a warning is shown and no worker
			// starts.
			JOptionPane.showMessageDialog(parent, Messages.translate(UiText.WARNING_FILTER_ZERO),
                                Messages.translate(MessageKey.WARNING), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Détermine si on a déjà calculé
		if (session.getFinalCount() > 0) return;
		// Réduit
        if (worker != null && worker.isAlive()) {
        	// Only a console message; a new worker is still created and started alongside the old
        	// one.
        	System.out.println("anormal !!!");
        }
		final ReductionDialog progressDialog = new ReductionDialog(parent, session.getEnhancer());
		final ProgressDialog pw = new ProgressDialog(parent);
		// The reduction dialog reports to the progress window; the worker separately makes the
		// dialog the enhancer's listener.
		progressDialog.setListener(pw);
		worker = new ReductionWorker(this, progressDialog, pw, false);
		worker.start();
		AppUtils.centerOnComponent(pw, parent);
		// The reduction dialog is centered only if the worker has not yet cleared calculating and
		// the progress window was not cancelled.
		if (calculating && !pw.isCancelled()) AppUtils.centerOnComponent(progressDialog, parent);
		// Refreshes the result field, announces REDUCTION_DONE and detaches the enhancer from the
		// dialog.
		updateResultText(false);
		notifyListeners(new BetEvent(this, BetEventType.REDUCTION_DONE, silent));
		session.getEnhancer().setListener(null);
	}
	
	/**
	 * Enhance the reduction.
	 */
	public final void enhance() {
		final Window parent = SwingUtilities.getWindowAncestor(this);
		// Does nothing when the session cannot enhance the current result.
		if (session.canEnhance()) {
			final ReductionDialog progressDialog = new ReductionDialog(parent, session.getEnhancer());
			final ProgressDialog pw = new ProgressDialog(parent);
	        if (worker != null && worker.isAlive()) {
	        	System.out.println("anormal !!!");
	        }
            // Enhance mode true makes the worker call enhanceFinal. Unlike calculate, the dialog
            // gets no listener here and calculating is not touched.
            worker = new ReductionWorker(this, progressDialog, pw, true);
			worker.start();
			AppUtils.centerOnComponent(progressDialog, parent);
			updateResultText(false);
			notifyListeners(new BetEvent(this, BetEventType.REDUCTION_DONE, silent));
			session.getEnhancer().setListener(null);
		}
	}
	
	/**
	 * Met à jour la colonne "Taille fin".
	 */
	public final void refresh() {
		// Public entry so other views can redraw the final size after the session changes.
		updateResultText(false);
	}
	
	private void updateResultText(boolean expert) {
		int count;
		// Zero or more is shown as the number, e.g. 0 shows "0"; a negative count means no result
		// and shows "...".
		if ((count = session.getFinalCount()) >= 0) {
            resultField.setText(Integer.toString(count));
		} else {
            resultField.setText("...");
		}
	}
}
