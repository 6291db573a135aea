/*
 * Builds the synthesis panel for one grid: a column of labels matched row by row with read-only
 * coverage values, a highlighted price box on the right, and a row of action buttons below. The
 * constructor only lays out placeholders. Each call to refresh reads the grid's current price,
 * coverage rates and guarantee statistics and formats them into the fields. The action row swaps
 * between the display and export buttons and the betting button through the two show methods.
 * Callers reach each button through the getters.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.core.grid.GridButtons;
import com.qualaza.lib.core.grid.GuaranteeStats;
import com.qualaza.lib.core.grid.model.Grid;
import com.qualaza.lib.ui.Images;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.Colors;
import com.qualaza.lib.ui.laf.FieldBorders;
import com.qualaza.lib.ui.laf.LafLabel;
import com.qualaza.lib.ui.laf.SectionBorders;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Affiche une partie de la synthese avec notemment la presentation du prix d'une grille, et de sa serie de garanties
 */
public final class SynthesisPanel extends JPanel {

	private JButton finalizeButton; //demande de finition bulletin
	private JButton staticMultiplierButton; //gestion des mulitiplicateurs de statique
	private JButton displayButton;
	private JButton flashcodeButton;
	private JButton winamaxButton; //parier sur Winamax
	/**
	 * Read-only value fields, in the same order as their labels. They show "-%" or "-" until
	 * refresh first runs.
	 */
	private JTextField coverageField, guaranteedCoverageField, averageGridsField;
	private JTextField priceField; //affiche le cout de la grille
	private JPanel actionPanel;
	/**
	 * The panel keeps the reference passed to the constructor, and refresh reads from it on every
	 * call.
	 */
	private Grid grid;
	
