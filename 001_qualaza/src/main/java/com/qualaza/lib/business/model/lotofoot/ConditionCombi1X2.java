/*
 * Holds three integer counts passed to the constructor and provides the Condition operations on
 * them. Clone builds a new instance from the same counts. Copy and Equals act only when the
 * argument is a ConditionCombi1X2; otherwise Copy does nothing and Equals returns false. Serialize
 * writes or reads the counts through an Archive.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

public class ConditionCombi1X2 extends Condition {
	
	private int mNbHome;
	private int mNbDraw;
	private int mNbAway;
	
	public ConditionCombi1X2(int nbHome, int nbDraw, int nbAway) {
		this.mNbHome = nbHome;
		this.mNbDraw = nbDraw;
		this.mNbAway = nbAway;
	}

	@Override
	public AObject Clone() {
		ConditionCombi1X2 clone = new ConditionCombi1X2(this.mNbHome, this.mNbDraw, this.mNbAway);
		return clone;
	}

	@Override
	public void Copy(AObject object) {
		if (object instanceof ConditionCombi1X2) {
			ConditionCombi1X2 conditionCombi1X2 = (ConditionCombi1X2)object;
			this.mNbHome = conditionCombi1X2.mNbHome;
			this.mNbDraw = conditionCombi1X2.mNbDraw;
			this.mNbAway = conditionCombi1X2.mNbAway;
		}
	}

	@Override
	public boolean Equals(AObject object) {
		boolean returnValue = false;
		
		if (object instanceof ConditionCombi1X2) {
			ConditionCombi1X2 conditionCombi1X2 = (ConditionCombi1X2)object;
			returnValue = ((this.mNbHome == conditionCombi1X2.mNbHome) && (this.mNbDraw == conditionCombi1X2.mNbDraw) && (this.mNbAway == conditionCombi1X2.mNbAway));
		}
		
		return (returnValue);
	}

	public String GetString() {
		// Joins the three counts with dashes; for example home 5, draw 4 and away 3 give "5-4-3".
		return String.format("%d-%d-%d", this.mNbHome, this.mNbDraw, this.mNbAway);
	}

	@Override
	public void Serialize(Archive ar) throws IOException {
		// Reading must follow the same home, draw, away order used when storing, because the
		// archive holds three bare ints with no labels.
		if (ar.IsStoring()) {
			ar.writeInt(this.mNbHome);
			ar.writeInt(this.mNbDraw);
			ar.writeInt(this.mNbAway);
		} else {
			this.mNbHome = ar.readInt();
			this.mNbDraw = ar.readInt();
			this.mNbAway = ar.readInt();
		}
	}

}
