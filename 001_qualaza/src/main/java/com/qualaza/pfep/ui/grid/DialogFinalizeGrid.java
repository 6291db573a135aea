/*
 * Shows a modal dialog in which loto foot grids are finished before validation: marks can be
 * added, signs swapped and match rows reordered across the whole set. The constructor copies the
 * final multiple grid and clones any input multiple grids. It keeps references to the single grids
 * and lays out the panels. Each button handler rewrites mMultipleLotoFootGrids and
 * mMultipleLotoFootGridFinal in place and then calls UpdateData to refresh the grid count, the
 * cost and which buttons are enabled. Most edit actions call CreateMultipleGrids first, so they
 * always work on an array the dialog built itself. After the dialog closes, the caller reads the
 * getters and the inherited cancelled flag.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.laf.PfepComboButton;
import com.qualaza.lib.ui.lotofoot.EditableTeamNamePanel;
import com.qualaza.lib.ui.lotofoot.GridEditorPanel;
import com.qualaza.lib.ui.lotofoot.event.GridEvent;
import com.qualaza.lib.ui.lotofoot.event.GridListener;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.CenteredPanel;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditor;
import com.qualaza.pfep.ui.grid.editor.DialogGridEditorFactoryHelper;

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
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The dialog registers itself as the single ActionListener for all eight buttons, and
 * actionPerformed dispatches on the event source.
 */
public class DialogFinalizeGrid extends CancellableDialog implements ActionListener {

	/*
	 ************************************************************************
	 * ATTRIBUTES
	 ************************************************************************
	 */
	private static final int NB_MAX_GRID_TO_VIEW = 500;

	// Loto Foot Studio reference
	private LotoFootStudio mLotoFootStudio;
	// Input/Output multiple grids
	private MultipleLotoFootGrid mMultipleLotoFootGridFinal = new MultipleLotoFootGrid();
	/**
	 * The element after the last grid is null, which is why OnButtonRecomposeMultiple takes length
	 * - 1 as the grid count.
	 */
	private MultipleLotoFootGrid[] mMultipleLotoFootGrids; // null terminated
															// array
	private int mNbMultipleGrids;
	// Input single grids
	private SingleLotoFootGrid[] mSingleLotoFootGrids;
	/**
	 * While there are no multiple grids, this count drives the displayed grid total and the cost;
	 * OnButtonGridEditor can overwrite it.
	 */
	private int mNbSingleGrids;
	private int mLastNbColumn;

	// Did we make some modifications in multiple grids ?
	private boolean mMultipleGridsHaveChanged;
	private ListGrid mListGrids;

	// UI information
	private TeamName teamName;
	// multiple match sign grid used to make the new crosses
	private MultipleLotoFootGrid mExtraCrossesGrid = new MultipleLotoFootGrid();
	// Permutation / Reorder management info
	private PfepComboButton[] mComboBoxMatchPermute = new PfepComboButton[16];
	/**
	 * Both combo arrays hold 16 entries, but only the first GetNbMatchToShowInGrid entries get
	 * items and are enabled; the others stay empty and disabled.
	 */
	private PfepComboButton[] mComboBoxMatchOrder = new PfepComboButton[16];

	private EditableTeamNamePanel mBitmapTeamName;
	/**
	 * This panel edits mExtraCrossesGrid, the marks that Add Crosses copies into every grid.
	 */
	private GridEditorPanel mBitmapMultipleLotoFootGrid;
	/**
	 * This panel shows the final grid and is disabled, so it only changes through the button
	 * handlers.
	 */
	private GridEditorPanel mBitmapMultipleLotoFootGridFinal;
	private JButton mButtonGridStat;
	private JButton mButtonReorder;
	private JButton mButtonPermute;
	private JButton mButtonAddCrosses;
	private JButton mButtonRecomposeMultiple;
	private JButton mButtonGridEditor;
	private JButton mButtonCancel;
	private JButton mButtonValidate;

