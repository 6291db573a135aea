/*
 * Summary panel for a loto-foot game: three read-only figures from the studio's reduction engine
 * (guarantee coverage percentages and the average grid count), the system price, and the action
 * buttons. The panel attaches no listeners: callers fetch the buttons through the getters, enable
 * or disable them together with enableActions, and call updateDisplayedInformations whenever the
 * studio's figures change. Until that first call, the fields show their placeholder text.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.ReductorCoreEngine;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.BulletLabel;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.DoubleLineBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.AlignHelper;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class GameSynthesisPanel extends JPanel {
	private JButton			finalizeGame;
	private JButton			multiplayer;
	private JButton			displayBulletins;
	private JButton			exportFlashcode;
	private JTextField		guaranteeNcoverage;
	private JTextField		guaranteeRequestedCoverage;
	private JTextField		averageGridNumberGuaranteeRequested;
	private	JTextField		price;
	/**
	 * Source of the price and of the reduction engine read in updateDisplayedInformations. It must
	 * not be null when that method runs.
	 */
	private LotoFootStudio		studio;
	
	public GameSynthesisPanel (AlignHelper alignHelper,LotoFootStudio studio) {
		this.studio = studio;
		setLayout (new BorderLayout (5, 5));
		setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString( ResourceKeyApp.SYNTHESIS_TITLE) ));
		setBackground (LookAndFeelManager.panelBackgroundColor);
		

		//
		// Create components
		//
		guaranteeNcoverage = new JTextField ("-%", 5);
		// Value fields are read-only, borderless and match the panel background, so they read as
		// plain text right-aligned next to their labels.
		guaranteeNcoverage.setHorizontalAlignment(JTextField.RIGHT);
		guaranteeNcoverage.setEditable (false);
		guaranteeNcoverage.setBorder (null);
		guaranteeNcoverage.setBackground (LookAndFeelManager.panelBackgroundColor);

		guaranteeRequestedCoverage = new JTextField ("-%", 5);
		guaranteeRequestedCoverage.setHorizontalAlignment(JTextField.RIGHT);
		guaranteeRequestedCoverage.setEditable (false);
		guaranteeRequestedCoverage.setBorder (null);
		guaranteeRequestedCoverage.setBackground (LookAndFeelManager.panelBackgroundColor);

		averageGridNumberGuaranteeRequested = new JTextField ("-", 5);
		averageGridNumberGuaranteeRequested.setHorizontalAlignment(JTextField.RIGHT);
		averageGridNumberGuaranteeRequested.setEditable (false);
		averageGridNumberGuaranteeRequested.setBorder (null);
		averageGridNumberGuaranteeRequested.setBackground (LookAndFeelManager.panelBackgroundColor);

		// "..." is also what updateDisplayedInformations shows for a negative price.
		price = new JTextField ("...", 8);
		price.setEditable (false);
		price.setBorder(null);
		price.setOpaque(true);
		price.setHorizontalAlignment (JTextField.CENTER);
		price.setBackground (LookAndFeelManager.mainPanelBackgroundColor);

		finalizeGame  = new JButton(ResourceManager.getString(ResourceKeyApp.FINALIZE_BULLETINS), ImageUtilities.getIcon("main/images/new/btn_finition.png"));
		finalizeGame.setDisabledIcon(ImageUtilities.getIcon("main/images/new/btn_finition_greyed.png"));
		finalizeGame.setHorizontalAlignment(SwingConstants.LEFT);

		multiplayer  = new JButton(ResourceManager.getString(ResourceKeyApp.STATIC_MULTIPLAYER));

		displayBulletins  = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.DISPLAY_BULLETINS), ImageUtilities.getIcon("main/images/new/btn_afficher.png"),ImageUtilities.getIcon("main/images/new/btn_afficher_greyed.png"));
		
		exportFlashcode  = ButtonFactory.getOrangeButton(ResourceManager.getString(ResourceKeyApp.EXPORT_FLASHCODE), ImageUtilities.getIcon("main/images/new/btn_flashcode.png"),ImageUtilities.getIcon("main/images/new/btn_flashcode_greyed.png"));		

		//
		// Create main panel first line
		//

		// Create center panel
		JPanel centerPanel = new JPanel (new BorderLayout (0, 5));
		centerPanel.setBackground (LookAndFeelManager.panelBackgroundColor);

		// Create labels panel
		JPanel labels = new JPanel (new GridLayout (3, 1, 2, 5));
		labels.setBackground (LookAndFeelManager.panelBackgroundColor);
		// Label order must match the order of the value fields below, since the two three-row
		// grids sit side by side.
		labels.add (new BulletLabel( ResourceManager.getString(ResourceKeyApp.GUARANTEE_N_COVERAGE)) );
		labels.add (new BulletLabel( ResourceManager.getString(ResourceKeyApp.GUARANTEE_REQUEST_COVERAGE)) );
		labels.add (new BulletLabel( ResourceManager.getString(ResourceKeyApp.AVERAGE_GRID_NUMNER_GUARANTEE_REQUESTED	) ));

		// Create value panel
		JPanel values = new JPanel (new GridLayout (3, 1, 2, 5));
		values.setBackground (LookAndFeelManager.panelBackgroundColor);
		values.add (guaranteeNcoverage);
		values.add (guaranteeRequestedCoverage);
		values.add (averageGridNumberGuaranteeRequested);


		centerPanel.add (labels, BorderLayout.CENTER);
		centerPanel.add (values, BorderLayout.EAST);

		//
		// Add price panel
		//
		JPanel eastPanel = new JPanel (new GridLayout (1, 1, 1, 1));
		eastPanel.setBackground (LookAndFeelManager.panelBackgroundColor);
		eastPanel.setBorder(DoubleLineBorder.getPriceBorder(ResourceManager.getString(ResourceKeyApp.SYNTHESIS_PRICE)));
		eastPanel.add (price);

		//
		// Add buttons panel
		//
		JPanel southPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT, 0, 0));
		// Holds finalize on the left, display in the centre and export on the right, aligned right
		// inside southPanel.
		JPanel tmp = new JPanel(new BorderLayout(10,0));
		tmp.setBackground(LookAndFeelManager.panelBackgroundColor);
		southPanel.setBackground(LookAndFeelManager.panelBackgroundColor);
		tmp.add (finalizeGame,BorderLayout.WEST);
		tmp.add(displayBulletins,BorderLayout.CENTER);
		southPanel.add(tmp);
		tmp.add (exportFlashcode,BorderLayout.EAST);
		southPanel.add(tmp);

		add (centerPanel, BorderLayout.CENTER);
		add (eastPanel, BorderLayout.EAST);
		add (southPanel, BorderLayout.SOUTH);
	}
	/**
	 * Toggles the finalize, display and export buttons together. The multiplayer button is not
	 * changed here.
	 */
	public void enableActions (boolean enabled) {
		finalizeGame.setEnabled (enabled);
		displayBulletins.setEnabled (enabled);
		exportFlashcode.setEnabled (enabled);
	}
	//
	// Accessors
	//
	public JButton	getPrintButton()	{ return displayBulletins; }
	/**
	 * Buttons are handed out so callers can attach their own action listeners.
	 */
	public JButton	getExportFlashcodeButton()	{ return exportFlashcode; }
	public JButton	getMultiPlayerButton()	{ return multiplayer; }
	public JButton	getFinalizeButton()	{ return finalizeGame; }
	/**
	 * Pulls the current figures from the studio and its engine. The panel does not refresh these
	 * fields on its own.
	 */
	public void updateDisplayedInformations () {
		float	gamePrice = studio.GetSystemFinalPrice();
		// A negative price is shown as the "..." placeholder. Other prices are shown with
		// Float.toString, for example 24.0 gives "24.0".
		if (gamePrice  < 0) price.setText ("...");
		else price.setText (Float.toString (gamePrice));
	
		ReductorCoreEngine mReductorCoreEngine = studio.GetReductorCoreEngine ();

		float percentage = mReductorCoreEngine.GetGuaranteeNPercentage ();

		// Positive percentages get two decimals and a percent sign, for example 87.5 gives
		// "87.50%". Zero or negative shows "-", replacing the initial "-%".
		guaranteeNcoverage.setText (percentage > 0.0 ? String.format ("%3.2f%%", percentage) : "-");
		percentage = mReductorCoreEngine.GetRealReductionPercentage ();
		guaranteeRequestedCoverage.setText (percentage > 0.0 ? String.format ("%3.2f%%", percentage) : "-");
		float	nbAverageGrid = mReductorCoreEngine.GetNbAverageGridForGuarantee ();
		// Positive averages get two decimals, for example 4.5 gives "4.50". Otherwise "-" is
		// shown.
		averageGridNumberGuaranteeRequested.setText (nbAverageGrid > 0.0 ? String.format ("%1.2f", nbAverageGrid) : "-");
		
	}
}
