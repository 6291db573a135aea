/*
 * Stores one player's name, grid count and start and end values, and copies, compares and
 * serializes these four fields together. Serialize writes them in a fixed order (name, grid count,
 * start, end), and loading reads them back in that same order.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

public class PlayerGame extends AObject {

	private String mPlayerName = "";
	private int mPlayerNbGrid = 0;
	private int mGridStart = 0;
	private int mGridEnd = 0;

	// GETTER

	public String GetPlayerName() { return mPlayerName; }
	public int GetPlayerNbGrid() { return mPlayerNbGrid; }
	public int GetGridStart() { return mGridStart; }
	public int GetGridEnd() { return mGridEnd; }

	// SETTER

	public void SetPlayerName(String playerName) { mPlayerName = playerName; }
	public void SetPlayerNbGrid(int nbGrid) { mPlayerNbGrid = nbGrid; }
	public void SetGridStart(int gridStart) { mGridStart = gridStart; }
	public void SetGridEnd(int gridEnd) { mGridEnd = gridEnd; }

	// Operations

	@Override
	public void Serialize(Archive ar) throws IOException {
		// The field order here must match the read order in the branch below, or the values load
		// into the wrong fields.
		if(ar.IsStoring()) {
			ar.writeString(mPlayerName);
			ar.writeInt(mPlayerNbGrid);
			ar.writeInt(mGridStart);
			ar.writeInt(mGridEnd);
		}
		else {
			mPlayerName = ar.readString();
			mPlayerNbGrid = ar.readInt();
			mGridStart = ar.readInt();
			mGridEnd = ar.readInt();
		}
	}
	@Override
	public AObject Clone() {
		PlayerGame clone = new PlayerGame();
		clone.Copy(this);
		return clone;
	}

	@Override
	public void Copy(AObject object) {
		// Objects of another type are ignored, and this entry keeps its values.
		if (object instanceof PlayerGame) {
			PlayerGame playerGame = (PlayerGame) object;
			mPlayerName = playerGame.mPlayerName;
			mPlayerNbGrid = playerGame.mPlayerNbGrid;
			mGridStart = playerGame.mGridStart;
			mGridEnd = playerGame.mGridEnd;
		}
	}

	@Override
	public boolean Equals(AObject object) {
		if (!(object instanceof PlayerGame))
			return false;

		PlayerGame		playerGame = (PlayerGame) object;

		// These checks make the names count as equal only when both are null or both are non-null
		// and equal. Once they pass, the three integer fields decide the result.
		if(playerGame.mPlayerName != null)
		{
			if(mPlayerName == null)
				return false;
		}
		else
		{
			if(mPlayerName != null)
				return false;
		}

		if(playerGame.mPlayerName != null && !playerGame.mPlayerName.equals(mPlayerName))
			return false;

		return playerGame.mGridEnd == mGridEnd
				&& playerGame.mGridStart == mGridStart
				&& playerGame.mPlayerNbGrid == mPlayerNbGrid;
	}

}
