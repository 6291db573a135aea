/*
 * Provides a modal editor for a list of loto-foot grids: the grids passed in are cloned into
 * manualGrids, six GridPanel columns show a window of that list starting at the slider value, and
 * a read-only panel shows a synthesis grid built from the whole list. Each change to the list ends
 * in display, which refills the six columns, resizes the slider and sets its value. The slider
 * listener calls display again only when the value differs from currentIndex. Editing the empty
 * column just past the list end appends a new grid. Import only shows a license warning here and
 * is left to subclasses through the protected add helpers, while export writes all grids to an
 * ASCII text file.
 */
package com.qualaza.pfep.ui.grid.editor;

import com.qualaza.lib.business.logic.ImportExportGridFactory;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.util.ImportExportUtilities;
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own listener for every button and for the slider, so actionPerformed dispatches on
 * the event source.
 */
public class DialogGridEditorLimited extends CancellableDialog implements DialogGridEditor, ActionListener, ChangeListener {
	
	// **************************************************
	// UI data
	// **************************************************
	
	protected EditableTeamNamePanel bitmapTeamName;
	
	/**
	 * Read-only view of mSynthesisGrid; it is disabled in the constructor so it cannot be edited.
	 */
	protected GridEditorPanel mainGrid;
	
	protected JButton calculateSynthesis;
	protected JButton importGridFile;
	protected JButton exportGridFile;
	protected JButton deleteAllGrids;
	protected JButton deleteDoubles;
	
	protected JCheckBox requestDeleteConfirmation;
	
	protected JButton backOne;
	protected JButton backAll;
	protected JButton forwardOne;
	protected JButton forwardAll;
	
	protected JSlider slider;
	protected JLabel minLabel;
	protected JLabel maxLabel;
	
	protected JButton ok;
	protected JButton cancel;
	
	/**
	 * Holds NB_EDITED_GRID panels once the constructor has run. Index 0 is the left column, and
	 * its num is the list index of the first grid shown, which navigation and refresh use as the
	 * current window start.
	 */
	protected List<GridPanel> gridPanels = new ArrayList<>();
	/**
	 * The edited grids in order; they are returned to callers and feed every column and the
	 * synthesis.
	 */
	protected List<MultipleLotoFootGrid> manualGrids = new ArrayList<>();
	
	protected static final int BORDER = 3;
	/**
	 * Number of grid columns shown at once; the layouts, the column loops and the forward-all jump
	 * all use it.
	 */
	protected static final int NB_EDITED_GRID = 6;
	
	// **************************************************
	// Protected data
	// **************************************************
	
	protected boolean mMultipleGridEditionMode = false;
	/**
	 * When true, new grids may keep matches with no result. When false, onMatchChanged fills empty
	 * matches, and the duplicate removal button is enabled.
	 */
	protected boolean mIncompleteGridEditionEnabled = false;
	
	/**
	 * Set through SetImportFileOnInitDialog and read when the dialog is shown.
	 */
	protected boolean mImportOnShow = false;
	
	/**
	 * Overwritten in place by OnButtonComputeSynthesis, so the object handed to mainGrid stays the
	 * same.
	 */
	protected MultipleLotoFootGrid mSynthesisGrid = new MultipleLotoFootGrid();
	
	protected GridInfo mGridInfo;
	
	/**
	 * Start folder for the export save dialog, read from the grid storage preferences with the
	 * user home folder as fallback.
	 */
	protected String mCurrentPath;
	
	// **************************************************
	// Construction
	// **************************************************
	
