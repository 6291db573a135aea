/*
 * Filters loto-foot grids: it derives fifteen counters from one grid's match results and accepts
 * the grid only when each counter lies inside an inclusive range. The range is held as four
 * T_CONDITION records. mConditionMin and mConditionMax are the working bounds, and the two edge
 * records are the widest bounds the current match count allows. The match count comes from the
 * static SingleLotoFootGrid.GetNbMatchToShowInGrid(), and the static sSerializeVersion decides
 * which counters and whether the repartition pass through an Archive. mRepartition maps each match
 * result to a colour position for the colour counters.
 */
package com.qualaza.lib.business.model.lotofoot;

import com.qualaza.lib.business.logic.Reductor;
import com.qualaza.lib.business.model.Condition;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.util.AObject;

import java.io.IOException;

public class LotoFootCondition extends Condition
{
	/**
	 * One set of fifteen counters, used both for the statistics of a single grid and for a lower
	 * or upper bound on them.
	 */
	public class T_CONDITION extends AObject
	{
		public int nbHome;
		public int nbDraw;
		public int nbAway;

		public int nbConsecutiveHome;
		public int nbConsecutiveDraw;
		public int nbConsecutiveAway;

		public int nbAlternance;
		public int nbSymetrical;
		public int nbDiagonal;
		public int nbPaire;
		public int nbTierce;
		public int nbQuarte;

		public int nbVert;
		public int nbOrange;
		public int nbRouge;

		/**
		 * Compares all fifteen fields whatever the serialize version, and returns false for any
		 * object that is not a T_CONDITION.
		 */
		@Override
		public boolean Equals(AObject object)
		{
			if (object instanceof T_CONDITION)
			{
				T_CONDITION item = (T_CONDITION)object;

				return nbHome == item.nbHome &&
					   nbDraw == item.nbDraw &&
					   nbAway == item.nbAway &&
					   nbConsecutiveHome == item.nbConsecutiveHome &&
					   nbConsecutiveDraw == item.nbConsecutiveDraw &&
					   nbConsecutiveAway == item.nbConsecutiveAway &&
					   nbAlternance == item.nbAlternance &&
					   nbSymetrical == item.nbSymetrical &&
					   nbDiagonal == item.nbDiagonal &&
					   nbPaire == item.nbPaire &&
					   nbTierce == item.nbTierce &&
					   nbQuarte == item.nbQuarte &&
					   nbVert == item.nbVert &&
					   nbOrange == item.nbOrange &&
					   nbRouge == item.nbRouge;
			}
			return false;
		}

		@Override
		public void Serialize(Archive ar) throws IOException
		{
			// Reads must mirror the write order exactly. On load, fields that the current version
			// skips keep whatever value the record already held.
			if (ar.IsStoring())
			{
				ar.writeInt(nbHome);
				ar.writeInt(nbDraw);
				ar.writeInt(nbAway);

				ar.writeInt(nbConsecutiveHome);
				ar.writeInt(nbConsecutiveDraw);
				ar.writeInt(nbConsecutiveAway);

				ar.writeInt(nbAlternance);
				ar.writeInt(nbSymetrical);
				
				// Each version threshold adds a block at the end, so an archive from version 2
				// stops after nbDiagonal.
				if (sSerializeVersion >= 2)
					ar.writeInt(nbDiagonal);

				if (sSerializeVersion >= 3)
				{
					ar.writeInt(nbPaire);
					ar.writeInt(nbTierce);
					ar.writeInt(nbQuarte);
				}

				if (sSerializeVersion >= 8)
				{
					ar.writeInt(nbVert);
					ar.writeInt(nbOrange);
					ar.writeInt(nbRouge);
				}
			}
			else
			{
				nbHome = ar.readInt();
				nbDraw = ar.readInt();
				nbAway = ar.readInt();

				nbConsecutiveHome = ar.readInt();
				nbConsecutiveDraw = ar.readInt();
				nbConsecutiveAway = ar.readInt();

				nbAlternance = ar.readInt();
				nbSymetrical = ar.readInt();

				if (sSerializeVersion >= 2)
					nbDiagonal = ar.readInt();

				if (sSerializeVersion >= 3)
				{
					nbPaire = ar.readInt();
					nbTierce = ar.readInt();
					nbQuarte = ar.readInt();
				}

				if (sSerializeVersion >= 8)
				{
					nbVert = ar.readInt();
					nbOrange = ar.readInt();
					nbRouge = ar.readInt();
				}
			}
		}