	public SynthesisPanel(Grid grid) {

		this.grid = grid;
		
		setLayout(new BorderLayout(5, 5));
        setBorder(SectionBorders.create(Messages.get(MessageKey.SYNTHESIS_TITLE)));
        setBackground(Colors.BACKGROUND);

        // No border, no editing and the panel's background make these fields look like plain
        // labels while keeping their text right-aligned.
        coverageField = new JTextField("-%", 5);
        coverageField.setHorizontalAlignment(SwingConstants.RIGHT);
        coverageField.setEditable(false);
        coverageField.setBorder(null);
        coverageField.setBackground(Colors.BACKGROUND);
        guaranteedCoverageField = new JTextField("-%", 5);
        guaranteedCoverageField.setHorizontalAlignment(SwingConstants.RIGHT);
        guaranteedCoverageField.setEditable(false);
        guaranteedCoverageField.setBorder(null);
        guaranteedCoverageField.setBackground(Colors.BACKGROUND);
        averageGridsField = new JTextField("-", 5);
        averageGridsField.setHorizontalAlignment(SwingConstants.RIGHT);
        averageGridsField.setEditable(false);
        averageGridsField.setBorder(null);
        averageGridsField.setBackground(Colors.BACKGROUND);
        
        // The "..." placeholder is the same text refresh writes when the grid reports a negative
        // price.
        priceField = new JTextField("...", 8);
        priceField.setEditable(false);
        priceField.setBorder(null);
        priceField.setOpaque(true);
        priceField.setHorizontalAlignment(SwingConstants.CENTER);
        priceField.setBackground(Colors.HIGHLIGHT);

        finalizeButton = new JButton(Messages.get(MessageKey.FINALIZE_BULLETINS),
        	Images.LOADER.load("main/images/new/btn_finition.png"));
        finalizeButton.setDisabledIcon(Images.LOADER.load("main/images/new/btn_finition_greyed.png"));
        finalizeButton.setHorizontalAlignment(SwingConstants.LEFT);
        staticMultiplierButton = new JButton(Messages.get(MessageKey.STATIC_MULTIPLAYER));
        displayButton = GridButtons.createButton(Messages.get(MessageKey.DISPLAY_BULLETINS),
        	Images.LOADER.load("main/images/new/btn_afficher.png"),
        	Images.LOADER.load("main/images/new/btn_afficher_greyed.png"));
        flashcodeButton = GridButtons.createExportButton(Messages.get(MessageKey.EXPORT_FLASHCODE),
        	Images.LOADER.load("main/images/new/btn_flashcode.png"),
        	Images.LOADER.load("main/images/new/btn_flashcode_greyed.png"));
        winamaxButton = new JButton(Messages.get(MessageKey.BUTTON_BET_ON_WINAMAX),
        		Images.LOADER.load("main/images/new/btn_winamax.png"));
        
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.setBackground(Colors.BACKGROUND);
        
        // Both columns use a 3x1 grid so each value lines up with its label. The add calls in
        // panel2 and panel3 must stay in the same order.
        JPanel panel2 = new JPanel(new GridLayout(3, 1, 2, 5));
        panel2.setBackground(Colors.BACKGROUND);
        panel2.add(new LafLabel(Messages.get(MessageKey.GUARANTEE_N_COVERAGE)));
        panel2.add(new LafLabel(Messages.get(MessageKey.GUARANTEE_REQUEST_COVERAGE)));
        panel2.add(new LafLabel(Messages.get(MessageKey.AVERAGE_GRID_NUMNER_GUARANTEE_REQUESTED)));
        
        JPanel panel3 = new JPanel(new GridLayout(3, 1, 2, 5));
        panel3.setBackground(Colors.BACKGROUND);
        panel3.add(coverageField);
        panel3.add(guaranteedCoverageField);
        panel3.add(averageGridsField);
        
        panel.add(panel2, BorderLayout.CENTER);
        panel.add(panel3, BorderLayout.EAST);

        JPanel priceCtrl; 
        priceCtrl = new JPanel(new GridLayout(1, 1, 1, 1));
        priceCtrl.setBackground(Colors.BACKGROUND);
        priceCtrl.setBorder( FieldBorders.create(Messages.get(MessageKey.SYNTHESIS_PRICE)));
        priceCtrl.add(priceField);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // The finalize button keeps the WEST slot. The CENTER and EAST slots are filled by
        // showBulletinButtons or showWinamaxButton.
        actionPanel = new JPanel(new BorderLayout(10, 0));
        actionPanel.setBackground(Colors.BACKGROUND);
        buttonPanel.setBackground(Colors.BACKGROUND);
        actionPanel.add(finalizeButton, BorderLayout.WEST);
        // Called before actionPanel is attached, so the panel starts with the display and export
        // buttons. Removing the betting button, which is not a child yet, has no effect.
        showBulletinButtons();
        buttonPanel.add(actionPanel);

        //on ajoute les composants sur le panel de synthese
        add(panel, BorderLayout.CENTER);
        add(priceCtrl, BorderLayout.EAST);
        add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Only the finalize, display, export and betting buttons follow the flag; the static
	 * multiplier button is left unchanged.
	 */
	public final void setButtonsEnabled(boolean flag){		
		finalizeButton.setEnabled(flag);
		displayButton.setEnabled(flag);
		flashcodeButton.setEnabled(flag);
		winamaxButton.setEnabled(flag);
	}
	
	/**
	 * revalidate makes the layout recompute after the child list changes. The betting button takes
	 * the EAST slot freed by the export button.
	 */
	public final void showWinamaxButton(){
		actionPanel.remove(displayButton);
		actionPanel.remove(flashcodeButton);
		actionPanel.add(winamaxButton, BorderLayout.EAST);
		actionPanel.revalidate();
	}
	
	/**
	 * Adding a component that is already a child first detaches it, so calling this twice leaves
	 * the same layout.
	 */
	public final void showBulletinButtons(){
		actionPanel.remove(winamaxButton);
		actionPanel.add(displayButton, BorderLayout.CENTER);
		actionPanel.add(flashcodeButton, BorderLayout.EAST);
		actionPanel.revalidate();
	}
	
	/**
	 * The getters let the owner attach listeners, since the panel registers none itself.
	 */
	public final JButton getDisplayButton() {
		return displayButton;
	}

	public final JButton getFlashcodeButton() {
		return flashcodeButton;
	}
	
	public final JButton getWinamaxButton() {
		return winamaxButton;
	}
	
	public final JButton getStaticMultiplierButton() {
		return staticMultiplierButton;
	}

	public final JButton getFinalizeButton() {
		return finalizeButton;
	}	

	/**
	 * Must be called again after the grid changes, because the fields are not tied to the grid. A
	 * price of 12.5 shows "12.5", and any negative price shows "...".
	 */
	public final void refresh(){
	    float price;
		if((price = grid.getPrice()) < 0f) {
			priceField.setText("...");
		}
		else{
			priceField.setText(Float.toString(price));
		}
		
		float tauxCouv;
		// Below 100 the rate keeps two decimals, so 87.456 shows "87.46%". Zero or below shows "-"
		// with no percent sign. At 100 or above the value is cut to an int, so 100.0 shows "100%".
		if((tauxCouv = grid.getCoverageRate()) < 100)
		    coverageField.setText((tauxCouv>0) ? String.format("%3.2f%%", tauxCouv) : "-");
		else
		    coverageField.setText(String.format("%d%%", (int)tauxCouv));
		
		float tauxCouvGaran;
		// Uses the same three cases as the coverage rate above.
		if((tauxCouvGaran = grid.getGuaranteedCoverageRate()) < 100)
		    guaranteedCoverageField.setText((tauxCouvGaran>0)? String.format("%3.2f%%", tauxCouvGaran) : "-");
		else
		    guaranteedCoverageField.setText(String.format("%d%%", (int)tauxCouvGaran));
		
		// An average of 3.5 shows "3.50", and zero or less shows "-".
		GuaranteeStats stats = grid.getGuaranteeStats();
		float averageGrids = stats.getAverageGridCount();
		averageGridsField.setText((averageGrids>0)? String.format("%1.2f", averageGrids) : "-");
	}
}