	public DialogGridEditorLimited(Window wnd, 
			final GridInfo gridInfo,
			MultipleLotoFootGrid[] multipleGrids,
			int nbMultipleGrids,
			TeamName teamName) {
		// Application-modal, so other windows of the application are blocked until the dialog
		// closes.
		super(wnd, ResourceManager.getString(ResourceKeyApp.GRID_EDITION_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		
		mGridInfo = gridInfo;
		
		// **************************************************
		// Calcul synthese - Edition libre
		// **************************************************
		calculateSynthesis = ButtonFactory.getBlueButton(
				ResourceManager.getString(ResourceKeyApp.BUTTON_COMPUTE_SYNTHESIS),
				ImageUtilities.getIcon("main/images/new/btn_calculer.png"),
				ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));
		
		bitmapTeamName = new EditableTeamNamePanel();
		bitmapTeamName.setTeamName(teamName);
		bitmapTeamName.setWinamaxNumMatch(gridInfo.isWinamax());
		bitmapTeamName.setReadOnlyMode();
		
		mainGrid = GridEditorPanel.getDefaultGridEditorPanel();
		// The synthesis grid is empty until OnButtonComputeSynthesis runs further down.
		mainGrid.SetMultipleLotoFootGrid(mSynthesisGrid, SingleLotoFootGrid.GetNbMatchToShowInGrid());
		mainGrid.setEnabled(false);
		
		// **************************************************
		// Gestion fichiers
		// **************************************************
		importGridFile = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_IMPORT_GRIDS));
		exportGridFile = ButtonFactory.getArrowIconButton(ResourceManager.getString(ResourceKeyApp.BUTTON_EXPORT_GRIDS));
		