		@Override
		public AObject Clone()
		{
			// Builds an empty record and fills every field through Copy.
			T_CONDITION item = new T_CONDITION();
			item.Copy(this);
			return item;
		}

		@Override
		public void Copy(AObject object)
		{
			// Any object that is not a T_CONDITION is ignored, and the record is left unchanged.
			if (object instanceof T_CONDITION)
			{
				T_CONDITION item = (T_CONDITION)object;

				nbHome = item.nbHome;
				nbDraw = item.nbDraw;
				nbAway = item.nbAway;

				nbConsecutiveHome = item.nbConsecutiveHome;
				nbConsecutiveDraw = item.nbConsecutiveDraw;
				nbConsecutiveAway = item.nbConsecutiveAway;

				nbAlternance = item.nbAlternance;
				nbSymetrical = item.nbSymetrical;
				nbDiagonal = item.nbDiagonal;
				nbPaire = item.nbPaire;
				nbTierce = item.nbTierce;
				nbQuarte = item.nbQuarte;

				nbVert = item.nbVert;
				nbOrange = item.nbOrange;
				nbRouge = item.nbRouge;
			}
		}

		/**
		 * Lowers each field to the smaller of the two values. Used on a lower bound, with Max on
		 * an upper bound, this yields a range covering both sources.
		 */
		public void Min(T_CONDITION item)
		{
			nbHome = Math.min(item.nbHome, nbHome);
			nbDraw = Math.min(item.nbDraw, nbDraw);
			nbAway = Math.min(item.nbAway, nbAway);

			nbConsecutiveHome = Math.min(item.nbConsecutiveHome, nbConsecutiveHome);
			nbConsecutiveDraw = Math.min(item.nbConsecutiveDraw, nbConsecutiveDraw);
			nbConsecutiveAway = Math.min(item.nbConsecutiveAway, nbConsecutiveAway);

			nbAlternance = Math.min(item.nbAlternance, nbAlternance);
			nbSymetrical = Math.min(item.nbSymetrical, nbSymetrical);
			nbDiagonal = Math.min(item.nbDiagonal, nbDiagonal);
			nbPaire = Math.min(item.nbPaire, nbPaire);
			nbTierce = Math.min(item.nbTierce, nbTierce);
			nbQuarte = Math.min(item.nbQuarte, nbQuarte);

			nbVert = Math.min(item.nbVert, nbVert);
			nbOrange = Math.min(item.nbOrange, nbOrange);
			nbRouge = Math.min(item.nbRouge, nbRouge);
		}

		/**
		 * Raises each field to the larger of the two values, field by field.
		 */
		public void Max(T_CONDITION item)
		{
			nbHome = Math.max(item.nbHome, nbHome);
			nbDraw = Math.max(item.nbDraw, nbDraw);
			nbAway = Math.max(item.nbAway, nbAway);

			nbConsecutiveHome = Math.max(item.nbConsecutiveHome, nbConsecutiveHome);
			nbConsecutiveDraw = Math.max(item.nbConsecutiveDraw, nbConsecutiveDraw);
			nbConsecutiveAway = Math.max(item.nbConsecutiveAway, nbConsecutiveAway);

			nbAlternance = Math.max(item.nbAlternance, nbAlternance);
			nbSymetrical = Math.max(item.nbSymetrical, nbSymetrical);
			nbDiagonal = Math.max(item.nbDiagonal, nbDiagonal);
			nbPaire = Math.max(item.nbPaire, nbPaire);
			nbTierce = Math.max(item.nbTierce, nbTierce);
			nbQuarte = Math.max(item.nbQuarte, nbQuarte);

			nbVert = Math.max(item.nbVert, nbVert);
			nbOrange = Math.max(item.nbOrange, nbOrange);
			nbRouge = Math.max(item.nbRouge, nbRouge);
		}
	}

	/**
	 * Shared by every instance and read by both Serialize methods, so it must be set before
	 * storing or loading. Left at 0, it moves only the first eight counters and no repartition.
	 */
	public static int sSerializeVersion = 0;

	public static void SetSerializeVersion(int version)
	{
		sSerializeVersion = version;
	}
	
	/**
	 * Instance field initializers run before this body, so the four records already exist when
	 * Reset fills them. A new condition therefore spans the full edge range.
	 */
	public LotoFootCondition()
	{
		Reset();
	}

