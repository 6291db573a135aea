/*
 * Shows a modal dialog that reports the progress of a grid reduction run by a ReductorCoreEngine
 * and lets the user stop it or accept the current result. The constructor reads the engine's
 * settings once to build the layout and fill in the requested goal. While the engine works, it
 * calls initProgress and temperatureProgress, possibly from another thread. These skip updates
 * that come too close together, then run the display work on the Swing event thread and refresh
 * every field through updateData from the engine's getters. The buttons only set flags; the engine
 * reads them through the return values and through isCancelledInt.
 */
package com.qualaza.pfep.ui.grid.reduction;

import com.qualaza.lib.business.logic.ProgressListener;
import com.qualaza.lib.business.logic.ReductorCoreEngine;
import com.qualaza.lib.business.logic.ReductorEngineProgressListener;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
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
 * Acts both as the engine's progress listener and as the listener for its own two buttons, so all
 * engine feedback and user decisions go through one object.
 */
public class DialogReductorEngine extends CancellableDialog implements ReductorEngineProgressListener, ActionListener {
	
	/**
	 * Kept for the whole dialog lifetime because updateData reads live figures from it on every
	 * refresh.
	 */
	private ReductorCoreEngine reductorCoreEngine = null;
	
	/**
	 * Set once by the accept button and never cleared; isCancelledInt reports it as 2.
	 */
	private boolean				accepted            = false;
	
	private JButton				cancel              = null;
	private JButton				accept              = null;
	
	private JSlider				mSliderInitGrids;					// slider de progression des grilles initiales
	private JSlider				mSliderCoveragePercentage;			// slider du pourcentage de couverture
	private JSlider				mSliderSavedPercentage;				// slider du pourcentage d'economie
	private JSlider				mSliderReductionQuality;			// slider indice de reduction
	private JSlider				mSliderTemperature;					// slider de Temperature
																	
	private JTextField			initGridsLabel;						// pourcentage de preparation des grilles initiales
	private JTextField			coveragePercentageLabel;			// l'expression du pourcentage de couverture
	private JTextField			savedPercentageLabel;				// l'expression du pourcentage d'economie
	private JTextField			nbTotalIterations;					// nombre d'iterations totales
	private JTextField			nbIterationsPerLevel;				// nombre d'iterations effectuees par niveau
	private JTextField			qualityLevel;						// qualite de la reduction courante
	private JTextField			stabilityLevel;						// stabilite de la reduction courante
	private JTextField			nbGridsToReduce;					// nombre initial de grilles
	private JTextField			guaranteeRequested;					// garantie demandee (N, N-1, ...)
	private JTextField			coverageRequested; 					// objectif : pourcentage de couverture ou nombre maximal de grilles
	private JTextField			nbReducedGrids;						// nombre de grilles reduites
	
	// Texte de stabilite formate, applique lors de la mise a jour des donnees
	private String mTemperatureString = ""; 
	
	/**
	 * Stays empty until the first doInitProgress call, yet updateData always copies it into
	 * initGridsLabel. If temperatureProgress refreshes first, the initial "0.00%" text is replaced
	 * by an empty string.
	 */
	private String mInitGridsPercentageString = "";	;
	
	/**
	 * Throttle timestamp for temperatureProgress only; initProgress uses lastUpdateTime1, so the
	 * two kinds of progress never hold back each other's refreshes.
	 */
	private long lastUpdateTime  = 0;
	private long lastUpdateTime1 = 0;
	
	/**
	 * Another listener that is disposed as soon as either progress callback reports a current
	 * value above zero.
	 */
	private ProgressListener pl_to_dispose;
	