	/**
	 * Read-only, borderless text fields are used as labels whose text UpdateData replaces.
	 */
	private JTextField mNbGrid;
	private JTextField mSystemCost;

	/*
	 ************************************************************************
	 * CONSTRUCTOR
	 ************************************************************************
	 */
	public DialogFinalizeGrid(Window wnd,
							  LotoFootStudio lotoFootStudio,
							  MultipleLotoFootGrid multipleLotoFootGridFinal,
							  SingleLotoFootGrid[] singleGrids,
							  int nbSingleGrids,
							  MultipleLotoFootGrid[] multipleGrids,
							  int nbMultipleGrids,
							  TeamName teamName) {
		// Application-modal, so the caller's code after showing the dialog runs only once it is
		// disposed.
		super(wnd, ResourceManager.getString(ResourceKeyApp.FINALIZE_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		this.teamName = teamName;

		// store reference to source data
		mMultipleLotoFootGridFinal.Copy(multipleLotoFootGridFinal);
		// The single grids array is kept by reference; no method here writes into it.
		mSingleLotoFootGrids = singleGrids;
		mNbSingleGrids = nbSingleGrids;
		mLotoFootStudio = lotoFootStudio;

		// Input multiple grids are cloned, so edits never reach the caller's array. The changed
		// flag is set so that CreateMultipleGrids does not clone them again and Validate returns
		// the clone.
		if (multipleGrids != null) {
			// clone multiple grids
			mMultipleLotoFootGrids =
					LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneMultipleGrids(multipleGrids,
							nbMultipleGrids);
			mMultipleGridsHaveChanged = true;
		} else {
			// With no input multiple grids, validating without any edit reports the dialog as
			// cancelled.
			mMultipleLotoFootGrids = null;
			mMultipleGridsHaveChanged = false;
		}
		// The count is stored as given; elsewhere a positive count is taken to mean the array is
		// present.
		mNbMultipleGrids = nbMultipleGrids;

		mLastNbColumn = 0;

		mBitmapTeamName = new EditableTeamNamePanel();
		mBitmapTeamName.setTeamName(teamName);
		mBitmapTeamName.setReadOnlyMode();

		mBitmapMultipleLotoFootGrid = GridEditorPanel.getDefaultGridEditorPanel();
		// Editing this grid fires onMatchChanged, and the listener below uses it to re-evaluate
		// Add Crosses.
		mBitmapMultipleLotoFootGrid.SetMultipleLotoFootGrid(mExtraCrossesGrid,
				SingleLotoFootGrid.GetNbMatchToShowInGrid());
		mBitmapMultipleLotoFootGrid.SetMultipleGrid(true);
		mBitmapMultipleLotoFootGrid.SetIncompleteGrid(true);

		mBitmapMultipleLotoFootGridFinal = GridEditorPanel.getDefaultGridEditorPanel();
		mBitmapMultipleLotoFootGridFinal.SetMultipleLotoFootGrid(mMultipleLotoFootGridFinal,
				SingleLotoFootGrid.GetNbMatchToShowInGrid());
		// The final grid's panel is disabled, so it can only be viewed and is not edited directly.
		mBitmapMultipleLotoFootGridFinal.setEnabled(false);

		mButtonReorder = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_REORDER),
				ImageUtilities.getIcon("main/images/new/btn_reordonner.png"));
		mButtonPermute = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_PERMUTE),
				ImageUtilities.getIcon("main/images/new/btn_permuter.png"));
		mButtonAddCrosses = ButtonFactory.getBlueButton(ResourceManager.getString(
						ResourceKeyApp.BUTTON_ADD_CROSSES),
				ImageUtilities.getIcon("main/images/new/btn_ajouter.png"),
				ImageUtilities.getIcon("main/images/new/btn_finition_greyed.png"));
		mButtonGridStat = ButtonFactory.getBlueButton(ResourceManager.getString(
						ResourceKeyApp.BUTTON_GRID_STATS),
				ImageUtilities.getIcon("main/images/new/btn_repartition.png"));
		mButtonRecomposeMultiple = ButtonFactory.getBlueButton(ResourceManager.getString(
						ResourceKeyApp.BUTTON_RECOMPOSE_MULTIPLE),
				ImageUtilities.getIcon("main/images/new/btn_calculer.png"),
				ImageUtilities.getIcon("main/images/new/btn_calculer_greyed.png"));
		mButtonGridEditor = ButtonFactory.getBlueButton(ResourceManager.getString(
						ResourceKeyApp.BUTTON_GRID_EDITOR),
				ImageUtilities.getIcon("main/images/new/btn_afficher.png"));
		mButtonCancel = ButtonFactory.getCancelButton();
		mButtonValidate = ButtonFactory.getValidateButton();

		// The 0 placeholders are replaced by UpdateData at the end of the constructor.
		mNbGrid = new JTextField(ResourceManager.getString(ResourceKeyApp.STATIC_NB_GRID, 0));
		mNbGrid.setEditable(false);
		mNbGrid.setBorder(null);
		mNbGrid.setOpaque(false);

		mSystemCost = new JTextField(ResourceManager.getString(ResourceKeyApp.STATIC_SYSTEM_COST, 0D));
		mSystemCost.setEditable(false);
		mSystemCost.setBorder(null);
		mSystemCost.setOpaque(false);

		// With 7 matches shown, combos 0 to 6 get order items "1" to "7" and 15 permutation
		// strings. Combos 7 to 15 stay empty and disabled.
		for (int i = 0; i < mComboBoxMatchPermute.length; i++) {
			mComboBoxMatchPermute[i] = new PfepComboButton();
			mComboBoxMatchOrder[i] = new PfepComboButton();
			if (i < SingleLotoFootGrid.GetNbMatchToShowInGrid()) {
				for (int j = 1; j <= SingleLotoFootGrid.GetNbMatchToShowInGrid(); j++) {
					mComboBoxMatchOrder[i].addItem(Integer.toString(j));
				}
				// OnButtonPermute reads the permutation index 0 as no change for that match.
				for (int j = 0; j < 15; j++) {
					mComboBoxMatchPermute[i].addItem(SingleLotoFootGrid.GetPermutationOrderString(j));
				}
			}
			boolean enabled = (i < SingleLotoFootGrid.GetNbMatchToShowInGrid());
			mComboBoxMatchOrder[i].setEnabled(enabled);
			mComboBoxMatchPermute[i].setEnabled(enabled);
		}
		for (int i = 0; i < mComboBoxMatchOrder.length; i++) {
			if (i < SingleLotoFootGrid.GetNbMatchToShowInGrid()) {
				// Selecting index i for row i makes the default order the identity, so pressing
				// Reorder at once does nothing.
				mComboBoxMatchOrder[i].setSelectedIndex(i);
			}
		}

		mListGrids = new ListGrid();

		Container cont = getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The whole content sits in a scroll pane, so the dialog stays usable when the window is
		// smaller than its preferred size.
		cont.add(new JScrollPane(mainPanel));

		// Eight children are added in order. The empty label holds the cell that pairs with the
		// team and final grid panel, so each of the three buttons lines up with its own group.
		JPanel leftTopPanel = new JPanel(new ExtendedGridLayout(2, 4, 3));
		JPanel tmp = new JPanel(new BorderLayout(0, 0));
		tmp.add(mBitmapTeamName, BorderLayout.CENTER);
		tmp.add(mBitmapMultipleLotoFootGridFinal, BorderLayout.EAST);
		leftTopPanel.add(tmp);
		JPanel comboPanel = new JPanel(new GridLayout(16, 1, 0, 0));
		// All 16 combos are added, disabled ones included, so the column always has 16 rows.
		for (int i = 0; i < 16; i++) {
			comboPanel.add(mComboBoxMatchOrder[i]);
		}
		leftTopPanel.add(comboPanel);
		comboPanel = new JPanel(new GridLayout(16, 1, 0, 0));
		for (int i = 0; i < 16; i++) {
			comboPanel.add(mComboBoxMatchPermute[i]);
		}
		leftTopPanel.add(comboPanel);
		leftTopPanel.add(new CenteredPanel(mBitmapMultipleLotoFootGrid, 10, 3));
		leftTopPanel.add(new JLabel());
		leftTopPanel.add(mButtonReorder);
		leftTopPanel.add(mButtonPermute);
		leftTopPanel.add(mButtonAddCrosses);

		JPanel rightTopPanel = new JPanel(new BorderLayout(0, 0));
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 10));
		tmp.add(mNbGrid);
		tmp.add(mSystemCost);
		tmp.add(mButtonGridStat);
		tmp.add(mButtonRecomposeMultiple);
		tmp.add(mButtonGridEditor);
		rightTopPanel.add(tmp, BorderLayout.NORTH);

		JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		toolbarPanel.add(mButtonCancel);
		toolbarPanel.add(mButtonValidate);
		toolbarPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);

		JPanel contentPanel = new JPanel(new ExtendedGridLayout(1, 2, 5));
		Border compound = new CompoundBorder(
				CustomTitledBorder.getMainBorder(ResourceManager.getString(ResourceKeyApp.STATIC_GROUP_ADD_CROSSES)),
				new EmptyBorder(10, 10, 10, 10));
		contentPanel.setBorder(compound);
		contentPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		contentPanel.add(leftTopPanel);
		contentPanel.add(rightTopPanel);
		mainPanel.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		mainPanel.add(contentPanel, BorderLayout.CENTER);

		mainPanel.add(toolbarPanel, BorderLayout.SOUTH);

		mButtonCancel.addActionListener(this);
		mButtonValidate.addActionListener(this);
		mButtonGridStat.addActionListener(this);
		mButtonReorder.addActionListener(this);
		mButtonPermute.addActionListener(this);
		mButtonAddCrosses.addActionListener(this);
		mButtonRecomposeMultiple.addActionListener(this);
		mButtonGridEditor.addActionListener(this);
		// Any change to the extra-crosses grid runs UpdateData again, so Add Crosses is enabled
		// only while at least one mark is set.
		mBitmapMultipleLotoFootGrid.addGridListener(new GridListener() {
			@Override
			public void onMatchChanged(GridEvent e) {
				UpdateData(false);
			}
		});

		// The labels are filled before pack so the preferred size is computed from the real text.
		UpdateData(false);
		UpdateListGrids(true);
		pack();
	}

	// public interface
	public MultipleLotoFootGrid[] GetMultipleLotoFootGrid() {
		// Returns the dialog's own null-terminated array. It is null when no multiple grids were
		// made, or after a recompose that produced no reduction.
		return mMultipleLotoFootGrids;
	}

	/**
	 * A value of 0 or less means there are no multiple grids; a recompose that merges nothing
	 * leaves -1.
	 */
	public int GetNbMultipleLotoFootGrid() {
		return mNbMultipleGrids;
	}

	public MultipleLotoFootGrid GetMultipleLotoFootGridFinal() {
		return mMultipleLotoFootGridFinal;
	}

	/**
	 * cancelled is set before dispose so that the caller sees it as soon as the modal call
	 * returns.
	 */
	@Override
	public void cancel() {
		cancelled = true;
		dispose();
	}

	/*
	 ************************************************************************
	 * EVENT
	 ************************************************************************
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Handlers are chosen by the identity of the source component, not by the action command.
		Object source = e.getSource();

		if (source == mButtonCancel) {
			cancel();
		} else if (source == mButtonValidate) {
			// Validating with no change is reported as a cancel, so the caller keeps its current
			// grids.
			if (mMultipleGridsHaveChanged) {
				dispose();
			} else {
				cancelled = true;
				dispose();
			}
		} else if (source == mButtonGridStat) {
			OnButtonGridStats();
		} else if (source == mButtonReorder) {
			OnButtonReorder();
		} else if (source == mButtonPermute) {
			OnButtonPermute();
		} else if (source == mButtonAddCrosses) {
			OnButtonAddCrosses();
		} else if (source == mButtonRecomposeMultiple) {
			OnButtonRecomposeMultiple();
		} else if (source == mButtonGridEditor) {
			OnButtonGridEditor();
		}
	}

	private void UpdateListGrids(boolean showWarning) {
	}

	/**
	 * Recompose runs only while no multiple grids exist, which matches UpdateData enabling the
	 * button only when the count is 0 or less.
	 */
	private void OnButtonRecomposeMultiple() {
		if (mMultipleLotoFootGrids == null) {
			int nbMultipleGrid = 0;
			// The factory receives a limit of 768, or 27 when grids show 7 matches, together with
			// a requested count of 0 and a null argument.
			int nbMaxSingleGrid = 768;

			if (SingleLotoFootGrid.GetNbMatchToShowInGrid() == 7) {
				nbMaxSingleGrid = 27;
			}

			MultipleLotoFootGrid[] multipleLotoFootGrids =
					LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateRecomposedMultipleGridsFromSingleGrids(
							mSingleLotoFootGrids,
							mNbSingleGrids,
							nbMultipleGrid,
							null,
							nbMaxSingleGrid);

			if (multipleLotoFootGrids != null) {
				// The result ends with a null element, so an array of length 4 holds 3 grids; a
				// null result leaves the count at 0 and nothing changes.
				nbMultipleGrid = multipleLotoFootGrids.length - 1;
			}

			if (nbMultipleGrid > 0) {
				mMultipleLotoFootGrids = multipleLotoFootGrids;
				mNbMultipleGrids = nbMultipleGrid;

				// Equal counts mean that no single grids were merged, for example 10 singles
				// giving 10 multiples. The result is dropped and the count is set to -1, so the
				// button stays enabled and later actions rebuild from the singles.
				if (mNbMultipleGrids == mNbSingleGrids) {
					String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_MULTIPLE);
					String info = ResourceManager.getString(ResourceKey.INFORMATION);
					JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
					mMultipleLotoFootGrids = null;
					mNbMultipleGrids = -1;
				} else {
					String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_NB_MULTIPLE_GRID, mNbMultipleGrids,
							mNbSingleGrids);
					String info = ResourceManager.getString(ResourceKey.INFORMATION);
					JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
					// Setting the flag makes Validate hand the recomposed grids back and stops
					// CreateMultipleGrids from cloning them.
					mMultipleGridsHaveChanged = true;
					UpdateListGrids(false);
					UpdateData(false);
				}
			}
		}
	}

	/**
	 * Every caller passes false; the true path does nothing.
	 */
	private void UpdateData(boolean update) {
		if (!update) {
			mNbGrid.setText(ResourceManager.getString(ResourceKeyApp.STATIC_NB_GRID,
					(mNbMultipleGrids > 0) ? mNbMultipleGrids : mNbSingleGrids));
			// Recompose is enabled only with no multiple grids and at least two single grids to
			// merge.
			mButtonRecomposeMultiple.setEnabled((mNbMultipleGrids <= 0) && (mNbSingleGrids > 1));

			// The sum counts the matches with 1, 2 or 3 signs marked, so any marked match enables
			// Add Crosses.
			int nbCheckedMatch = mExtraCrossesGrid.GetNbMatchWithNbResult(1)
					+ mExtraCrossesGrid.GetNbMatchWithNbResult(2)
					+ mExtraCrossesGrid.GetNbMatchWithNbResult(3);
			mButtonAddCrosses.setEnabled((nbCheckedMatch > 0));

			// Cost is the number of played single grids times the unit price. With multiple grids,
			// the factory expands them first; for example, 12 expanded grids at a price of 0.5
			// give 6.0.
			float systemPrice = mNbSingleGrids;

			if (mNbMultipleGrids > 0) {
				systemPrice =
						LotoFootGridFactoryHelper.getLotoFootGridFactory()
								.ComputeNbSingleGrids(mMultipleLotoFootGrids, mNbMultipleGrids);
			}
			systemPrice *= SingleLotoFootGrid.GetGridPrice();

			mSystemCost.setText(ResourceManager.getString(ResourceKeyApp.STATIC_SYSTEM_COST, systemPrice));
		}
	}

	private void OnButtonAddCrosses() {
		// CreateMultipleGrids is called first, so an array the dialog built exists even when only
		// single grids were given.
		CreateMultipleGrids();

		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			for (int j = 0; j < 3; j++) {
				// Marks are only ever added, never removed. Every multiple grid and the final grid
				// receive the same signs, so they stay consistent.
				if (mExtraCrossesGrid.GetMatchResultSelected(i, j)) {
					for (int k = 0; k < mNbMultipleGrids; k++) {
						mMultipleLotoFootGrids[k].SetMatchResultSelected(i, j, true);
					}
					mMultipleLotoFootGridFinal.SetMatchResultSelected(i, j, true);
				}
			}
		}
		// The final grid's panel is redrawn because its model was changed directly.
		mBitmapMultipleLotoFootGridFinal.Invalidate();
		UpdateData(false);
		UpdateListGrids(false);
	}

	private void OnButtonPermute() {
		int[] match_permutation_order = new int[16];
		int currentCell;
		boolean orderHasNoEffect = true;

		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			currentCell = mComboBoxMatchPermute[i].getSelectedIndex();
			// An index of -1 means no permutation was chosen. The warning names the match counted
			// from 1 and nothing is changed.
			if (currentCell == -1) {
				String message = ResourceManager.getString(ResourceKeyApp.WARNING_NOT_VALID_PERMUTATION, i + 1);
				String info = ResourceManager.getString(ResourceKey.INFORMATION);
				JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			match_permutation_order[i] = currentCell;
			if (currentCell != 0) {
				orderHasNoEffect = false;
			}
		}
		// If every match has index 0 the permutation is the identity, so the grids are left
		// untouched and not cloned.
		if (!orderHasNoEffect) {
			CreateMultipleGrids();
			MultipleLotoFootGrid permutedMatchSignGrid;
			boolean result0, result1, result2;

			for (int i = 0; i < mNbMultipleGrids; i++) {
				// A fresh grid receives the permuted signs. Permuting in place could read a sign
				// that had already been moved as if it were an original one.
				permutedMatchSignGrid = new MultipleLotoFootGrid();

				for (int j = 0; j < SingleLotoFootGrid.GetNbMatchToShowInGrid(); j++) {
					result0 = mMultipleLotoFootGrids[i].GetMatchResultSelected(j, 0);
					result1 = mMultipleLotoFootGrids[i].GetMatchResultSelected(j, 1);
					result2 = mMultipleLotoFootGrids[i].GetMatchResultSelected(j, 2);

					if (result0) {
						// Each marked sign s of match j is moved to GetPermutedNumResult(order[j],
						// s); match rows do not change.
						permutedMatchSignGrid.SetMatchResultSelected(j,
								SingleLotoFootGrid.GetPermutedNumResult(match_permutation_order[j], 0),
								true);
					}
					if (result1) {
						permutedMatchSignGrid.SetMatchResultSelected(j,
								SingleLotoFootGrid.GetPermutedNumResult(match_permutation_order[j], 1),
								true);
					}
					if (result2) {
						permutedMatchSignGrid.SetMatchResultSelected(j,
								SingleLotoFootGrid.GetPermutedNumResult(match_permutation_order[j], 2),
								true);
					}
				}
				mMultipleLotoFootGrids[i].Copy(permutedMatchSignGrid);
			}
			// The final grid gets the same permutation, so it matches the grids it summarises.
			permutedMatchSignGrid = new MultipleLotoFootGrid();
			for (int j = 0; j < SingleLotoFootGrid.GetNbMatchToShowInGrid(); j++) {
				result0 = mMultipleLotoFootGridFinal.GetMatchResultSelected(j, 0);
				result1 = mMultipleLotoFootGridFinal.GetMatchResultSelected(j, 1);
				result2 = mMultipleLotoFootGridFinal.GetMatchResultSelected(j, 2);

				if (result0) {
					permutedMatchSignGrid.SetMatchResultSelected(j,
							SingleLotoFootGrid.GetPermutedNumResult(match_permutation_order[j], 0),
							true);
				}
				if (result1) {
					permutedMatchSignGrid.SetMatchResultSelected(j,
							SingleLotoFootGrid.GetPermutedNumResult(match_permutation_order[j], 1),
							true);
				}
				if (result2) {
					permutedMatchSignGrid.SetMatchResultSelected(j,
							SingleLotoFootGrid.GetPermutedNumResult(match_permutation_order[j], 2),
							true);
				}
			}
			mMultipleLotoFootGridFinal.Copy(permutedMatchSignGrid);
			mBitmapMultipleLotoFootGridFinal.Invalidate();
			UpdateData(false);
			UpdateListGrids(false);
		}
	}

	private void OnButtonReorder() {
		int[] newMatchOrder = new int[16];
		int currentCell;
		boolean orderHasNoEffect = true;
		boolean found;

		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			currentCell = mComboBoxMatchOrder[i].getSelectedIndex();
			// newMatchOrder[i] is the row that match i moves to; -1 means no row was chosen.
			newMatchOrder[i] = currentCell;
		}

		// Each target row 0..N-1 must be picked by some combo. N combos covering N rows means
		// every row is chosen exactly once; a -1 or a duplicate leaves some row uncovered and
		// triggers the warning.
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			found = false;
			for (int j = 0; j < SingleLotoFootGrid.GetNbMatchToShowInGrid(); j++) {
				if (newMatchOrder[j] == i) {
					found = true;
					// A row found at a position other than its own means the order differs from
					// the identity and the grids must be moved.
					if (i != j) {
						orderHasNoEffect = false;
					}
					break;
				}
			}
			if (!found) {
				String message = ResourceManager.getString(ResourceKeyApp.WARNING_NO_ORDER_MATCH, i + 1);
				String info = ResourceManager.getString(ResourceKey.INFORMATION);
				JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}

		if (!orderHasNoEffect) {
			CreateMultipleGrids();
			MultipleLotoFootGrid permutedMatchOrderGrid;

			for (int i = 0; i < mNbMultipleGrids; i++) {
				// Rows are written into a fresh grid so that no source row is overwritten before
				// it is read. For example, with selections [1, 0, 2], match 0 goes to row 1 and
				// match 1 to row 0.
				permutedMatchOrderGrid = new MultipleLotoFootGrid();

				for (int j = 0; j < SingleLotoFootGrid.GetNbMatchToShowInGrid(); j++) {
					for (int k = 0; k < 3; k++) {
						permutedMatchOrderGrid.SetMatchResultSelected(newMatchOrder[j],
								k,
								mMultipleLotoFootGrids[i].GetMatchResultSelected(j, k));
					}
				}
				mMultipleLotoFootGrids[i].Copy(permutedMatchOrderGrid);
			}
			// The final grid is reordered the same way to stay aligned with the multiple grids.
			permutedMatchOrderGrid = new MultipleLotoFootGrid();
			for (int j = 0; j < SingleLotoFootGrid.GetNbMatchToShowInGrid(); j++) {
				for (int k = 0; k < 3; k++) {
					permutedMatchOrderGrid.SetMatchResultSelected(newMatchOrder[j],
							k,
							mMultipleLotoFootGridFinal.GetMatchResultSelected(j, k));
				}
			}
			mMultipleLotoFootGridFinal.Copy(permutedMatchOrderGrid);
			mBitmapMultipleLotoFootGridFinal.Invalidate();
			UpdateData(false);
			UpdateListGrids(false);
		}
	}

	private void CreateMultipleGrids() {
		// create the multiple grids if not already done
		if (mNbMultipleGrids <= 0) {
			mMultipleLotoFootGrids =
					LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsFromSingleGrids(
							mSingleLotoFootGrids,
							mNbSingleGrids);
			mNbMultipleGrids = mNbSingleGrids;
			mMultipleGridsHaveChanged = true;
		}

		// When the flag is still false, each grid is cloned into a new array of size count + 1
		// before any handler edits it in place.
		if (!mMultipleGridsHaveChanged) {
			// clone multiple grids (because we are going to modify it)
			MultipleLotoFootGrid[] multipleLotoFootGrids = new MultipleLotoFootGrid[mNbMultipleGrids + 1];

			for (int i = 0; i < mNbMultipleGrids; i++) {
				multipleLotoFootGrids[i] = (MultipleLotoFootGrid) mMultipleLotoFootGrids[i].Clone();
			}

			// terminate with null pointer
			multipleLotoFootGrids[mNbMultipleGrids] = null;

			mMultipleLotoFootGrids = multipleLotoFootGrids;
			mMultipleGridsHaveChanged = true;
		}
	}

	private void OnButtonGridEditor() {
		boolean createMultipleGrids = (mNbMultipleGrids <= 0);
		MultipleLotoFootGrid[] multipleGrids;
		int nbMultipleGrids;

		// A temporary set of multiple grids is built from the singles for the editor; it is kept
		// only if the editor is confirmed.
		if (createMultipleGrids) {
			multipleGrids =
					LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsFromSingleGrids(
							mSingleLotoFootGrids,
							mNbSingleGrids);
			nbMultipleGrids = mNbSingleGrids;
		} else {
			multipleGrids = mMultipleLotoFootGrids;
			nbMultipleGrids = mNbMultipleGrids;
		}

		DialogGridEditor dialogGridEditor =
				DialogGridEditorFactoryHelper.getGridFactory().getGridEditor(this,
						mLotoFootStudio.GetGridInfo(),
						multipleGrids,
						nbMultipleGrids, teamName);

		dialogGridEditor.SetMultipleGrid(true);
		// isCancelled is read right after this call, so the editor's results are only taken once
		// it returns.
		dialogGridEditor.centerWindow(this);

		if (!dialogGridEditor.isCancelled()) {
			// The edited grids are cloned, so later in-place edits here do not change the editor's
			// arrays.
			mNbMultipleGrids = dialogGridEditor.GetNbEditedMultipleGrids();
			mMultipleLotoFootGrids =
					LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneMultipleGrids(dialogGridEditor.GetEditedMultipleGrids(),
							mNbMultipleGrids);

			// When the editor leaves no grids, the single count takes the same value, so the
			// labels show that count and its cost, and Recompose stays disabled.
			if (mNbMultipleGrids <= 0) {
				mNbSingleGrids = mNbMultipleGrids;
			}
			mMultipleGridsHaveChanged = true;
		}

		UpdateData(false);
		UpdateListGrids(false);
	}

	private void OnButtonGridStats() {
		LotoFootGridPercentage lotoFootGridPercentage = null;

		// Statistics come from the multiple grids when they exist and otherwise from the single
		// grids. If neither exists, the percentage stays null and is passed on as is.
		if (mMultipleLotoFootGrids != null) {
			lotoFootGridPercentage = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsStats(
					mMultipleLotoFootGrids,
					mNbMultipleGrids);
		} else if (mSingleLotoFootGrids != null) {
			lotoFootGridPercentage =
					LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsStats(mSingleLotoFootGrids, mNbSingleGrids);
		}

		DialogGridStats dialogGridStats = new DialogGridStats(this,
				ResourceManager.getString(ResourceKeyApp.SIGN_REPARTITION),
				SingleLotoFootGrid.GetNbMatchToShowInGrid(),
				lotoFootGridPercentage, teamName);

		// The stats dialog is centred on this dialog, which stays open.
		DialogUtilities.centerWindow(dialogGridStats, this);
	}
}