	/**
	 * Working bounds that IsValidGrid checks against. The edge records below hold the limits
	 * derived from the match count.
	 */
	public T_CONDITION mConditionMin = new T_CONDITION();
	public T_CONDITION mConditionMax = new T_CONDITION();
	public T_CONDITION mConditionEdgeMin = new T_CONDITION();
	public T_CONDITION mConditionEdgeMax = new T_CONDITION();
	/**
	 * Supplies the colour position per match and result. setRepartition stores the given reference
	 * rather than a copy.
	 */
	protected LotoFootGridPercentage mRepartition = new LotoFootGridPercentage();

	public void setRepartition(LotoFootGridPercentage repartition)
	{
		mRepartition = repartition;
	}

	public LotoFootGridPercentage getRepartition()
	{
		return mRepartition;
	}

	/**
	 * Builds fresh statistics for each call and requires min <= value <= max on every counter,
	 * with both ends inclusive. Grids that are not SingleLotoFootGrid are rejected.
	 */
	@Override
	public boolean IsValidGrid(Grid grid)
	{
		if (grid instanceof SingleLotoFootGrid)
		{
			SingleLotoFootGrid gridWithResults = (SingleLotoFootGrid)grid;

			T_CONDITION gridCondition = new T_CONDITION();
			GetGridCondition(gridWithResults, gridCondition);

			if (gridCondition.nbHome <= mConditionMax.nbHome && gridCondition.nbHome >= mConditionMin.nbHome &&
				gridCondition.nbDraw <= mConditionMax.nbDraw && gridCondition.nbDraw >= mConditionMin.nbDraw &&
				gridCondition.nbAway <= mConditionMax.nbAway && gridCondition.nbAway >= mConditionMin.nbAway &&
				gridCondition.nbConsecutiveHome <= mConditionMax.nbConsecutiveHome && gridCondition.nbConsecutiveHome >= mConditionMin.nbConsecutiveHome &&
				gridCondition.nbConsecutiveDraw <= mConditionMax.nbConsecutiveDraw && gridCondition.nbConsecutiveDraw >= mConditionMin.nbConsecutiveDraw &&
				gridCondition.nbConsecutiveAway <= mConditionMax.nbConsecutiveAway && gridCondition.nbConsecutiveAway >= mConditionMin.nbConsecutiveAway &&
				gridCondition.nbAlternance <= mConditionMax.nbAlternance && gridCondition.nbAlternance >= mConditionMin.nbAlternance &&
				gridCondition.nbSymetrical <= mConditionMax.nbSymetrical && gridCondition.nbSymetrical >= mConditionMin.nbSymetrical &&
				gridCondition.nbDiagonal <= mConditionMax.nbDiagonal && gridCondition.nbDiagonal >= mConditionMin.nbDiagonal &&
				gridCondition.nbPaire <= mConditionMax.nbPaire && gridCondition.nbPaire >= mConditionMin.nbPaire &&
				gridCondition.nbTierce <= mConditionMax.nbTierce && gridCondition.nbTierce >= mConditionMin.nbTierce &&
				gridCondition.nbQuarte <= mConditionMax.nbQuarte && gridCondition.nbQuarte >= mConditionMin.nbQuarte &&
				gridCondition.nbVert <= mConditionMax.nbVert && gridCondition.nbVert >= mConditionMin.nbVert &&
				gridCondition.nbOrange <= mConditionMax.nbOrange && gridCondition.nbOrange >= mConditionMin.nbOrange &&
				gridCondition.nbRouge <= mConditionMax.nbRouge && gridCondition.nbRouge >= mConditionMin.nbRouge)
				return true;
			return false;
		}
		return false;
	}
	
	public T_CONDITION getConditionMin()
	{
		return mConditionMin;
	}

	public T_CONDITION getConditionMax()
	{
		return mConditionMax;
	}

	public T_CONDITION getConditionEdgeMin()
	{
		return mConditionEdgeMin;
	}

	public T_CONDITION getConditionEdgeMax()
	{
		return mConditionEdgeMax;
	}

	@Override
	public void ComputeEdgeGrid(Reductor engine)
	{

	}