		deleteAllGrids = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REMOVE_ALL_GRIDS));
		deleteAllGrids.setIcon(ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		deleteAllGrids.setHorizontalAlignment(SwingConstants.LEFT);
		
		deleteDoubles = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REMOVE_DUPLICATED_GRIDS));
		deleteDoubles.setIcon(ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		deleteDoubles.setHorizontalAlignment(SwingConstants.LEFT);
		
		backOne = new JButton("<");
		backOne.setBorder(new EmptyBorder(BORDER, BORDER, BORDER, BORDER));
		backAll = new JButton("<<");
		backAll.setBorder(new EmptyBorder(BORDER, BORDER, BORDER, BORDER));
		
		forwardOne = new JButton(">");
		forwardOne.setBorder(new EmptyBorder(BORDER, BORDER, BORDER, BORDER));
		forwardAll = new JButton(">>");
		forwardAll.setBorder(new EmptyBorder(BORDER, BORDER, BORDER, BORDER));
		
		slider = new JSlider();
		// manualGrids is still empty here, so the slider starts with range 0..0 and maxLabel reads
		// 1; display(0) at the end of the constructor resets both from the loaded list.
		int max = manualGrids.size();
		slider.setMinimum(0);
		slider.setMaximum(max);
		
		minLabel = new JLabel("1");
		maxLabel = new JLabel(Integer.toString(max + 1));
		
		requestDeleteConfirmation = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_DELETE_CONFIRMATION));
		
		ok = ButtonFactory.getOkButton();
		
		cancel = ButtonFactory.getCancelButton();
		
		// **************************************************
		// Panels
		// **************************************************
		Container cont = getContentPane();
		
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		cont.add(new JScrollPane(mainPanel));
		
		// **************************************************
		// Partie gauche panels
		// **************************************************
		JPanel westPanel = new JPanel(new BorderLayout(5, 5));
		westPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		JPanel westNorthPanel = new JPanel(new BorderLayout(0, 5));
		westPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GROUP_GRID_SYNTHESIS)));
		
		JPanel mainGridPanel = new JPanel(new BorderLayout(0, 5)); { 
			mainGridPanel.add(bitmapTeamName, BorderLayout.CENTER);
			mainGridPanel.add(mainGrid, BorderLayout.EAST);
		}
		
		{
			JPanel tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			tmp.add(calculateSynthesis);
			westNorthPanel.add(tmp, BorderLayout.NORTH);
		}
		westNorthPanel.add(mainGridPanel, BorderLayout.CENTER);
		
		JPanel westCenterPanel = new JPanel(new BorderLayout(5, 5)); {
			JPanel tmp = new JPanel(new GridLayout(4, 1, 5, 5));
			tmp.add(importGridFile);
			tmp.add(exportGridFile);
			tmp.add(deleteAllGrids);
			tmp.add(deleteDoubles);
			westCenterPanel.add(new CenteredPanel(tmp), BorderLayout.CENTER);
		}
		westCenterPanel.add(requestDeleteConfirmation, BorderLayout.SOUTH);
		
		westPanel.add(westNorthPanel, BorderLayout.NORTH);		
		westPanel.add(westCenterPanel, BorderLayout.CENTER);
		
		// **************************************************
		// Partie centre panels
		// **************************************************
		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		centerPanel.setBorder(CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.GROUP_GRID_EDITION)));
		
		JPanel centerNorthPanel = new JPanel(new BorderLayout(0, 0));
		// Three rows of NB_EDITED_GRID cells (number labels, editors, delete buttons), so the
		// three parts of each GridPanel line up in one column.
		JPanel top = new JPanel(new GridLayout(1, NB_EDITED_GRID, 5, 0)); {
			top.setPreferredSize(new Dimension(100, 35));
		}
		JPanel mid = new JPanel(new GridLayout(1, NB_EDITED_GRID, 5, 0)); {
			mid.setBackground(LookAndFeelManager.separator);
		}
		JPanel bottom = new JPanel(new GridLayout(1, NB_EDITED_GRID, 5, 0)); 
		centerNorthPanel.add(top, BorderLayout.NORTH);
		centerNorthPanel.add(mid, BorderLayout.CENTER);
		centerNorthPanel.add(bottom, BorderLayout.SOUTH);
		
		// **************************************************
		// Creation des panels
		// **************************************************
		if (multipleGrids != null) {
			// Each non-null input grid is cloned, so edits stay in this dialog's copies; null
			// entries are skipped, and a null array leaves the list empty.
			for (MultipleLotoFootGrid g : multipleGrids)
				if (g != null) {
					g = (MultipleLotoFootGrid) g.Clone();
					manualGrids.add(g);
				}
		}
		// Column i starts on list index i; columns past the list end get an empty grid from
		// setNum.
		for (int i=0; i<NB_EDITED_GRID; ++i) {
			GridPanel c = new GridPanel(i, i < manualGrids.size() ? manualGrids.get(i) : null);
			gridPanels.add(c);
			top.add(c.numLabel);
			mid.add(c.editor);
			bottom.add(c.delete);
		}
		
		JPanel centerSouthPanel = new JPanel(new BorderLayout(5, 5));
		JPanel centerCenterWestPanel = new JPanel(new GridLayout(2, 1, 0, 0)); {
			centerCenterWestPanel.add(backOne);
			centerCenterWestPanel.add(backAll);
		}
		JPanel centerCenterEastPanel = new JPanel(new GridLayout(2, 1, 0, 0)); {
			centerCenterEastPanel.add(forwardOne);
			centerCenterEastPanel.add(forwardAll);
		}
		JPanel centerCenterCenterPanel = new JPanel(new BorderLayout(0, 0));
		{
			centerCenterCenterPanel.add(slider, BorderLayout.NORTH);
			JPanel tmp = new JPanel(new BorderLayout(0, 0));
			tmp.add(minLabel, BorderLayout.WEST);
			tmp.add(maxLabel, BorderLayout.EAST);
			centerCenterCenterPanel.add(tmp, BorderLayout.CENTER);
		}
		
		centerSouthPanel.add(centerCenterWestPanel, BorderLayout.WEST);
		centerSouthPanel.add(centerCenterCenterPanel, BorderLayout.CENTER);
		centerSouthPanel.add(centerCenterEastPanel, BorderLayout.EAST);
		
		centerPanel.add(centerNorthPanel, BorderLayout.NORTH);
		centerPanel.add(centerSouthPanel, BorderLayout.SOUTH);
		
		// **************************************************
		// Barre d'actions
		// **************************************************
		JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		toolbarPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		
		toolbarPanel.add(cancel);
		toolbarPanel.add(ok);
		
		mainPanel.add(westPanel, BorderLayout.WEST);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(toolbarPanel, BorderLayout.SOUTH);
		
		pack();
		
		// **************************************************
		// Calcul synthese
		// **************************************************
		OnButtonComputeSynthesis();
		
		// **************************************************
		// Listeners
		// **************************************************
		ok.addActionListener(this);
		cancel.addActionListener(this);
		
		backOne.addActionListener(this);
		backAll.addActionListener(this);
		
		forwardOne.addActionListener(this);
		forwardAll.addActionListener(this);
		
		slider.addChangeListener(this);
		
		calculateSynthesis.addActionListener(this);
		
		importGridFile.addActionListener(this);
		exportGridFile.addActionListener(this);
		deleteAllGrids.addActionListener(this);
		deleteDoubles.addActionListener(this);
		
		// Triggers the import prompt on show when SetImportFileOnInitDialog(true) was called
		// before the dialog was made visible.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				onShow();
			}
		});
		
		// Any failure reading preferences is logged, and the start folder falls back to the user
		// home folder.
		try {
			Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.GRID_STORAGE);
			mCurrentPath = props.getProperty("CurrentFilePath", System.getProperty("user.home"));
		} catch (Exception ex) {
			LogHelper.log(ex);
			mCurrentPath = System.getProperty("user.home");
		}
		
		// Fills the columns from index 0 and sizes the slider to the loaded list.
		display(0);
	}
	
	// **************************************************
	// Show
	// **************************************************
	
	private void onShow() {
		// Called from the componentShown listener; it acts only when import on show was requested.
		if (mImportOnShow)
			OnButtonImportGrids();
	}
	
	/**
	 * Has effect only if called before the dialog becomes visible, since onShow reads the flag
	 * when the component is shown.
	 */
	@Override public void SetImportFileOnInitDialog(boolean importFile) {
		mImportOnShow = importFile;
	}
	
	// **************************************************
	// Center
	// **************************************************
	@Override public void centerWindow(Window wnd) {
		DialogUtilities.centerWindow(this, wnd);
	}
	
	// **************************************************
	// Grids
	// **************************************************
	@Override public MultipleLotoFootGrid[] getManualGrids() {
		// Returns a new array over the current list; the grid objects themselves are shared with
		// the dialog.
		return manualGrids.toArray(new MultipleLotoFootGrid[0]);
	}
	
	// **************************************************
	// Listeners
	// **************************************************
	@Override public void actionPerformed(ActionEvent e) {
		// Navigation buttons only set the slider value; JSlider clamps it to its range, and
		// stateChanged then redraws the columns. Example with 10 grids and the window at 4:
		// forwardOne asks for 5, forwardAll for 4 (10 minus 6), and backOne for 3.
		Object source = e.getSource();
		if (source == cancel)
			cancel();
		else if (source == ok)
			dispose();
		else if (source == backOne)
			slider.setValue(Math.max(0, gridPanels.get(0).num - 1));
		else if (source == backAll)
			slider.setValue(0);
		else if (source == forwardOne)
			slider.setValue(gridPanels.get(0).num + 1);
		else if (source == forwardAll)
			slider.setValue(Math.max(0, manualGrids.size() - NB_EDITED_GRID));
		else if (source == calculateSynthesis)
			OnButtonComputeSynthesis();
		else if (source == importGridFile)
			OnButtonImportGrids();
		else if (source == exportGridFile)
			OnButtonExportGrids();
		else if (source == deleteAllGrids)
			deleteAllGrids();
		else if (source == deleteDoubles)	{
			// After duplicate removal, the window start is pulled back to the last full page when
			// it would begin past the list end.
			OnButtonRemoveDuplicatedGrids();
			int num = gridPanels.get(0).num;
			if (num >= manualGrids.size())
				slider.setValue(Math.max(0, manualGrids.size() - NB_EDITED_GRID));
		}
	}
	/**
	 * currentIndex holds the window start last shown from the slider. An event whose value matches
	 * it is ignored, so a setValue made inside display for the start already shown does not redraw
	 * a second time.
	 */
	@Override public void stateChanged(ChangeEvent e) {
		if (slider.getValue() != currentIndex) {
			currentIndex = slider.getValue();
			display(currentIndex);
		}
	}
	
	// **************************************************
	// Private methods
	// **************************************************
	private void OnButtonRemoveDuplicatedGrids() {
		// The int counts passed to the factory go by value and cannot be filled in by it, so each
		// count is read back as the returned array's length minus one.
		int nbSingleGrids = 0;
		SingleLotoFootGrid[] singleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrids(manualGrids.toArray(new MultipleLotoFootGrid[0]), manualGrids.size(), nbSingleGrids);
		nbSingleGrids = singleGrids.length - 1;
		
		int nbPurgedSingleGrids = -1;
		SingleLotoFootGrid[] purgedSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().RemoveDuplicatedSingleGrids(singleGrids, nbSingleGrids, nbPurgedSingleGrids);
		nbPurgedSingleGrids = purgedSingleGrids.length - 1;
		// Example: 8 single grids before (array length 9) and 5 after the purge (length 6) replace
		// the list with the first 5 rebuilt grids and report 3 removed.
		if (nbPurgedSingleGrids < nbSingleGrids) {
			manualGrids.clear();
			MultipleLotoFootGrid[] multipledGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsFromSingleGrids(purgedSingleGrids, nbPurgedSingleGrids);
			for (int i=0; i<nbPurgedSingleGrids; ++i)
				manualGrids.add(multipledGrids[i]);
			
			// The rebuild replaces every grid, so the view returns to the start.
			display(0);
			
			String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_DUPLICATED_GRID_REMOVED, nbSingleGrids-nbPurgedSingleGrids);
			String info = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
		} else {
			String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_DUPLICATED_GRID);
			String info = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Stores the mode and passes it to each column editor; export also reads the stored flag.
	 */
	@Override public void SetMultipleGrid(boolean multipleGridEditionEnabled) {
		mMultipleGridEditionMode = multipleGridEditionEnabled;
		for (int i = 0;  i < NB_EDITED_GRID;  i++)
			gridPanels.get(i).editor.SetMultipleGrid(mMultipleGridEditionMode);
	}
	@Override public void SetIncompleteGrid(boolean incompleteGridEditionEnabled) {
		mIncompleteGridEditionEnabled = incompleteGridEditionEnabled;
		// Duplicate removal is disabled while incomplete grids are allowed.
		deleteDoubles.setEnabled(!incompleteGridEditionEnabled);
		for (int i = 0;  i < NB_EDITED_GRID;  i++)
			gridPanels.get(i).editor.SetIncompleteGrid(mIncompleteGridEditionEnabled);
	}
	
	/**
	 * Nothing happens when the save dialog returns null or an empty name. Any exception, including
	 * an open failure or an unknown charset, is logged and shown with its message, and the writer
	 * is closed in finally whenever it was created.
	 */
	private void OnButtonExportGrids() {
		String name = ImportExportUtilities.GetSaveName(this, "PronoFoot Expert Plus (ASCII, CSV)", "txt", "grilles.txt", mCurrentPath);
		if (name != null && !"".equals(name)) {
			OutputStreamWriter os = null;
			try {
				File file = new File(name);
				os = new OutputStreamWriter(new FileOutputStream(file), "ASCII");
				
				if (mMultipleGridEditionMode)
					ImportExportGridFactory.ExportTxtMultipleGrids(os, manualGrids.toArray(new MultipleLotoFootGrid[0]), manualGrids.size());
				else
					ImportExportGridFactory.ExportTxtMultipleGrids(os, manualGrids.toArray(new MultipleLotoFootGrid[0]), manualGrids.size());
			} catch (Exception e) {
				LogHelper.log(e);
				String message = e.getMessage();
				String info = ResourceManager.getString(ResourceKey.ERROR);
				JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
			} finally {
				if (os != null)
					try {
						os.close();
					} catch (IOException e) {
						LogHelper.log(e);
					}
			}
		}
	}
	/**
	 * In this class, import only shows the license warning as an error dialog; subclasses can
	 * override it and pass grids in through AddSingleGrids or AddMultipleGrids.
	 */
	protected void OnButtonImportGrids() {
		String message = ResourceManager.getString(ResourceKeyApp.WARNING_NEED_LICENSE);
		String info = ResourceManager.getString(ResourceKey.WARNING);
		JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * The factory merges every manual grid into one multiple grid. Copying it into mSynthesisGrid,
	 * rather than replacing the field, keeps the object given to mainGrid, which is then
	 * invalidated to redraw.
	 */
	private void OnButtonComputeSynthesis() {
		MultipleLotoFootGrid multipleLotoFootGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridFormMultipleGrids(manualGrids.toArray(new MultipleLotoFootGrid[0]), manualGrids.size());
		mSynthesisGrid.Copy(multipleLotoFootGrid);
		mainGrid.Invalidate();
	}
	
	/**
	 * Column i shows list index indexStart+i. Columns inside the list get their grid, the column
	 * at index equal to the list size gets an empty enabled grid for appending, and columns beyond
	 * it are empty and disabled. Example with 3 grids and start 0: columns 0-2 show grids, column
	 * 3 is the append slot, and columns 4-5 are disabled.
	 */
	private void display(int indexStart) {
		for (int i=0; i<NB_EDITED_GRID; ++i) {
			GridPanel panel = gridPanels.get(i);
			panel.setNum(indexStart + i, indexStart + i < manualGrids.size() ? manualGrids.get(i+indexStart) : null);
			panel.setEnabled(indexStart + i <= manualGrids.size());
		}
		// The slider is resized before its value is set, so a start that lies past the old maximum
		// is not clamped to it.
		updateSlider();
		slider.setValue(indexStart);
	}
	
	/**
	 * The slider's top value is the last list index, so the window may start on the last grid,
	 * while maxLabel shows the 1-based count and never less than 1. Example: 10 grids give range
	 * 0..9 and label 10; an empty list gives 0..0 and label 1.
	 */
	private void updateSlider() {
		int max = Math.max(1, manualGrids.size());
		slider.setMaximum(Math.max(0, manualGrids.size() - 1));
		maxLabel.setText(Integer.toString(max));
	}
	
	private void deleteAllGrids() {
		boolean delete = true;
		// The prompt appears only when the confirmation box is ticked; otherwise deletion is
		// immediate.
		if (requestDeleteConfirmation.isSelected()) {
			Object[] options = {ResourceManager.getString(ResourceKey.YES), ResourceManager.getString(ResourceKey.NO)};
			int res = JOptionPane.showOptionDialog(this,
					ResourceManager.getString(ResourceKeyApp.DELETE_ALL_GRIDS_CONFIRMATION),
					ResourceManager.getString(ResourceKey.DELETE),
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					options[0]);
			// With custom options, showOptionDialog returns the chosen index; YES_OPTION equals 0,
			// the first option, and closing the prompt gives CLOSED_OPTION, which keeps the grids.
			delete = res == JOptionPane.YES_OPTION;
		}
		if (delete) {
			manualGrids.clear();
			display(0);
		}
	}
	
	// **************************************************
	// Fields
	// **************************************************
	protected int currentIndex = 0;
	
	// **************************************************
	// Add grids
	// **************************************************
	protected void AddSingleGrids(SingleLotoFootGrid[] grids, int nbGrids) {
		// Each single grid is wrapped in a new multiple grid that carries its results, then
		// appended; refresh keeps the current window start.
		for (int i=0; i<nbGrids; ++i) {
			MultipleLotoFootGrid multipleGrid = new MultipleLotoFootGrid();
			multipleGrid.SetMatchResultsFromSingleGrid(grids[i]);
			manualGrids.add(multipleGrid);
		}
		refresh();
	}
	protected void AddMultipleGrids(MultipleLotoFootGrid[] grids, int nbGrids) {
		// The given grid objects are appended as they are, without the cloning done in the
		// constructor.
		for (int i=0; i<nbGrids; ++i)
			manualGrids.add(grids[i]);
		refresh();
	}
	
	// **************************************************
	// Refresh
	// **************************************************
	protected void refresh() {
		// Redraws from the first column's current index, so additions keep the view in place; if
		// that start is past the slider maximum, the slider clamps it and stateChanged redraws
		// from the clamped value.
		display(gridPanels.get(0).num);
	}
	
	// **************************************************
	// Classes
	// **************************************************
	public class GridPanel implements GridListener, ActionListener {
		// **************************************************
		// Fields
		// **************************************************
		private int num;
		/**
		 * Three-digit, 1-based number of the grid this column shows.
		 */
		private JLabel numLabel = new JLabel("", SwingConstants.CENTER);
		/**
		 * Each column has its own editor, which reports edits to this panel through
		 * onMatchChanged.
		 */
		private GridEditorPanel editor = GridEditorPanel.getDefaultGridEditorPanel();
		private JButton delete;
		
		private MultipleLotoFootGrid grid;
		
		// **************************************************
		// Construction
		// **************************************************
		public GridPanel(int num, MultipleLotoFootGrid grid) {
			editor.setPreferredSize(new Dimension(50, 368));
			
			delete = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_DELETE_GRID));
			delete.setIcon(ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
			delete.setBorder(new EmptyBorder(BORDER, BORDER, BORDER, BORDER));
			
			setNum(num, grid);
			
			editor.addGridListener(this);
			delete.addActionListener(this);
		}
		
		/**
		 * num is the list index, and the label pads num+1 to three digits: num 0 gives 001, 9
		 * gives 010, 99 gives 100, and larger values print in full.
		 */
		public void setNum(int num, MultipleLotoFootGrid grid) {
			this.num = num;
			if (num < 9)
				numLabel.setText("00" + Integer.toString(num + 1));
			else if (num < 99)
				numLabel.setText("0" + Integer.toString(num + 1));
			else
				numLabel.setText(Integer.toString(num + 1));
			
			// A null grid, used for columns past the list end, becomes a fresh empty grid, which
			// onMatchChanged appends once it is edited.
			if (grid == null)
				grid = new MultipleLotoFootGrid();
			this.grid = grid;
			
			editor.SetMultipleLotoFootGrid(grid, SingleLotoFootGrid.GetNbMatchToShowInGrid());
			// The editor is editable only up to the append slot, whose index equals the list size.
			editor.setEnabled(num <= manualGrids.size());
		}
		
		/**
		 * Only the editor is toggled; the delete button stays active, and actionPerformed checks
		 * the index itself.
		 */
		public void setEnabled(boolean enabled) {
			editor.setEnabled(enabled);
		}
		
		// **************************************************
		// Events
		// **************************************************
		@Override public void onMatchChanged(GridEvent e) {
			// An edit in the append slot turns its grid into a new list entry. Unless incomplete
			// grids are allowed, each match with no selected result (index -1) first gets result 0
			// selected, so the stored grid is complete. refresh then renumbers the columns and
			// moves the append slot along.
			if (num == manualGrids.size()) {
				if (!mIncompleteGridEditionEnabled) {
					for(int numMatch=0; numMatch<SingleLotoFootGrid.GetNbMatchToShowInGrid(); ++numMatch) {
						if (grid.GetMatchNumSelectedResult(numMatch, 0) == -1) {
							grid.SetMatchResultSelected(numMatch, 0, true);
						}
					}
				}
				
				manualGrids.add(grid);
				updateSlider();
				refresh();
			}
			
			// Enables the column to the right so it can take the next new grid; the last column
			// has no neighbour.
			int index = gridPanels.indexOf(this);
			if (index < NB_EDITED_GRID-1)
				gridPanels.get(index+1).setEnabled(true);
		}
		
		@Override public void actionPerformed(ActionEvent e) {
			// Only a column that shows an existing grid deletes; empty columns ignore the button.
			if (num < manualGrids.size()) {
				boolean delete = true;
				if (requestDeleteConfirmation.isSelected()) {
					Object[] options = {ResourceManager.getString(ResourceKey.YES), ResourceManager.getString(ResourceKey.NO)};
					int res = JOptionPane.showOptionDialog(editor,
							ResourceManager.getString(ResourceKeyApp.DELETE_GRID_CONFIRMATION, num + 1),
							ResourceManager.getString(ResourceKey.DELETE),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,
							options,
							options[0]);
					delete = res == JOptionPane.YES_OPTION;
				}
				if (delete) {
					// Removing at num shifts later grids left. The window then moves back one
					// column, clamped at 0, so with the window at 4 it redraws from 3.
					manualGrids.remove(num);
					display(Math.max(0, gridPanels.get(0).num - 1));
				}
			}
		}
	}
	
	// **************************************************
	// DialogGridEditor
	// **************************************************
	@Override public MultipleLotoFootGrid[] GetEditedMultipleGrids() {
		// Gives the same result as getManualGrids: a new array over the current list.
		return manualGrids.toArray(new MultipleLotoFootGrid[0]);
	}
	@Override public int GetNbEditedMultipleGrids() {
		return manualGrids.size();
	}
	/**
	 * Replaces the list with the given grids as they are, without cloning, and returns the view to
	 * the start; a null array throws in the loop.
	 */
	@Override public void SetMultipleLotoFootGridSet(MultipleLotoFootGrid[] multipleGrids) {
		manualGrids.clear();
		for(MultipleLotoFootGrid grid : multipleGrids)
		{
			manualGrids.add(grid);
		}
		display(0);
	}
}
