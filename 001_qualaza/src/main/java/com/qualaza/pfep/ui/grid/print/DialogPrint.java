/*
 * Shows a modal print-configuration dialog that edits a caller-supplied PrintOption in place. The
 * constructor builds the layout and fills the printer combo from the services PrinterJob reports.
 * It then bounds the range spinners by the option's grid and coupon totals and copies the option
 * into the controls with UpdateData(false). UpdateData(true) copies the controls back; each radio
 * handler saves first, changes one setting, then reloads so dependent controls are enabled to
 * match. Picking a printer whose name is in the preset table overwrites the margin and scale
 * fields with that preset's values.
 */
package com.qualaza.pfep.ui.grid.print;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.laf.PfepComboButton;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImagePanel;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.NumericDocument;
import com.qualaza.lib.ui.toolbox.SpringLayout;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PrinterJob;
import java.util.Hashtable;
import java.util.Map;

import javax.print.PrintService;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Acts as its own listener: actionPerformed routes clicks by comparing the event source with the
 * stored components, and itemStateChanged reacts to a new printer selection.
 */
public class DialogPrint extends CancellableDialog
			implements ActionListener, ItemListener {

	/**
	 * Read inside UpdateData(false), which SetDisallowPrintEdition runs again.
	 */
	private boolean mDisallowPrintEdition = false;
	
	
	private JButton mButtonPrint;
	private JButton mButtonCancel;
	private PfepComboButton mPrinters;

	/**
	 * The caller's option object; radio handlers already write into it through UpdateData(true)
	 * before Print is pressed.
	 */
	private PrintOption mPrintOption;

	/**
	 * Choose the print range; they share no ButtonGroup, so UpdateData(false) sets each one's
	 * selection from the stored PrintMode, leaving at most one selected.
	 */
	private JRadioButton mRadioAll;
	private JRadioButton mRadioCustom;
	private JRadioButton mRadioOne;
	private JRadioButton mRadioCustomGrid;

	/**
	 * Show 1-based coupon and grid indexes; SetRange bounds each one from 1 to the matching total
	 * held by the print option.
	 */
	private JSpinner mSpinCouponStart;
	private JSpinner mSpinCouponEnd;
	private JSpinner mSpinCouponNumber;
	private JSpinner mSpinnerGridStart;
	private JSpinner mSpinnerGridEnd;


	private JCheckBox mCheckPrintCrosses;
	private JCheckBox mCheckPrintTeamNames;
	private JCheckBox mCheckPrintCouponIndex;
	private JCheckBox mCheckPrintPrice;

	/**
	 * Margin fields use NumericDocument(false, true) and scale fields NumericDocument(true,
	 * false); getIntValue reads the margins and getDoubleValue reads the scales.
	 */
	private JTextField mEditMarginX;
	private JTextField mEditMarginY;
	private JTextField mEditScaleX;
	private JTextField mEditScaleY;

	private JRadioButton mRadioRaster;
	private JRadioButton mRadioVector;
	private JButton mButtonCross;
	private JRadioButton mPrintLandscape;
	private JRadioButton mPrintPortrait;

 
	/**
	 * Preset margins and scales keyed by the exact print service name; InitPrinterConfig fills it
	 * once and only itemStateChanged reads it.
	 */
	private Map<String, PrinterConfig> printerConfigs;

	/**
	 * Creates the components, lays them out and wires the listeners before touching the printer
	 * combo, so the printer selection and the final UpdateData(false) act on fully built controls.
	 */
	public DialogPrint(Window owner, PrintOption printOption){
		super(owner, ResourceManager.getString(ResourceKeyApp.PRINT_CONFIGURATION_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		printerConfigs = new Hashtable<String, PrinterConfig>();
		mPrintOption = printOption;
		mButtonPrint = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.PRINT_SHORT), ImageUtilities.getIcon("lib/images/new/btn_imprimer.png"));
		mButtonCancel = ButtonFactory.getCancelButton();
		mRadioAll = new JRadioButton(ResourceManager.getString(ResourceKeyApp.PRINT_RADIO_ALL));
		mRadioCustom = new JRadioButton(ResourceManager.getString(ResourceKeyApp.PRINT_RADIO_CUSTOM));
		mRadioOne = new JRadioButton(ResourceManager.getString(ResourceKeyApp.PRINT_RADIO_ONE));
		mRadioCustomGrid = new JRadioButton(ResourceManager.getString(ResourceKeyApp.PRINT_RADIO_CUSTOM_GRID));

		mSpinCouponStart = new JSpinner();
		mSpinCouponEnd = new JSpinner();
		mSpinCouponNumber = new JSpinner();
		mSpinnerGridStart = new JSpinner();
		mSpinnerGridEnd = new JSpinner();

		mCheckPrintCrosses = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_PRINT_CROSS));
		mCheckPrintTeamNames = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_PRINT_NAME));
		mCheckPrintCouponIndex = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_PRINT_NUM_BULLETIN));
		mCheckPrintPrice = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_PRINT_PRICE));

		mEditMarginX = new JTextField(6);
		mEditMarginX.setDocument(new NumericDocument(false, true));
		mEditMarginX.setHorizontalAlignment(JTextField.RIGHT);
		mEditMarginY = new JTextField(6);
		mEditMarginY.setDocument(new NumericDocument(false, true));
		mEditMarginY.setHorizontalAlignment(JTextField.RIGHT);

		mEditScaleX = new JTextField(6);
		mEditScaleX.setDocument(new NumericDocument(true, false));
		mEditScaleX.setHorizontalAlignment(JTextField.RIGHT);
		mEditScaleY = new JTextField(6);
		mEditScaleY.setDocument(new NumericDocument(true, false));
		mEditScaleY.setHorizontalAlignment(JTextField.RIGHT);

		mRadioRaster = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_RASTER));
		mRadioVector = new JRadioButton(ResourceManager.getString(ResourceKeyApp.RADIO_VECTOR));
		mPrintLandscape = new JRadioButton(ResourceManager.getString(ResourceKeyApp.LANDSCAPE));
		mPrintPortrait = new JRadioButton(ResourceManager.getString(ResourceKeyApp.PORTRAIT));
		// Portrait starts selected; UpdateData(false) later sets landscape from the option, and
		// the shared ButtonGroup clears portrait whenever landscape becomes selected.
		mPrintPortrait.setSelected(true);
		
		
		ButtonGroup group = new ButtonGroup();
		group.add(mRadioRaster);
		group.add(mRadioVector);
		// Reusing the variable does not unlink the first pair: raster and vector stay grouped
		// after the reference moves on to the orientation group.
		group = new ButtonGroup();
		group.add(mPrintLandscape);
		group.add(mPrintPortrait);

		mButtonCross = new JButton("X");
		// Overrides only the height, so the combo keeps its natural width but is always 25 pixels
		// tall inside its CenteredPanel.
		mPrinters = new PfepComboButton(){
			@Override
			public Dimension getPreferredSize() {
				Dimension res = super.getPreferredSize();
				res.height = 25; 
				return res;
			}
		};
		
		Container cont = getContentPane();

		JPanel mainPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);
		// Four rows of two cells: each range radio sits on the left with its spinners on the
		// right, and the empty label fills the cell beside the all-coupons radio, which has no
		// spinner.
		JPanel leftNorthPanel = new JPanel(new GridLayout(4, 2, 5, 10));
		leftNorthPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.STATIC_BULLETIN_TO_PRINT)));
		leftNorthPanel.add(mRadioAll);
		leftNorthPanel.add(new JLabel(""));
		leftNorthPanel.add(mRadioCustom);
		JPanel tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(mSpinCouponStart);
		tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_A)));
		tmp.add(mSpinCouponEnd);
		leftNorthPanel.add(tmp);
		leftNorthPanel.add(mRadioOne);
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.add(mSpinCouponNumber);
		leftNorthPanel.add(tmp);
		leftNorthPanel.add(mRadioCustomGrid);
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(mSpinnerGridStart);
		tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_A)));
		tmp.add(mSpinnerGridEnd);
		leftNorthPanel.add(tmp);
		
		JPanel leftCenterPanel = new JPanel(new GridLayout(4, 1, 5, 5));
		leftCenterPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.STATIC_OPTIONS)));
		leftCenterPanel.add(mCheckPrintCrosses);
		leftCenterPanel.add(mCheckPrintTeamNames);
		leftCenterPanel.add(mCheckPrintCouponIndex);
		leftCenterPanel.add(mCheckPrintPrice);
		JPanel leftPanel = new JPanel(new BorderLayout(5,5));
		leftPanel.add(leftNorthPanel, BorderLayout.NORTH);
		leftPanel.add(leftCenterPanel, BorderLayout.SOUTH);

		// Components go in pairs: after the printer image and combo, each pair starts with an
		// empty JLabel, so the heading or control lands in the second slot.
		JPanel rightNorthPanel = new JPanel(new ExtendedGridLayout(10, 2, 5));
		rightNorthPanel.setBorder(new EmptyBorder(5,5,5,5));
		rightNorthPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		ImagePanel imagePanel = ImagePanel.getImagePanel("lib/images/new/logo_imprimante.png");
		imagePanel.setOpaque(true);
		imagePanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		CenteredPanel ctp = new CenteredPanel(imagePanel);
		ctp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		rightNorthPanel.add(ctp);
		ctp = new CenteredPanel(mPrinters);
		ctp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		rightNorthPanel.add(ctp);
		
		
		rightNorthPanel.add(new JLabel(""));
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 2));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(new JLabel("X:"));
		tmp.add(mEditMarginX);
		tmp.add(new JLabel(" Y:"));
		tmp.add(mEditMarginY);
		JPanel tmp2 = new JPanel(new BorderLayout(5, 5));
		tmp2.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		// Headings are HTML labels so the text renders bold in a fixed grey colour.
		tmp2.add(new JLabel("<html><b><font color=#535353>" + ResourceManager.getString(ResourceKeyApp.STATIC_MARGIN)+ "</font></b></html>"), BorderLayout.NORTH);
		tmp2.add(tmp, BorderLayout.CENTER);
		rightNorthPanel.add(tmp2);
		
		rightNorthPanel.add(new JLabel(""));
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 2));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(new JLabel("X:"));
		tmp.add(mEditScaleX);
		tmp.add(new JLabel(" Y:"));
		tmp.add(mEditScaleY);
		tmp2 = new JPanel(new BorderLayout(5, 5));
		tmp2.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp2.add(new JLabel("<html><b><font color=#535353>" + ResourceManager.getString(ResourceKeyApp.STATIC_SCALE) + "</font></b></html>"), BorderLayout.NORTH);
		tmp2.add(tmp, BorderLayout.CENTER);
		rightNorthPanel.add(tmp2);

		rightNorthPanel.add(new JLabel(""));
		rightNorthPanel.add(new JLabel("<html><b><font color=#535353>" + ResourceManager.getString(ResourceKeyApp.PRINT_ORIENTATION) + "</font></b></html>"));
		rightNorthPanel.add(new JLabel(""));
		rightNorthPanel.add(mPrintPortrait);
		rightNorthPanel.add(new JLabel(""));
		rightNorthPanel.add(mPrintLandscape);
		rightNorthPanel.add(new JLabel(""));
		rightNorthPanel.add(new JLabel("<html><b><font color=#535353>" + ResourceManager.getString(ResourceKeyApp.PRINT_MODE) + "</font></b></html>"));
		rightNorthPanel.add(new JLabel(""));
		rightNorthPanel.add(mRadioRaster);
		rightNorthPanel.add(new JLabel(""));
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(mRadioVector);
		tmp.add(mButtonCross);
		rightNorthPanel.add(tmp);
		JPanel rightPanel = new JPanel(new BorderLayout(5,5));
		rightPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_PARAMETER)));
		rightPanel.add(rightNorthPanel, BorderLayout.NORTH);

		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));
		tmp.add(mButtonCancel);
		tmp.add(mButtonPrint);
		toolbar.add(tmp);
		mainPanel.add(leftPanel, BorderLayout.CENTER);
		mainPanel.add(rightPanel, BorderLayout.EAST);
		mainPanel.add(toolbar, BorderLayout.SOUTH);

		// Portrait gets no listener; choosing it reaches the option only when a later
		// UpdateData(true) reads mPrintLandscape.isSelected().
		mPrintLandscape.addActionListener(this);
		mButtonPrint.addActionListener(this);
		mButtonCancel.addActionListener(this);
		mRadioRaster.addActionListener(this);
		mRadioVector.addActionListener(this);
		mButtonCross.addActionListener(this);
		mRadioAll.addActionListener(this);
		mRadioCustom.addActionListener(this);
		mRadioOne.addActionListener(this);
		mRadioCustomGrid.addActionListener(this);
		// The combo uses an item listener; itemStateChanged acts only on SELECTED events.
		mPrinters.addItemListener(this);

		// The preset table must be filled before the combo is populated, because a printer
		// selection can trigger a lookup in printerConfigs.
		InitPrinterConfig();
		PrintService[] services = PrinterJob.lookupPrintServices();

		boolean printerSelected = false;
		for (PrintService service : services) {
			String serviceName = service.getName();
			mPrinters.addItem(serviceName);
			// An exact, case-sensitive name match restores the printer saved in the option; if
			// several services match, each one selects again and the last wins.
			if (serviceName.equals(printOption.getPrinterName())) {
				mPrinters.setSelectedValue(serviceName);
				printerSelected = true;
			}
		}
		// With no matching name, the first listed service is selected instead.
		if (!printerSelected){
			mPrinters.setSelectedIndex(0);
		}

		// Each total becomes a spinner maximum; for example, 12 grids let both grid spinners range
		// from 1 to 12.
		int nbTotalGrid = mPrintOption.GetNbTotalGrid();
		int nbTotalCoupon = mPrintOption.GetNbTotalBulletin();

		SetRange(mSpinnerGridStart, 1, nbTotalGrid);
		SetRange(mSpinnerGridEnd, 1, nbTotalGrid);

		SetRange(mSpinCouponStart, 1, nbTotalCoupon);
		SetRange(mSpinCouponEnd, 1, nbTotalCoupon);
		SetRange(mSpinCouponNumber, 1, nbTotalCoupon);

		// Runs after the printer selection, so the margin and scale fields end up showing the
		// option's own values even if a preset was copied into them while the combo was filled;
		// pack() then sizes the dialog to the finished layout.
		UpdateData(false);
		pack();
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("print/", "DialogPrint");
	}

	/**
	 * Needs a SpinnerNumberModel, which a JSpinner built with no arguments has; only the bounds
	 * change here, and UpdateData(false) sets the value afterwards.
	 */
	private void SetRange(JSpinner mSpinner, int min, int max){
		SpinnerNumberModel model = (SpinnerNumberModel)mSpinner.getModel(); 
		model.setMinimum(min);
		model.setMaximum(max);
	}

	/**
	 * Stores the flag and reloads at once, so the printer combo, option checkboxes, raster and
	 * vector radios and cross button are disabled without waiting for another refresh.
	 */
	public void SetDisallowPrintEdition(boolean disallow) {
		mDisallowPrintEdition = disallow;
		UpdateData(false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Print saves every control into the option before disposing; the range mode is not read
		// from the radios here because their handlers already stored it.
		if (source == mButtonPrint) {
			UpdateData(true);
			dispose();
		}else if (source == mButtonCancel){
			cancel();
		}else if(source == mButtonCross){
			OnButtonCrossSize();
		}else if(source == mRadioRaster){
			OnRadioRaster();
		}else if(source == mRadioVector){
			OnRadioVector();
		}else if(source == mRadioAll){
			OnRadioAll();
		}else if(source == mRadioCustom){
			OnRadioCustom();
		}else if(source == mRadioOne){
			OnRadioOne();
		}else if(source == mRadioCustomGrid){
			OnRadioCustomGrid();
		}else if(source == mPrintLandscape){
			OnRadioLandscape();
		}
	}
	/**
	 * Copies a preset's margins and scales into the text fields when the newly selected name is a
	 * key in printerConfigs; unknown names leave the fields as they were. Only the text changes;
	 * the option receives these values at the next UpdateData(true).
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String name = (String)mPrinters.getSelectedValue();
			PrinterConfig config = printerConfigs.get(name);
			if(config != null){
				mEditMarginX.setText(Integer.toString(config.marginX));
				mEditMarginY.setText(Integer.toString(config.marginY));
				mEditScaleX.setText(Integer.toString(config.scaleX));
				mEditScaleY.setText(Integer.toString(config.scaleY));
			}
		}
	}



	/**
	 * Opens the cross settings dialog on the same print option and has DialogUtilities place it
	 * relative to this dialog; the button is enabled only in vector mode.
	 */
	private void OnButtonCrossSize() {
		DialogPrintCrossSettings dlg = new DialogPrintCrossSettings(this, mPrintOption);

		DialogUtilities.centerWindow(dlg, this);
	}



	/**
	 * Save, change one setting, reload: saving first keeps typed values that the reload would
	 * otherwise replace with the option's older ones. Every radio handler below follows the same
	 * order.
	 */
	private void OnRadioLandscape() {
		UpdateData(true);
		mPrintOption.setLandscape(mPrintLandscape.isSelected());
		UpdateData(false);
	}



	/**
	 * Switching to raster disables the cross button on reload, because UpdateData(false) enables
	 * it only for VECTOR_PRINTER.
	 */
	private void OnRadioRaster() {
		UpdateData(true);
		mPrintOption.SetDriverMode(BitmapExtended.DriverMode.RASTER_PRINTER);
		UpdateData(false);
	}



	/**
	 * Switching to vector re-enables the cross button on reload, unless print editing is
	 * disallowed.
	 */
	private void OnRadioVector() {
		UpdateData(true);
		mPrintOption.SetDriverMode(BitmapExtended.DriverMode.VECTOR_PRINTER);
		UpdateData(false);
	}

	/**
	 * Empty text yields 0, so a cleared margin field saves as a zero margin; other text goes
	 * through Integer.parseInt, so "-35" gives -35.
	 */
	private int getIntValue(JTextField edit){
		int result = 0;
		String text = edit.getText();
		if (text.length() > 0)
			result = Integer.parseInt(text);
		return result;
	}


	/**
	 * Same rule for decimals: empty text gives 0.0, and "100.0", the form UpdateData(false) writes
	 * with Double.toString, parses back to 100.0.
	 */
	private double getDoubleValue(JTextField edit){
		double result = 0;
		String text = edit.getText();
		if (text.length() > 0)
			result = Double.parseDouble(text);
		return result;
	}

	/**
	 * True copies the controls into mPrintOption; false copies mPrintOption into the controls and
	 * recomputes which ones are enabled. Print mode and driver mode are saved only by their radio
	 * handlers, not by the true branch, and the false branch never changes the printer combo.
	 */
	private void UpdateData(boolean bSaveAndValidate) {
		if(bSaveAndValidate)
		{

			// The cast holds because only service name strings are added to the combo.
			mPrintOption.setPrinterName((String)mPrinters.getSelectedValue());
			mPrintOption.SetXMargin(getIntValue(mEditMarginX));
			mPrintOption.SetXScale(getDoubleValue(mEditScaleX));

			mPrintOption.SetYMargin(getIntValue(mEditMarginY));
			mPrintOption.SetYScale(getDoubleValue(mEditScaleY));

			// Spinners show 1-based indexes, the print options store 0-based ones
			mPrintOption.SetCustomStart((Integer)mSpinCouponStart.getValue()-1);
			mPrintOption.SetCustomEnd((Integer)mSpinCouponEnd.getValue()-1);
			mPrintOption.SetCustomStartGrid((Integer)mSpinnerGridStart.getValue()-1);
			mPrintOption.SetCustomEndGrid((Integer)mSpinnerGridEnd.getValue()-1);
			// For instance, a coupon number spinner showing 5 stores 4 as the current bulletin,
			// and UpdateData(false) adds the 1 back.
			mPrintOption.SetCurrentBulletin((Integer)mSpinCouponNumber.getValue()-1);
			mPrintOption.SetPrintName(mCheckPrintTeamNames.isSelected());
			mPrintOption.SetPrintCross(mCheckPrintCrosses.isSelected());
			mPrintOption.SetPrintNumber(mCheckPrintCouponIndex.isSelected());
			mPrintOption.SetPrintPrice(mCheckPrintPrice.isSelected());
			mPrintOption.setLandscape(mPrintLandscape.isSelected());
			// Bet printing is forced off on every save, whatever the option held before.
			mPrintOption.SetPrintBet(false);
		}else{
			// Scales are written with Double.toString, so a stored scale of 100 shows as "100.0".
			mEditMarginX.setText(Integer.toString(mPrintOption.GetXMargin()));
			mEditScaleX.setText(Double.toString(mPrintOption.GetXScale()));
			mEditMarginY.setText(Integer.toString(mPrintOption.GetYMargin()));
			mEditScaleY.setText(Double.toString(mPrintOption.GetYScale()));
			// Adding 1 turns stored indexes back into spinner positions: a stored custom start of
			// 0 shows as 1.
			mSpinCouponStart.setValue(mPrintOption.GetCustomStart()+1);
			mSpinCouponEnd.setValue(mPrintOption.GetCustomEnd()+1);
			mSpinnerGridStart.setValue(mPrintOption.GetCustomStartGrid()+1);
			mSpinnerGridEnd.setValue(mPrintOption.GetCustomEndGrid()+1);
			mSpinCouponNumber.setValue(mPrintOption.GetCurrentBulletin()+1);
			mCheckPrintTeamNames.setSelected(mPrintOption.GetPrintName());
			mCheckPrintCrosses.setSelected(mPrintOption.GetPrintCross());
			mCheckPrintCouponIndex.setSelected(mPrintOption.GetPrintNumber());
			mCheckPrintPrice.setSelected(mPrintOption.GetPrintPrice());
			mPrintLandscape.setSelected(mPrintOption.isLandscape());
			// The range radio matching the stored mode is selected and the others are cleared; a
			// mode outside these four leaves all four clear.
			PrintOption.PrintMode printMode = mPrintOption.GetPrintMode();
			mRadioAll.setSelected(printMode == PrintOption.PrintMode.ALL);
			mRadioOne.setSelected(printMode == PrintOption.PrintMode.ONE);
			mRadioCustom.setSelected(printMode == PrintOption.PrintMode.CUSTOM);
			mRadioCustomGrid.setSelected(printMode == PrintOption.PrintMode.CUSTOM_GRID);

			BitmapExtended.DriverMode driverMode = mPrintOption.GetDriverMode();
			mRadioRaster.setSelected(driverMode == BitmapExtended.DriverMode.RASTER_PRINTER);
			mRadioVector.setSelected(driverMode == BitmapExtended.DriverMode.VECTOR_PRINTER);
			// The cross button follows the driver mode: enabled for vector, disabled for raster.
			mButtonCross.setEnabled(driverMode == BitmapExtended.DriverMode.VECTOR_PRINTER);

			// Each range spinner is editable only under its own mode; in CUSTOM mode, for example,
			// only the two coupon spinners are enabled.
			mSpinCouponNumber.setEnabled(printMode == PrintOption.PrintMode.ONE);
			mSpinCouponStart.setEnabled(printMode == PrintOption.PrintMode.CUSTOM);
			mSpinCouponEnd.setEnabled(printMode == PrintOption.PrintMode.CUSTOM);
			mSpinnerGridStart.setEnabled(printMode == PrintOption.PrintMode.CUSTOM_GRID);
			mSpinnerGridEnd.setEnabled(printMode == PrintOption.PrintMode.CUSTOM_GRID);
			
			// Locks the printer choice, content options and driver mode, while margins, scales,
			// orientation and range controls keep the state computed above. This block runs after
			// the cross-button line, so it overrides that enable.
			if(mDisallowPrintEdition){
				mPrinters.setEnabled(false);
				mCheckPrintCrosses.setEnabled(false);
				mCheckPrintTeamNames.setEnabled(false);
				mCheckPrintCouponIndex.setEnabled(false);
				mCheckPrintPrice.setEnabled(false);
				mRadioRaster.setEnabled(false);
				mRadioVector.setEnabled(false);
				mButtonCross.setEnabled(false);
			}
		}
	}



	/**
	 * Each range handler stores its PrintMode, which the reload turns into the matching selected
	 * radio and enabled spinners.
	 */
	private void OnRadioAll() {
		UpdateData(true);
		mPrintOption.SetPrintMode(PrintOption.PrintMode.ALL);
		UpdateData(false);
	}



	private void OnRadioCustom() {
		UpdateData(true);
		mPrintOption.SetPrintMode(PrintOption.PrintMode.CUSTOM);
		UpdateData(false);
	}



	private void OnRadioOne() {
		UpdateData(true);
		mPrintOption.SetPrintMode(PrintOption.PrintMode.ONE);
		UpdateData(false);
	}

	/**
	 * CUSTOM_GRID enables the two grid spinners; the grid range saved by UpdateData(true) is
	 * stored whatever the mode.
	 */
	private void OnRadioCustomGrid() {
		UpdateData(true);
		mPrintOption.SetPrintMode(PrintOption.PrintMode.CUSTOM_GRID);
		UpdateData(false);
	}


	/**
	 * Fills the preset table with fixed entries keyed by service name; a put with an existing key
	 * replaces the earlier value. Entries built with the four-argument constructor get
	 * VECTOR_PRINTER and the default cross settings.
	 */
	private void InitPrinterConfig() {
		printerConfigs.put("Brother HL 1250", new PrinterConfig(180, -54, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Canon BJC 3000", new PrinterConfig(-23, -35, 100, 100));
		printerConfigs.put("Canon BJC 4100", new PrinterConfig(-51, -37, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Canon i250/350", new PrinterConfig(-33, -29, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER, true, 50, 70));
		printerConfigs.put("Canon i550/560", new PrinterConfig(-33, -29, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER));
		printerConfigs.put("Canon IP3000", new PrinterConfig(-36, -38, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER));
		printerConfigs.put("Canon IP4200", new PrinterConfig(-36, -38, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER));
		printerConfigs.put("Canon IP8500", new PrinterConfig(-43, -32, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER));
		printerConfigs.put("Canon i 850", new PrinterConfig(-43, -40, 100, 100));
		printerConfigs.put("Canon LBP 660", new PrinterConfig(50, -40, 100, 100));
		printerConfigs.put("Canon LBP 800", new PrinterConfig(185, -50, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Canon LBP 810", new PrinterConfig(205, -50, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Canon Smartbase MP 730 Photo", new PrinterConfig(-40, -35, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Dell 922", new PrinterConfig(-35, -15, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER));
		printerConfigs.put("Epson Stylus Photo 750", new PrinterConfig(-40, -15, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Epson Stylus Photo 790", new PrinterConfig(-42, -40, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER, true, 35, 80));
		printerConfigs.put("Epson Stylus Photo 830", new PrinterConfig(-39, -33, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Epson Stylus Photo 895", new PrinterConfig(-35, -30, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Epson Stylus Photo 900", new PrinterConfig(-35, -43, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER, true, 30, 70));
		printerConfigs.put("Epson Stylus Color 440", new PrinterConfig(-45, -35, 100, 100));
		printerConfigs.put("Epson Stylus Color 640", new PrinterConfig(-35, -8, 100, 97));
		printerConfigs.put("Epson Stylus 3200", new PrinterConfig(-40, -40, 100, 100));
		printerConfigs.put("Epson Stylus cx3200", new PrinterConfig(3, -34, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Epson Stylus 20UX", new PrinterConfig(-55, -19, 100, 100));
		printerConfigs.put("Epson C40UX", new PrinterConfig(-48, -40, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Epson C42UX", new PrinterConfig(-38, -33, 100, 100));
		printerConfigs.put("Epson C62", new PrinterConfig(-50, -30, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("Epson C66", new PrinterConfig(-36, -31, 100, 100));
		printerConfigs.put("HP Deskjet 600", new PrinterConfig(-55, -19, 100, 100));
		printerConfigs.put("HP Deskjet 660C", new PrinterConfig(-55, -19, 100, 100));
		printerConfigs.put("HP Deskjet 840C", new PrinterConfig(-40, -18, 100, 100));
		printerConfigs.put("HP Deskjet 950C", new PrinterConfig(-48, -24, 100, 100));
		printerConfigs.put("HP 990CXI", new PrinterConfig(-40, -16, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("HP Deskjet 3550", new PrinterConfig(-56, -23, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("HP Deskjet 1120C", new PrinterConfig(-61, -37, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("HP LaserJet 1100", new PrinterConfig(199, -72, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("HP PSC750", new PrinterConfig(-37, -16, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER));
		printerConfigs.put("HP PSC1210", new PrinterConfig(-48, -16, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("HP PSC1350", new PrinterConfig(-40, -20, 100, 100));
		printerConfigs.put("HP PSC2110", new PrinterConfig(-48, -15, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("HP 2110", new PrinterConfig(-30, -10, 100, 100));
		printerConfigs.put("HP 2210", new PrinterConfig(-46, -15, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER, true, 50, 135));
		printerConfigs.put("HP 7350", new PrinterConfig(-32, -20, 100, 100, BitmapExtended.DriverMode.RASTER_PRINTER));
		printerConfigs.put("HP 920C", new PrinterConfig(-20, 870, 100, 100));
		printerConfigs.put("Lexmark Z11", new PrinterConfig(-25, 0, 100, 100));
		printerConfigs.put("Lexmark Z25", new PrinterConfig(-25, -35, 100, 100));
		printerConfigs.put("Lexmark Z42", new PrinterConfig(-45, -10, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER, true, 35, 90));
		printerConfigs.put("Lexmark Z51", new PrinterConfig(-40, -10, 100, 100));
		printerConfigs.put("Lexmark Z612", new PrinterConfig(-30, -15, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER));
		printerConfigs.put("Lexmark Z615", new PrinterConfig(-30, -15, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER,false, 50, 120));
		printerConfigs.put("Lexmark Z617", new PrinterConfig(-42, -20, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER,false, 50, 65));
		printerConfigs.put("Lexmark Z705", new PrinterConfig(-40, -16, 100, 100, BitmapExtended.DriverMode.VECTOR_PRINTER, true, 18, 50));
		printerConfigs.put("Lexmark X5250", new PrinterConfig(-28, -23, 100, 101, BitmapExtended.DriverMode.VECTOR_PRINTER, true, 50, 120));
		printerConfigs.put("Lexmark X6170", new PrinterConfig(-26, -20, 100, 100));
	}


	/**
	 * One preset: integer margins and scales, a driver mode, and cross text, weight and size. As a
	 * non-static inner class, each instance holds a reference to its enclosing dialog. The shorter
	 * constructors fill the remaining fields with defaults.
	 */
	public class PrinterConfig {
		private int marginX;
		private int marginY;
		private int scaleX;
		private int scaleY;
		private BitmapExtended.DriverMode driverMode;

		private String crossChar;
		private boolean crossBold;
		private int crossWidth;
		private int crossHeight;


		/**
		 * Defaults to VECTOR_PRINTER, no bold, cross width and height 0, and cross text "x".
		 */
		public PrinterConfig(int xMargin, int yMargin, int xScale, int yScale)
		{
			this(xMargin, yMargin, xScale, yScale, BitmapExtended.DriverMode.VECTOR_PRINTER,
					false, 0, 0, "x");
		}

		public PrinterConfig(int xMargin, int yMargin, int xScale, int yScale, BitmapExtended.DriverMode mode)
		{
			this(xMargin, yMargin, xScale, yScale, mode,
					false, 0, 0, "x");
		}

		/**
		 * Keeps the given bold flag but still uses a zero cross size and "x".
		 */
		public PrinterConfig(int xMargin, int yMargin, int xScale, int yScale, BitmapExtended.DriverMode mode, boolean bold)
		{
			this(xMargin, yMargin, xScale, yScale, mode,
					bold, 0, 0, "x");
		}

		public PrinterConfig(int xMargin, int yMargin, int xScale, int yScale, BitmapExtended.DriverMode mode, boolean bold,
				int crossWidth, int crossHeight)
		{
			this(xMargin, yMargin, xScale, yScale, mode,
					bold, crossWidth, crossHeight, "x");
		}

		/**
		 * Every other constructor ends here; fields are assigned exactly as passed, with no range
		 * checks.
		 */
		public PrinterConfig(int xMargin, int yMargin, int xScale, int yScale, BitmapExtended.DriverMode mode, boolean bold,
				int crossWidth, int crossHeight, String crossText)
		{
			marginX = xMargin;
			marginY = yMargin;
			scaleX = xScale;
			scaleY = yScale;
			driverMode = mode;
			crossChar = crossText;
			crossBold = bold;
			this.crossWidth = crossWidth;
			this.crossHeight = crossHeight;
		}
	}
}