	/**
	 * Fills the given record from the grid. For the results H H D A it gives home 2, draw 1, away
	 * 1, longest home run 2, alternance 2 and diagonal 1.
	 */
	public void GetGridCondition(SingleLotoFootGrid grid, T_CONDITION condition)
	{
		// The same static count drives ResetEdgeValue, and the grid must hold at least this many
		// results.
		int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		// Reset stats
		condition.nbHome = 0;
		condition.nbDraw = 0;
		condition.nbAway = 0;

		// A single result is a run of length one, so every longest run is at least 1 even for a
		// kind that never appears. This matches the edge minimum of 1.
		condition.nbConsecutiveHome = 1;
		condition.nbConsecutiveDraw = 1;
		condition.nbConsecutiveAway = 1;

		condition.nbAlternance = 0;
		condition.nbSymetrical = 0;
		condition.nbDiagonal = 0;
		condition.nbPaire = 1;
		condition.nbTierce = (nbMatch > 2 ? 1 : 0);
		condition.nbQuarte = (nbMatch > 3 ? 1 : 0);

		condition.nbVert = 0;
		condition.nbOrange = 0;
		condition.nbRouge = 0;

		int nbConsecutiveHome = 1;
		int nbConsecutiveDraw = 1;
		int nbConsecutiveAway = 1;
		int nbMaxConsecutiveHome = 1;
		int nbMaxConsecutiveDraw = 1;
		int nbMaxConsecutiveAway = 1;

		int nbMatchDiv2 = nbMatch/2;

		for(int iMatch=0;iMatch<nbMatch;iMatch++)
		{
			int iResult = grid.GetMatchResultAt(iMatch);

			if (SingleLotoFootGrid.IsResultHome(iResult))
				condition.nbHome++;

			if (SingleLotoFootGrid.IsResultDraw(iResult))
				condition.nbDraw++;

			if (SingleLotoFootGrid.IsResultAway(iResult))
				condition.nbAway++;

			// A position other than 0, 1 or 2 adds to none of the colour counters.
			int iPos = mRepartition.getMatchColourPosition(iMatch, grid.GetMatchNumResultAt(iMatch));
			if (iPos == 0)
				condition.nbVert++;
			else
				if (iPos == 1)
					condition.nbOrange++;
				else
					if (iPos == 2)
						condition.nbRouge++;

			if (iMatch > 0)
			{
				int iPreviousResult = grid.GetMatchResultAt(iMatch-1);

				// On a repeat, only the run of the repeated kind grows, and the other two restart
				// at 1.
				if (iResult == iPreviousResult)
				{
					if (SingleLotoFootGrid.IsResultHome(iResult))
					{
						nbConsecutiveHome++;
						nbMaxConsecutiveHome = Math.max(nbConsecutiveHome, nbMaxConsecutiveHome);
					}
					else
						nbConsecutiveHome = 1;

					if (SingleLotoFootGrid.IsResultDraw(iResult))
					{
						nbConsecutiveDraw++;
						nbMaxConsecutiveDraw = Math.max(nbConsecutiveDraw, nbMaxConsecutiveDraw);
					}
					else
						nbConsecutiveDraw = 1;

					if (SingleLotoFootGrid.IsResultAway(iResult))
					{
						nbConsecutiveAway++;
						nbMaxConsecutiveAway = Math.max(nbConsecutiveAway, nbMaxConsecutiveAway);
					}
					else
						nbConsecutiveAway = 1;
				}
				else
				{
					// Counts changes between neighbouring results, so H H D A has 2.
					condition.nbAlternance++;

					nbConsecutiveHome = 1;
					nbConsecutiveDraw = 1;
					nbConsecutiveAway = 1;

					// Checked only at a change, over the last three results. H D A or A D H
					// counts, so in H H D A the window at index 3 adds one.
					if (iMatch > 1)
					{
						int iResult0 = grid.GetMatchResultAt(iMatch-2);
						int iResult1 = grid.GetMatchResultAt(iMatch-1);
						int iResult2 = grid.GetMatchResultAt(iMatch-0);

						if ((SingleLotoFootGrid.IsResultHome(iResult0) && SingleLotoFootGrid.IsResultDraw(iResult1) && SingleLotoFootGrid.IsResultAway(iResult2)) ||
							(SingleLotoFootGrid.IsResultHome(iResult2) && SingleLotoFootGrid.IsResultDraw(iResult1) && SingleLotoFootGrid.IsResultAway(iResult0)))
							condition.nbDiagonal++;
					}
				}
			}

			// Compares the first half with its mirror position, so for an odd count the middle
			// match is skipped. With 13 matches, indices 0 to 5 are paired with 12 to 7.
			if (iMatch >= 0 && iMatch < nbMatchDiv2)
			{
				int iResultSym = grid.GetMatchResultAt((nbMatch-1)-iMatch);
				if (iResult == iResultSym)
					condition.nbSymetrical++;
			}

			// Stored on every pass so that after the loop the record holds the longest run seen.
			condition.nbConsecutiveHome = nbMaxConsecutiveHome;
			condition.nbConsecutiveDraw = nbMaxConsecutiveDraw;
			condition.nbConsecutiveAway = nbMaxConsecutiveAway;
		}

		// Compute paire
		boolean pOccurence[] = new boolean[9];
		for(int iInfOcc=0;iInfOcc<pOccurence.length;iInfOcc++)
			pOccurence[iInfOcc] = false;

		int nbOccurence = 0;
		for(int iMatch=0;iMatch<nbMatch-1;iMatch++)
		{
			int iResult = grid.GetMatchNumResultAt(iMatch + 0);
			int iResultNext = grid.GetMatchNumResultAt(iMatch + 1);

			int iIndexPaire = (iResult * 3) + iResultNext;
			if (pOccurence[iIndexPaire] == false)
			{
				pOccurence[iIndexPaire] = true;
				nbOccurence++;
			}
		}
		condition.nbPaire = nbOccurence;

		// Compute tierce
		boolean pOccurenceTierce[] = new boolean[27];
		for(int iInfOcc=0;iInfOcc<pOccurenceTierce.length;iInfOcc++)
			pOccurenceTierce[iInfOcc] = false;

		int nbOccurenceTierce = 0;
		for(int iMatch=0;iMatch<nbMatch-2;iMatch++)
		{
			int iResult = grid.GetMatchNumResultAt(iMatch + 0);
			int iResultNext = grid.GetMatchNumResultAt(iMatch + 1);
			int iResultNextNext = grid.GetMatchNumResultAt(iMatch + 2);

			int iIndexTierce = (iResult * 9) + (iResultNext * 3) + iResultNextNext;
			if (pOccurenceTierce[iIndexTierce] == false)
			{
				pOccurenceTierce[iIndexTierce] = true;
				nbOccurenceTierce++;
			}
		}
		condition.nbTierce = nbOccurenceTierce;

		// Compute Quarte
		boolean pOccurenceQuarte[] = new boolean[81];
		for(int iInfOcc=0;iInfOcc<pOccurenceQuarte.length;iInfOcc++)
			pOccurenceQuarte[iInfOcc] = false;

		int nbOccurenceQuarte = 0;
		for(int iMatch=0;iMatch<nbMatch-3;iMatch++)
		{
			int iResult = grid.GetMatchNumResultAt(iMatch + 0);
			int iResultNext = grid.GetMatchNumResultAt(iMatch + 1);
			int iResultNextNext = grid.GetMatchNumResultAt(iMatch + 2);
			int iResultNextNextNext = grid.GetMatchNumResultAt(iMatch + 3);

			int iIndexQuarte = (iResult * 27) + (iResultNext * 9) + (iResultNextNext * 3) + iResultNextNextNext;
			if (pOccurenceQuarte[iIndexQuarte] == false)
			{
				pOccurenceQuarte[iIndexQuarte] = true;
				nbOccurenceQuarte++;
			}
		}
		condition.nbQuarte = nbOccurenceQuarte;
	}

