/*
 * Collects each player's prediction grid for one contest and ranks the grids against a result
 * grid. Players are appended through AddPlayerProno from strings, XML or an archive, into three
 * parallel arrays kept at the same index. TestAndSortGrids then counts good results per player and
 * fills per-rank totals, cumulative totals, per-rank index lists and the average. Those rank
 * statistics are valid only after TestAndSortGrids has run, and Copy, Clone, Equals and Serialize
 * do not carry or compare them.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;
import com.qualaza.lib.util.CArray;
import com.qualaza.lib.util.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GridInfoConcours extends AObject {

	/**
	 * Initial capacity of the three player arrays, and also the step by which AddPlayerProno grows
	 * them.
	 */
	private static final int PLAYER_ARRAY_DEFAULT_SIZE = 500;
	
	/**
	 * Number of filled slots; the arrays' sizes are capacity and run ahead of this count.
	 */
	private int		  						mNbPlayer;
	private CArray<Integer>					mPlayerIds = new CArray<Integer>();
	private CArray<String>					mPlayerNames = new CArray<String>();
	private CArray<MultipleLotoFootGrid>	mPlayerGrids = new CArray<MultipleLotoFootGrid>();
	
	/**
	 * Indexed by number of good results, 0 to 16; a grid scoring outside this range makes
	 * TestAndSortGrids throw.
	 */
	private int[]							mNbGridPerRank = new int[17];
	/**
	 * Cumulative from the top: entry r counts grids with at least r good results.
	 */
	private int[]							mNbGridPerRankPlus = new int[17];
	/**
	 * Each entry lists the player indexes that reached that number of good results, in insertion
	 * order.
	 */
	private CArray<Integer> []				mSortedGrids = new CArray[17]; 
	private double							mAverageRank = 0;
	
	/**
	 * Static, so SetSerializeVersion changes it for every instance at once.
	 */
	private static int sSerializeVersion = 0x07; 

	public static void SetSerializeVersion(int version) {
		sSerializeVersion = version;
	}

	/**
	 * The sorted lists must exist before TestAndSortGrids clears them, because the array starts
	 * with null entries.
	 */
	public GridInfoConcours() {
		for(int i = 0; i < mSortedGrids.length; i++) {
			mSortedGrids[i] = new CArray<Integer>();
		}
		Reset();
	}
	
	public int GetNbPlayer() {
		return mNbPlayer;
	}
	
	public int GetNbGridPerRank(int rank) {
		return mNbGridPerRank[rank];
	}

	public int GetNbGridPerRankPlus(int rank) {
		return mNbGridPerRankPlus[rank];
	}

	
	/**
	 * numGrid counts within the rank's list, and the result is a player index usable with
	 * GetNumPlayerProno.
	 */
	public int GetSortedGridIndex(int rank, int numGrid) {
		return mSortedGrids[rank].get(numGrid);
	}

	public double GetAverageRank() {
		return mAverageRank;
	}

	/**
	 * Drops every player and restores the default capacity; rank statistics are left as they were.
	 */
	public void Reset() {
		mNbPlayer = 0;
		mPlayerIds.RemoveAll();
		mPlayerNames.RemoveAll();
		mPlayerGrids.RemoveAll();
		mPlayerIds.SetSize(PLAYER_ARRAY_DEFAULT_SIZE);
		mPlayerNames.SetSize(PLAYER_ARRAY_DEFAULT_SIZE);
		mPlayerGrids.SetSize(PLAYER_ARRAY_DEFAULT_SIZE);
	}
	
	/**
	 * Returns fresh grids filled by Copy from each stored player, one per player in insertion
	 * order.
	 */
	public List<MultipleLotoFootGrid> CreateMultipleLotoFootGrid(int nbCreatedGrids) {
		nbCreatedGrids = mNbPlayer;
		List<MultipleLotoFootGrid> returnMultipleLotoFootGrids = new ArrayList<MultipleLotoFootGrid>();
		for(int i = 0; i < nbCreatedGrids; i++) {
			MultipleLotoFootGrid multipleGrid = new MultipleLotoFootGrid();
			multipleGrid.Copy(mPlayerGrids.get(i));
			returnMultipleLotoFootGrids.add(multipleGrid);
		}
		return returnMultipleLotoFootGrids;
	}
	
	/**
	 * Parses the prediction string into a grid and stores it through the grid overload.
	 */
	public void AddPlayerProno(int playerId, String playerName, String playerProno) {
		MultipleLotoFootGrid playerGrid = new MultipleLotoFootGrid();
		playerGrid.MakeMultipleGridFromString(playerProno);
		AddPlayerProno(playerId, playerName, playerGrid);
	}

	public void AddPlayerProno(int playerId, String playerName, MultipleLotoFootGrid playerGrid) {
		// Grows before the last slot is used: with the default capacity, adding the player at
		// index 499 resizes all three arrays to 1000.
		if(mNbPlayer >= mPlayerIds.GetSize() - 1){
			int newSize = mNbPlayer + 1 + PLAYER_ARRAY_DEFAULT_SIZE;
			mPlayerIds.SetSize(newSize);
			mPlayerNames.SetSize(newSize);
			mPlayerGrids.SetSize(newSize);
		}
		
		mPlayerIds.set(mNbPlayer, playerId);
		mPlayerNames.set(mNbPlayer, playerName);
		// Stores a new grid filled by Copy instead of keeping the caller's instance.
		mPlayerGrids.set(mNbPlayer, new MultipleLotoFootGrid());
		mPlayerGrids.get(mNbPlayer).Copy(playerGrid);
		
		mNbPlayer++;
	}
	
	/**
	 * Wraps the three parallel entries at one index; the grid handed over is the stored one.
	 */
	public PlayerProno GetNumPlayerProno(int numPlayer) {
		PlayerProno result = new PlayerProno(mPlayerIds.get(numPlayer), mPlayerNames.get(numPlayer), mPlayerGrids.get(numPlayer));
		return result;
	}
	
	public void TestAndSortGrids(MultipleLotoFootGrid winningGrid)  {
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
		int nbWinningMatch = winningGrid.GetNbMatchWithNbResult(0);
		mAverageRank = 0;
		
		// Clears counts and lists; mNbGridPerRankPlus needs no clearing because it is fully
		// rewritten below.
		for(int rank = 0; rank < 17; rank++) {
			mNbGridPerRank[rank] = 0;
			mSortedGrids[rank].RemoveAll();
		}
		
		for(int numGrid = 0; numGrid < mNbPlayer; numGrid++) {
			int nbGoodResults = 0;

			//Compute nbGoodResults
			nbGoodResults = nbWinningMatch + (nbMatch - winningGrid.GetNbWrong(mPlayerGrids.get(numGrid)));
			
			mNbGridPerRank[nbGoodResults]++;
			mSortedGrids[nbGoodResults].add(numGrid);
			mAverageRank += nbGoodResults;
		}
		
		// Suffix sum from rank 16 downward, e.g. 1 grid at 16 and 2 at 15 give 3 at 15.
		mNbGridPerRankPlus[16] = mNbGridPerRank[16];
		for(int rank = 15; rank >= 0; rank--) {
			mNbGridPerRankPlus[rank] = mNbGridPerRank[rank] + mNbGridPerRankPlus[rank + 1];
		}
		
		// With no players the average stays 0 rather than dividing by zero.
		if(mNbPlayer > 0) {
			mAverageRank /= mNbPlayer;
		}
	}
	
	/**
	 * Appends to the existing players without a Reset; if a field is missing or an id is not
	 * numeric, the exception is logged and false is returned, and the pronos already added stay.
	 */
	public boolean ParseGridInfoFromDOM(Element concoursElement) 
	{
		boolean success = true;
		try {			
			int nbProno = 0;
			int nbParsedProno = 0;
										
			NodeList pronoList = concoursElement.getElementsByTagName("prono");
			for(int i = 0; i < pronoList.getLength(); i++) {
				Element pronoElement = (Element)pronoList.item(i);
				int playerId = Integer.parseInt(pronoElement.getElementsByTagName("player_id").item(0).getTextContent());
				String name = pronoElement.getElementsByTagName("player_name").item(0).getTextContent();
				String prono = pronoElement.getElementsByTagName("prono_string").item(0).getTextContent();
				AddPlayerProno(playerId, name, prono);
				nbParsedProno++;
			}

		} catch(Throwable t) {
			LogHelper.log(t);
			success = false;
		}		
		return success;		
	}
	
	
	@Override
	public AObject Clone() {
		GridInfoConcours result = new GridInfoConcours();
		result.Copy(this);
		return result;
	}

	/**
	 * Rebuilds this instance's player list from the other one; an object that is not a
	 * GridInfoConcours leaves this unchanged.
	 */
	@Override
	public void Copy(AObject object) {
		if (object instanceof GridInfoConcours) {
			GridInfoConcours concours = (GridInfoConcours) object;			
			Reset();
			int nbPlayer = concours.GetNbPlayer();
			for(int i = 0; i < nbPlayer; i++) {
				PlayerProno prono = concours.GetNumPlayerProno(i);
				AddPlayerProno(prono.getPlayerId(), prono.getPlayerName(), prono.getPlayerProno());
			}
		}
	}

	/**
	 * Order-sensitive: the same players stored at different indexes compare unequal.
	 */
	@Override
	public boolean Equals(AObject object) {
		boolean equals = true;
		if (object instanceof GridInfoConcours) {
			GridInfoConcours gridInfo = (GridInfoConcours) object;
			if(mNbPlayer != gridInfo.mNbPlayer)  {
				equals = false;
			} else {
				for(int i = 0; equals && i < mNbPlayer; i++) {
					if(!mPlayerIds.get(i).equals(gridInfo.mPlayerIds.get(i))) {
						equals = false;
					} else if(!mPlayerNames.get(i).equals(gridInfo.mPlayerNames.get(i))) {
						equals = false;
					} else if(!mPlayerGrids.get(i).Equals(gridInfo.mPlayerGrids.get(i))) {
						equals = false;
					}
				}
			}
		} else {
			equals = false;
		}
		return equals;
	}
	
	@Override
	public void Serialize(Archive ar) throws IOException {
		if(ar.IsStoring()) {
			ar.writeInt(mNbPlayer);			
			for(int i = 0; i < mNbPlayer; i++) {
				PlayerProno prono = GetNumPlayerProno(i);
				ar.writeInt(prono.getPlayerId());
				ar.writeString(prono.getPlayerName());
				prono.getPlayerProno().Serialize(ar);
			}			
		} else {
			int nbPlayer = 0;
			nbPlayer = ar.readInt();
			Reset();
			for(int i = 0; i < nbPlayer; i++) {
				MultipleLotoFootGrid playerProno = new MultipleLotoFootGrid();
				int playerId = ar.readInt();
				String playerName = ar.readString();
				playerProno.Serialize(ar);
				AddPlayerProno(playerId, playerName, playerProno);				
			}						
		}
	}
}
