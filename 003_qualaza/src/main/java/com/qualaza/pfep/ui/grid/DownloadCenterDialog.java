/*
 * Shows a modal dialog that lists grids available for download, with a detail panel for the
 * selected grid. The list is filtered by ten per-type check boxes and a year combo box. The
 * constructor builds the controls, restores the check box states from the download settings, lays
 * out the panels and wires the listeners. It then either redisplays the grids kept in the static
 * pendingGrids list or starts a GridLoadingThread. Check box changes re-filter that list and save
 * the options, and the selected grid drives the detail panel and button states. The download
 * button starts a GridDownloadThread, and downloadFinished marks the dialog as not cancelled and
 * disposes it.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.core.model.grid.ConditionBean;
import com.qualaza.lib.core.util.CommonUtils;
import com.qualaza.lib.settings.SettingsFile;
import com.qualaza.lib.settings.SettingsManager;
import com.qualaza.lib.ui.Localizer;
import com.qualaza.lib.ui.common.BaseDialog;
import com.qualaza.lib.ui.common.ImageLoader;
import com.qualaza.lib.ui.common.LineLayout;
import com.qualaza.lib.ui.common.Orientation;
import com.qualaza.lib.ui.laf.LafColors;
import com.qualaza.lib.ui.laf.SectionBorder;
import com.qualaza.lib.ui.table.GridDetailPanel;
import com.qualaza.lib.ui.table.GridTable;
import com.qualaza.lib.ui.table.MatchRow;
import com.qualaza.pfep.service.ApiSession;
import com.qualaza.pfep.ui.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog allowing to download new grids.
 * 
 */
public final class DownloadCenterDialog extends BaseDialog implements ActionListener, ItemListener, ListSelectionListener {

	// Stored pending grids
	private static List pendingGrids = new ArrayList();

	// Previously selected index of combobox
	private static int selectedIndex = 0;

	// Thread used to load grid data.
	GridLoadingThread loadingThread = null;

	// Thread used to download the selected grid.
	private GridDownloadThread downloadThread = null;

	/**
	 * Package-visible so GridDownloadThread can read it as dialog.session to check the licence and
	 * fetch the grid.
	 */
	ApiSession session;

	/**
	 * Package-visible. handleTableClick uses it as the source of a synthetic event, so a double
	 * click takes the same path as a click on this button.
	 */
	JButton downloadButton;

	private JButton closeButton;
	private JButton statsButton;
	private JButton refreshButton;
	private JButton winamaxButton;
	private JCheckBox lf7CheckBox;
	private JCheckBox lf15CheckBox;
	private JCheckBox lf8CheckBox;
	private JCheckBox lf12CheckBox;
	private JCheckBox lr7CheckBox;
	private JCheckBox lr15CheckBox;
	private JCheckBox lb7CheckBox;
	private JCheckBox lb15CheckBox;
	private JCheckBox w7CheckBox;
	private JCheckBox w12CheckBox;
	private JLabel validationLabel;
	private JLabel typeLabel;
	private JLabel matchCountLabel;
	private JLabel priceLabel;
	private JButton selectAllButton;
	private JButton unselectAllButton;

	/**
	 * The first item stands for upcoming grids. populateComboBox appends years after it, and the
	 * static selectedIndex restores the last choice in the next dialog.
	 */
	JComboBox gridComboBox;

	private SectionBorder gridBorder;
	private GridTable gridTable;
	private JPanel selectedGridsPanel;
	private GridDetailPanel gridDetailPanel;
	/**
	 * Maps each type key, such as "lf7", to its check box in insertion order. It is filled in
	 * layoutDialog, so listeners and displayGrids only see the boxes after that call, and the
	 * order fixes where the boxes appear in the 2 by 5 panel.
	 */
	private LinkedHashMap checkBoxes = new LinkedHashMap();

