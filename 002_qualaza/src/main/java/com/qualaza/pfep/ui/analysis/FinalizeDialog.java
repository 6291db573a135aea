/*
 * Runs a modal dialog that finishes a set of betting grids before they are returned to the caller.
 * The dialog holds a working set of grids, or only base grids plus a required count, and a
 * separate system-cross grid; the reorder, permute and add-crosses actions rewrite both in the
 * same way. Edits run in a fixed order: prepareGrids first turns base grids into editable result
 * grids, then the rows or signs are changed, and then updateDisplay refreshes the count, the cost
 * and which buttons are enabled. The caller reads getGrids, getGridCount and getSystemCrosses,
 * along with the cancelled flag, after the dialog closes.
 */
package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.util.ProgressListener;
import com.qualaza.lib.util.Copyable;
import com.qualaza.lib.pronostic.ColumnStats;
import com.qualaza.lib.pronostic.MatchGrid;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.bets.PronoGridPanel;
import com.qualaza.lib.ui.bets.MatchPanel;
import com.qualaza.lib.ui.components.AlignedPanel;
import com.qualaza.lib.ui.components.BaseDialog;
import com.qualaza.lib.ui.components.ImageLoader;
import com.qualaza.lib.ui.components.Orientation;
import com.qualaza.lib.ui.components.StackLayout;
import com.qualaza.lib.ui.components.TableLayout;
import com.qualaza.lib.ui.laf.ListPopupButton;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedTitleBorder;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.analysis.repartition.RepartitionDialog;
import com.qualaza.pfep.ui.analysis.repartition.RepartitionDialogFactory;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Grid finalization dialog.
 */
public final class FinalizeDialog extends BaseDialog implements ActionListener
{
	/**
	 * Used only to supply the configuration for the repartition editor.
	 */
	private GridReducer provider;
	/**
	 * Dialog-owned system crosses, changed by reorder, permute and add-crosses and returned by
	 * getSystemCrosses; the caller's grid is read only once, through copyFrom.
	 */
	private ResultGrid systemCrosses = new ResultGrid();
	/**
	 * Stays null when no computed grids were passed in, until prepareGrids, recompose or the
	 * editor fills it.
	 */
	private ResultGrid[] grids;
	/**
	 * A value of zero or less means no computed grids exist yet, so the base grids and
	 * requiredGrids stand in for them in the count, the cost and the editor input.
	 */
	private int         gridCount;

	// required grids if there are no computed grids
	private SimpleGrid[] baseGrids;
	/**
	 * Number of base grids used when no computed grids exist; the editor can set it to zero or
	 * below.
	 */
	private int         requiredGrids;
	/**
	 * When true, the cancel button only closes the dialog and keeps the edits, and prepareGrids
	 * skips its copy step.
	 */
	private boolean     gridsComputed;
	
	/**
	 * Crosses the user ticks in crossGrid; they are applied to every grid and to the system on
	 * each add, and are never cleared here.
	 */
	private ResultGrid    crossesToAdd = new ResultGrid();
	/**
	 * Both arrays always have 16 slots so that they line up with 16 layout rows, but only the
	 * first getMatchCount slots are filled and enabled.
	 */
	private ListPopupButton[] permutationBoxes = new ListPopupButton[16];
	private ListPopupButton[] orderBoxes       = new ListPopupButton[16];
	
	private MatchPanel gridPanel;
	private MatchGrid model;
	private PronoGridPanel crossGrid;
	private PronoGridPanel systemGrid;
	private JButton          statsButton;
	private JButton          reorderButton;
	private JButton          permuteButton;
	private JButton          addCrossesButton;
	private JButton          recomposeButton;
	private JButton          editorButton;
	private JButton          okButton;
	private JButton          cancelButton;
	
	private JTextField     gridCountField;
	private JTextField     costField;
	
