/*
 * Lets the user split a set of grids among up to ten players, each with a name and a number of
 * single grids, and then view and print each player's share. The constructor turns its input into
 * an array of multiple grids and works on a clone of the game. It counts the single grids those
 * multiple grids hold and builds a ten-row table. It then checks any existing split with
 * CheckMultiplePlayerGame and fills the fields with UpdateData(false). The distribute button reads
 * the fields back, rebuilds the grid array as consecutive per-player ranges with 1-based start and
 * end, and refreshes the table. After OK, the getters return the edited grids and game.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.MultiplePlayerGame;
import com.qualaza.lib.business.model.lotofoot.PlayerGame;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.ui.toolbox.ExtendedGridLayout;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.ui.toolbox.TextUtilities;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.ui.grid.print.DialogListGrid;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DialogMultiPlayer extends CancellableDialog implements ActionListener
{
	
	/**
	 * Number of player rows. Every per-row array is sized by it, and the loops in
	 * CheckMultiplePlayerGame and UpdateData read this many player entries from the game.
	 */
	private static final int MAX_MULTIPLE_PAYER_GAME = 10;
	
	private MultiplePlayerGame mMultiplePlayerGame;
	/**
	 * Number of single grids held by the first mNbMultipleGrids multiple grids, fixed in the
	 * constructor. A split is accepted only when the players' requested total equals it.
	 */
	private int mTotalGrid;
	
	private TeamName mTeamName;
	
	/**
	 * After distribution, each player's share is the contiguous 1-based range GridStart..GridEnd
	 * of this array, and a null is written just after the last used slot.
	 */
	private MultipleLotoFootGrid[] mMultipleLotoFootGrids;
	private int mNbMultipleGrids;
	private SingleLotoFootGrid[] mSingleLotoFootGrids;
	private int mNbSingleGrids;
	
	/**
	 * Index i in each per-row array matches GetPlayerGameAt(i).
	 */
	private JTextField[] mPlayerNames = new JTextField[MAX_MULTIPLE_PAYER_GAME];
	private JTextField[] mPlayerBets = new JTextField[MAX_MULTIPLE_PAYER_GAME];
	private JTextField[] mPlayerTotalBets = new JTextField[MAX_MULTIPLE_PAYER_GAME];
	/**
	 * Start and end are display-only and are set only by distribution or CheckMultiplePlayerGame,
	 * so UpdateData(true) never reads them back.
	 */
	private JTextField[] mPlayerStartGrid = new JTextField[MAX_MULTIPLE_PAYER_GAME];
	private JTextField[] mPlayerEndGrid = new JTextField[MAX_MULTIPLE_PAYER_GAME];
	private PrintAction[] mViewAndPring = new PrintAction[MAX_MULTIPLE_PAYER_GAME];
	private JButton mDistributeGrids;
	
	private JButton mCancel;
	private JButton mOk;
	
	private JCheckBox mCheckMultipleGrids;
	
	private JLabel mStaticNbGridInGame;

	public DialogMultiPlayer(MultiplePlayerGame multiplePlayerGame, TeamName teamName, SingleLotoFootGrid[] singleGrids, int nbSingleGrids, MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrids, Window wnd)
	{
		super(wnd, ResourceManager.getString(ResourceKeyApp.MULTIPLAYER_DIALOG_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		
		// All edits go to this clone, and callers get it back through GetMultiplePlayerGame.
		mMultiplePlayerGame = (MultiplePlayerGame)multiplePlayerGame.Clone();
		mTeamName = teamName;
		mSingleLotoFootGrids = singleGrids;
		mNbSingleGrids = nbSingleGrids;
		mNbMultipleGrids = nbMultipleGrids;
		
		// When no multiple grids are given, each single grid becomes its own multiple grid, so the
		// multiple count equals the single count. When both inputs are missing, the array stays
		// null.
		if(nbMultipleGrids <= 0)
		{
			if(mSingleLotoFootGrids != null)
			{
				mMultipleLotoFootGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsFromSingleGrids(mSingleLotoFootGrids, nbSingleGrids);
				mNbMultipleGrids = nbSingleGrids;
			}
		}
		else if(multipleGrids != null)
		{
			mMultipleLotoFootGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CloneMultipleGrids(multipleGrids, nbMultipleGrids);
		}
		
		// Example: two multiple grids holding 4 and 2 single grids give mTotalGrid 6.
		mTotalGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(mMultipleLotoFootGrids, mNbMultipleGrids);
		
		
		
		for(int i=0; i<mPlayerNames.length; i++)
		{
			mPlayerNames[i] = new JTextField(10);
			mPlayerBets[i] = TextUtilities.getDoubleTextField(4);
			mPlayerBets[i].setHorizontalAlignment(SwingConstants.RIGHT);
			mPlayerTotalBets[i] = TextUtilities.getDoubleTextField(4);
			mPlayerTotalBets[i].setEditable(false);
			mPlayerTotalBets[i].setHorizontalAlignment(SwingConstants.RIGHT);
			mPlayerStartGrid[i] = TextUtilities.getIntTextField(4);
			mPlayerStartGrid[i].setHorizontalAlignment(SwingConstants.RIGHT);
			mPlayerStartGrid[i].setEditable(false);
			mPlayerEndGrid[i] = TextUtilities.getIntTextField(4);
			mPlayerEndGrid[i].setHorizontalAlignment(SwingConstants.RIGHT);
			mPlayerEndGrid[i].setEditable(false);
			mViewAndPring[i] = new PrintAction(i);
		}
		mDistributeGrids = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_DISTRIBUTE_GRID));
		
		mCancel = ButtonFactory.getCancelButton();
		mOk = ButtonFactory.getValidateButton();
		
		mCheckMultipleGrids = new JCheckBox(ResourceManager.getString(ResourceKeyApp.CHECK_MULTIPLE_GRID));
		
		Container cont = getContentPane();
		
		JPanel mainPanel = new JPanel(new SpringLayout(SpringLayout.Type.VERTICAL, 15));
		mainPanel.setBorder(new EmptyBorder(10,10,10,10));
		cont.add(new JScrollPane(mainPanel));
		
		JPanel firstPanel = new JPanel(new BorderLayout(5,5));
		firstPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.MULTIPLAYER_RECAP)));
		
		firstPanel.add(new JLabel(ImageUtilities.getIcon("main/images/player.png")), BorderLayout.WEST);
		mStaticNbGridInGame = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_NB_GRID_IN_GAME, mTotalGrid));
		firstPanel.add(mStaticNbGridInGame, BorderLayout.CENTER);
		
		// The grid has 11 rows by 7 columns: one header row plus ten player rows. The header has
		// seven cells to match each row's number, name, bet, total, start, end and button.
		JPanel playersPanel = new JPanel(new ExtendedGridLayout(11,7, 5));
		playersPanel.add(new JLabel());
		playersPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_PLAYER_NAME)));
		playersPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_AMOUNT)));
		playersPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_TOTAL)));
		playersPanel.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_GRIDS_TO_PLAY)));
		playersPanel.add(new JLabel());
		playersPanel.add(new JLabel());
		for(int i=0; i<MAX_MULTIPLE_PAYER_GAME; i++)
		{
			playersPanel.add(new JLabel(Integer.toString(i+1) + "."));
			playersPanel.add(mPlayerNames[i]);
			playersPanel.add(mPlayerBets[i]);
			playersPanel.add(mPlayerTotalBets[i]);
			playersPanel.add(mPlayerStartGrid[i]);
			playersPanel.add(mPlayerEndGrid[i]);
			playersPanel.add(new JButton(mViewAndPring[i]));
		}
		
		JPanel genPanel = new JPanel(new BorderLayout(5,5));
		genPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.GROUP_SPLIT)));
		genPanel.add(mCheckMultipleGrids,BorderLayout.WEST);
		genPanel.add(mDistributeGrids,BorderLayout.CENTER);
		
		JPanel toolbar = new JPanel( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) );
		toolbar.add( mCancel );
		toolbar.add( mOk );
		
		
		mainPanel.add(firstPanel);
		mainPanel.add(playersPanel);
		mainPanel.add(genPanel);
		mainPanel.add(toolbar);
		
		
		pack();
		
		mCancel.addActionListener(this);
		mOk.addActionListener(this);
		mDistributeGrids.addActionListener(this);
		
		// Runs before UpdateData(false), so a default split it assigns to player 0 appears in the
		// fields.
		CheckMultiplePlayerGame();
		
		UpdateData(false);
	}
	
	public MultipleLotoFootGrid[] GetMultipleLotoFootGrid()
	{
		return mMultipleLotoFootGrids;		
	}
	
	public int GetNbMultipleLotoFootGrid()
	{
		return mNbMultipleGrids;		
	}
	
	public MultiplePlayerGame GetMultiplePlayerGame()
	{
		return mMultiplePlayerGame;		
	}

	/**
	 * OK stores the names and amounts, then disposes, keeping the edits for the getters. Cancel goes through cancel().
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		
		if(source == mCancel)
		{
			cancel();
		}
		else if(source == mOk)
		{
			UpdateData(true);
			dispose();
		}
		else if(source == mDistributeGrids)
		{
			OnButtonDistributeGrid();
		}
		
	}

	/**
	 * It gives every grid to player 0 when nothing is requested, checks an existing split range by
	 * range when the totals agree, and otherwise reports the mismatch. On failure it only shows an
	 * error dialog and leaves the data unchanged.
	 */
	private void CheckMultiplePlayerGame()
	{
		int nbRequestedGrid = mMultiplePlayerGame.GetTotalGrid();
		PlayerGame playerGame = null;
		if(nbRequestedGrid == 0)
		{
			// Player 0's count is in single grids, while GridEnd counts multiple grids. For
			// example, multiple grids of 4 and 2 singles give count 6 and end 2.
			playerGame = mMultiplePlayerGame.GetPlayerGameAt(0);
			playerGame.SetGridStart(1);
			if(mNbMultipleGrids <= 0)
			{
				playerGame.SetPlayerNbGrid(mNbSingleGrids);
				playerGame.SetGridEnd(mNbSingleGrids);
			}
			else
			{
				int nbSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(mMultipleLotoFootGrids, mNbMultipleGrids);
				playerGame.SetPlayerNbGrid(nbSingleGrids);
				playerGame.SetGridEnd(mNbMultipleGrids);
			}
		}
		else if(nbRequestedGrid == mTotalGrid)
		{
			// on verifie que la repartition est correcte
			
			int startGrid = 0;
			int nbGridToPlay;
			int numPlayer;
			for(numPlayer=0; numPlayer<MAX_MULTIPLE_PAYER_GAME; numPlayer++)
			{
				playerGame = mMultiplePlayerGame.GetPlayerGameAt(numPlayer);
				int nbSingleGrid = playerGame.GetPlayerNbGrid();
				nbGridToPlay = playerGame.GetGridEnd() - playerGame.GetGridStart() + 1;
				if(nbSingleGrid > 0)
				{
					// Counts the singles in the player's next nbGridToPlay multiple grids. For
					// example, range 1..2 over grids of 2 and 1 single matches a bet of 3.
					// Checking stops at the first mismatch.
					MultipleLotoFootGrid[] multipleGrids = new MultipleLotoFootGrid[mMultipleLotoFootGrids.length - startGrid];
					System.arraycopy(mMultipleLotoFootGrids, startGrid, multipleGrids, 0, multipleGrids.length);
					int nbSplitGrid = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(multipleGrids, nbGridToPlay);					
					if(nbSplitGrid != nbSingleGrid)
					{
						String message = ResourceManager.getString(ResourceKeyApp.ERROR_SPLIT_GRID, nbSplitGrid, nbSingleGrid);
						String info = ResourceManager.getString(ResourceKey.ERROR);
						JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
						return;
					}

					startGrid += nbGridToPlay;
				}
			}
			
		}
		else
		{
			// Reached when the requested total differs, for example players asking for 5 grids
			// while the grids hold 6.
			String message = ResourceManager.getString(ResourceKeyApp.ERROR_TOTAL_GRID, nbRequestedGrid, mTotalGrid);
			String info = ResourceManager.getString(ResourceKey.ERROR);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Opens the list of one player's multiple grids. It is reachable only from rows whose button
	 * UpdateData left enabled.
	 */
	private void ViewAndPrint(int numPlayer)
	{
		PlayerGame playerGame = mMultiplePlayerGame.GetPlayerGameAt(numPlayer);
		// Turns the 1-based range into a 0-based offset and a count: start 3 and end 5 give offset
		// 2 and count 3. The count is capped at mTotalGrid minus the offset.
		int gridStart = playerGame.GetGridStart() - 1;
		int gridEnd = playerGame.GetGridEnd();
		int gridTotal = gridEnd - gridStart;
		int checkTotal =  mTotalGrid - gridStart;
		gridTotal = Math.min(gridTotal, checkTotal);
		
		int nbMultipleGrids = gridTotal;

		// Re-validates so an inconsistent split is reported, but the view still opens afterwards.
		CheckMultiplePlayerGame();
		
		if(nbMultipleGrids <= 0)
		{
			return;
		}
		
		// The list receives the array tail from the offset together with the count, so it shows
		// only that player's grids.
		MultipleLotoFootGrid[] multipleGrids = new MultipleLotoFootGrid[mMultipleLotoFootGrids.length - gridStart];
		System.arraycopy(mMultipleLotoFootGrids, gridStart, multipleGrids, 0, multipleGrids.length);
		
		boolean disallowPrintEdition = true;
		
		DialogListGrid dialogListGrid = new DialogListGrid(this, multipleGrids, 
																		nbMultipleGrids, 
																		mTeamName, 
																		true,
																		false);
		dialogListGrid.SetDisallowPrintEdition(disallowPrintEdition);
		DialogUtilities.centerWindow(dialogListGrid, this);		
	}
	
	/**
	 * false pushes the model into the fields; true pulls only names and bet counts back into the
	 * model.
	 */
	private void UpdateData(boolean update)
	{
		PlayerGame playerGame = null;
		int numPlayer;
		
		if(update == false)
		{
			mStaticNbGridInGame.setText(ResourceManager.getString(ResourceKeyApp.STATIC_NB_GRID_IN_GAME, mTotalGrid));
			
			for(numPlayer=0; numPlayer<MAX_MULTIPLE_PAYER_GAME; numPlayer++)
			{
				playerGame = mMultiplePlayerGame.GetPlayerGameAt(numPlayer);
				mPlayerNames[numPlayer].setText(playerGame.GetPlayerName());
				mPlayerBets[numPlayer].setText(Integer.toString((int)playerGame.GetPlayerNbGrid()));
				if(numPlayer == 0)
				{
					// Totals accumulate by reading the previous row's total field, so rows must be
					// filled in order. Bets 3 and 2 show totals 3 and 5.0.
					mPlayerTotalBets[numPlayer].setText(mPlayerBets[numPlayer].getText());
				}
				else
				{
					mPlayerTotalBets[numPlayer].setText(Double.toString(TextUtilities.getDouble(mPlayerTotalBets[numPlayer - 1]) + (double)playerGame.GetPlayerNbGrid()));
				}
				mPlayerStartGrid[numPlayer].setText(Integer.toString((int)playerGame.GetGridStart()));
				mPlayerEndGrid[numPlayer].setText(Integer.toString((int)playerGame.GetGridEnd()));
				
				// Rows that distribution left without grids have start 0, so their print button is
				// disabled.
				mViewAndPring[numPlayer].setEnabled(playerGame.GetGridStart() != 0);
			}
		}
		else
		{
			for(numPlayer=0; numPlayer<MAX_MULTIPLE_PAYER_GAME; numPlayer++)
			{
				playerGame = mMultiplePlayerGame.GetPlayerGameAt(numPlayer);
				playerGame.SetPlayerName(mPlayerNames[numPlayer].getText());
				playerGame.SetPlayerNbGrid(TextUtilities.getInt(mPlayerBets[numPlayer]));
			}
		}
	}
	
	/**
	 * Deals the grids out to players in row order, each taking the next playerNbGrid single grids.
	 */
	private void OnButtonDistributeGrid()
	{
		// The field edits must reach the model before GetTotalGrid is compared.
		UpdateData(true);
		
		int nbRequestedGrid = mMultiplePlayerGame.GetTotalGrid();
		if(nbRequestedGrid == mTotalGrid)
		{
			int nbSingleGrids = 0;
			// Expands every multiple grid into single grids. The code treats the last slot of the
			// returned array as not being a grid, hence length minus one. nbSingleGrids is passed
			// by value, so the call cannot update it.
			SingleLotoFootGrid[] singleLotoFootGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrids(mMultipleLotoFootGrids,
																															mNbMultipleGrids,
																															nbSingleGrids);
			nbSingleGrids = singleLotoFootGrids.length - 1;
			
			mNbMultipleGrids = 0;
			// Sized for the worst case of one multiple grid per single grid, plus the slot for the
			// trailing null.
			mMultipleLotoFootGrids =  new MultipleLotoFootGrid[nbSingleGrids + 1];
			
			int numPlayer;
			PlayerGame playerGame;
			int playerNbGrid;
			int singleGridStart = 0;
			int playerNbMultipleGrid;
			for(numPlayer=0; numPlayer<mMultiplePlayerGame.GetNbPlayer(); numPlayer++)
			{
				playerGame = mMultiplePlayerGame.GetPlayerGameAt(numPlayer);
				playerNbGrid = (int)playerGame.GetPlayerNbGrid();
				playerNbMultipleGrid = 0;
				if(playerNbGrid > 0)
				{
					MultipleLotoFootGrid[] playerMultipleGrids;
					// When checked, the player's singles are regrouped into multiple grids under
					// the per-grid cap passed to the factory. When unchecked, each single grid
					// becomes one multiple grid.
					if(mCheckMultipleGrids.isSelected())
					{
						int nbMaxSingleGrid = 768;
						if(SingleLotoFootGrid.GetNbMatchToShowInGrid() == 7)
						{
							nbMaxSingleGrid = 27;
						}
						// il faut grouper pour obtenir un maximum de mailles multiples
						SingleLotoFootGrid[] cloneSingleLotoFootGrid = new SingleLotoFootGrid[nbSingleGrids - singleGridStart];
						System.arraycopy(singleLotoFootGrids, singleGridStart, cloneSingleLotoFootGrid, 0, cloneSingleLotoFootGrid.length);
						playerMultipleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateRecomposedMultipleGridsFromSingleGrids(cloneSingleLotoFootGrid, playerNbGrid, playerNbMultipleGrid, null, nbMaxSingleGrid);
						
						playerNbMultipleGrid = playerMultipleGrids.length - 1; // (en enlevant le null)
					}
					else
					{
						// regroupement simple
						SingleLotoFootGrid[] cloneSingleLotoFootGrid = new SingleLotoFootGrid[nbSingleGrids - singleGridStart];
						System.arraycopy(singleLotoFootGrids, singleGridStart, cloneSingleLotoFootGrid, 0, cloneSingleLotoFootGrid.length);
						playerMultipleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsFromSingleGrids(cloneSingleLotoFootGrid, playerNbGrid);
						playerNbMultipleGrid = playerNbGrid;
					}
					
					
					// Example, unchecked, with bets 3 and 2: player 0 gets 1..3, player 1 gets
					// 4..5, and slot 5 holds null.
					playerGame.SetGridStart(mNbMultipleGrids + 1);
					
					for(int i=0; i<playerNbMultipleGrid; i++)
					{
						mMultipleLotoFootGrids[mNbMultipleGrids + i] = (MultipleLotoFootGrid)playerMultipleGrids[i].Clone();
					}
					
					singleGridStart += playerNbGrid;
					mNbMultipleGrids += playerNbMultipleGrid;
					playerGame.SetGridEnd(mNbMultipleGrids);
					mMultipleLotoFootGrids[mNbMultipleGrids] = null;
				}
				else
				{
					// 0..0 marks a player with no grids, and UpdateData then disables that row's
					// print button.
					playerGame.SetGridStart(0);
					playerGame.SetGridEnd(0);
				}
			}
		}
		else
		{
			// On a mismatch, names and bets are already stored in the model, but the grids and
			// ranges stay unchanged.
			String message = ResourceManager.getString(ResourceKeyApp.ERROR_TOTAL_GRID, nbRequestedGrid, mTotalGrid);
			String info = ResourceManager.getString(ResourceKey.ERROR);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
		}
		
		// Refreshes the fields in both branches, including the new start and end values.
		UpdateData(false);
	}
	
	/**
	 * Each row gets its own action bound to its index, so every print button opens that player's
	 * grids.
	 */
	public class PrintAction extends AbstractAction
	{
		private int index;
		
		public PrintAction(int index)
		{
			super(ResourceManager.getString(ResourceKeyApp.BUTTON_VIEW_AND_PRINT));
			this.index = index;
		}

		public void actionPerformed(ActionEvent e)
		{
			ViewAndPrint(index);
		}
		
	}
}
