/*
 * Holds a fixed pool of up to ten PlayerGame entries and the number of players that are in use.
 * Copy and Serialize process only the first mNbPlayer entries, while GetTotalGrid sums the grid
 * counts of every entry held. Loading reads the player count first, rejects counts outside 0..10
 * and resizes the pool before reading each player in order.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;
import com.qualaza.lib.util.CArray;

import java.io.IOException;

public class MultiplePlayerGame extends AObject {

	public static final int MAX_MULTIPLE_PAYER_GAME = 10;
	private CArray<PlayerGame> mPlayerGame = new CArray<PlayerGame>();
	/**
	 * Starts at the full pool size of 10. Copy and Serialize use it as the upper bound for their
	 * loops.
	 */
	private int mNbPlayer;
	public static int sSerializeVersion = 1;

	public MultiplePlayerGame() {
		mPlayerGame.SetSize(MAX_MULTIPLE_PAYER_GAME);
		for(int i = 0 ; i < mPlayerGame.GetSize() ; i++) {
			mPlayerGame.set(i, new PlayerGame());
		}
		mNbPlayer = MAX_MULTIPLE_PAYER_GAME;
	}

	// GETTER

	public PlayerGame GetPlayerGameAt(int numPlayer) {
		return mPlayerGame.get(numPlayer);
	}

	public int GetNbPlayer() {
		return mNbPlayer;
	}

	//SETTER

	public static void SetSerializeVersion(int version) {
		sSerializeVersion = version;
	}

	// Operations

	public int GetTotalGrid() {
		int totalGrid = 0;
		// Loops over the whole array rather than mNbPlayer, so unused entries count too when their
		// grid count is non-zero.
		for(int i = 0 ; i < mPlayerGame.size() ; i++) {
			totalGrid = totalGrid + mPlayerGame.get(i).GetPlayerNbGrid();
		}
		return totalGrid;
	}

	@Override
	public AObject Clone() {
		MultiplePlayerGame clone = new MultiplePlayerGame();
		clone.Copy(this);
		return clone;
	}

	@Override
	public void Copy(AObject object) {
		if (!(object instanceof MultiplePlayerGame))
			return;
		MultiplePlayerGame multiplePlayerGame = (MultiplePlayerGame) object;
		mNbPlayer = multiplePlayerGame.mNbPlayer;
		// Keeps at least one slot, then copies the first mNbPlayer entries into the existing
		// PlayerGame objects instead of sharing the source's objects.
		mPlayerGame.SetSize(Math.max(1, multiplePlayerGame.mPlayerGame.size()));
		for(int i = 0 ; i < mNbPlayer ; i++) {
			mPlayerGame.get(i).Copy(multiplePlayerGame.mPlayerGame.get(i));
		}
	}

	@Override
	public void Serialize(Archive ar) throws IOException {
		if(ar.IsStoring()) {
			ar.writeInt(mNbPlayer);
		} else {
			int nbPlayer = ar.readInt();
			// Bounding the count to 0..10 keeps the loop below within the pool size.
			if (nbPlayer < 0 || nbPlayer > MAX_MULTIPLE_PAYER_GAME)
				throw new IOException("Invalid player count: " + nbPlayer);
			mNbPlayer = nbPlayer;
			mPlayerGame.SetSize(Math.max(1, mNbPlayer));
		}
		for(int i = 0 ; i < mNbPlayer ; i++) {
			mPlayerGame.get(i).Serialize(ar);
		}
	}

	@Override
	public boolean Equals(AObject object) {
		if (!(object instanceof MultiplePlayerGame))
			return false;
		MultiplePlayerGame multiplePlayerGame = (MultiplePlayerGame) object;
		return true;
	}

}
