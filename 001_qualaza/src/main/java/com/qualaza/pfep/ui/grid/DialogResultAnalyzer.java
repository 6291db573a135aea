package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootEstimator;
import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.ConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.ConditionOdds;
import com.qualaza.lib.business.model.lotofoot.GridInfoConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootCondition;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionCombi1X2;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionEstimation;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionOdds;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.table.RenderInfo;
import com.qualaza.lib.ui.table.RenderInfoProvider;
import com.qualaza.lib.ui.table.SimpleTableColumn;
import com.qualaza.lib.ui.table.SingleObjectTablePanel;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/***********************************************************************************************************************
 * This dialog is used to advertize the user about the results of his grid : its strength and its weakness
 **********************************************************************************************************************/

public class DialogResultAnalyzer extends CancellableDialog
{
	private LotoFootStudio	 			mLotoFootStudio;												// LotoFootStudio to analyse
	private MultipleLotoFootGrid		mWinningGrid;													// Loto Foot grid to correct with
	private MultipleLotoFootGrid		mTransformedWinningGrid = new MultipleLotoFootGrid();			// Loto Foot grid we get when transforming winning grid to 1 of the 3 results
	private SingleLotoFootGrid			mSingleLotoFootGrids[];											// SingleLotoFootGrid we get when transforming winning grid
	private int							mNbSingleLotoFootGrids;											// Number of SingleLotoFootGrid
	private ResultList 					mListResultAnalysis;											// List of individual results
	private JButton 					mButtonOk;														// OK Button

	private int							mNbMinimumWrong;												// Nb of wrong min
	private int							mNbMaximumWrong;												// Nb of wrong max
	private int							mNbUnselectedMatch;												// Indicates how many matchs are unselected

	private static final Icon			IMAGE_OK				= ImageUtilities.getIcon("main/images/new/logo_ok.png");	// OK Icon
	private static final Icon			IMAGE_KO				= ImageUtilities.getIcon("main/images/new/logo_false.png");	// KO Icon


	/// 
	/// Constructor
	/// @param lotoFootStudio Study to analyzer
	/// @param winningGrid Loto Foot grid to correct with
	/// @param wnd Parent window
	///
	public DialogResultAnalyzer(LotoFootStudio lotoFootStudio, MultipleLotoFootGrid winningGrid, Window wnd) 
	{ 
		// Call super constructor
		super(wnd, ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_TITLE), Dialog.ModalityType.APPLICATION_MODAL);

		// Store values
		mLotoFootStudio = lotoFootStudio;
		mWinningGrid = winningGrid;
		mSingleLotoFootGrids = null;
		mNbSingleLotoFootGrids = 0;

		// Create button and list
		mButtonOk = ButtonFactory.getOkButton();
		// The list must exist before TransformWinningGrid and the condition sections add rows to
		// it.
		mListResultAnalysis = new ResultList();

