/*
 * Builds a Swing summary panel for one Coupon with three parts: read-only coverage figures, a
 * highlighted price box, and a right-aligned row of action buttons. The constructor creates every
 * component with placeholder text but reads nothing from the coupon. refreshValues pulls price,
 * coverage, requested coverage and average grid number from the coupon and formats them, so
 * callers must invoke it whenever the coupon changes. Two alternative button groups share the
 * bottom row and are swapped by the show methods. Callers attach behaviour through the getters.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.export.ButtonFactory;
import com.qualaza.lib.core.export.CouponQuality;
import com.qualaza.lib.core.export.model.Coupon;
import com.qualaza.lib.ui.laf.BoxBorderFactory;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.laf.LafLabel;
import com.qualaza.lib.ui.laf.PanelBorderFactory;
import com.qualaza.pfep.ui.MessageKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class SynthesisPanel extends JPanel {

	private JButton finalizeButton;
	private JButton altFinalizeButton;
	private JButton multiplayerButton;
	private JButton displayButton;
	private JButton flashcodeButton;
	private JButton winamaxButton;

	private JCheckBox synchronizeCheckBox;
	private JTextField coverageField;
	private JTextField requestCoverageField;
	private JTextField averageGridField;

	private JTextField priceField;

	private JPanel bulletinButtonsPanel;
	private JPanel winamaxPanel;

	// Current Coupon
	private Coupon coupon;

	/**
	 * Only stores the coupon, so the fields keep their placeholders until refreshValues runs. The
	 * coupon must be non-null by then, because refreshValues dereferences it directly.
	 */
	public SynthesisPanel(Coupon coupon) {
		this.coupon = coupon;

		// Outer layout places the summary block in the centre, the price box east and the button
		// row south; these are added at the end of the constructor.
		setLayout(new BorderLayout(5, 5));
		setBorder(PanelBorderFactory.createBorder(
				com.qualaza.lib.ui.Messages.get(MessageKey.SYNTHESIS_TITLE)));
		setBackground(LafColors.BACKGROUND);


		// Synthesis values

		coverageField = new JTextField("-%", 5);
		// The field is right-aligned, read-only, borderless and painted with the panel background,
		// so the value reads like a label. The "-%" placeholder stays until the first refresh.
		coverageField.setHorizontalAlignment(SwingConstants.RIGHT);
		coverageField.setEditable(false);
		coverageField.setBorder(null);
		coverageField.setBackground(LafColors.BACKGROUND);

		requestCoverageField = new JTextField("-%", 5);
		requestCoverageField.setHorizontalAlignment(SwingConstants.RIGHT);
		requestCoverageField.setEditable(false);
		requestCoverageField.setBorder(null);
		requestCoverageField.setBackground(LafColors.BACKGROUND);

		averageGridField = new JTextField("-", 5);
		averageGridField.setHorizontalAlignment(SwingConstants.RIGHT);
		averageGridField.setEditable(false);
		averageGridField.setBorder(null);
		averageGridField.setBackground(LafColors.BACKGROUND);

		priceField = new JTextField("...", 8);
		priceField.setEditable(false);
		priceField.setBorder(null);
		// Forced opaque so the highlight background is painted whatever the look and feel defaults
		// to.
		priceField.setOpaque(true);
		priceField.setHorizontalAlignment(SwingConstants.CENTER);
		priceField.setBackground(LafColors.HIGHLIGHT);


		// Action Buttons

		finalizeButton = new JButton(
				com.qualaza.lib.ui.Messages.get(MessageKey.FINALIZE_BULLETINS), 
				com.qualaza.lib.ui.ResourceLoader.INSTANCE.getIcon("main/images/new/btn_finition.png"));
		finalizeButton.setDisabledIcon(com.qualaza.lib.ui.ResourceLoader.INSTANCE.getIcon("main/images/new/btn_finition_greyed.png"));
		finalizeButton.setHorizontalAlignment(SwingConstants.LEFT);
		
		// A second finalize button with the same text and icons is needed because a Swing
		// component can have only one parent, and each button group holds one; setButtonsEnabled
		// keeps both in step.
		altFinalizeButton = new JButton(
				com.qualaza.lib.ui.Messages.get(MessageKey.FINALIZE_BULLETINS), 
				com.qualaza.lib.ui.ResourceLoader.INSTANCE.getIcon("main/images/new/btn_finition.png"));
		altFinalizeButton.setDisabledIcon(com.qualaza.lib.ui.ResourceLoader.INSTANCE.getIcon("main/images/new/btn_finition_greyed.png"));
		altFinalizeButton.setHorizontalAlignment(SwingConstants.LEFT);

		multiplayerButton = new JButton(
				com.qualaza.lib.ui.Messages.get(MessageKey.STATIC_MULTIPLAYER));

		displayButton = ButtonFactory.createDisplayButton(
				com.qualaza.lib.ui.Messages.get(MessageKey.DISPLAY_BULLETINS),
				com.qualaza.lib.ui.ResourceLoader.INSTANCE.getIcon("main/images/new/btn_afficher.png"),
				com.qualaza.lib.ui.ResourceLoader.INSTANCE.getIcon("main/images/new/btn_afficher_greyed.png"));

		flashcodeButton = ButtonFactory.createExportButton(
				com.qualaza.lib.ui.Messages.get(MessageKey.EXPORT_FLASHCODE),
				com.qualaza.lib.ui.ResourceLoader.INSTANCE.getIcon("main/images/new/btn_flashcode.png"),
				com.qualaza.lib.ui.ResourceLoader.INSTANCE.getIcon("main/images/new/btn_flashcode_greyed.png"));

		synchronizeCheckBox = new JCheckBox(
				com.qualaza.lib.ui.Messages.get(MessageKey.SYNCHRONIZE_ESPACE_CLIENT));
		synchronizeCheckBox.setSelected(false);

		winamaxButton = new JButton(
				com.qualaza.lib.ui.Messages.get(MessageKey.BUTTON_BET_ON_WINAMAX), 
				com.qualaza.lib.ui.ResourceLoader.INSTANCE.getIcon("main/images/new/btn_winamax.png"));





		// Synthesis Panel


		JPanel synthesisPanel = new JPanel(new BorderLayout(0, 5));
		synthesisPanel.setBackground(LafColors.BACKGROUND);

		// Both grids have three rows, and labels pair with value fields by insertion order. Any
		// new row must go into both grids at the same position.
		JPanel synthesisLabelsPanel = new JPanel(new GridLayout(3, 1, 2, 5));
		synthesisLabelsPanel.setBackground(LafColors.BACKGROUND);

		synthesisLabelsPanel.add(new LafLabel(
				com.qualaza.lib.ui.Messages.get(MessageKey.GUARANTEE_N_COVERAGE)));
		synthesisLabelsPanel.add(new LafLabel(
				com.qualaza.lib.ui.Messages.get(MessageKey.GUARANTEE_REQUEST_COVERAGE)));
		synthesisLabelsPanel.add(new LafLabel(
				com.qualaza.lib.ui.Messages.get(MessageKey.AVERAGE_GRID_NUMNER_GUARANTEE_REQUESTED)));

		JPanel synthesisValuesPanel = new JPanel(new GridLayout(3, 1, 2, 5));
		synthesisValuesPanel.setBackground(LafColors.BACKGROUND);

		synthesisValuesPanel.add(coverageField);
		synthesisValuesPanel.add(requestCoverageField);
		synthesisValuesPanel.add(averageGridField);

		synthesisPanel.add(synthesisLabelsPanel, BorderLayout.CENTER);
		synthesisPanel.add(synthesisValuesPanel, BorderLayout.EAST);


		// Price panel

		JPanel pricePanel = new JPanel(new GridLayout(1, 1, 1, 1));
		pricePanel.setBackground(LafColors.BACKGROUND);
		pricePanel.setBorder(BoxBorderFactory.createBorder(
				com.qualaza.lib.ui.Messages.get(MessageKey.SYNTHESIS_PRICE)));

		pricePanel.add(priceField);



		// Buttons panel

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		bulletinButtonsPanel = new JPanel(new BorderLayout(10, 0));
		bulletinButtonsPanel.setBackground(LafColors.BACKGROUND);
		buttonsPanel.setBackground(LafColors.BACKGROUND);
		bulletinButtonsPanel.add(finalizeButton, BorderLayout.WEST);
		bulletinButtonsPanel.add(displayButton, BorderLayout.CENTER);
		bulletinButtonsPanel.add(flashcodeButton, BorderLayout.EAST);

		winamaxPanel = new JPanel(new BorderLayout(10, 0));
		winamaxPanel.setBackground(LafColors.BACKGROUND);
		winamaxPanel.add(altFinalizeButton, BorderLayout.WEST);
		winamaxPanel.add(synchronizeCheckBox, BorderLayout.CENTER);
		// Slightly reduce the check box height
		Dimension checkBoxDim  = synchronizeCheckBox.getPreferredSize();
		// Setting the preferred size pins it, so the check box no longer recomputes its height if
		// its text or font changes later.
		checkBoxDim.setSize(checkBoxDim.getWidth(), checkBoxDim.getHeight() - 3);
		synchronizeCheckBox.setPreferredSize(checkBoxDim);
		winamaxPanel.add(winamaxButton, BorderLayout.EAST);


		// Both groups sit in one right-aligned FlowLayout row. FlowLayout skips invisible
		// components, so whichever group is visible takes the right edge.
		buttonsPanel.add(bulletinButtonsPanel);
		buttonsPanel.add(winamaxPanel);

		// Starts with only the finalize, display and export group showing.
		showBulletinPanel();


		add(synthesisPanel, BorderLayout.CENTER);
		add(pricePanel, BorderLayout.EAST);
		add(buttonsPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Switches the five action buttons across both groups together, so the enabled state survives
	 * a group swap. The check box and the multiplayer button are left unchanged.
	 */
	public final void setButtonsEnabled(boolean enable) {
		finalizeButton.setEnabled(enable);
		altFinalizeButton.setEnabled(enable);
		displayButton.setEnabled(enable);
		flashcodeButton.setEnabled(enable);
		winamaxButton.setEnabled(enable);
	}
	
	/**
	 * After either show method exactly one group is visible.
	 */
	public final void showWinamaxPanel() {
		bulletinButtonsPanel.setVisible(false);
		winamaxPanel.setVisible(true);
	}
	
	public final void showBulletinPanel() {
		bulletinButtonsPanel.setVisible(true);
		winamaxPanel.setVisible(false);
	}

	public final boolean isSynchronizeChecked() {
		return synchronizeCheckBox.isSelected();
	}

	public final JCheckBox getSynchronizeCheckBox() {
		return synchronizeCheckBox;
	}

	public final JButton getDisplayButton() {
		return displayButton;
	}

	public final JButton getFlashcodeButton() {
		return flashcodeButton;
	}

	public final JButton getWinamaxButton() {
		return winamaxButton;
	}

	public final JButton getMultiplayerButton() {
		return multiplayerButton;
	}

	public final JButton getFinalizeButton() {
		return finalizeButton;
	}
	
	public final JButton getAltFinalizeButton() {
		return altFinalizeButton;
	}

	/**
	 * A negative price keeps the "..." placeholder. Any other value is printed with
	 * Float.toString, so 12.5 gives "12.5".
	 */
	public final void refreshValues() {
		float cost;
		if ((cost = coupon.getPrice()) < 0)
			priceField.setText("...");
		else priceField.setText(Float.toString(cost));

		float c;
		// A coverage below 100 that is positive gets two decimals, so 87.456 gives "87.46%"; zero
		// or negative shows a bare "-" with no percent sign. A coverage of 100 or more is
		// truncated to an int, so 100.0 gives "100%" and 150.7 gives "150%". String.format uses
		// the default locale, so the decimal separator may be a comma.
		if ((c = coupon.getCoverage()) < 100) {
			coverageField.setText(c > 0 ? String.format("%3.2f%%", c) : "-");
		}
		else {
			coverageField.setText(String.format("%d%%", (int) c));
		}

		// Applies the same formatting rules as coverage, to the requested coverage.
		c = coupon.getRequestedCoverage();
		if (c < 100) {
			requestCoverageField.setText(c > 0 ? String.format("%3.2f%%", c) : "-");
		}
		else {
			requestCoverageField.setText(String.format("%d%%", (int) c));
		}

		// A positive average gets two decimals, so 3.456 gives "3.46"; zero or negative shows "-".
		CouponQuality cq = coupon.getQuality();
		c = cq.getAverageGridNumber();
		averageGridField.setText(c > 0 ? String.format("%1.2f", c) : "-");
	}

}