	/**
	 * Creates the dialog allowing to download new grids.
	 */
	public DownloadCenterDialog(ApiSession session, Window owner) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		// Stays true unless downloadFinished runs, so closing the dialog any other way reports a
		// cancel.
		cancelled = true;
		this.session = session;
		// Controls must exist before loadDownloadOptions sets their selection and before
		// layoutDialog fills the checkBoxes map.
		createControls();
		try {
			// On a read error the boxes keep the selected state given in createControls, so every
			// type is shown.
			loadDownloadOptions();
		} catch (IOException e) {
			CommonUtils.logError(e);
		}
		layoutDialog();

		// Listeners are added after createControls has already set the combo index, so that
		// initial selection does not start a load. They also need the checkBoxes map that
		// layoutDialog has just filled.
		initListeners();

		// Grids kept from an earlier dialog are shown again without a new load. resetPendingGrids
		// empties the list to force one.
		if (pendingGrids.size() > 0) {
			displayGrids(pendingGrids);
		} else {
			// Start grid loading thread
			startLoading();
		}

		pack();

		ApiSession.getTracker().sendPageView("downloadcenter/", "DialogDownloadCenter");
	}

	/**
	 * Initialize listeners for all controls.
	 */
	private void initListeners() {
		gridComboBox.addItemListener(this);
		downloadButton.addActionListener(this);
		closeButton.addActionListener(this);
		winamaxButton.addActionListener(this);
		refreshButton.addActionListener(this);
		statsButton.addActionListener(this);
		gridTable.getTable().addMouseListener(new GridTableMouseListener(this));
		gridTable.addListSelectionListener(this);
		gridDetailPanel.addListener(this);
		// Each check box reports through actionPerformed, which re-filters the table and saves the
		// options.
		for (Iterator i = checkBoxes.values().iterator(); i.hasNext();) {
			JCheckBox checkBox = (JCheckBox) i.next();
			checkBox.addActionListener(this);
		}
		selectAllButton.addActionListener(this);
		unselectAllButton.addActionListener(this);
	}

	/**
	 * Create and layout the dialog.
	 */
	private void layoutDialog() {
		setTitle(Localizer.get(Messages.DOWNLOAD_CENTER_TITLE));
		Container contentPane = getContentPane();

		JPanel globalPanel = new JPanel(new BorderLayout(5, 5));
		globalPanel.setBackground(LafColors.BACKGROUND);
		globalPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		contentPane.add(new JScrollPane(globalPanel));

		// Left panel containing table and control panel
		JPanel gridTablePanel = new JPanel(new BorderLayout(5, 5));
		gridTablePanel.setBackground(LafColors.BACKGROUND);
		gridTablePanel.setBorder(SectionBorder.create(Localizer.get(Messages.AVAILABLE_GRIDS)));

		// displayGrids looks up a box by a grid's getTypeKey and by the keys of
		// ConditionBean.getGridTypes, so these keys are what tie grids to boxes.
		checkBoxes.put("lf7", lf7CheckBox);
		checkBoxes.put("lf15", lf15CheckBox);
		checkBoxes.put("lf8", lf8CheckBox);
		checkBoxes.put("lf12", lf12CheckBox);
		checkBoxes.put("lr7", lr7CheckBox);
		checkBoxes.put("lr15", lr15CheckBox);
		checkBoxes.put("lb7", lb7CheckBox);
		checkBoxes.put("lb15", lb15CheckBox);
		checkBoxes.put("w7", w7CheckBox);
		checkBoxes.put("w12", w12CheckBox);
		// displayGrids adds the boxes here later, not layoutDialog. Two rows of five hold the ten
		// boxes.
		selectedGridsPanel = new JPanel(new GridLayout(2, 5, 3, 3));
		JPanel selectAllPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		selectAllPanel.add(selectAllButton);
		selectAllPanel.add(unselectAllButton);
		JPanel comboPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		comboPanel1.add(new JLabel(Localizer.get(Messages.GRIDS_TO_DOWNLOAD)));
		comboPanel1.add(gridComboBox);
		JPanel comboPanel = new JPanel(new BorderLayout(5, 5));
		comboPanel.add(selectAllPanel, BorderLayout.WEST);
		comboPanel.add(comboPanel1, BorderLayout.EAST);
		JPanel selectPanel = new JPanel(new BorderLayout(5, 5));
		selectPanel.add(selectedGridsPanel, BorderLayout.CENTER);
		selectPanel.add(comboPanel, BorderLayout.SOUTH);
		JPanel controlPanel = new JPanel(new BorderLayout(5, 5));
		controlPanel.add(selectPanel, BorderLayout.SOUTH);
		controlPanel.add(new JLabel(Localizer.get(Messages.FILTER_GRIDS)), BorderLayout.NORTH);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		buttonPanel.setBackground(LafColors.PANEL_HEADER);
		buttonPanel.add(refreshButton);

		gridTablePanel.add(buttonPanel, BorderLayout.NORTH);
		gridTablePanel.add(gridTable, BorderLayout.CENTER);
		gridTablePanel.add(controlPanel, BorderLayout.SOUTH);

		// Center panel
		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.setBackground(LafColors.BACKGROUND);
		centerPanel.setBorder(gridBorder);
		JPanel infoPanel1 = new JPanel(new LineLayout(Orientation.HORIZONTAL, 5));
		infoPanel1.add(typeLabel, 0);
		infoPanel1.add(priceLabel, 1);
		infoPanel1.add(matchCountLabel, 2);
		JPanel infoPanel2 = new JPanel(new BorderLayout(5, 5));
		infoPanel2.add(validationLabel, BorderLayout.NORTH);
		infoPanel2.add(infoPanel1, BorderLayout.CENTER);
		infoPanel2.add(new JLabel(Localizer.get(Messages.DOWNLOAD_WARNING1)), BorderLayout.SOUTH);
		JPanel topPanel = new JPanel(new BorderLayout(5, 5));
		topPanel.add(gridDetailPanel, BorderLayout.CENTER);
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		buttonPanel.setBackground(LafColors.PANEL_HEADER);
		buttonPanel.add(statsButton);
		topPanel.add(buttonPanel, BorderLayout.NORTH);
		centerPanel.add(topPanel, BorderLayout.CENTER);
		centerPanel.add(infoPanel2, BorderLayout.SOUTH);

		// Bottom panel
		JPanel bottomPanel = new JPanel(new BorderLayout(5, 5));
		bottomPanel.setBackground(LafColors.BACKGROUND);
		JPanel bottomRightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		bottomRightPanel.setBackground(LafColors.BACKGROUND);
		JPanel bottomLeftPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		bottomLeftPanel.setBackground(LafColors.BACKGROUND);
		bottomLeftPanel.add(winamaxButton);
		bottomRightPanel.add(closeButton);
		bottomRightPanel.add(downloadButton);
		bottomPanel.add(bottomRightPanel, BorderLayout.EAST);
		bottomPanel.add(bottomLeftPanel, BorderLayout.WEST);

		// Layout all panels in global panel.
		globalPanel.add(gridTablePanel, BorderLayout.WEST);
		globalPanel.add(centerPanel, BorderLayout.CENTER);
		globalPanel.add(bottomPanel, BorderLayout.SOUTH);

		// Both stay disabled until valueChanged sees a selected grid.
		downloadButton.setEnabled(false);
		statsButton.setEnabled(false);
		// pack uses this preferred size, and the scroll pane around globalPanel lets the content
		// scroll when the window is smaller.
		globalPanel.setPreferredSize(new Dimension(950, 500));
	}

	/**
	 * Only SELECTED events act, since a combo change also fires a DESELECTED event for the
	 * previous item. The index is kept in the static field so later dialogs open on the same
	 * choice, and a reload starts unless one is already running.
	 */
	public final void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			selectedIndex = gridComboBox.getSelectedIndex();
			startLoading();
		}

	}

	/**
	 * Create all the controls.
	 */
	private void createControls() {
		gridTable = new GridTable();
		// All ten boxes start selected, and loadDownloadOptions may then clear some of them.
		lf7CheckBox = new JCheckBox(Localizer.get(Messages.LOTOFOOT7));
		lf7CheckBox.setSelected(true);
		lf15CheckBox = new JCheckBox(Localizer.get(Messages.LOTOFOOT15));
		lf15CheckBox.setSelected(true);
		lr7CheckBox = new JCheckBox(Localizer.get(Messages.LOTORUGBY7));
		lr7CheckBox.setSelected(true);
		lr15CheckBox = new JCheckBox(Localizer.get(Messages.LOTORUGBY15));
		lr15CheckBox.setSelected(true);
		lb7CheckBox = new JCheckBox(Localizer.get(Messages.LOTOBASKET7));
		lb7CheckBox.setSelected(true);
		lb15CheckBox = new JCheckBox(Localizer.get(Messages.LOTOBASKET15));
		lb15CheckBox.setSelected(true);
		lf8CheckBox = new JCheckBox(Localizer.get(Messages.LOTOFOOT8));
		lf8CheckBox.setSelected(true);
		lf12CheckBox = new JCheckBox(Localizer.get(Messages.LOTOFOOT12));
		lf12CheckBox.setSelected(true);
		w7CheckBox = new JCheckBox(Localizer.get(Messages.WINAMAX7));
		w7CheckBox.setSelected(true);
		w12CheckBox = new JCheckBox(Localizer.get(Messages.WINAMAX12));
		w12CheckBox.setSelected(true);
		gridBorder = SectionBorder.create(Localizer.get(Messages.SELECTED_GRID));
		gridDetailPanel = new GridDetailPanel();
		statsButton = CommonUtils.createButton(Localizer.get(Messages.DISPLAY_PRONOSTICS),
				ImageLoader.getIcon("main/images/new/btn_repartition.png"),
				ImageLoader.getIcon("main/images/new/btn_repartition_greyed.png"));
		validationLabel = new JLabel(Localizer.get(Messages.VALIDATION_BEFORE1));
		typeLabel = new JLabel(Localizer.get(Messages.TYPE1));
		matchCountLabel = new JLabel(Localizer.get(Messages.MATCH_COUNT1));
		priceLabel = new JLabel(Localizer.get(Messages.PRICE1));
		refreshButton = CommonUtils.createButton(Localizer.get(Messages.DOWNLOAD_GRIDS_ACTION),
				ImageLoader.getIcon("main/images/new/refresh.png"), null);
		downloadButton = CommonUtils.createOkButton();
		closeButton = CommonUtils.createCancelButton();
		winamaxButton = new JButton(Localizer.get(Messages.BUTTON_OPEN_WINAMAX),
				ImageLoader.getIcon("main/images/new/btn_winamax.png"));
		selectAllButton = new JButton(Localizer.get(Messages.BUTTON_SELECT_ALL),
				ImageLoader.getIcon("lib/images/new/btn_valider.png"));
		selectAllButton.setHorizontalAlignment(SwingConstants.LEFT);
		unselectAllButton = new JButton(Localizer.get(Messages.BUTTON_UNSELECT_ALL),
				ImageLoader.getIcon("lib/images/new/btn_annuler.png"));
		unselectAllButton.setHorizontalAlignment(SwingConstants.LEFT);

		gridComboBox = new JComboBox();
		// This first item keeps index 0. populateComboBox only adds years while it is the only
		// item.
		gridComboBox.addItem(Localizer.get(Messages.DOWNLOAD_TO_COME));
		populateComboBox();
	}

	/**
	 * Populate grid combo box
	 */
	private void populateComboBox() {
		// The year bounds come as strings from ConditionBean and are used only when both have
		// exactly four characters.
		String from = ConditionBean.getFirstYear();
		String to = ConditionBean.getLastYear();
		// A count of one means no years were added yet, so a later call from displayGrids adds
		// them once the bounds are known. After that, the method does nothing.
		if (gridComboBox.getItemCount() == 1) {
			if (from != null && from.length() == 4 && to != null && to.length() == 4) {
				// If no combo box content exists, populate it
				
				try {
				    int fromValue = Integer.parseInt(from);
					int toValue = Integer.parseInt(to);
					// Years are listed newest first. For example, from "2010" and to "2012" give
					// the items "2012", "2011" and "2010" after the first one, at indexes 1 to 3.
					for (int i = toValue; i >= fromValue; i--) {
						gridComboBox.addItem(Integer.toString(i));
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			// Restores the index chosen in an earlier dialog, as stored by itemStateChanged.
			gridComboBox.setSelectedIndex(selectedIndex);
		}
	}

	/**
	 * Get the currently selected grid.
	 * 
	 * @return the currently selected grid or <code>null</code> if no grid is
	 *         selected.
	 */
	public final ConditionBean getSelectedGrid() {
		// Delegates to the table. GridDownloadThread calls this from its own thread.
		return gridTable.getSelectedGrid();
	}

	/**
	 * Start a thread loading the grids.
	 */
	private void startLoading() {
		// Only one loading thread runs at a time. A refresh or combo change during a load is
		// ignored until loadingFinished clears the field.
		if (loadingThread == null) {
			loadingThread = new GridLoadingThread(this);
			loadingThread.start();
		
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	/**
	 * Called when the loading thread is over.
	 */
	void loadingFinished() {
		// Clearing the field is what lets the next startLoading start a new thread.
		loadingThread = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Display the given list of grids into the table.
	 */
	void displayGrids(List grids) {
		// Called on every display so the years appear once ConditionBean knows them.
		populateComboBox();
		// Every box key starts hidden, then each type in ConditionBean.getGridTypes is marked
		// shown. Keys there without a box are never read back.
		Map selectedGridsMap = new HashMap();
		for (Iterator i = checkBoxes.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			selectedGridsMap.put(key, Boolean.FALSE);
		}
		// The list is kept in the static field so the check boxes can re-filter it and a new
		// dialog can show it without reloading.
		pendingGrids = grids;
		gridTable.clear();
		Map temp = ConditionBean.getGridTypes();
		for (Iterator i = temp.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			selectedGridsMap.put(key, Boolean.TRUE);
		}
		// A grid is listed only when the box for its type key is selected. For example, with "lf7"
		// cleared, an lf7 grid stays in pendingGrids but not in the table.
		for (Iterator i = grids.iterator(); i.hasNext();) {
			ConditionBean grid = (ConditionBean) i.next();
			String key = grid.getTypeKey();
			JCheckBox checkBox = (JCheckBox) checkBoxes.get(key);
			boolean selected = checkBox.isSelected();
			if (selected) {
				gridTable.addGrid(grid);
			}
		}
		// Only the boxes of types returned by getGridTypes go into the panel, in map order. For
		// example, if it returns "lf7" and "w7", only those two boxes appear.
		for (Iterator i = checkBoxes.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			Boolean selected = (Boolean) selectedGridsMap.get(key);
			if (selected.booleanValue()) {
				JCheckBox checkBox = (JCheckBox) checkBoxes.get(key);
				selectedGridsPanel.add(checkBox);
			}
		}
	}

	/**
	 * Show a message dialog over this dialog.
	 */
	void showMessage(String message, String title, int messageType) {
		// The message dialog is modal, so the calling code waits until the user closes it.
		JOptionPane.showMessageDialog(this, message, title, messageType);
	}

	/**
	 * Called when the download is over: closes the dialog.
	 */
	void downloadFinished() {
		// Success is marked before dispose, so the caller sees the dialog as not cancelled.
		cancelled = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		dispose();
	}

	/**
	 * A double click in the table starts the download.
	 */
	void handleTableClick(MouseEvent event) {
		// Any click count above one counts as a double click. The synthetic event goes through the
		// download branch of actionPerformed and its running-thread check.
		if (event.getClickCount() > 1) {
			actionPerformed(new ActionEvent(downloadButton, 0, "ok"));
		}
	}

	public final void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == downloadButton) {
			// Launch download thread, unless one is still running
			if (downloadThread != null && downloadThread.isAlive()) {
				return;
			}
			// The wait cursor stays until downloadFinished sets the default cursor again.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			downloadThread = new GridDownloadThread(this);
			downloadThread.start();
		} else if (source == closeButton) {
			dispose();
		} else if (source == winamaxButton) {
			try {
				// Opens a localized address in the system browser. Any failure, including an
				// unsupported desktop, is only logged.
				URL url = new URL(Localizer.get(Messages.URL_WINAMAX_REGISTER));
				Desktop.getDesktop().browse(url.toURI());
			} catch (Exception ex) {
				CommonUtils.logError(ex);
			}
		} else if (source == statsButton) {
			// The stats button is enabled only while valueChanged sees a selected grid, so a grid
			// is expected here.
			ConditionBean selectedGrid = gridTable.getSelectedGrid();
			GridStatsDialog statsDialog = new GridStatsDialog(this, Localizer.get(Messages.GRID_STATS_TITLE),
					selectedGrid.getMatchCount(), selectedGrid.getDistribution(selectedGrid.getMatchCount()),
					selectedGrid.getGridData());
			CommonUtils.showDialog(statsDialog, this);
		} else if (source == refreshButton) {
			// Reload grids
			startLoading();
		} else if (source instanceof JCheckBox) {
			// Any check box change rebuilds the table from pendingGrids and stores all ten states.
			displayGrids(pendingGrids);
			saveDownloadOptions();
		} else if (source == selectAllButton) {
			setAllSelected(true);
		} else if (source == unselectAllButton) {
			setAllSelected(false);
		}
	}

	/**
	 * Sets every box, then refreshes once. setSelected fires no ActionEvent, so actionPerformed
	 * would not re-filter on its own.
	 */
	private void setAllSelected(boolean selected) {
		for (Iterator i = checkBoxes.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			((JCheckBox) checkBoxes.get(key)).setSelected(selected);
		}
		displayGrids(pendingGrids);
		saveDownloadOptions();
	}

	private void saveDownloadOptions() {
		Properties properties = new Properties();
		// The keys use upper-case type names, and the values are stored as the strings "true" or
		// "false".
		properties.setProperty("download.LF7", Boolean.toString(lf7CheckBox.isSelected()));
		properties.setProperty("download.LF15", Boolean.toString(lf15CheckBox.isSelected()));
		properties.setProperty("download.W7", Boolean.toString(w7CheckBox.isSelected()));
		properties.setProperty("download.W12", Boolean.toString(w12CheckBox.isSelected()));
		properties.setProperty("download.LF8", Boolean.toString(lf8CheckBox.isSelected()));
		properties.setProperty("download.LF12", Boolean.toString(lf12CheckBox.isSelected()));
		properties.setProperty("download.LR7", Boolean.toString(lr7CheckBox.isSelected()));
		properties.setProperty("download.LR15", Boolean.toString(lr15CheckBox.isSelected()));
		properties.setProperty("download.LB7", Boolean.toString(lb7CheckBox.isSelected()));
		properties.setProperty("download.LB15", Boolean.toString(lb15CheckBox.isSelected()));
		try {
			SettingsManager.getInstance().save(SettingsFile.DOWNLOAD_OPTION, properties);
		} catch (IOException ex) {
			CommonUtils.logError(ex);
		}
	}

	private void loadDownloadOptions() throws IOException {
		// Missing keys default to "true", and any stored value other than exactly "true" clears
		// the box.
		Properties properties = SettingsManager.getInstance().load(SettingsFile.DOWNLOAD_OPTION);
		lf7CheckBox.setSelected("true".equals(properties.getProperty("download.LF7", "true")));
		lf15CheckBox.setSelected("true".equals(properties.getProperty("download.LF15", "true")));
		w7CheckBox.setSelected("true".equals(properties.getProperty("download.W7", "true")));
		w12CheckBox.setSelected("true".equals(properties.getProperty("download.W12", "true")));
		lf8CheckBox.setSelected("true".equals(properties.getProperty("download.LF8", "true")));
		lf12CheckBox.setSelected("true".equals(properties.getProperty("download.LF12", "true")));
		lr7CheckBox.setSelected("true".equals(properties.getProperty("download.LR7", "true")));
		lr15CheckBox.setSelected("true".equals(properties.getProperty("download.LR15", "true")));
		lb7CheckBox.setSelected("true".equals(properties.getProperty("download.LB7", "true")));
		lb15CheckBox.setSelected("true".equals(properties.getProperty("download.LB15", "true")));
	}

	/**
	 * Reset pending grids.
	 */
	public static void resetPendingGrids() {
		// Assigns a new empty list and leaves the list last passed to displayGrids untouched. The
		// next dialog then starts a load.
		pendingGrids = new ArrayList();
	}

	public final void valueChanged(ListSelectionEvent listSelectionEvent) {
		Object source = listSelectionEvent.getSource();
		// Skips intermediate events while the selection is still adjusting, and events from any
		// other source, since gridDetailPanel is also given this listener.
		if (!listSelectionEvent.getValueIsAdjusting() && source == gridTable.getTable().getSelectionModel()) {
			// The panel is emptied first so rows do not pile up across selections.
			gridDetailPanel.clear();
			ConditionBean selectedGrid = gridTable.getSelectedGrid();
			downloadButton.setEnabled(selectedGrid != null);
			statsButton.setEnabled(selectedGrid != null);
			if (selectedGrid != null) {
				// One row is added per match, numbered from 1. For example, a grid with 7 matches
				// gives rows 1 to 7.
				for (int i = 0; i < selectedGrid.getMatchCount(); i++) {
					gridDetailPanel.addRow(new MatchRow(selectedGrid.getGridData(), i + 1));
				}
				// Expired takes precedence. An open grid shows its validation end date, and any
				// other grid shows its start date, formatted with a different third flag.
				if (selectedGrid.isExpired()) {
					validationLabel.setText(Localizer.get(Messages.VALIDATION_EXPIRED));
				} else if (selectedGrid.isOpen()) {
					String dateString = CommonUtils.formatDate(selectedGrid.getValidationEndDate(), false, false);
					validationLabel.setText(String.format(Localizer.get(Messages.VALIDATION_BEFORE2), dateString));
				} else {
					String dateString = CommonUtils.formatDate(selectedGrid.getValidationStartDate(), false, true);
					validationLabel.setText(String.format(Localizer.get(Messages.VALIDATION_STARTING_AT), dateString));
				}
				typeLabel.setText(String.format(Localizer.get(Messages.TYPE2), selectedGrid.getType()));
				matchCountLabel.setText(String.format(Localizer.get(Messages.MATCH_COUNT2), selectedGrid.getMatchCount()));
				priceLabel.setText(String.format(Localizer.get(Messages.PRICE2), selectedGrid.getPrice()));
			} else {
				// With no selection, the four labels go back to their placeholder texts.
				validationLabel.setText(Localizer.get(Messages.VALIDATION_BEFORE1));
				typeLabel.setText(Localizer.get(Messages.TYPE1));
				matchCountLabel.setText(Localizer.get(Messages.MATCH_COUNT1));
				priceLabel.setText(Localizer.get(Messages.PRICE1));
			}
		}

	}

}