		// Create controls for the dialog
		Container cont = getContentPane();
        // Four rows hold the result list, the two warnings and the button panel, in that order.
        JPanel mainPanel = new JPanel(new ExtendedGridLayout(4, 1, 5));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The whole panel scrolls, so a long result list does not grow the dialog past the screen.
        cont.add(new JScrollPane(mainPanel));
		mainPanel.add(mListResultAnalysis);
		JTextArea textWarning = TextUtilities.getStaticText(ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_WARNING1), 3, 50);
		mainPanel.add(textWarning);
		textWarning = TextUtilities.getStaticText(ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_WARNING2), 3, 50);
		mainPanel.add(textWarning);
		JPanel tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		tmp.add(mButtonOk);
		mainPanel.add(tmp);
		pack();

		// Add listener to the button
		mButtonOk.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
                // OK only closes the dialog. It returns no result.
                dispose();
			}
		});

		// Get transformed grid
		TransformWinningGrid();

		// Analyze input grids
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		int nbWrong = 0;
		mNbMinimumWrong = 0;
		mNbMaximumWrong = 0;

		// Are there any generated grids ?
		int nbGeneratedSingleGrids = mLotoFootStudio.GetNbGeneratedSingleGrids();
		// With no generated grids, nbWrong stays 0 and both bounds start from 0.
		if ( nbGeneratedSingleGrids > 0 )
		{
			// Get final Loto Foot grid generated by the studio
			MultipleLotoFootGrid finalizedGrid = mLotoFootStudio.GetMultipleLotoFootGridFinal();

			// Get error
			nbWrong = finalizedGrid.GetNbWrong(mWinningGrid) - mNbUnselectedMatch;

			// Add the final grid result
			AddItemToList(ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_FINAL_PRONO), nbWrong);

			// For each match
			for (int i=0; i<nbMatchToShowInGrid; i++)
			{
				// Only matches with a result in the winning grid get a row. The first selected
				// winning result is compared with the final grid.
				if ( mWinningGrid.GetMatchNbResultAt(i) > 0 )
				{
					// Get the first selected result
					int numResult = mWinningGrid.GetMatchNumSelectedResult(i, 0);

					// Indicates if the result is good or not
					int matchNbWrong = 1;
					if ( finalizedGrid.GetMatchResultSelected(i, numResult) )
					{
						matchNbWrong = 0;
					}

					// Add a comment line
					String matchResult = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_PRONO_MATCH, i+1);
					AddItemToList(matchResult, matchNbWrong);
				}
			}

			// Add separator
			AddItem("");
		}

		// Update nb min and max
		mNbMinimumWrong = nbWrong;
		mNbMaximumWrong = nbWrong;
		int absoluteMinimumWrong = mNbMinimumWrong;

		// Is there any manual generated grids ?
		int nbManualSingleGrids = mLotoFootStudio.GetNbManualGeneratedSingleGrids();
		if ( nbManualSingleGrids > 0 )
		{
			// Get array
			SingleLotoFootGrid singleGrids[] = mLotoFootStudio.GetGeneratedManualSingleGrids();

			// For each grid
			nbWrong = 16;
			for (int i=0; i<nbManualSingleGrids; i++)
			{
				int currentNbWrong = mWinningGrid.GetNbWrong(singleGrids[i]);

				// Compute error
				currentNbWrong -= mNbUnselectedMatch;

				// Update nb wrong
				nbWrong = Math.min(nbWrong, currentNbWrong);
			}

			// Add item to list
			AddItemToList("Grilles ajoutées manuellement", nbWrong);
			AddItem("");

			// Compute min and max
			mNbMinimumWrong = Math.min(mNbMinimumWrong, nbWrong);
			mNbMaximumWrong = Math.max(mNbMaximumWrong, nbWrong);
		}

		// Copy current index
		int beforeConditionIndex = mCurrentListIndex;

		// Add 1X2 Conditions
		AddLotoFootCondition1X2();

		// Add Combi 1X2 Condition
		AddLotoFootConditionCombi1X2();

		// Prefered
		AddLotoFootConditionPrefered();

		// Proba conditions
		AddLotoFootConditionOdds();

		// Grid sets
		AddLotoFootConditionGridSets();

		// Add estimation
		AddLotoFootConditionEstimation();

		// Add concours
		AddLotoFootConditionConcours();

		// If there is contradictory, add it
		if ( (mCurrentListIndex > beforeConditionIndex) && 
			 (mNbSingleLotoFootGrids > 1) )
		{
			// Add item
			nbWrong = mTransformedWinningGrid.GetNbDouble() + mTransformedWinningGrid.GetNbTreble();
			AddItemToList(ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_CONTRADICTORY_RISK), nbWrong, true);
			AddItem("");

			// Compute min and max
			mNbMinimumWrong = Math.min(mNbMinimumWrong, nbWrong);
			mNbMaximumWrong += nbWrong;
		}

		// Update minimum and maximum
		mNbMinimumWrong = Math.max(mNbMinimumWrong, absoluteMinimumWrong);
		AddItemToList(ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_NB_MIN_ERROR), mNbMinimumWrong, true);
		// The displayed maximum is capped at the number of shown matches, because the bounds are
		// sums that can exceed it.
		AddItemToList(ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_NB_MAX_ERROR), Math.min(nbMatchToShowInGrid, mNbMaximumWrong));
		com.qualaza.pfep.util.QualazaLotoFootClient.getCurrent().sendPageView("test/resultanalyzer/", "DialogResultAnalyzer");
	}

	/// 
	/// Transform the winning grid into 1 of the 3 results
	///
	private void TransformWinningGrid()
	{
		// For each match
		mNbUnselectedMatch = 0;
		// The transformed grid starts as the winning grid. Each match whose winning result the
		// player's grid does not cover, or which has no result at all, then takes the player's
		// selections. The single grids built from it are therefore the outcomes the player's grid
		// could produce closest to the real results.
		mTransformedWinningGrid.Copy(mWinningGrid);
		int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		MultipleLotoFootGrid playerGrid = mLotoFootStudio.GetMultipleLotoFootGrid();
		for (int i=0; i<16; i++)
		{
			// Get selected results
			if ( mWinningGrid.GetMatchNbResultAt(i) > 0 )
			{
				int numResult = mWinningGrid.GetMatchNumSelectedResult(i, 0);

				// Did studio select the result ?
				if ( !playerGrid.GetMatchResultSelected(i, numResult) )
				{
					// No, so replicate what the user did : option results
					mTransformedWinningGrid.CopyMatchResultFromTo(playerGrid, i, i);
				}
			}

			// Was there any unselected result
			else
			{
				mTransformedWinningGrid.CopyMatchResultFromTo(playerGrid, i, i);
				// The loop covers all 16 slots, but only matches inside the shown grid count as
				// unselected. That count is later subtracted from every error total.
				if ( i < nbMatchToShowInGrid )
				{
					// Increment unselected match count
					mNbUnselectedMatch++;
				}
			}
		}

		// Create array
		mSingleLotoFootGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrid(mTransformedWinningGrid, mNbSingleLotoFootGrids, null);
		// The count is one less than the array length, so every condition loop below reads entries
		// 0 to length-2 only. When the factory returns null the count stays 0 and every per-grid
		// loop runs zero times, leaving each condition at its "not met" result.
		mNbSingleLotoFootGrids = ( mSingleLotoFootGrids != null ) ? mSingleLotoFootGrids.length - 1 : 0;
	}

	///
	/// Add item to the result list
	/// @param itemName Item name
	/// @param nbWrong Nb wrong matches
	///
	private void AddItemToList(String itemName, int nbWrong)
	{
		// The two-argument form always shows the OK/KO icon.
		AddItemToList(itemName, nbWrong, true);
	}

	/// 
	/// Add item to the result list
	/// @param itemName Item name
	/// @param nbWrong Nb wrong matches
	/// @param displayIcon Does the item display the "OK" or "KO" icon ?
	///
	private void AddItemToList(String itemName, int nbWrong, int displayIcon)
	{
		// Any non-zero value shows the icon.
		AddItemToList(itemName, nbWrong, displayIcon != 0);
	}

	/// 
	/// Add item to the result list
	/// @param itemName Item name
	/// @param nbWrong Nb wrong matches
	/// @param displayIcon Does the item display the "OK" or "KO" icon ?
	///
	private void AddItemToList(String itemName, int nbWrong, boolean displayIcon)
	{
		// Nb wrong
		String number = Integer.toString(nbWrong);
		ResultInfo info = new ResultInfo(itemName, number);
		mListResultAnalysis.addResultInfo(info);
		if ( displayIcon )
		{
			// The OK icon appears only for zero errors. Rows from AddItem carry no icon and an
			// empty error text.
			info.icon = (nbWrong == 0) ? IMAGE_OK : IMAGE_KO;
		}
		mCurrentListIndex++;
	}

	/**
	 * Field initializers run before the constructor body, so this starts at 0 before any row is
	 * added.
	 */
	private int mCurrentListIndex = 0;

	/// 
	/// Add item to the result list
	/// @param itemName Item name
	///
	private void AddItem(String itemName)
	{
		mListResultAnalysis.addResultInfo(new ResultInfo(itemName, ""));
		mCurrentListIndex++;
	}

	/// 
	/// Add Loto combi 1X2 conditions to the list
	///
	private void AddLotoFootConditionCombi1X2()
	{
		// Inspect condition
		LotoFootConditionCombi1X2 lotoFootConditionCombi1X2 = mLotoFootStudio.GetLotoFootConditionCombi1X2();
		if ( lotoFootConditionCombi1X2.IsFilterHasEffect() )
		{
			// Indicates if a selected combination is found
			boolean combiFound = false;

			// For each grid
			for (int i=0; i<mNbSingleLotoFootGrids&&!combiFound; i++)
			{
				SingleLotoFootGrid grid = mSingleLotoFootGrids[i];

				// Init counters
				int nbHome = 0;
				int nbDraw = 0;
				int nbAway = 0;

				// For each match
				int result;
				int nbMatchPerGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
				for (int j=0; j<nbMatchPerGrid; j++)
				{
					result = grid.GetMatchResultAt(j);
					// Results that are neither home, draw nor away are not counted, so the three
					// counters may sum to fewer than the shown matches.
					if ( SingleLotoFootGrid.IsResultHome(result) ) nbHome++;
					else if ( SingleLotoFootGrid.IsResultDraw(result) ) nbDraw++;
					else if ( SingleLotoFootGrid.IsResultAway(result) ) nbAway++;
				}

				// Compute the index in the combi array
				int combiIndex = lotoFootConditionCombi1X2.GetConditionCombi1X2Index(nbHome, nbDraw, nbAway);
				if ( lotoFootConditionCombi1X2.IsConditionCombi1X2Selected(combiIndex) )
				{
					combiFound = true;
				}
			}

			// Get list definition
			String label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_COND_COMBI);

			// Adjust minimum and maximum
			int nbWrong = SingleLotoFootGrid.GetNbMatchToShowInGrid();
			// The minimum goes up by one whenever the filter has effect, whether or not a selected
			// combination is found. Only the listed count depends on combiFound.
			mNbMinimumWrong++;
			mNbMaximumWrong = Math.max(mNbMaximumWrong, nbWrong);

			// Insert item
			AddItemToList(label, combiFound ? 0 : nbWrong);
			AddItem("");
		}
	}

	/// 
	/// Add Loto Grid sets conditions to the list
	///
	private void AddLotoFootConditionGridSets()
	{
		// For each condition grid sets
		LotoFootConditionGridSets lotoFootConditionGridSets = mLotoFootStudio.GetLotoFootConditionGridSets();
		int nbCondition = lotoFootConditionGridSets.GetNbConditionGridSets();
		if ( nbCondition > 0 )
		{
			// Add Grid Sets title
			String label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_COND_SET);
			AddItem(label);

			// For each condition
			ConditionGridSets conditionGridSets;
			for (int j=0; j<nbCondition; j++)
			{
				// Get the condition
				boolean gridValid = false;
				conditionGridSets = lotoFootConditionGridSets.GetConditionGridSetsAt(j);

				// For each grid
				SingleLotoFootGrid grid;
				for (int i=0; i<mNbSingleLotoFootGrids; i++)
				{
					// Get the current Loto Foot Grid to test
					grid = mSingleLotoFootGrids[i];

					// If the conditions are activated
					if ( conditionGridSets.IsActivated() )
					{
						// Get range for nb good
						int nbGoodPrefMax = conditionGridSets.GetNbGoodPreferencesMax();
						int nbGoodPrefMin = conditionGridSets.GetNbGoodPreferencesMin();
						int nbGridMax = conditionGridSets.GetNbGridMax();
						int nbGridMin = conditionGridSets.GetNbGridMin();
						int conditionMode  = conditionGridSets.GetConditionMode();
		
						// Initialize counter
						int nbCorrectGrid = 0;

						// Parse the grid set
						int nbGridInSet = conditionGridSets.GetNbGridInSet();
						MultipleLotoFootGrid gridSet[] = conditionGridSets.GetMultipleLotoFootGridSet();
						if ( nbGridInSet > 0 )
						{
							// For each grid
							int nbWrong;
							int nbGood;
							for (int k=0; k<nbGridInSet; k++)
							{
								// Is the current grid is the values range
								nbWrong = gridSet[k].GetNbWrong(grid);
								// A set grid counts as correct when the number of matching results
								// falls within the preference range. For example, with 14 shown
								// matches and 3 wrong, nbGood = 11.
								nbGood = SingleLotoFootGrid.GetNbMatchToShowInGrid() - nbWrong;
								if ( (nbGood >= nbGoodPrefMin) && (nbGood <= nbGoodPrefMax) )
								{
									nbCorrectGrid++;
								}
							}
		
							// Range mode
							if ( conditionMode == 2 )
							{
								// The number of correct grids must be in the range
								gridValid = ( (nbCorrectGrid >= nbGridMin) && 
															(nbCorrectGrid <= nbGridMax) );
							}

							// Mode OR : they must have at least 1 grid valid
							else if ( conditionMode == 0 )
							{
								// Check if we have at least 1 grid valid
								gridValid = ( nbCorrectGrid >= 1 );
							}

							// Mode AND : every grid must be valid
							else if ( conditionMode == 1 )
							{
								// Check if every grid of the set is valid
								gridValid = ( nbCorrectGrid == nbGridInSet );
							}
						}
					}

					// Stop as soon as a grid is valid
					if ( gridValid ) break;
				}

				// If the conditions are activated
				if ( conditionGridSets.IsActivated() )
				{
					// Get list definition
					int nbWrong = SingleLotoFootGrid.GetNbMatchToShowInGrid();

					// Adjust minimum and maximum
					mNbMinimumWrong++;
					mNbMaximumWrong = Math.max(mNbMaximumWrong, nbWrong);

					// Insert item
					label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_SET, conditionGridSets.GetPreferencesName());
					AddItemToList(label, gridValid ? 0 : nbWrong);
					AddItem("");
				}
			}
		}
	}

	/// 
	/// Add Loto 1X2 conditions to the list
	///
	private void AddLotoFootCondition1X2()
	{
		// Get Loto Foot condition 1 X 2
		LotoFootCondition lotoFootCondition1X2 = mLotoFootStudio.GetLotoFootCondition1X2();

		// Copy the condition bounds and compute the grid bounds
		LotoFootCondition.T_CONDITION conditionMin = (LotoFootCondition.T_CONDITION) lotoFootCondition1X2.mConditionMin.Clone();
		LotoFootCondition.T_CONDITION conditionMax = (LotoFootCondition.T_CONDITION) lotoFootCondition1X2.mConditionMax.Clone();
		LotoFootCondition.T_CONDITION conditionEdgeMin = (LotoFootCondition.T_CONDITION) lotoFootCondition1X2.mConditionEdgeMin.Clone();
		LotoFootCondition.T_CONDITION conditionEdgeMax = (LotoFootCondition.T_CONDITION) lotoFootCondition1X2.mConditionEdgeMax.Clone();
		LotoFootCondition.T_CONDITION gridConditionMin = (LotoFootCondition.T_CONDITION) lotoFootCondition1X2.mConditionEdgeMax.Clone();
		// The running bounds are seeded from the opposite edges: the grid minimum starts at the
		// edge maximum and the grid maximum at the edge minimum. The first Min/Max call then
		// replaces them with real grid values. With no single grids they stay at these seeds.
		LotoFootCondition.T_CONDITION gridConditionMax = (LotoFootCondition.T_CONDITION) lotoFootCondition1X2.mConditionEdgeMin.Clone();
		for (int i=0; i<mNbSingleLotoFootGrids; i++)
		{
			LotoFootCondition.T_CONDITION gridCondition = lotoFootCondition1X2.createCondition();
			lotoFootCondition1X2.GetGridCondition(mSingleLotoFootGrids[i], gridCondition);
			gridConditionMin.Min(gridCondition);
			gridConditionMax.Max(gridCondition);
		}

		// If it has effect
		if ( !conditionMin.Equals(conditionEdgeMin) || 
			 !conditionMax.Equals(conditionEdgeMax) )
		{
			// Add 1X2 title
			String label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_COND_SIGN);
			AddItem(label);

			int nbWrong, diff1, diff2;

			// Compute 1
			if ( (conditionMin.nbHome != conditionEdgeMin.nbHome) || 
				 (conditionMax.nbHome != conditionEdgeMax.nbHome) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_SIGN1, conditionMin.nbHome, conditionMax.nbHome);
				nbWrong = 0;
				// diff1 is negative when even the largest grid value falls below the required
				// minimum. diff2 is negative when even the smallest grid value exceeds the
				// required maximum. The error is the larger shortfall. For example, with a range
				// of 5 to 8 and grid values from 2 to 4, diff1 = 4 - 5 = -1 and diff2 = 8 - 2 = 6,
				// so nbWrong = 1.
				diff1 = gridConditionMax.nbHome - conditionMin.nbHome;
				diff2 = conditionMax.nbHome - gridConditionMin.nbHome;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				// Each criterion can raise the minimum to its own error, while the maximum adds up
				// the errors of all criteria. The same pattern repeats for every criterion below.
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute X
			if ( (conditionMin.nbDraw != conditionEdgeMin.nbDraw) || 
				 (conditionMax.nbDraw != conditionEdgeMax.nbDraw) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_SIGN2, conditionMin.nbDraw, conditionMax.nbDraw);
				nbWrong = 0;
				diff1 = gridConditionMax.nbDraw - conditionMin.nbDraw;
				diff2 = conditionMax.nbDraw - gridConditionMin.nbDraw;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute 2
			if ( (conditionMin.nbAway != conditionEdgeMin.nbAway) || 
				 (conditionMax.nbAway != conditionEdgeMax.nbAway) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_SIGN3, conditionMin.nbAway, conditionMax.nbAway);
				nbWrong = 0;
				diff1 = gridConditionMax.nbAway - conditionMin.nbAway;
				diff2 = conditionMax.nbAway - gridConditionMin.nbAway;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute vertical
			if ( (conditionMin.nbVert != conditionEdgeMin.nbVert) || 
				 (conditionMax.nbVert != conditionEdgeMax.nbVert) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_VERT, conditionMin.nbVert, conditionMax.nbVert);
				nbWrong = 0;
				diff1 = gridConditionMax.nbVert - conditionMin.nbVert;
				diff2 = conditionMax.nbVert - gridConditionMin.nbVert;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute orange
			if ( (conditionMin.nbOrange != conditionEdgeMin.nbOrange) || 
				 (conditionMax.nbOrange != conditionEdgeMax.nbOrange) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_ORANGE, conditionMin.nbOrange, conditionMax.nbOrange);
				nbWrong = 0;
				diff1 = gridConditionMax.nbOrange - conditionMin.nbOrange;
				diff2 = conditionMax.nbOrange - gridConditionMin.nbOrange;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute red
			if ( (conditionMin.nbRouge != conditionEdgeMin.nbRouge) || 
				 (conditionMax.nbRouge != conditionEdgeMax.nbRouge) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_ROUGE, conditionMin.nbRouge, conditionMax.nbRouge);
				nbWrong = 0;
				diff1 = gridConditionMax.nbRouge - conditionMin.nbRouge;
				diff2 = conditionMax.nbRouge - gridConditionMin.nbRouge;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute consecutive home
			if ( (conditionMin.nbConsecutiveHome != conditionEdgeMin.nbConsecutiveHome) || 
				 (conditionMax.nbConsecutiveHome != conditionEdgeMax.nbConsecutiveHome) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_SIGN4, conditionMin.nbConsecutiveHome, conditionMax.nbConsecutiveHome);
				nbWrong = 0;
				diff1 = gridConditionMax.nbConsecutiveHome - conditionMin.nbConsecutiveHome;
				diff2 = conditionMax.nbConsecutiveHome - gridConditionMin.nbConsecutiveHome;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute consecutive draw
			if ( (conditionMin.nbConsecutiveDraw != conditionEdgeMin.nbConsecutiveDraw) || 
				 (conditionMax.nbConsecutiveDraw != conditionEdgeMax.nbConsecutiveDraw) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_SIGN5, conditionMin.nbConsecutiveDraw, conditionMax.nbConsecutiveDraw);
				nbWrong = 0;
				diff1 = gridConditionMax.nbConsecutiveDraw - conditionMin.nbConsecutiveDraw;
				diff2 = conditionMax.nbConsecutiveDraw - gridConditionMin.nbConsecutiveDraw;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute consecutive away
			if ( (conditionMin.nbConsecutiveAway != conditionEdgeMin.nbConsecutiveAway) || 
				 (conditionMax.nbConsecutiveAway != conditionEdgeMax.nbConsecutiveAway) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_SIGN6, conditionMin.nbConsecutiveAway, conditionMax.nbConsecutiveAway);
				nbWrong = 0;
				diff1 = gridConditionMax.nbConsecutiveAway - conditionMin.nbConsecutiveAway;
				diff2 = conditionMax.nbConsecutiveAway - gridConditionMin.nbConsecutiveAway;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute alternance
			if ( (conditionMin.nbAlternance != conditionEdgeMin.nbAlternance) || 
				 (conditionMax.nbAlternance != conditionEdgeMax.nbAlternance) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_ALTERN, conditionMin.nbAlternance, conditionMax.nbAlternance);
				nbWrong = 0;
				diff1 = gridConditionMax.nbAlternance - conditionMin.nbAlternance;
				diff2 = conditionMax.nbAlternance - gridConditionMin.nbAlternance;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute symetrical
			if ( (conditionMin.nbSymetrical != conditionEdgeMin.nbSymetrical) || 
				 (conditionMax.nbSymetrical != conditionEdgeMax.nbSymetrical) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_SYM, conditionMin.nbSymetrical, conditionMax.nbSymetrical);
				nbWrong = 0;
				diff1 = gridConditionMax.nbSymetrical - conditionMin.nbSymetrical;
				diff2 = conditionMax.nbSymetrical - gridConditionMin.nbSymetrical;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute diagonal
			if ( (conditionMin.nbDiagonal != conditionEdgeMin.nbDiagonal) || 
				 (conditionMax.nbDiagonal != conditionEdgeMax.nbDiagonal) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_DIAG, conditionMin.nbDiagonal, conditionMax.nbDiagonal);
				nbWrong = 0;
				diff1 = gridConditionMax.nbDiagonal - conditionMin.nbDiagonal;
				diff2 = conditionMax.nbDiagonal - gridConditionMin.nbDiagonal;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute pairs
			if ( (conditionMin.nbPaire != conditionEdgeMin.nbPaire) || 
				 (conditionMax.nbPaire != conditionEdgeMax.nbPaire) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_PAIR, conditionMin.nbPaire, conditionMax.nbPaire);
				nbWrong = 0;
				diff1 = gridConditionMax.nbPaire - conditionMin.nbPaire;
				diff2 = conditionMax.nbPaire - gridConditionMin.nbPaire;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute tiercé
			if ( (conditionMin.nbTierce != conditionEdgeMin.nbTierce) || 
				 (conditionMax.nbTierce != conditionEdgeMax.nbTierce) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_TIERCE, conditionMin.nbTierce, conditionMax.nbTierce);
				nbWrong = 0;
				diff1 = gridConditionMax.nbTierce - conditionMin.nbTierce;
				diff2 = conditionMax.nbTierce - gridConditionMin.nbTierce;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Compute quarte
			if ( (conditionMin.nbQuarte != conditionEdgeMin.nbQuarte) || 
				 (conditionMax.nbQuarte != conditionEdgeMax.nbQuarte) )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_QUARTE, conditionMin.nbQuarte, conditionMax.nbQuarte);
				nbWrong = 0;
				diff1 = gridConditionMax.nbQuarte - conditionMin.nbQuarte;
				diff2 = conditionMax.nbQuarte - gridConditionMin.nbQuarte;
				if ( diff1 < 0 ) nbWrong = -diff1;
				if ( diff2 < 0 ) nbWrong = Math.max(nbWrong, -diff2);
				mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrong);
				mNbMaximumWrong += nbWrong;
				AddItemToList(label, nbWrong);
			}

			// Add separator
			AddItem("");
		}
	}

	/// 
	/// Adds everything to the list concerning preferences
	///
	private void AddLotoFootConditionPrefered()
	{
		// For each condition prefered
		LotoFootConditionPreferred lotoFootConditionPrefered = mLotoFootStudio.GetLotoFootConditionPreferred();
		if ( lotoFootConditionPrefered.GetNbConditionPrefered() > 0 )
		{
			// Add preferences title
			String label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_COND_PREF);
			AddItem(label);

			// For each condition
			LotoFootConditionPreferred.ConditionPreferred conditionPrefered;
			int minNbWrong;
			for (int i=0; i<lotoFootConditionPrefered.GetNbConditionPrefered(); i++)
			{
				// Get the condition
				conditionPrefered = lotoFootConditionPrefered.GetConditionPreferedAt(i);

				// If the conditions is activated
				if ( conditionPrefered.IsActivated() )
				{
					// For each grid
					int nbWrong;
					int errors;
					// 16 is the starting value for the smallest error. It remains the reported
					// value when there are no single grids.
					minNbWrong = 16;
					MultipleLotoFootGrid preferences;
					for (int j=0; j<mNbSingleLotoFootGrids; j++)
					{
						// Compute nb wrong
						preferences = conditionPrefered.GetMultipleLotoFootGridPreferences();
						nbWrong = preferences.GetNbWrong(mSingleLotoFootGrids[j]);
						// nbWrong is reused here as a count of good preferences. It is the
						// conditioned matches minus the mismatches, not counting matches with no
						// preferred result. For example, with 8 conditioned matches, 7 mismatches
						// and 3 empty matches, it gives 8 - (7 - 3) = 4.
						nbWrong = conditionPrefered.GetNbConditionnedMatch() - (nbWrong - preferences.GetNbMatchWithNbResult(0));
						int mini = conditionPrefered.GetNbGoodPreferencesMin();
						int maxi = conditionPrefered.GetNbGoodPreferencesMax();
						errors = 0;
						// errors is the distance outside [mini, maxi], and 0 inside it. Keeping
						// the smallest value across grids means a condition is met when any single
						// grid satisfies it.
						if ( nbWrong < mini ) errors = mini - nbWrong;
						if ( nbWrong > maxi ) errors = Math.max(nbWrong - maxi, errors);
						minNbWrong = Math.min(minNbWrong, errors);
					}

					// Get list definition
					label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_PREF, 
						conditionPrefered.GetPreferencesName(), conditionPrefered.GetNbGoodPreferencesMin(),
						conditionPrefered.GetNbGoodPreferencesMax());
					AddItemToList(label, minNbWrong);
					mNbMinimumWrong = Math.max(mNbMinimumWrong, minNbWrong);
					mNbMaximumWrong += minNbWrong;
				}
			}

			// Add separator
			AddItem("");
		}
	}

	/// 
	/// Adds everything to the list concerning proba
	///
	private void AddLotoFootConditionOdds()
	{
		// For each condition odds
		LotoFootConditionOdds lotoFootConditionOdds = mLotoFootStudio.GetLotoFootConditionOdds();
		int nbConditionOdds = lotoFootConditionOdds.GetNbConditionOdds();
		if ( nbConditionOdds > 0 )
		{
			// Add odds title
			String label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_COND_PROBA);
			AddItem(label);

			// For each condition
			ConditionOdds conditionOdds;
			for (int i=0; i<nbConditionOdds; i++)
			{
				// Get the condition
				conditionOdds = lotoFootConditionOdds.GetConditionOddsAt(i);

				// If the conditions is activated
				if ( conditionOdds.IsActivated() )
				{
					// For each grid
					boolean gridValid = false;
					int nbMatchToShowInGrid = SingleLotoFootGrid.GetNbMatchToShowInGrid();
					SingleLotoFootGrid grid;
					for (int j=0; j<mNbSingleLotoFootGrids; j++)
					{
						// Get the current Loto Foot Grid to test
						grid = mSingleLotoFootGrids[j];

						// If the conditions are activated
						if ( conditionOdds.IsActivated() )
						{
							// Compute sum or multiply'em'all
							double odds = 0;
							// Mode 0 sums the odds of the selected matches starting from 0. Any
							// other mode multiplies them starting from 1, so an empty selection
							// gives 0 or 1 respectively.
							if ( conditionOdds.GetOddsCombinationMode() == 0 )
							{
								for (int k=0; k<nbMatchToShowInGrid; k++)
								{
									if ( conditionOdds.IsMatchSelected(k) )
									{
										odds += conditionOdds.GetNumMatchOddsResult(k, grid.GetMatchNumResultAt(k));
									}
								}
							}
	
							else 
							{
								odds = 1;
								for (int k=0; k<nbMatchToShowInGrid; k++)
								{
									if ( conditionOdds.IsMatchSelected(k) )
									{
										odds *= conditionOdds.GetNumMatchOddsResult(k, grid.GetMatchNumResultAt(k));
									}
								}
							}

							// Are the odds within the range ?
							if ( ( odds <= conditionOdds.GetMatchOddsMax() ) && 
								 ( odds >= conditionOdds.GetMatchOddsMin() ) )
							{
								gridValid = true;
							}
						}
					}

					// Add item
					int nbWrongMin = 0;
					int nbWrongMax = 0;
					// A failed odds condition counts as at least 1 error and at most the number of
					// conditioned matches.
					if ( !gridValid )
					{
						nbWrongMin = 1;
						nbWrongMax = conditionOdds.GetNbConditionnedMatch();
					}
					label = "\t" + conditionOdds.GetConditionOddsName();
					AddItemToList(label, nbWrongMin);
					mNbMinimumWrong = Math.max(mNbMinimumWrong, nbWrongMin);
					mNbMaximumWrong = Math.max(mNbMaximumWrong, nbWrongMax);
				}
			}

			// Add separator
			AddItem("");
		}
	}

	/// 
	/// Adds the Loto Foot condition estimation
	///
	private void AddLotoFootConditionEstimation() 
	{
		// Inspect estimation
		LotoFootConditionEstimation lotoFootConditionEstimation = mLotoFootStudio.GetLotoFootConditionEstimation();
		if ( lotoFootConditionEstimation.IsActive() )
		{
			// Add title
			String label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_COND_RANK);
			AddItem(label);

			// Create local arrays
			boolean gridValidMinimum[] = new boolean[4];
			boolean gridValidMaximum[] = new boolean[4];
			boolean gridValidNoWinner[] = new boolean[4];

			// Get matches to show in grid
			double rank1,rank2,rank3,rank4,rank5;
			int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();

			// For each grid
			for (int j=0; j<mNbSingleLotoFootGrids; j++)
			{
				// Get grid
				SingleLotoFootGrid grid = mSingleLotoFootGrids[j];

				// Create estimator
				LotoFootEstimator estimator = new LotoFootEstimator(lotoFootConditionEstimation.GetRepartition(), 
					lotoFootConditionEstimation.GetFirstRankAmount());
				
				// Compute values (-1 means no winner at the rank)
				LotoFootEstimator.RankValues ranks = estimator.GetGridEstimation(grid);
				rank1 = ranks.rank1;
				rank2 = ranks.rank2;
				rank3 = ranks.rank3;
				rank4 = ranks.rank4;
				rank5 = ranks.rank5;

				// Rank 1
				if ( lotoFootConditionEstimation.IsNoWinnerAtRankEnabled(0) )
				{
					// -1.0 marks a rank with no winner. For a minimum, no winner counts as
					// passing. For a maximum, no winner counts as failing.
					if ( rank1 == -1.0 ) 
					{
						gridValidNoWinner[0] = true;
					}
				}
				else
				{
					if ( lotoFootConditionEstimation.IsMinimumPerRankEnabled(0) )
					{
						if ( (rank1 == -1.0) ||
							 (rank1 >= lotoFootConditionEstimation.GeMinimumPerRank(0)) )
						{
							gridValidMinimum[0] = true;
						}
					}
					if ( lotoFootConditionEstimation.IsMaximumPerRankEnabled(0) )
					{
						if ( (rank1 != -1.0) &&
							 (rank1 <= lotoFootConditionEstimation.GeMaximumPerRank(0)) )
						{
							gridValidMaximum[0] = true;
						}
					}
				}

				// Rank 2
				if ( lotoFootConditionEstimation.IsNoWinnerAtRankEnabled(1) )
				{
					if ( rank2 == -1.0 ) 
					{
						gridValidNoWinner[1] = true;
					}
				}
				else
				{
					if ( lotoFootConditionEstimation.IsMinimumPerRankEnabled(1) )
					{
						if ( (rank2 == -1.0) ||
							 (rank2 >= lotoFootConditionEstimation.GeMinimumPerRank(1)) )
						{
							gridValidMinimum[1] = true;
						}
					}
					if ( lotoFootConditionEstimation.IsMaximumPerRankEnabled(1) )
					{
						if ( (rank2 != -1.0) &&
							 (rank2 <= lotoFootConditionEstimation.GeMaximumPerRank(1)) )
						{
							gridValidMaximum[1] = true;
						}
					}
				}
					
				// Others depend on grid
				if ( nbMatch != 7 )
				{
					// Rank 3
					if ( lotoFootConditionEstimation.IsMinimumPerRankEnabled(2) )
					{
						if ( rank3 >= lotoFootConditionEstimation.GeMinimumPerRank(2) )
						{
							gridValidMinimum[2] = true;
						}
					}
					if ( lotoFootConditionEstimation.IsMaximumPerRankEnabled(2) )
					{
						if ( rank3 <= lotoFootConditionEstimation.GeMaximumPerRank(2) )
						{
							gridValidMaximum[2] = true;
						}
					}

					// Rank 4
					if ( lotoFootConditionEstimation.IsMinimumPerRankEnabled(3) )
					{
						if ( rank4 >= lotoFootConditionEstimation.GeMinimumPerRank(3) )
						{
							gridValidMinimum[3] = true;
						}
					}
					if ( lotoFootConditionEstimation.IsMaximumPerRankEnabled(3) )
					{
						if ( rank4 <= lotoFootConditionEstimation.GeMaximumPerRank(3) )
						{
							gridValidMaximum[3] = true;
						}
					}
				}
			}
			
			// Add them to the list
			int nbWrong = 0;
			// Each flag is true when any single grid met that bound, so a minimum and a maximum
			// may be met by different grids. A failed bound shows every shown match as wrong.
			for (int i=0; i<4; i++)
			{
				// Rank i is labelled as nbMatch-i out of nbMatch. For example, with 14 matches the
				// ranks are 14, 13, 12 and 11 out of 14.
				String rankText = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_RANK, nbMatch-i, nbMatch);

				// No winner ?
				if ( lotoFootConditionEstimation.IsNoWinnerAtRankEnabled(i) )
				{
					label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_NO_WINNER, rankText);
					AddItemToList(label, gridValidNoWinner[i] ? 0 : nbMatch);
					if ( !gridValidNoWinner[i] ) nbWrong = nbMatch;
				}

				// Min rank ?
				if ( lotoFootConditionEstimation.IsMinimumPerRankEnabled(i) )
				{
					label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_MIN, rankText, lotoFootConditionEstimation.GeMinimumPerRank(i), "€");
					AddItemToList(label, gridValidMinimum[i] ? 0 : nbMatch);
					if ( !gridValidMinimum[i] ) nbWrong = nbMatch;
				}

				// Max rank ?
				if ( lotoFootConditionEstimation.IsMaximumPerRankEnabled(i) )
				{
					label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_MAX, rankText, lotoFootConditionEstimation.GeMaximumPerRank(i), "€");
					AddItemToList(label, gridValidMaximum[i] ? 0 : nbMatch);
					if ( !gridValidMaximum[i] ) nbWrong = nbMatch;
				}
			}

			// Update nb min and max
			if ( nbWrong > 0 )
			{
				mNbMinimumWrong = Math.max(mNbMinimumWrong, 1);
			}
			mNbMaximumWrong = Math.max(mNbMaximumWrong, nbWrong);

			// Add blank line
			AddItem("");
		}
	}

	/// 
	/// Adds the Loto Foot condition concours 
	///
	private void AddLotoFootConditionConcours()
	{
		// Inspect concours
		LotoFootConditionConcours lotoFootConditionConcours = mLotoFootStudio.GetLotoFootConditionConcours();
		if ( lotoFootConditionConcours.IsActive() )
		{
			// Add title
			String label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_CONTEST);
			AddItem(label);

			// Create local arrays
			boolean gridValidMinimum[] = new boolean[4];
			boolean gridValidMaximum[] = new boolean[4];
			boolean gridValidMinimumPlus[] = new boolean[4];
			boolean gridValidMaximumPlus[] = new boolean[4];
			boolean gridValidAverageMinimum = false;
			boolean gridValidAverageMaximum = false;

			// Get matches to show in grid
			int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();

			// For each grid
			for (int j=0; j<mNbSingleLotoFootGrids; j++)
			{
				// Get grid
				SingleLotoFootGrid grid = mSingleLotoFootGrids[j];
				MultipleLotoFootGrid winningGrid = new MultipleLotoFootGrid();
				// Each single grid is treated in turn as the winning grid. The contest grids are
				// retested and resorted against it, so the per-rank counts below refer to this
				// grid.
				LotoFootGridFactoryHelper.getLotoFootGridFactory().ConvertSingleGridToMultipleGrid(grid, winningGrid);

				// Get concours and sort the grids
				GridInfoConcours concours = lotoFootConditionConcours.GetGridInfoConcours();
				concours.TestAndSortGrids(winningGrid);

				// For each rank
				for (int i=0; i<4; i++)
				{
					if ( lotoFootConditionConcours.IsMinimumPerRankEnabled(i) )
					{
						// Rank index i maps to nbMatch-i good results. Each bound is met as soon
						// as one single grid satisfies it.
						if ( concours.GetNbGridPerRank(nbMatch-i) >= lotoFootConditionConcours.GetMinimumPerRank(i) )
						{
							gridValidMinimum[i] = true;
						}
					}
					if ( lotoFootConditionConcours.IsMaximumPerRankEnabled(i) )
					{
						if ( concours.GetNbGridPerRank(nbMatch-i) <= lotoFootConditionConcours.GetMaximumPerRank(i) )
						{
							gridValidMaximum[i] = true;
						}
					}
					if ( lotoFootConditionConcours.IsMinimumPerRankPlusEnabled(i) )
					{
						if ( concours.GetNbGridPerRankPlus(nbMatch-i) >= lotoFootConditionConcours.GetMinimumPerRankPlus(i) )
						{
							gridValidMinimumPlus[i] = true;
						}
					}
					if ( lotoFootConditionConcours.IsMaximumPerRankPlusEnabled(i) )
					{
						if ( concours.GetNbGridPerRankPlus(nbMatch-i) <= lotoFootConditionConcours.GetMaximumPerRankPlus(i) )
						{
							gridValidMaximumPlus[i] = true;
						}
					}
				}	

				// Check average
				if ( lotoFootConditionConcours.IsMinimumRankAverageEnabled() )
				{
					if ( concours.GetAverageRank() >= lotoFootConditionConcours.GetMinimumRankAverage() )
					{
						gridValidAverageMinimum = true;
					}
				}
				if ( lotoFootConditionConcours.IsMaximumRankAverageEnabled() )
				{
					if ( concours.GetAverageRank() <= lotoFootConditionConcours.GetMaximumRankAverage() )
					{
						gridValidAverageMaximum = true;
					}
				}
			}

			// Add them to the list
			int nbWrong = 0;
			for (int i=0; i<4; i++)
			{
				// Min rank ?
				if ( lotoFootConditionConcours.IsMinimumPerRankEnabled(i) )
				{
					label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_NB_WINNER_MIN1, nbMatch-i, lotoFootConditionConcours.GetMinimumPerRank(i));
					AddItemToList(label, gridValidMinimum[i] ? 0 : nbMatch);
					if ( !gridValidMinimum[i] ) nbWrong = nbMatch;
				}

				// Max rank ?
				if ( lotoFootConditionConcours.IsMaximumPerRankEnabled(i) )
				{
					label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_NB_WINNER_MAX1, nbMatch-i, lotoFootConditionConcours.GetMaximumPerRank(i));
					AddItemToList(label, gridValidMaximum[i] ? 0 : nbMatch);
					if ( !gridValidMaximum[i] ) nbWrong = nbMatch;
				}

				// Min rank + ?
				if ( lotoFootConditionConcours.IsMinimumPerRankPlusEnabled(i) )
				{
					label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_NB_WINNER_MIN2, nbMatch-i, lotoFootConditionConcours.GetMinimumPerRankPlus(i));
					AddItemToList(label, gridValidMinimumPlus[i] ? 0 : nbMatch);
					if ( !gridValidMinimumPlus[i] ) nbWrong = nbMatch;
				}

				// Max rank + ?
				if ( lotoFootConditionConcours.IsMaximumPerRankPlusEnabled(i) )
				{
					label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_NB_WINNER_MAX2, nbMatch-i, lotoFootConditionConcours.GetMaximumPerRankPlus(i));
					AddItemToList(label, gridValidMaximumPlus[i] ? 0 : nbMatch);
					if ( !gridValidMaximumPlus[i] ) nbWrong = nbMatch;
				}
			}

			// Average ?
			if ( lotoFootConditionConcours.IsMinimumRankAverageEnabled() )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_AVERAGE_MIN, lotoFootConditionConcours.GetMinimumRankAverage());
				AddItemToList(label, gridValidAverageMinimum ? 0 : nbMatch);
				if ( !gridValidAverageMinimum ) nbWrong = nbMatch;
			}
			if ( lotoFootConditionConcours.IsMaximumRankAverageEnabled() )
			{
				label = ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_AVERAGE_MAX, lotoFootConditionConcours.GetMaximumRankAverage());
				AddItemToList(label, gridValidAverageMaximum ? 0 : nbMatch);
				if ( !gridValidAverageMaximum ) nbWrong = nbMatch;
			}

			// Update nb min and max
			if ( nbWrong > 0 )
			{
				mNbMinimumWrong = Math.max(mNbMinimumWrong, 1);
			}
			mNbMaximumWrong = Math.max(mNbMaximumWrong, nbWrong);

			// Add blank line
			AddItem("");
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Field
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public enum Field
	{
		NAME,
		ERROR
	}

	/// 
	/// ResultList
	/// This is the class used to represent results in a list
	///
	public class ResultList extends SingleObjectTablePanel
	{
		/// 
		/// Constructor
		///
		public ResultList()
		{
			// Single selection, since the rows are read-only results.
			setMutlipleSelection(false);
			table.addColumn(new SimpleTableColumn(new ResultRenderInfoProvider(Field.NAME)), ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_NAME));
			table.addColumn(new SimpleTableColumn(new ResultRenderInfoProvider(Field.ERROR)), ResourceManager.getString(ResourceKeyApp.DIALOG_RESULT_ANALYZER_NB_ERROR));
			setPreferredSize(new Dimension(300, 300));
		}

	    /// 
	    /// Add a new entity info to the list
	    /// @param entity Entity to add
	    ///
		public void addResultInfo(ResultInfo entity)
		{
			table.addRow(entity);
		}

	    /// 
	    /// Get the result info at the given index
	    /// @param index index of the entity to get
	    ///
		public ResultInfo getResultInfo(int index)
		{
			return (ResultInfo)table.getRow(index);
		}

		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//  ResultRenderInfoProvider
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

		public class ResultRenderInfoProvider implements RenderInfoProvider
		{
			private Field field;
			
			public ResultRenderInfoProvider(Field field)
			{
				this.field = field;
			}
			
			@Override
			public RenderInfo getRenderInfo(Object value)
			{
				String text = "";
				Icon icon = null;
				// Values that are not ResultInfo render as empty text with no icon.
				if ( value instanceof ResultInfo)
				{
					ResultInfo info = (ResultInfo)value;
					switch ( field )
					{
						// The icon is shown only in the name column.
						case NAME:
							text = info.name;
							icon = info.icon;
							break;

						case ERROR:
							text = info.error;
							break;
					}
				}
				RenderInfo result = new RenderInfo(text, icon);
				return result;
			}
		}

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// ResultInfo
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public class ResultInfo
	{
		public String name;
		public String error;
		public Icon icon;

		public ResultInfo(String name, String error)
		{
			this.name = name;
			this.error = error;
		}
	}
}