	/**
	 * Recomputes the edges first, then widens the working range to them, which discards any
	 * narrower bounds.
	 */
	public void Reset()
	{
		ResetEdgeValue();

		mConditionMin.Copy(mConditionEdgeMin);
		mConditionMax.Copy(mConditionEdgeMax);
	}

	/**
	 * Only the edges follow the new count. The working min and max are kept and may lie outside
	 * the new edges until Reset.
	 */
	public void nbMatchChanged(int numberOfMatches)
	{
		ResetEdgeValue();
	}
	
	public T_CONDITION createCondition()
	{
		return new T_CONDITION();
	}

	@Override
	public void ResetEdgeValue()
	{
		// Derives the widest possible bounds from the match count. With 13 matches: alternance up
		// to 12, symmetrical 6, diagonal 6, paire 9, tierce 11 and quarte 10.
		int nbMatchToShow = SingleLotoFootGrid.GetNbMatchToShowInGrid();

		mConditionEdgeMin.nbHome = 0;
		mConditionEdgeMin.nbDraw = 0;
		mConditionEdgeMin.nbAway = 0;

		mConditionEdgeMin.nbConsecutiveHome = 1;
		mConditionEdgeMin.nbConsecutiveDraw = 1;
		mConditionEdgeMin.nbConsecutiveAway = 1;

		mConditionEdgeMin.nbAlternance = 0;
		mConditionEdgeMin.nbSymetrical = 0;
		mConditionEdgeMin.nbDiagonal = 0;
		// One pair, triple or quadruple is the fewest distinct sequences a grid long enough to
		// contain one can show.
		mConditionEdgeMin.nbPaire = 1;
		mConditionEdgeMin.nbTierce = (nbMatchToShow > 2 ? 1 : 0);
		mConditionEdgeMin.nbQuarte = (nbMatchToShow > 3 ? 1 : 0);

		mConditionEdgeMin.nbVert = 0;
		mConditionEdgeMin.nbOrange = 0;
		mConditionEdgeMin.nbRouge = 0;

		mConditionEdgeMax.nbHome = nbMatchToShow;
		mConditionEdgeMax.nbDraw = nbMatchToShow;
		mConditionEdgeMax.nbAway = nbMatchToShow;

		mConditionEdgeMax.nbConsecutiveHome = nbMatchToShow;
		mConditionEdgeMax.nbConsecutiveDraw = nbMatchToShow;
		mConditionEdgeMax.nbConsecutiveAway = nbMatchToShow;

		mConditionEdgeMax.nbAlternance = nbMatchToShow-1;
		mConditionEdgeMax.nbSymetrical = nbMatchToShow / 2;
		mConditionEdgeMax.nbDiagonal = (nbMatchToShow-1) / 2;
		// Capped at 9 because only nine ordered pairs of three results exist.
		mConditionEdgeMax.nbPaire = Math.min(9, nbMatchToShow - 1);
		mConditionEdgeMax.nbTierce = nbMatchToShow - 2;
		mConditionEdgeMax.nbQuarte = Math.max(0, nbMatchToShow - 3);

		mConditionEdgeMax.nbVert = nbMatchToShow;
		mConditionEdgeMax.nbOrange = nbMatchToShow;
		mConditionEdgeMax.nbRouge = nbMatchToShow;
	}