	/**
	 * Engine settings (mode, guarantee level, goal) are read here only once, so the engine must be
	 * configured before the dialog is built.
	 */
	public DialogReductorEngine(Window owner, final ReductorCoreEngine reductorCoreEngine) {
		super(owner, ResourceManager.getString(ResourceKeyApp.REDUCTION_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		this.reductorCoreEngine = reductorCoreEngine;
		
		mSliderInitGrids = new JSlider ();
		mSliderInitGrids.setValue (0);
		
		mSliderCoveragePercentage = new JSlider ();
		mSliderCoveragePercentage.setValue (0);
		
		mSliderSavedPercentage = new JSlider ();
		mSliderSavedPercentage.setValue (0);
		
		initGridsLabel = new JTextField("0.00%", 5);
		initGridsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		initGridsLabel.setEditable(false);
		initGridsLabel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		coveragePercentageLabel = new JTextField("0.00%", 5);
		coveragePercentageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		coveragePercentageLabel.setEditable(false);
		coveragePercentageLabel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		savedPercentageLabel = new JTextField("0.00%", 5);
		savedPercentageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		savedPercentageLabel.setEditable(false);
		savedPercentageLabel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		// Only the preferred height is fixed at 100 pixels; the width is still computed by the
		// slider, so both vertical gauges get the same compact height.
		mSliderReductionQuality = new JSlider (JSlider.VERTICAL) {
			@Override
			public Dimension getPreferredSize() {
				Dimension result = super.getPreferredSize();
				result.height = 100;
				return result;
			}
		};
		mSliderReductionQuality.setValue(0);
		mSliderTemperature = new JSlider (JSlider.VERTICAL) {
			@Override
			public Dimension getPreferredSize() {
				Dimension result = super.getPreferredSize();
				result.height = 100;
				return result;
			}
		};
		mSliderTemperature.setValue(0);
		
		nbTotalIterations = new JTextField("", 8);
		nbTotalIterations.setHorizontalAlignment(SwingConstants.CENTER);
		nbTotalIterations.setEditable(false);
		nbTotalIterations.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		nbIterationsPerLevel = new JTextField("", 8);
		nbIterationsPerLevel.setHorizontalAlignment(SwingConstants.CENTER);
		nbIterationsPerLevel.setEditable(false);
		nbIterationsPerLevel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		qualityLevel = new JTextField("", 15);
		qualityLevel.setHorizontalAlignment(SwingConstants.CENTER);
		qualityLevel.setEditable(false);
		qualityLevel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		stabilityLevel = new JTextField("", 15);
		stabilityLevel.setHorizontalAlignment(SwingConstants.CENTER);
		stabilityLevel.setEditable(false);
		stabilityLevel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		nbGridsToReduce = new JTextField("", 8);
		nbGridsToReduce.setEditable(false);
		nbGridsToReduce.setHorizontalAlignment(SwingConstants.CENTER);
		nbGridsToReduce.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		guaranteeRequested = new JTextField ("");
		guaranteeRequested.setEditable(false);
		guaranteeRequested.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		guaranteeRequested.setHorizontalAlignment(SwingConstants.CENTER);
		coverageRequested = new JTextField("");
		coverageRequested.setEditable(false);
		coverageRequested.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		coverageRequested.setHorizontalAlignment(SwingConstants.CENTER);
		nbReducedGrids = new JTextField("");
		nbReducedGrids.setEditable(false);
		nbReducedGrids.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		nbReducedGrids.setHorizontalAlignment(SwingConstants.CENTER);
		
		cancel = new JButton (ResourceManager.getString(ResourceKey.CANCEL), ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		accept = new JButton (ResourceManager.getString(ResourceKeyApp.BUTTON_ACCEPT_CURRENT_REDUCTION), ImageUtilities.getIcon("lib/images/new/btn_valider.png"));
		// Stays disabled until updateData sees at least one reduced grid, so there is never a
		// reduction to accept before one exists.
		accept.setEnabled(false);
		
		// Panneau de gestion du contenu principal
		Container cont     = getContentPane();
		JPanel    mainPanel = new JPanel (new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);
		
		// Panneau de gestion de la progression du calcul
		JPanel northPanel = new JPanel (new GridLayout (3, 1, 5, 5));
		northPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_COMPUTATION_PROGRESS)));
		JPanel tmp = new JPanel (new BorderLayout (5, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_GRID_PREPARATION)), BorderLayout.WEST);
		tmp.add (mSliderInitGrids, BorderLayout.CENTER);
		tmp.add (initGridsLabel, BorderLayout.EAST);
		northPanel.add(tmp);
		tmp = new JPanel (new BorderLayout (5, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_COVERAGE)), BorderLayout.WEST);
		tmp.add (mSliderCoveragePercentage, BorderLayout.CENTER);
		tmp.add (coveragePercentageLabel, BorderLayout.EAST);
		northPanel.add(tmp);
		tmp = new JPanel (new BorderLayout (5, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_ECONOMY)), BorderLayout.WEST);
		tmp.add (mSliderSavedPercentage, BorderLayout.CENTER);
		tmp.add (savedPercentageLabel, BorderLayout.EAST);
		northPanel.add(tmp);
		
		// Panneau de gestion de l'algo
		JPanel centerWestPanel = new JPanel (new BorderLayout (5, 5));
		centerWestPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_ALGO_CORE)));
		
		JPanel iterationPanel = null;
		JPanel labels         = null;
		JPanel values         = null;
		CenteredPanel ctp = null;
		
		JPanel leftPanel =  new JPanel (new BorderLayout(5, 5));
		leftPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		JPanel rightPanel = new JPanel(new GridLayout (1, 2, 5, 5));
		rightPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		iterationPanel = new JPanel(new BorderLayout(5, 5));
		iterationPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		labels = new JPanel(new GridLayout (2,1,5,15));
		labels.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		labels.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_TOTAL_ITERATION)));
		labels.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_ITERATION_PER_LEVEL)));
		values = new JPanel (new GridLayout (2,1,5,15));
		values.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		values.add (nbTotalIterations);
		values.add (nbIterationsPerLevel);
		ctp = new CenteredPanel(iterationPanel);
		ctp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		leftPanel.add (ctp, BorderLayout.CENTER);
		iterationPanel.add (labels, BorderLayout.CENTER);
		iterationPanel.add (values, BorderLayout.EAST);

		tmp = new JPanel (new BorderLayout(5, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(mSliderReductionQuality, BorderLayout.CENTER);
		JPanel tmp2 = new JPanel (new BorderLayout(5, 5));
		tmp2.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp2.add ((new JLabel ("100%")), BorderLayout.NORTH);
		tmp2.add ((new JLabel ("0%")), BorderLayout.SOUTH);
		 tmp.add(tmp2, BorderLayout.EAST);
		 tmp.add(qualityLevel, BorderLayout.SOUTH);
		rightPanel.add (tmp);
		
		tmp = new JPanel (new BorderLayout(5, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(mSliderTemperature, BorderLayout.CENTER);
		tmp2 = new JPanel (new BorderLayout(5, 5));
		tmp2.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp2.add ((new JLabel ("100%")), BorderLayout.NORTH);
		tmp2.add ((new JLabel ("0%")), BorderLayout.SOUTH);
		 tmp.add(tmp2, BorderLayout.EAST);
		 tmp.add(stabilityLevel, BorderLayout.SOUTH);
		rightPanel.add (tmp);

		centerWestPanel.add(leftPanel, BorderLayout.WEST);
		centerWestPanel.add(rightPanel, BorderLayout.CENTER);
		
		// Panneau central : contient les informations sur la meilleure reduction et les boutons de commande
		JPanel centerPanel = new JPanel(new BorderLayout(5,5));
 
		labels = new JPanel (new GridLayout (4, 1, 5, 15));
		labels.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		values = new JPanel (new GridLayout (4, 1, 5, 15));
		values.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		labels.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_NB_GRID_TO_BE_REDUCED)));
		labels.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_ASKED_GUARANTEE)));
		if (reductorCoreEngine.GetReductionMode() == 0) {
			labels.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_LABEL_MODE_GOAL)));
			labels.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_LABEL_BEST_REDUCTION_1)));
		} else {
			labels.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_LABEL_MODE_GOAL_1)));
			labels.add (new JLabel (ResourceManager.getString(ResourceKeyApp.STATIC_LABEL_BEST_REDUCTION_2)));
		}
		values.add (nbGridsToReduce);
		values.add (guaranteeRequested);
		values.add (coverageRequested);
		values.add (nbReducedGrids);

		// A wrong-count of 0 to 3 is shown as N, N-1, N-2 or N-3; any other value leaves the field
		// empty.
		switch (reductorCoreEngine.GetNbWrong()) {
		case 0: guaranteeRequested.setText ("N"); break;
		case 1: guaranteeRequested.setText ("N-1"); break;
		case 2: guaranteeRequested.setText ("N-2"); break;
		case 3: guaranteeRequested.setText ("N-3"); break;
		default:
			break;
		}
		
		if (reductorCoreEngine.GetReductionMode () == 0) {
			coverageRequested.setText (Integer.toString(reductorCoreEngine.GetReductionPercentage ()) + "%");
		} else {
			coverageRequested.setText (Integer.toString(reductorCoreEngine.GetNbMaxReducedGrid ()));
		}
		
		tmp = new JPanel (new BorderLayout(5, 5));
		tmp.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_BEST_REDUCTION)));
		tmp.add (labels, BorderLayout.CENTER);
		tmp.add (values, BorderLayout.EAST);
		centerPanel.add (tmp, BorderLayout.CENTER);
 
		JPanel toolbar = new JPanel (new FlowLayout (FlowLayout.RIGHT, 5, 5));
		// FlowLayout does not use these BorderLayout constraints, so the buttons simply appear
		// right-aligned in the order added: cancel, then accept.
		toolbar.add (cancel, BorderLayout.WEST);
		toolbar.add (accept, BorderLayout.CENTER);
		centerPanel.add (toolbar, BorderLayout.SOUTH);
		
		centerPanel.add (centerWestPanel, BorderLayout.WEST);
		
		mainPanel.add (northPanel, BorderLayout.NORTH);
		mainPanel.add (centerPanel, BorderLayout.CENTER);
		
		// Gestion des evenements
		cancel.addActionListener (this);
		accept.addActionListener (this);
		
		// Both resource strings are used as format patterns with one floating-point argument.
		// doTemperatureProgress and updateData reuse them with live values.
		qualityLevel.setText(String.format(ResourceManager.getString(ResourceKeyApp.STATIC_REDUCTION_QUALITY), 0.00));
		stabilityLevel.setText(String.format(ResourceManager.getString(ResourceKeyApp.STATIC_REDUCTION_STABILITY), 0.00));
		
		// Sizes the dialog to the preferred sizes set above, including the 100-pixel slider
		// heights.
		pack ();
	}
	
	/**
	 * A dispose call made while the dialog is not showing does nothing. A call from another thread
	 * is deferred with invokeLater, and the showing check is repeated there, because the state may
	 * have changed by then.
	 */
	@Override
	public void dispose () {         
	  if( SwingUtilities.isEventDispatchThread() ) {
	  	if (isShowing()) super.dispose();
	  } else {
	  	SwingUtilities.invokeLater( 
  	   new Runnable() {
         public void run() {
      		if (isShowing()) DialogReductorEngine.super.dispose();
         } 
  	   })
      ;
	  }
	}
	
	/**
	 * Stores a listener to be disposed when real progress starts; passing null disables that step.
	 */
	public void setProgressListener (ProgressListener pl) {
		this.pl_to_dispose = pl;
	}
	
	/**
	 * Refreshes at most once every 150 ms, but always on the final step. Example: calls at 1000,
	 * 1100 and 1160 ms refresh at 1000 and 1160, because 1100 is only 100 ms later. invokeAndWait
	 * blocks the engine thread until the display is updated. The return value is 1 after cancel,
	 * otherwise 0; acceptance is only visible through isCancelledInt.
	 */
	@Override public int initProgress (final int end, final int current) {
		
		// The first call with current above zero disposes the stored listener and clears the
		// field, so this happens only once across both callbacks.
		if (current > 0 && pl_to_dispose != null) {
			pl_to_dispose.dispose ();
			pl_to_dispose = null;
		}
		
		long c = System.currentTimeMillis ();
		if (c - lastUpdateTime1 > 150L || current == end) {
			lastUpdateTime1 = c;
			
			if (SwingUtilities.isEventDispatchThread ()) {
				doInitProgress (end, current);
			} else {
				try {
					SwingUtilities.invokeAndWait(new Runnable () {
						@Override
						public void run() {
							doInitProgress (end, current);
						}
					});
				} catch (Exception e) {
					// Errors from invokeAndWait, including an exception thrown inside
					// doInitProgress, are logged and the engine keeps running; the cancel status
					// is still returned.
					LogHelper.log (e);
				}
			}
		}

		return cancelled ? 1 : 0;
	}
	
	/**
	 * Same throttle and thread handoff as initProgress, with its own timestamp, so a burst of
	 * preparation updates does not suppress the stability display.
	 */
	@Override public int temperatureProgress (final int end, final int current) {
		    
		if (current > 0 && pl_to_dispose != null) {
			pl_to_dispose.dispose ();
			pl_to_dispose = null;
		}
		
		long c = System.currentTimeMillis ();
		if (c - lastUpdateTime > 150L || current == end) {	// au moins 150ms entre deux actualisations
			lastUpdateTime = c;
			if (SwingUtilities.isEventDispatchThread ()) {
				doTemperatureProgress (end, current);
			} else {
				try {
					SwingUtilities.invokeAndWait(new Runnable () {
						@Override
						public void run() {
							doTemperatureProgress (end, current);
						}
					});
				} catch (Exception e) {
					LogHelper.log (e);
				}
			}
		}

		return cancelled ? 1 : 0;
	}
	
	/**
	 * Acceptance takes precedence: if both buttons were pressed, 2 is returned. Neither button
	 * alone reported gives 0.
	 */
	@Override
	public int isCancelledInt () {
		return accepted ? 2 : (cancelled ? 1 : 0);
	}
	
	/**
	 * Only records the choice; the dialog stays open until the engine reacts to the flags.
	 */
	@Override
	public void actionPerformed (ActionEvent e) {
		Object source = e.getSource ();
		
		if (source == cancel) {
			cancelled = true;
		} else if (source == accept) {
			accepted = true;
		}
	}

	/**
	 * Runs on the event thread. Setting the maximum before the value lets setValue fall inside the
	 * new range.
	 */
	private void doInitProgress (int end, int current) {
		mSliderInitGrids.setMaximum (end);
		mSliderInitGrids.setValue (current);
		// current * 100 uses int arithmetic before the float division. Because of the added 1, the
		// value is slightly above the exact ratio. Example: end 400, current 100 gives 10001 / 400
		// = 25.0025, shown as "25.00%". current 400 gives 100.0025, shown as "100.00%".
		mInitGridsPercentageString = String.format("%3.2f%%", (float)((current * 100)+1.0f) / (float)end);
		updateData ();
	}
	
	private void doTemperatureProgress (int end, int current) {
		// The numerator becomes a float after the 1.0f is added, so the division by end is not
		// truncated. Example: end 50, current 25 gives 2501 / 50 = 50.02.
		double mFloatTemperature = ((current * 100)+1.0f) / end;
		double position = Math.min (100.0, mFloatTemperature);
		// Only stored here; updateData copies it into stabilityLevel, so stability text and the
		// other fields change in the same refresh.
		mTemperatureString = String.format(ResourceManager.getString(ResourceKeyApp.STATIC_REDUCTION_STABILITY), position);
		mSliderTemperature.setValue ((int)position);
		updateData ();
	}
	
	/**
	 * Must run on the event thread; both progress paths ensure this. Reads every displayed figure
	 * fresh from the engine, so any refresh shows a complete, current snapshot, whichever callback
	 * triggered it.
	 */
	private void updateData () {
		nbGridsToReduce.setText (String.format ("%d", reductorCoreEngine.GetNbGridToReduce()));
		int nbReducedGrids_value = reductorCoreEngine.GetNbReducedGrid();
		
		double guaranteePercentage = 0.0;
		double realReductionPercentage = 0.0;
		double reductionQualityPercentage = 0.0;
		
		// While no reduced grid exists, the three percentages stay at 0.0, the result shows "-"
		// and accept is disabled. This can happen again if the engine's count drops back to zero.
		if (nbReducedGrids_value > 0) {
			realReductionPercentage = reductorCoreEngine.GetRealReductionPercentage();
			// The saving is shown as the complement of the engine's guarantee-N percentage.
			// Example: a value of 30 is shown as 70.00%.
			guaranteePercentage = (100.0 - reductorCoreEngine.GetGuaranteeNPercentage());
			reductionQualityPercentage = reductorCoreEngine.GetReductionQualityPercentage ();
			// Mode 0 has a percentage goal, so the result is shown as a grid count. The other mode
			// has a grid-count goal, so the result is shown as the coverage percentage reached.
			if (reductorCoreEngine.GetReductionMode() == 0) {
				nbReducedGrids.setText (String.format ("%d", nbReducedGrids_value));
			} else {
				nbReducedGrids.setText (String.format ("%3.2f%%", realReductionPercentage));
			}
			accept.setEnabled(true);
		} else {
			nbReducedGrids.setText("-");
			accept.setEnabled(false);
		}

		savedPercentageLabel.setText (String.format ("%3.2f%%", guaranteePercentage));
		// The int cast truncates, so 70.9 moves the slider to 70. Values outside the slider's
		// default 0 to 100 range are clamped by its model.
		mSliderSavedPercentage.setValue ((int)guaranteePercentage);
		coveragePercentageLabel.setText (String.format ("%3.2f%%", realReductionPercentage));
		mSliderCoveragePercentage.setValue ((int)realReductionPercentage);
		mSliderReductionQuality.setValue ((int)reductionQualityPercentage);
		qualityLevel.setText(String.format(ResourceManager.getString(ResourceKeyApp.STATIC_REDUCTION_QUALITY), reductionQualityPercentage));
		// Before the first temperature step, the string is empty, so the initial 0.00 stability
		// text set in the constructor stays visible.
		if (mTemperatureString.length() > 0) {
			stabilityLevel.setText(mTemperatureString);
		}
		// Iteration counters are refreshed on every update, including updates triggered during
		// grid preparation.
		nbTotalIterations.setText (String.format ("%d", reductorCoreEngine.GetNbTotalIteration()));
		nbIterationsPerLevel.setText (String.format ("%d", reductorCoreEngine.GetNbCurrentIteration()));
		// Applies the last preparation percentage, which only doInitProgress changes.
		initGridsLabel.setText (mInitGridsPercentageString);
	}
}