	public FinalizeDialog(Window owner, GridReducer provider, ResultGrid crosses,
			SimpleGrid[] baseGrids, int requiredGrids, ResultGrid[] grids,
			int gridCount, MatchGrid model)
	{
		super(owner, Messages.get(UiText.FINALIZE_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		
		this.model = model;
		// The cast to Copyable is needed because copyFrom takes that type.
		systemCrosses.copyFrom((Copyable) crosses);
		this.baseGrids = baseGrids;
		this.requiredGrids = requiredGrids;
		
		this.provider = provider;

		// setup all grids
		if (grids != null)
		{
			// The incoming array is copied up to gridCount, so later edits go to the dialog's own
			// grids.
			this.grids = AppUtils.getSettings().copyGrids(grids, gridCount);
			gridsComputed = true;
		}
		else {
			this.grids = null;
			gridsComputed = false;
		}
		this.gridCount = gridCount;
		
		//
		//  components
		//
		gridPanel = new MatchPanel();
		gridPanel.setModel(model);
		gridPanel.refresh();

		// cross-grid
		crossGrid = PronoGridPanel.create();
		// The cross grid edits crossesToAdd directly; its listener below keeps the add button in
		// step with it.
		crossGrid.setModel(crossesToAdd, SimpleGrid.getMatchCount());
		crossGrid.setExclusive(true);
		crossGrid.setAutoCheck(true);
		
		// system-grid
		systemGrid = PronoGridPanel.create();
		systemGrid.setModel(systemCrosses, SimpleGrid.getMatchCount());
		// Disabled because it only shows the system crosses; each edit refreshes it.
		systemGrid.setEnabled(false);
		
		// buttons
		reorderButton   = new JButton(Messages.get(UiText.BUTTON_REORDER), ImageLoader.loadIcon("main/images/new/btn_reordonner.png"));
		permuteButton   = new JButton(Messages.get(UiText.BUTTON_PERMUTE), ImageLoader.loadIcon("main/images/new/btn_permuter.png"));
		addCrossesButton= AppUtils.createBlueButton(Messages.get(UiText.BUTTON_ADD_CROSSES), ImageLoader.loadIcon("main/images/new/btn_ajouter.png"), ImageLoader.loadIcon("main/images/new/btn_finition_greyed.png"));
		statsButton     = AppUtils.createBlueButton(Messages.get(UiText.BUTTON_GRID_STATS), ImageLoader.loadIcon("main/images/new/btn_repartition.png"), null);
		recomposeButton = AppUtils.createBlueButton(Messages.get(UiText.BUTTON_RECOMPOSE_MULTIPLE), ImageLoader.loadIcon("main/images/new/btn_calculer.png"), ImageLoader.loadIcon("main/images/new/btn_calculer_greyed.png"));
		editorButton    = AppUtils.createBlueButton(Messages.get(UiText.BUTTON_GRID_EDITOR), ImageLoader.loadIcon("main/images/new/btn_afficher.png"), null);
		
		okButton     = AppUtils.createCancelButton();
		cancelButton = AppUtils.createValidateButton();
		
		// text-fields
		gridCountField = new JTextField(Messages.get(UiText.STATIC_NB_GRID, 0));
		gridCountField.setEditable(false);
		gridCountField.setBorder(null);
		gridCountField.setOpaque(false);
		
		costField = new JTextField(Messages.get(UiText.STATIC_SYSTEM_COST, 0.0));
		costField.setEditable(false);
		costField.setBorder(null);
		costField.setOpaque(false);
		
		// combo-boxes
		for (int col = 0; col < permutationBoxes.length; col++)
		{
			permutationBoxes[col] = new ListPopupButton();
			orderBoxes[col]       = new ListPopupButton();
			
			// Slots past the match count stay empty and disabled but still take a row, so every
			// row lines up with the match panel.
			if (col < SimpleGrid.getMatchCount())
			{
				// fill the ordering box
				for (int i = 1; i <= SimpleGrid.getMatchCount(); i++)
				{
					// Item i-1 shows the number i, so a selected index is a target row number
					// counted from zero.
					orderBoxes[col].addItem(Integer.toString(i));
				}
			
				// fill the permutation box
				// the first item is the mapping {1,X,2} => {1,X,2}
				for (int i = 0; i < 15; i++)
				{
					// Item index 0 is the identity mapping, which the permute action treats as no
					// change.
					permutationBoxes[col].addItem(SimpleGrid.outcomeString(i));
				}
			}
			
			boolean enabled = (col < SimpleGrid.getMatchCount());

			orderBoxes[col].setEnabled(enabled);
			permutationBoxes[col].setEnabled(enabled);
		}

		// default ordering
		for (int i = 0; i < orderBoxes.length; i++)
		{
			if (i < SimpleGrid.getMatchCount()) {
				// Each row starts at its own position, so pressing reorder without changing
				// anything does nothing.
				orderBoxes[i].setSelectedIndex(i);
			}
		}
		
		//
		//  setup layout 
		//
		new DialogInitializer();
		
		Container pane = getContentPane();
			
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(new EmptyBorder(10,10,10,10));
		pane.add(new JScrollPane(content));
		
		// editor-panel
		JPanel editorPanel = new JPanel(new TableLayout(2,4,3));
		
		JPanel innerGridPanel = new JPanel(new BorderLayout(0,0));
		innerGridPanel.add(gridPanel, BorderLayout.CENTER);
		innerGridPanel.add(systemGrid, BorderLayout.EAST);
		editorPanel.add(innerGridPanel);
			
		// Sixteen fixed rows, one for each slot in orderBoxes.
		JPanel orderPanel = new JPanel(new GridLayout(16, 1, 0, 0));
		
		for (int i = 0; i < 16; i++)
		{
			orderPanel.add(orderBoxes[i]);
		}

		editorPanel.add(orderPanel);
			
		JPanel permPanel = new JPanel(new GridLayout(16, 1, 0, 0));

		for (int i = 0; i < 16; i++)
		{
			permPanel.add(permutationBoxes[i]);
		}

		editorPanel.add(permPanel);

		editorPanel.add(new AlignedPanel(crossGrid, 10, 3));
		
		editorPanel.add(new JLabel());
		editorPanel.add(reorderButton);
		editorPanel.add(permuteButton);
		editorPanel.add(addCrossesButton);
		
		JPanel gridButtons = new JPanel(new BorderLayout(0,0));
		
		JPanel gridButtons2 = new JPanel(new StackLayout(Orientation.VERTICAL, 10));
		gridButtons2.add(gridCountField);
		gridButtons2.add(costField);
		gridButtons2.add(statsButton);
		gridButtons2.add(recomposeButton);
		gridButtons2.add(editorButton);
		
		gridButtons.add(gridButtons2, BorderLayout.NORTH);
		
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5,0));
		buttons.add(okButton);
		buttons.add(cancelButton);
		
		// customize buttons-panel
		buttons.setBackground(LookAndFeelDefaults.whiteColor);
		
		JPanel innerPanel = new JPanel(new TableLayout(1,2,5));
		innerPanel.setBorder(new CompoundBorder(RoundedTitleBorder.createPrimary(Messages.get(UiText.STATIC_GROUP_ADD_CROSSES)), new EmptyBorder(10,10,10,10)));
		innerPanel.setBackground(LookAndFeelDefaults.whiteColor);
		
		innerPanel.add(editorPanel);
		innerPanel.add(gridButtons);
		
		// customize content
		content.setBackground(LookAndFeelDefaults.whiteColor);
		
		content.add(innerPanel, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		
		//
		//  listeners
		//
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		statsButton.addActionListener(this);
		reorderButton.addActionListener(this);
		permuteButton.addActionListener(this);
		
		addCrossesButton.addActionListener(this);
		recomposeButton.addActionListener(this);
		editorButton.addActionListener(this);
		
		// Any tick in the cross grid calls updateDisplay, so the add button is enabled as soon as
		// some crosses are selected.
		crossGrid.addListener(new FinalizeDialogListener(this));
		
		//
		//  show
		//
		updateDisplay(false);
		// updateDisplay runs before pack so that the fields are sized for their real text.
		pack();
	}
	
	public final ResultGrid[] getGrids()
	{
		// Returns the internal array itself, which may be null when no grids were ever computed.
		return grids;	
	}
	
	public final int getGridCount()
	{
		return gridCount;
	}
	
	public final ResultGrid getSystemCrosses()
	{
		return systemCrosses;
	}
	
	@Override
	public final void cancel()
	{
		// The caller detects an abandoned dialog through the cancelled flag.
		cancelled = true;
		dispose();
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// The ok button goes through cancel(), which sets cancelled before the dialog is disposed.
		if (source == okButton)
		{
			cancel();
			return;
		}
		else if (source == cancelButton)
		{
			// Once grids have been computed, closing leaves cancelled false, so the caller still
			// reads the results.
			if (gridsComputed)
				dispose(); // grids already computed, this exit does not delete the changes
			else {
				cancelled = true;
				dispose();
			}
			return;
		}
		else if (source == statsButton)
		{
			// 
			//  compute grid statistics and show stats dialog
			//
			ColumnStats stats = null;

			// Falls back to the base grids when no computed grids exist; if both are null, stats
			// stays null and is passed on as null.
			if (grids != null)
				stats = AppUtils.getSettings().computeStats(grids, gridCount);
			else if (baseGrids != null)
				stats = AppUtils.getSettings().computeStats(baseGrids, requiredGrids);

			// display stats dialog
			GridStatsDialog sd;
			sd = new GridStatsDialog(this, Messages.get(UiText.SIGN_REPARTITION), SimpleGrid.getMatchCount(), stats, model);
			AppUtils.centerOnComponent(sd, this);
			return;
		}
		else if (source == reorderButton)
		{
			//
			//  reorder the grids & systems crosses according to the 'orderBoxes'
			//
			int [] order = new int[16];
			
			// order[row] is the target row, counted from zero, for match row; an empty box gives
			// -1, which never matches a row.
			for (int i = 0; i < SimpleGrid.getMatchCount(); i++) {
				order[i] = orderBoxes[i].getSelectedIndex();
			}
			
			// verify that the order is valid
			boolean orderOk = true;
			// Every row i must appear in order, and n values covering n rows means order is a
			// permutation. orderOk becomes false as soon as some row is found at a different
			// position. Example with 3 matches and order {1,0,2}: i=0 is found at j=1, so orderOk
			// becomes false, and rows 0 and 1 swap.
			for (int i = 0; i < SimpleGrid.getMatchCount(); i++)
			{
				boolean orderFound = false;
				
				for (int j = 0; j < SimpleGrid.getMatchCount(); j++)
				{
					if (order[j] == i)
					{
						orderFound = true;
						if (i != j)
							orderOk = false;
						break;
					}
				}
			
				if (!orderFound)
				{
					JOptionPane.showMessageDialog(this, Messages.get(UiText.WARNING_NO_ORDER_MATCH, i + 1), Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			
			// if the order IS different from the original order,
			// then perform a reordering on all grids and system-crosses.
			if (orderOk == false)
			{
				// Makes sure grids holds real result grids before their rows are moved.
				prepareGrids();
				
				// systemCrosses
				ResultGrid crosses = new ResultGrid();
				
				for (int row = 0; row < SimpleGrid.getMatchCount(); row++)
				{
					for (int col = 0; col < 3; col++)
					{
						// Writes into a fresh grid so that a source row is never overwritten
						// before it has been read.
						crosses.setCell(order[row], col, systemCrosses.getCell(row, col));
					}
				}
				
				systemCrosses.copyFrom((Copyable) crosses);
				
				// grids
				for (int i = 0; i < gridCount; i++)
				{
					ResultGrid newGrid = new ResultGrid();
					
					for (int row = 0; row < SimpleGrid.getMatchCount(); row++)
					{
						for (int col = 0; col < 3; col++)
						{
							// Every grid gets the same row moves as the system crosses, so the two
							// stay consistent.
							newGrid.setCell(order[row], col, grids[i].getCell(row, col));
						}
					}
					
					grids[i].copyFrom((Copyable) newGrid);
				}
				
				// change dialog
				systemGrid.refresh();
				updateDisplay(false);
			}
			return;
		}
		else if (source == permuteButton)
		{
			// Holds the chosen mapping index for each match; only the first getMatchCount entries
			// are used.
			int [] permutation = new int[16];
			boolean permsOk = true;
			
			for (int col = 0; col < SimpleGrid.getMatchCount(); col++)
			{
				int perm = permutationBoxes[col].getSelectedIndex();
				// An index of -1 means no item is selected; the whole action stops before anything
				// is changed.
				if (perm == -1)
				{
					JOptionPane.showMessageDialog(this, Messages.get(UiText.WARNING_NOT_VALID_PERMUTATION, col + 1), Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				
				permutation[col] = perm;
				
				// The action counts as a no-op only when every match keeps the identity mapping at
				// index 0.
				if (perm != 0)
					permsOk = false;
			}
			
			// do nothing if no needed permutations
			if (permsOk)
				return;
			
			//
			//  compute permutation for all grids & systems-crosses
			//
			prepareGrids();
			
			// systems crosses
			ResultGrid newGrid = new ResultGrid();
			
			for (int col =  0; col < SimpleGrid.getMatchCount(); col++)
			{
				// All three signs are read before any is written, and writes go to a new grid, so
				// two signs that swap places do not overwrite each other.
				boolean hasHome = systemCrosses.getCell(col, 0);
				boolean hasDraw = systemCrosses.getCell(col, 1);
				boolean hasAway = systemCrosses.getCell(col, 2);

				if (hasHome)
					newGrid.setCell(col, SimpleGrid.lookupOutcome(permutation[col], 0), true);
				if (hasDraw)
					newGrid.setCell(col, SimpleGrid.lookupOutcome(permutation[col], 1), true);
				if (hasAway)
					newGrid.setCell(col, SimpleGrid.lookupOutcome(permutation[col], 2), true);
			}

			systemCrosses.copyFrom((Copyable) newGrid);
			
			// grids
			for (int i = 0; i < gridCount; i++)
			{
				newGrid = new ResultGrid();
				
				for (int k =  0; k < SimpleGrid.getMatchCount(); k++)
				{
					boolean hasHome = grids[i].getCell(k, 0);
					boolean hasDraw = grids[i].getCell(k, 1);
					boolean hasAway = grids[i].getCell(k, 2);
					
					if (hasHome)
						newGrid.setCell(k, SimpleGrid.lookupOutcome(permutation[k], 0), true);
					if (hasDraw)
						newGrid.setCell(k, SimpleGrid.lookupOutcome(permutation[k], 1), true);
					if (hasAway)
						newGrid.setCell(k, SimpleGrid.lookupOutcome(permutation[k], 2), true);
				}
				
				grids[i].copyFrom((Copyable) newGrid);
			}
			
			// update dialog
			systemGrid.refresh();
			updateDisplay(false);
			return;
		}
		else if (source == addCrossesButton)
		{
			// Base grids become result grids first, so added crosses land on real grids and the
			// total cost covers them.
			prepareGrids();
			
			// add crosses to systems and all grids
			for (int k = 0; k < SimpleGrid.getMatchCount(); k++)
			{
				for (int sign = 0; sign < 3; sign++)
				{
					// Each cross ticked in the cross grid is set on every grid and on the system;
					// crosses already present stay set.
					if (crossesToAdd.getCell(k, sign))
					{
						for (int i = 0; i < gridCount; i++)
						{
							grids[i].setCell(k, sign, true);
						}
						systemCrosses.setCell(k, sign, true);
					}
				}
			}
			
			// update dialog
			systemGrid.refresh();
		}
		else if (source == recomposeButton)
		{
			// Recompose acts only while no grids exist; otherwise the click does nothing.
			if (grids == null)
			{
				// The limit passed to recomposeMultiples depends only on whether there are 7
				// matches.
				final int maxMultipleCount = (SimpleGrid.getMatchCount() == 7) ? 27 : 768;
				int count = 0;
				ResultGrid[] recomposedGrids = AppUtils.getSettings().recomposeMultiples(baseGrids, requiredGrids, (ProgressListener) null, maxMultipleCount);
				// The last slot of the returned array is not counted as a grid.
				if (recomposedGrids != null)
					count = recomposedGrids.length - 1;
				
				if (count > 0)
				{
					grids = recomposedGrids;
					gridCount = count;
					
					// When the count is unchanged, the grids are dropped and gridCount is set to
					// -1, so the dialog returns to the base-grid state and recompose stays
					// enabled.
					if (gridCount == requiredGrids)
					{
						JOptionPane.showMessageDialog(this, Messages.get(UiText.WARNING_NO_MULTIPLE), Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
						grids = null;
						gridCount = -1;
						return;
					}
					else {
						JOptionPane.showMessageDialog(this, Messages.get(UiText.MESSAGE_NB_MULTIPLE_GRID, gridCount, requiredGrids), Messages.get(MessageKey.INFORMATION), JOptionPane.INFORMATION_MESSAGE);
					}
					
					gridsComputed = true;
					updateDisplay(false);
				}
			}
			return;
		}
		else if (source == editorButton)
		{
			// Without computed grids, the editor starts from the base grids, converted and counted
			// by requiredGrids.
			boolean useBaseGrids = (gridCount <= 0);
			ResultGrid[] inputGrids;
			int inputGridCount;
			
			if (useBaseGrids)
			{
				inputGrids = AppUtils.getSettings().toResultGrids(baseGrids, requiredGrids);
				inputGridCount = requiredGrids;
			}
			else {
				inputGrids = grids;
				inputGridCount = gridCount;
			}
			
			RepartitionDialog rd = RepartitionDialogFactory.getInstance().create(this, provider.getConfig(), inputGrids, inputGridCount, model);
			rd.setEditable(true);
			rd.showRelativeTo(this);
			
			// Only an accepted editor replaces the grids, with a copy made up to the new count.
			if (rd.isCancelled() == false)
			{
				gridCount = rd.getGridCount();
				grids = AppUtils.getSettings().copyGrids(rd.getGrids(), gridCount);
				
				// a non-positive requiredGrids keeps the recompose button disabled
				if (gridCount <= 0)
					requiredGrids = gridCount;
				
				gridsComputed = true;
			}
		}
		else {
			// Any other source returns without refreshing the display.
			return;
		}
		
		// Add-crosses and the editor reach this shared refresh; the other actions return earlier.
		updateDisplay(false);
	}
	
	/**
	 * Only the full=false path does any work; a true argument leaves the display as it is.
	 */
	final void updateDisplay(boolean full)
	{
		if (!full)
		{
			// set grid count
			gridCountField.setText(Messages.get(UiText.STATIC_NB_GRID, (gridCount > 0) ? gridCount : requiredGrids));
			// Recompose is offered only while there are no computed grids and more than one base
			// grid is required.
			recomposeButton.setEnabled((gridCount <= 0) && (requiredGrids > 1));
			
			// notify 'addCrossesButton' state
			int c1 = crossesToAdd.countRowsWith(1);
			int c2 = crossesToAdd.countRowsWith(2);
			int c3 = crossesToAdd.countRowsWith(3);
			
			// The add button is enabled when the sum of the three countRowsWith results is
			// positive.
			addCrossesButton.setEnabled((c1 + c2 + c3) > 0);
			
			// set system-cost
			float gridPrice = SimpleGrid.getGridPrice();
			// This local float hides the gridCount field, which is why the field is reached
			// through this.gridCount.
			float gridCount = requiredGrids;
			
			if (this.gridCount > 0)
				gridCount = AppUtils.getSettings().countUnitGrids(grids, this.gridCount);
			
			// Example: 4 unit grids at a grid price of 0.5 give a system cost of 2.0.
			float systemCost = gridCount * gridPrice;
			costField.setText(Messages.get(UiText.STATIC_SYSTEM_COST, systemCost));
		}
	}
	
	/**
	 * Makes sure grids holds result grids that the dialog owns before any edit rewrites them.
	 */
	private void prepareGrids()
	{
		// Without computed grids, the base grids are converted and the count becomes
		// requiredGrids; the flag is then set, so the copy below is skipped.
		if (gridCount <= 0)
		{
			grids = AppUtils.getSettings().toResultGrids(baseGrids, requiredGrids);
			gridCount = requiredGrids;
			gridsComputed = true;
		}

		// Otherwise, when the grids have not been marked as computed yet, each existing grid is
		// copied first, so edits do not change the grid objects the array held before.
		if (gridsComputed == false)
		{
			ResultGrid[] newGrids = new ResultGrid[gridCount + 1]; // copy ends with a null entry
			
			for (int i = 0; i < gridCount; i++) {
				newGrids[i] = (ResultGrid) grids[i].copy();
			}
			newGrids[gridCount] = null;
			
			grids = newGrids;
			gridsComputed = true;
		}
	}
}