	@Override
	public void Copy(AObject object)
	{
		// The four records are copied field by field, but mRepartition ends up shared with the
		// source.
		if (object instanceof LotoFootCondition)
		{
			LotoFootCondition condition = (LotoFootCondition)object;
			mConditionMin.Copy(condition.mConditionMin);
			mConditionMax.Copy(condition.mConditionMax);
			mConditionEdgeMin.Copy(condition.mConditionEdgeMin);
			mConditionEdgeMax.Copy(condition.mConditionEdgeMax);
			mRepartition = condition.getRepartition();
		}
	}

	@Override
	public AObject Clone()
	{
		// The constructor resets the new object first, and Copy then overwrites all four records.
		Condition condition = new LotoFootCondition();
		condition.Copy(this);
		return condition;
	}

	@Override
	public boolean Equals(AObject object)
	{
		// mRepartition is not compared, so two conditions differing only in repartition are equal.
		if (object instanceof LotoFootCondition)
		{
			LotoFootCondition condition = (LotoFootCondition)object;
			return mConditionMin.Equals(condition.mConditionMin) &&
				   mConditionMax.Equals(condition.mConditionMax) &&
				   mConditionEdgeMin.Equals(condition.mConditionEdgeMin) &&
				   mConditionEdgeMax.Equals(condition.mConditionEdgeMax);
		}
		return false;
	}

	@Override
	public void Serialize(Archive ar) throws IOException
	{
		// Resetting before load makes counters that an older version does not carry take the
		// default edge values instead of stale ones.
		if (ar.IsStoring() == false)
			Reset();

		// The order min, max, edge min, edge max is part of the archive format.
		mConditionMin.Serialize(ar);
		mConditionMax.Serialize(ar);
		mConditionEdgeMin.Serialize(ar);
		mConditionEdgeMax.Serialize(ar);

		// Archives older than version 8 carry no repartition. On load the current mRepartition is
		// left unchanged. Copy shares mRepartition, so a load reads into a new one.
		if (sSerializeVersion >= 8)
		{
			if (ar.IsStoring() == false)
				mRepartition = new LotoFootGridPercentage();
			mRepartition.Serialize(ar);
		}
	}
}
