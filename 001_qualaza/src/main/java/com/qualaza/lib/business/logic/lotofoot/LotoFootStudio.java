/*
 * Runs a football-pool grid workflow as a chain of cached stages. A multiple grid and optional
 * manual multiple grids are expanded into single grids and merged. The merged set is filtered by
 * seven conditions, then reduced either by the core engine or by a precomputed system, and finally
 * recomposed into multiple grids that are priced, scored and exported. Each stage keeps an array
 * whose usable count is its length minus one, plus a counter where -1 means not computed; stage
 * methods rebuild a stage on demand when that counter is -1. The *Changed methods cascade
 * invalidation downstream so no stale stage survives. Serialize stores and restores the whole
 * chain in a versioned layout, and several settings are static, so every instance shares them.
 */
package com.qualaza.lib.business.logic.lotofoot;

import com.qualaza.lib.business.logic.ImportExportGridFactory;
import com.qualaza.lib.business.logic.ProgressListener;
import com.qualaza.lib.business.logic.ReductorCoreEngine;
import com.qualaza.lib.business.model.Filter;
import com.qualaza.lib.business.model.Grid;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.LotoFootCondition;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionCombi1X2;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionConcours;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionEstimation;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionGridSets;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionOdds;
import com.qualaza.lib.business.model.lotofoot.LotoFootConditionPreferred;
import com.qualaza.lib.business.model.lotofoot.LotoFootCoupon;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridFactoryHelper;
import com.qualaza.lib.business.model.lotofoot.LotoFootGridPercentage;
import com.qualaza.lib.business.model.lotofoot.MultipleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.MultiplePlayerGame;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.business.model.lotofoot.TeamName;
import com.qualaza.lib.data.Archive;
import com.qualaza.lib.data.PreferenceManager;
import com.qualaza.lib.util.CDCLayoutInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;

/**
 * Holds one pipeline's cached stages per instance, while the static flags, the serialize version
 * and the reduced system manager are shared by all instances in the process.
 */
public class LotoFootStudio {
	/**
	 * Preference keys and their defaults; SaveToPreferences writes them and LoadFromPreferences
	 * reads them back, falling back to these defaults.
	 */
	public static final String REGISTRY_USE_SUPER_SET = "UseSuperSet";
	public static final boolean DEFAULT_USE_SUPER_SET = false;

    public static final String REGISTRY_USE_REDUCED_MULTIPLE_GRIDS = "MultipleReducedGrids";
    public static final int DEFAULT_USE_REDUCED_MULTIPLE_GRIDS = 0;

	public static final String REGISTRY_RECOMPOSE_MULTIPLE_GRIDS = "RecomposeMultipleGrids";
	public static final boolean DEFAULT_RECOMPOSE_MULTIPLE_GRIDS = true;

	/**
	 * Static level passed to the factory's reduction call; when it is above 1, loading also passes
	 * consecutive reduced and recomposed grids in pairs, starting at indices 12 and 13, to a
	 * pairwise factory call.
	 */
	public static int sObfuscateGrids = 1;

    /**
     * One manager is shared by every instance; it serves the precomputed reductions tried in
     * ReduceSingleGrids.
     */
    protected static ReducedSystemManager sReducedSystemManager = ReducedSystemManagerHelper.getReducedSystemManager();

	/**
	 * Input grid edited by the user; it is the source for generated single grids and for
	 * precomputed systems.
	 */
	protected MultipleLotoFootGrid mMultipleLotoFootGrid = new MultipleLotoFootGrid();

	/**
	 * Manual multiple grids are held by reference as passed to SetManualMultipleGrids; the count
	 * is -1 while none are set.
	 */
	protected MultipleLotoFootGrid[] mManualMultipleGrids;
	protected int mNbManualMultipleGrids;

	protected LotoFootCondition mLotoFootCondition = new LotoFootCondition();
	protected LotoFootConditionCombi1X2 mLotoFootConditionCombi1X2 = new LotoFootConditionCombi1X2();
	protected LotoFootConditionPreferred mLotoFootConditionPrefered = new LotoFootConditionPreferred();
	protected LotoFootConditionOdds mLotoFootConditionOdds = new LotoFootConditionOdds();
	protected LotoFootConditionGridSets mLotoFootConditionGridSets = new LotoFootConditionGridSets();
	protected LotoFootConditionEstimation mLotoFootConditionEstimation = new LotoFootConditionEstimation();
	protected LotoFootConditionConcours mLotoFootConditionConcours = new LotoFootConditionConcours();

	protected ReductorCoreEngine mReductorCoreEngine = new ReductorCoreEngine();

	/**
	 * Snapshot of the input grid, copied whenever a reduction finishes, so it reflects the grid
	 * the current reduced set was built from.
	 */
	protected MultipleLotoFootGrid mMultipleLotoFootGridFinal = new MultipleLotoFootGrid();

	protected GridInfo mGridInfo = new GridInfo();

	/**
	 * Only carried through Serialize in the shown code.
	 */
	protected MultipleLotoFootGrid mWinningGrid = new MultipleLotoFootGrid();

    protected LotoFootCoupon mLotoFootCoupon = new LotoFootCoupon();

    protected MultiplePlayerGame mMultiplePlayerGame = new MultiplePlayerGame();

	/**
	 * A value of 0 keeps reduction on single grids; any other value is passed to the manager as
	 * the multiple-grid mode.
	 */
	private static int sUseMultipleReducedGrids = DEFAULT_USE_REDUCED_MULTIPLE_GRIDS;
    private static boolean sUseSuperSet = DEFAULT_USE_SUPER_SET;
	/**
	 * Shared by all instances and overwritten when an archive is loaded, so a later store writes
	 * the version last loaded.
	 */
	private static int sSerializeVersion = 8;
	private static boolean sRecomposeMultipleGridsAfterReduction = DEFAULT_RECOMPOSE_MULTIPLE_GRIDS;

	/**
	 * Stage arrays and their counts: a count of -1 means the stage is not computed, and otherwise
	 * the count equals array length minus one.
	 */
	private SingleLotoFootGrid[] mGeneratedSingleGrids;
	private int mNbGeneratedSingleGrids;

	private SingleLotoFootGrid[] mGeneratedManualSingleGrids;
	private int mNbGeneratedManualSingleGrids;

	private SingleLotoFootGrid[] mGeneratedAllSingleGrids;
	private int mNbGeneratedAllSingleGrids;
	
	private SingleLotoFootGrid[] mFilteredSingleGrids;
	private int mNbFilteredSingleGrids;
	private SingleLotoFootGrid[] mReducedSingleGrids;
	private int mNbReducedSingleGrids;
	/**
	 * Number of reduced grids reported when multiple reduced grids are in use; it follows the
	 * recomposed count in the precomputed paths and the single count in the engine path.
	 */
	private int mNbReducedMultipleGrids;
	private MultipleLotoFootGrid[] mRecomposedMultipleGrids;
	private int mNbRecomposedMultipleGrids;
	
	/**
	 * Cached statistics for the final grids; null means they must be recomputed by
	 * GetLotoFootGridPercentage.
	 */
	private LotoFootGridPercentage mLotoFootGridPercentage;

    private int mPfepPronoUserId = -1;

    
	/**
	 * Every counter starts at -1, so the first stage request computes everything from the input
	 * grid upward.
	 */
	public LotoFootStudio() {
		mManualMultipleGrids = null;
		mNbManualMultipleGrids = -1;
		mGeneratedSingleGrids = null;
		mNbGeneratedSingleGrids = -1;
		mGeneratedManualSingleGrids = null;
		mNbGeneratedManualSingleGrids = -1;
		mGeneratedAllSingleGrids = null;
		mNbGeneratedAllSingleGrids = -1;
		mFilteredSingleGrids = null;
		mNbFilteredSingleGrids = -1;
		mReducedSingleGrids = null;
		mNbReducedSingleGrids = -1;
		mNbReducedMultipleGrids = -1;
		mRecomposedMultipleGrids = null;
		mNbRecomposedMultipleGrids = -1;
		mLotoFootGridPercentage = null;
	}

	/**
	 * Also read during storing, so setting it before a store selects which optional sections are
	 * written.
	 */
	public static void SetSerializeVersion(int version) {
		sSerializeVersion = version;
	}
	
	public static int GetSerializeVersion() {
		return sSerializeVersion;
	}
	
	public static ReducedSystemManager GetReducedSystemManager() {
		return sReducedSystemManager;
	}
	
	 public void SetPfepUserPronoId(int id) {
	        mPfepPronoUserId = id;
	    }
	    
	    public int GetPfepUserPronoId() {
	        return mPfepPronoUserId;
	    }
	    
	
	public MultipleLotoFootGrid GetMultipleLotoFootGrid() {
		return mMultipleLotoFootGrid;
	}

	public MultipleLotoFootGrid[] GetManualMultipleGrids() {
		return mManualMultipleGrids;
	}

	public int GetNbManualMultipleGrids() {
		return mNbManualMultipleGrids;
	}
	
	public LotoFootCondition GetLotoFootCondition1X2() {
		return mLotoFootCondition;
	}

	public LotoFootConditionCombi1X2 GetLotoFootConditionCombi1X2() {
		return mLotoFootConditionCombi1X2;
	}

	public LotoFootConditionPreferred GetLotoFootConditionPreferred() {
		return mLotoFootConditionPrefered;
	}


	public LotoFootConditionOdds GetLotoFootConditionOdds() {
		return mLotoFootConditionOdds;
	}

	public LotoFootConditionGridSets GetLotoFootConditionGridSets() {
		return mLotoFootConditionGridSets;
	}
	
	public LotoFootConditionEstimation GetLotoFootConditionEstimation() {
		return mLotoFootConditionEstimation;
	}

	public LotoFootConditionConcours GetLotoFootConditionConcours() {
		return mLotoFootConditionConcours;
	}

	public ReductorCoreEngine GetReductorCoreEngine() {
		return mReductorCoreEngine;
	}

	public MultipleLotoFootGrid GetMultipleLotoFootGridFinal() {
		return mMultipleLotoFootGridFinal;
	}
	
	public TeamName GetTeamName() {
		return GetGridInfo().GetTeamName();
	}

	public MultipleLotoFootGrid GetWinningGrid() {
		return mWinningGrid;
	}

	public GridInfo GetGridInfo() {
		return mGridInfo;
	}
	
	public double[] GetWinningsPerRank() {
		return GetGridInfo().GetWinningsPerRank();
	}

	public int[] GetNbGridPerRank() {
		return GetGridInfo().GetNbGridPerRank();
	}

	public int GetNumeroMise() {
		return GetGridInfo().GetNumeroMise();
	}

	public void SetNumeroMise(int mise) {
		GetGridInfo().SetNumeroMise(mise);
	}

    public LotoFootCoupon GetLotoFootCoupons() {
        return mLotoFootCoupon;
    }

    public MultiplePlayerGame GetMultiplePlayerGame() {
        return mMultiplePlayerGame;
    }

	/**
	 * Clears the input grid and invalidates every derived stage, down to the coupon and
	 * percentage.
	 */
	public void Reset() {
		GetMultipleLotoFootGrid().ResetGrid();

		multipleLotoFootGridChanged();
	}
	
	/**
	 * Asks the factory for counts without building any grids, unlike the Generate methods.
	 */
	public int ComputeNbGeneratedAllSingleGrids() {
		return ComputeNbGeneratedSingleGrids() + ComputeNbGeneratedManualSingleGrids();
	}

	public int GetNbGeneratedAllSingleGrids() {
		return mNbGeneratedAllSingleGrids;
	}
	
	public int ComputeNbGeneratedSingleGrids() {
		return LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(mMultipleLotoFootGrid);
	}

	public int GetNbGeneratedSingleGrids() {
		return mNbGeneratedSingleGrids;
	}
	
	public int GetNbManualGeneratedSingleGrids() {
		return mNbGeneratedManualSingleGrids;
	}
	
	public SingleLotoFootGrid[] GetGeneratedManualSingleGrids() {
		return mGeneratedManualSingleGrids;
	}

	public int GetNbFilteredSingleGrids() {
		return mNbFilteredSingleGrids;
	}
	
	public SingleLotoFootGrid[] GetFilteredSingleGrids() {
		return mFilteredSingleGrids;
	}

	/**
	 * When the multiple-reduced option is nonzero and the engine's reduction mode equals 2, the
	 * count of reduced multiple grids is reported in place of the single-grid count.
	 */
	public int GetNbReducedSingleGrids() {
        if (sUseMultipleReducedGrids != 0 && GetReductorCoreEngine().GetReductionMode() == 2) {
            return mNbReducedMultipleGrids;
        } else {
            return mNbReducedSingleGrids;
        }
	}

	public SingleLotoFootGrid[] GetReducedSingleGrids() {
		return mReducedSingleGrids;
	}

	public static void SetRecomposeMultipleGridsAfterReduction(boolean recompose) {
		sRecomposeMultipleGridsAfterReduction = recompose;
	}

	public static boolean GetRecomposeMultipleGridsAfterReduction() {
		return sRecomposeMultipleGridsAfterReduction;
	}

	public int GetNbRecomposedMultipleGrids() {
		return mNbRecomposedMultipleGrids;
	}

	public MultipleLotoFootGrid[] GetRecomposedMultipleGrids() {
		return mRecomposedMultipleGrids;
	}

	public static boolean GetUseSuperSet() {
		return sUseSuperSet;
	}

	public static void SetUseSuperSet(boolean useSuperSet) {
		sUseSuperSet = useSuperSet;
	}

    public static int GetUseMultipleReducedGrids() {
        return sUseMultipleReducedGrids;
    }

    public static void SetUseMultipleReducedGrids(int useMultipleReducedGrids) {
        sUseMultipleReducedGrids = useMultipleReducedGrids;
    }

	/**
	 * The match count is a static setting of SingleLotoFootGrid, so it affects all grids; with
	 * reset true, both the automatic and manual stages are invalidated.
	 */
	public void SetNbMatchToShowInGrid(int nbMatchToShowInGrid, boolean reset) {
		SingleLotoFootGrid.SetNbMatchToShowInGrid(nbMatchToShowInGrid);
		mMultipleLotoFootGrid.ResetNonVisibleMatch();
		if (reset) {
			multipleLotoFootGridChanged();
			manualLotoFootGridChanged();
		}
	}

	public void Serialize(Archive ar) throws IOException {
		// Loading starts by invalidating everything derived from the input grid, because the
		// archive replaces it.
		if (!ar.IsStoring()) {
			multipleLotoFootGridChanged();

            int useMultipleReducedGrids = 0;
			// Archives of version 3 or later start with four marker bytes that are read and
			// discarded, then the real version, which replaces the static version and steers every
			// later version check in this method.
			if (sSerializeVersion >= 3) {
                byte buf;

				buf = ar.readByte();
				buf = ar.readByte();
				buf = ar.readByte();
				buf = ar.readByte();
				sSerializeVersion = ar.readInt();
                useMultipleReducedGrids = ar.readInt();
			}

            // Older archives carry no multiple-reduced setting, so it is forced to 0 on load.
            SetUseMultipleReducedGrids(useMultipleReducedGrids);
			int nbMatchToShow = 0;
			// The match count read is capped at 16 before being applied globally.
			nbMatchToShow = Math.min(16, ar.readInt());
			SingleLotoFootGrid.SetNbMatchToShowInGrid(nbMatchToShow);
			invalidateLotoFootGridPercentage();
		}
		else {
			// The store path must write fields in exactly the order the load path reads them:
			// marker bytes, version, multiple-reduced setting, match count.
			ar.writeByte((byte)'P');
			ar.writeByte((byte)'F');
			ar.writeByte((byte)'E');
			ar.writeByte((byte)'P');

			ar.writeInt(sSerializeVersion);
            ar.writeInt(GetUseMultipleReducedGrids());
			ar.writeInt(SingleLotoFootGrid.GetNbMatchToShowInGrid());
		}
		
		mMultipleLotoFootGrid.Serialize(ar);

		// The final snapshot grid is present only from version 2 on.
		if (sSerializeVersion >= 2) {
			mMultipleLotoFootGridFinal.Serialize(ar);
    	}

		// The condition classes take the version statically before their own Serialize runs, since
		// their layout also depends on it.
		LotoFootCondition.SetSerializeVersion(sSerializeVersion);
		mLotoFootCondition.Serialize(ar);

		LotoFootConditionPreferred.SetSerializeVersion(sSerializeVersion);
		// Version 1 archives hold the preferred condition before the combination condition; later
		// versions reverse that order and append further sections at versions 4 and 7.
		if (sSerializeVersion == 1) {
			mLotoFootConditionPrefered.Serialize(ar);
			mLotoFootConditionCombi1X2.Serialize(ar);
		}
		else if (sSerializeVersion >= 2) {
			mLotoFootConditionCombi1X2.Serialize(ar);
			mLotoFootConditionPrefered.Serialize(ar);
			mLotoFootConditionOdds.Serialize(ar);
			if (sSerializeVersion >= 4) {
				mLotoFootConditionGridSets.Serialize(ar);
				mMultiplePlayerGame.Serialize(ar);
			}
			if (sSerializeVersion >= 7) {
				mLotoFootConditionEstimation.Serialize(ar);
				mLotoFootConditionConcours.Serialize(ar);
			}
		}
		
		mReductorCoreEngine.Serialize(ar);
		
		// Up to version 5 only the team name is archived; on load the grid info is rebuilt with
		// fixed defaults around it and the current match count.
		if (sSerializeVersion <= 5) {
			TeamName teamName = new TeamName();
			if (ar.IsStoring()) {
				teamName.Copy(mGridInfo.GetTeamName());
			}
			teamName.Serialize(ar);
			if (!ar.IsStoring()) {
				mGridInfo.GetTeamName().Copy(teamName);
				mGridInfo.SetGridInfo(-1, -1, "", "", SingleLotoFootGrid.GetNbMatchToShowInGrid(), 1.0f, 0, "", "", "", "", 300000, 0, false, "");
			}
		}
		else {
			GridInfo.SetSerializeVersion(sSerializeVersion);
			mGridInfo.Serialize(ar);
		}

		mWinningGrid.Serialize(ar);
		
		// Derived counters are restored from the archive; the merged all-singles stage is not
		// archived and is marked for rebuilding.
		if (!ar.IsStoring()) {
			mGeneratedAllSingleGrids = null;
			mNbGeneratedAllSingleGrids = -1;

			if (sSerializeVersion >= 2) {
				mNbManualMultipleGrids = ar.readInt();
			}
			
			mNbGeneratedSingleGrids = ar.readInt();
			
			if (sSerializeVersion >= 2) {
				mNbGeneratedManualSingleGrids = ar.readInt();
			}

			mNbFilteredSingleGrids = ar.readInt();
			
			mNbReducedSingleGrids = ar.readInt();
			
			mNbRecomposedMultipleGrids = ar.readInt();
			// Before version 3 the reduced-multiple count is absent and set to -2; a -2, read or
			// defaulted, is then replaced by the recomposed count, so a version 2 archive with 5
			// recomposed grids yields 5.
			if (sSerializeVersion >= 3) {
				mNbReducedMultipleGrids = ar.readInt();
			} else {
				mNbReducedMultipleGrids = -2;
			}
			if (mNbReducedMultipleGrids == -2) {
				mNbReducedMultipleGrids = mNbRecomposedMultipleGrids;
			}
			
			// Versions 5 and 6 alone store 17 rank entries (float winnings then int grid count)
			// followed by the stake number, in the same order on both paths.
			if ((sSerializeVersion == 5) || (sSerializeVersion == 6)) {
				for (int i = 0; i < 17; i++) {
					float winningsPerRank = ar.readFloat();
					int nbGridPerRank = ar.readInt();
					mGridInfo.SetWinningsPerRank(winningsPerRank, i);
					mGridInfo.SetNbGridPerRank(nbGridPerRank, i);
				}
				int numMise = ar.readInt();
				mGridInfo.SetNumeroMise(numMise);
			}
		}
		else {
			ar.writeInt(mNbManualMultipleGrids);
			ar.writeInt(mNbGeneratedSingleGrids);
			ar.writeInt(mNbGeneratedManualSingleGrids);
			ar.writeInt(mNbFilteredSingleGrids);
			ar.writeInt(mNbReducedSingleGrids);
			ar.writeInt(mNbRecomposedMultipleGrids);
			if (sSerializeVersion >= 3) {
				ar.writeInt(mNbReducedMultipleGrids);
			}
			if ((sSerializeVersion == 5) || (sSerializeVersion == 6)) {
				for (int i = 0; i < 17; i++) {
					ar.writeFloat((float) GetWinningsPerRank()[i]);
					ar.writeInt(GetNbGridPerRank()[i]);
				}
				ar.writeInt(GetNumeroMise());
			}
		}

		// On load with a non-negative count the array is rebuilt from the archive; the else branch
		// covers storing and, on load, a negative count for which the loop does nothing.
		if (sSerializeVersion >= 2) {
			if (!ar.IsStoring() && mNbManualMultipleGrids >= 0) {
				mManualMultipleGrids = readMultipleGrids(ar, mNbManualMultipleGrids);
			}
			else {
				for (int i = 0; i < mNbManualMultipleGrids; i++) {
					mManualMultipleGrids[i].Serialize(ar);
				}
			}
		}
		
		// Array sections follow the counters in a fixed order: manual multiple, generated, manual
		// generated, filtered, reduced, recomposed.
		if (!ar.IsStoring() && mNbGeneratedSingleGrids >= 0) {
			mGeneratedSingleGrids = readSingleGrids(ar, mNbGeneratedSingleGrids);
		}
		else {
			for (int i = 0; i < mNbGeneratedSingleGrids; i++) {
				mGeneratedSingleGrids[i].Serialize(ar);
			}
		}

		if (sSerializeVersion >= 2) {
			if (!ar.IsStoring() && mNbGeneratedManualSingleGrids >= 0) {
				mGeneratedManualSingleGrids = readSingleGrids(ar, mNbGeneratedManualSingleGrids);
			}
			else {
				for (int i = 0; i < mNbGeneratedManualSingleGrids; i++) {
					mGeneratedManualSingleGrids[i].Serialize(ar);
				}
			}
		}
		
		if (!ar.IsStoring() && mNbFilteredSingleGrids >= 0) {
			mFilteredSingleGrids = readSingleGrids(ar, mNbFilteredSingleGrids);
		}
		else {
			for (int i = 0; i < mNbFilteredSingleGrids; i++) {
				mFilteredSingleGrids[i].Serialize(ar);
			}
		}
		
		if (!ar.IsStoring()) {
			// The engine gets its input as soon as the filtered set is loaded, before the reduced
			// set, pairing it with the generated singles rather than the merged set.
			SetGridsToReduce(mFilteredSingleGrids, mNbFilteredSingleGrids, mGeneratedSingleGrids, mNbGeneratedSingleGrids);
		}

		if (!ar.IsStoring() && mNbReducedSingleGrids >= 0) {
			mReducedSingleGrids = readSingleGrids(ar, mNbReducedSingleGrids);
			// Pairs start at indices 12 and 13 and advance by two, so with 16 reduced grids the
			// pairs are 12-13 and 14-15.
			if (LotoFootStudio.sObfuscateGrids > 1) {
				for (int i = 13; i < mNbReducedSingleGrids; i += 2) {
					LotoFootGridFactoryHelper.getLotoFootGridFactory().ObfuscateTwoSingleGrids(mReducedSingleGrids[i - 1], mReducedSingleGrids[i]);
				}
			}
		}
		else {
			for (int i = 0; i < mNbReducedSingleGrids; i++) {
				mReducedSingleGrids[i].Serialize(ar);
				if (!ar.IsStoring() && (LotoFootStudio.sObfuscateGrids > 1) && i > 12 && (i % 2) != 0) {
					LotoFootGridFactoryHelper.getLotoFootGridFactory().ObfuscateTwoSingleGrids(mReducedSingleGrids[i - 1], mReducedSingleGrids[i]);
				}
			}
		}
		
		if (!ar.IsStoring() && mNbRecomposedMultipleGrids >= 0) {
			mRecomposedMultipleGrids = readMultipleGrids(ar, mNbRecomposedMultipleGrids);
			if (LotoFootStudio.sObfuscateGrids > 1) {
				for (int i = 13; i < mNbRecomposedMultipleGrids; i += 2) {
					LotoFootGridFactoryHelper.getLotoFootGridFactory().ObfuscateTwoMultipleGrids(mRecomposedMultipleGrids[i - 1], mRecomposedMultipleGrids[i]);
				}
			}
		}
		else {
			for (int i = 0; i < mNbRecomposedMultipleGrids; i++) {
				mRecomposedMultipleGrids[i].Serialize(ar);
				if (!ar.IsStoring() && (LotoFootStudio.sObfuscateGrids > 1) && i > 12 && (i % 2) != 0) {
					LotoFootGridFactoryHelper.getLotoFootGridFactory().ObfuscateTwoMultipleGrids(mRecomposedMultipleGrids[i - 1], mRecomposedMultipleGrids[i]);
				}
			}
		}

        // The coupon section exists only from version 5 on.
        if (sSerializeVersion >= 5) {
            LotoFootCoupon.SetSerializeVersion(sSerializeVersion);
            mLotoFootCoupon.Serialize(ar);
        }
	}

	// arrays grow while grids are read, so storage follows the data actually present
	private static SingleLotoFootGrid[] readSingleGrids(Archive ar, int nbGrids) throws IOException {
		// For 3000 grids the array starts at 1025 slots, grows to 2050 and then to 3001; it always
		// ends at count plus one, matching the length-minus-one convention used elsewhere.
		SingleLotoFootGrid[] grids = new SingleLotoFootGrid[Math.min(nbGrids, 1024) + 1];
		for (int i = 0; i < nbGrids; i++) {
			if (i + 1 >= grids.length) {
				grids = Arrays.copyOf(grids, (int) Math.min((long) nbGrids + 1, 2L * grids.length));
			}
			grids[i] = new SingleLotoFootGrid();
			grids[i].Serialize(ar);
		}
		return grids;
	}

	private static MultipleLotoFootGrid[] readMultipleGrids(Archive ar, int nbGrids) throws IOException {
		MultipleLotoFootGrid[] grids = new MultipleLotoFootGrid[Math.min(nbGrids, 1024) + 1];
		for (int i = 0; i < nbGrids; i++) {
			if (i + 1 >= grids.length) {
				grids = Arrays.copyOf(grids, (int) Math.min((long) nbGrids + 1, 2L * grids.length));
			}
			grids[i] = new MultipleLotoFootGrid();
			grids[i].Serialize(ar);
		}
		return grids;
	}

	/**
	 * Saves the engine, grid and layout static settings first, then this class's three static
	 * options under its own preference section.
	 */
	public static void SaveToPreferences() throws IOException {
        ReductorCoreEngine.SaveToPreferences();
        SingleLotoFootGrid.SaveToPreferences();
		CDCLayoutInfo.SaveToPreferences();

        final Properties props = new Properties();
		props.setProperty(LotoFootStudio.REGISTRY_USE_SUPER_SET, Boolean.toString(GetUseSuperSet()));
        props.setProperty(LotoFootStudio.REGISTRY_USE_REDUCED_MULTIPLE_GRIDS, Integer.toString(GetUseMultipleReducedGrids()));
		props.setProperty(LotoFootStudio.REGISTRY_RECOMPOSE_MULTIPLE_GRIDS, Boolean.toString(GetRecomposeMultipleGridsAfterReduction()));
		
        PreferenceManager.getInstance().setPreferences(PreferenceManager.Preference.LOTOFOOT_STUDIO, props);
	}
	
	/**
	 * Reading mirrors SaveToPreferences; missing keys fall back to the DEFAULT_ constants.
	 */
	public static void LoadFromPreferences() throws IOException {
        ReductorCoreEngine.LoadFromPreferences();
        SingleLotoFootGrid.LoadFromPreferences();
		CDCLayoutInfo.LoadFromPreferences();

        final Properties props = PreferenceManager.getInstance().getPreferences(PreferenceManager.Preference.LOTOFOOT_STUDIO);

        SetUseSuperSet(PreferenceManager.readBoolean(props, REGISTRY_USE_SUPER_SET, DEFAULT_USE_SUPER_SET));
        SetUseMultipleReducedGrids(PreferenceManager.readInt(props, REGISTRY_USE_REDUCED_MULTIPLE_GRIDS, DEFAULT_USE_REDUCED_MULTIPLE_GRIDS));
        SetRecomposeMultipleGridsAfterReduction(PreferenceManager.readBoolean(props, REGISTRY_RECOMPOSE_MULTIPLE_GRIDS, DEFAULT_RECOMPOSE_MULTIPLE_GRIDS));
	}
	
	/**
	 * The current count is passed to the factory together with the grid; a null result is recorded
	 * as 0, which marks the stage as computed but empty.
	 */
	public int GenerateSingleGrids(ProgressListener progressListener) {
		mGeneratedSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrid(mMultipleLotoFootGrid, mNbGeneratedSingleGrids, progressListener);
		if (mGeneratedSingleGrids != null) {
			mNbGeneratedSingleGrids = mGeneratedSingleGrids.length - 1;
		}
		else {
			mNbGeneratedSingleGrids = 0;
		}
		
		return mNbGeneratedSingleGrids;
	}

	/**
	 * Clears any previous manual singles first so the factory receives -1 as the count; a null
	 * result yields 0.
	 */
	public int GenerateManualSingleGrids() {
		if (mGeneratedManualSingleGrids != null) {
			mGeneratedManualSingleGrids = null;
			mNbGeneratedManualSingleGrids = -1;
		}
		
		mGeneratedManualSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrids(mManualMultipleGrids, mNbManualMultipleGrids, mNbGeneratedManualSingleGrids);
		if (mGeneratedManualSingleGrids != null) {
			mNbGeneratedManualSingleGrids = mGeneratedManualSingleGrids.length - 1;
		}
		else {
			mNbGeneratedManualSingleGrids = 0;
		}
		
		return mNbGeneratedManualSingleGrids;
	}
	
	/**
	 * Builds any missing part first, then merges both sets; the merged count is the merged array
	 * length minus one.
	 */
	public int GenerateAllSingleGrids(ProgressListener progressListener) {
		if (mGeneratedSingleGrids == null) {
			GenerateSingleGrids(progressListener);
		}
		if (mGeneratedManualSingleGrids == null) {
			GenerateManualSingleGrids();
		}

		mGeneratedAllSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().MergeSingleGridsArrays(mGeneratedSingleGrids, mNbGeneratedSingleGrids,
														 mGeneratedManualSingleGrids, mNbGeneratedManualSingleGrids, 
														 mNbGeneratedAllSingleGrids);
		mNbGeneratedAllSingleGrids = mGeneratedAllSingleGrids.length - 1;
		
		return mNbGeneratedAllSingleGrids;
	}
	
	/**
	 * Rebuilds only when the merged count is -1, so repeated calls reuse the cached array.
	 */
	public SingleLotoFootGrid[] GetGeneratedAllSingleGrids(ProgressListener progressListener) {
		if (mNbGeneratedAllSingleGrids == -1) {
			mGeneratedAllSingleGrids = null;
			GenerateAllSingleGrids(progressListener);
		}
		
		return mGeneratedAllSingleGrids;
	}
	
	public int ComputeNbGeneratedManualSingleGrids() {
		return LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(mManualMultipleGrids, mNbManualMultipleGrids);
	}
	
	/**
	 * Generates only when the counter is -1; a computed-but-empty stage (count 0) is returned as
	 * is.
	 */
	public SingleLotoFootGrid[] GetGeneratedSingleGrids(ProgressListener progressListener) {
		if (mNbGeneratedSingleGrids == -1) {
			if (mGeneratedSingleGrids != null) {
				mGeneratedSingleGrids = null;
				mNbGeneratedSingleGrids = -1;
			}

			mGeneratedSingleGrids = null;
			GenerateSingleGrids(progressListener);
		}
		
		return mGeneratedSingleGrids;
	}
	
	/**
	 * Downstream stages are invalidated before the new array is stored; the array is kept by
	 * reference.
	 */
	public void SetManualMultipleGrids(MultipleLotoFootGrid[] grids, int nbGrid) {
		ResetManualGrids();
		mManualMultipleGrids = grids;
		mNbManualMultipleGrids = nbGrid;
	}

	/**
	 * The count is reset to -1 only when an array was present, so a never-set state keeps its
	 * existing count.
	 */
	public void ResetManualGrids() {
		manualLotoFootGridChanged();
		
		if (mManualMultipleGrids != null) {
			mManualMultipleGrids = null;
			mNbManualMultipleGrids = -1;
		}
	}

	/**
	 * Invalidates the merged set and everything after it, then the manual singles; the automatic
	 * singles are kept.
	 */
	public void manualLotoFootGridChanged() {
		generatedAllSingleGridsChanged();

		if (mGeneratedManualSingleGrids != null) {
			mGeneratedManualSingleGrids = null;
			mNbGeneratedManualSingleGrids = -1;
		}
	}
	
	/**
	 * Same cascade as for manual changes, but drops the automatically generated singles instead.
	 */
	public void multipleLotoFootGridChanged() {
		generatedAllSingleGridsChanged();

		mGeneratedSingleGrids = null;
		mNbGeneratedSingleGrids = -1;
	}
	
	/**
	 * Filters, reduction, recomposition, percentage and coupon all go stale when the merged set
	 * changes.
	 */
	public void generatedAllSingleGridsChanged() {
		filtersChanged();
		mGeneratedAllSingleGrids = null;
		mNbGeneratedAllSingleGrids = -1;

        mLotoFootCoupon.Reset();
	}
	
	/**
	 * Each condition is reset to its empty state, then the filtered stage and everything after it
	 * are invalidated.
	 */
	public void ResetFilters() {
		mLotoFootCondition.Reset();
		mLotoFootConditionCombi1X2.Reset();
		mLotoFootConditionPrefered.Reset();
		mLotoFootConditionOdds.Reset();
		mLotoFootConditionGridSets.Reset();
		mLotoFootConditionEstimation.Reset();
		mLotoFootConditionConcours.Reset();

		filtersChanged();
	}
	
	/**
	 * Each condition adapts to the new match count using the previous count, then filtered results
	 * are invalidated.
	 */
	public void UpdateFiltersOnNbMatchChanged(int previousNumberOfMatch) {
		mLotoFootCondition.nbMatchChanged(previousNumberOfMatch);
		mLotoFootConditionCombi1X2.nbMatchChanged(previousNumberOfMatch);
		mLotoFootConditionPrefered.nbMatchChanged(previousNumberOfMatch);
		mLotoFootConditionOdds.nbMatchChanged(previousNumberOfMatch);
		mLotoFootConditionGridSets.nbMatchChanged(previousNumberOfMatch);
		mLotoFootConditionEstimation.nbMatchChanged(previousNumberOfMatch);
		mLotoFootConditionConcours.nbMatchChanged(previousNumberOfMatch);

        filtersChanged();
	}
	
	/**
	 * Estimation filters count as used when the estimation condition differs from a freshly built
	 * one, or when the concours condition is active.
	 */
	public boolean EstimationFiltersUsed() {
		boolean used = false;
		LotoFootConditionEstimation empty = new LotoFootConditionEstimation();
		if (!(mLotoFootConditionEstimation.Equals(empty))) {
			used = true;
		}
		else {
			used = mLotoFootConditionConcours.IsActive();
		}
		
		return used;
	}
	
	/**
	 * Usage is checked before updating, so a change only invalidates the filtered stage when
	 * estimation filters were already in effect; first-time values do not discard existing
	 * results.
	 */
	public boolean UpdateFiltersFromGridInfo() {
		boolean filterChanged = false;
		boolean alreadyUsedFilter = EstimationFiltersUsed();
		boolean updatedEstimation = mLotoFootConditionEstimation.UpdateFromGridInfo(mGridInfo);
		boolean updatedConcours = mLotoFootConditionConcours.UpdateFromGridInfo(mGridInfo);
		if ((updatedEstimation || updatedConcours) &&  alreadyUsedFilter) {
        	filtersChanged();
        	filterChanged = true;
		}
		
		return filterChanged;
	}
	
	/**
	 * Does nothing when a filtered count already exists; otherwise it builds the merged set if
	 * needed and filters it.
	 */
	public int FilterSingleGrids(ProgressListener progressListener) {
		if (mNbFilteredSingleGrids == -1) {
			if (mGeneratedAllSingleGrids == null) {
				GenerateAllSingleGrids(progressListener);
			}
			
			// eight slots, only the first seven are used
			Filter filterList[] = {
				mLotoFootCondition,
				mLotoFootConditionCombi1X2,
				mLotoFootConditionPrefered,
				mLotoFootConditionOdds,
				mLotoFootConditionGridSets,
				mLotoFootConditionEstimation,
				mLotoFootConditionConcours,
				null
			};
			// The concours condition recomputes its active flag just before filtering, so the flag
			// matches the current grid info.
			mLotoFootConditionConcours.UpdateIsActive();
			// Filters are applied to the merged set, and 7 limits the factory to the non-null
			// entries.
			mFilteredSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateFilteredSingleGrids(mGeneratedAllSingleGrids, mNbGeneratedAllSingleGrids, filterList, 7, mNbFilteredSingleGrids, progressListener);
			if (mFilteredSingleGrids != null) {
				mNbFilteredSingleGrids = mFilteredSingleGrids.length - 1;
			}
			else {
				// A null result keeps the count at -1, so the next call attempts filtering again.
				mNbFilteredSingleGrids = -1;
			}
		}

		return mNbFilteredSingleGrids;
	}
	
	public void filtersChanged() {
		reductorCoreEngineChanged();
		mFilteredSingleGrids = null;
		mNbFilteredSingleGrids = -1;
	}
	
	/**
	 * Reduces only when the reduced count is -1, then optionally recomposes; the return value is
	 * the recomposed count when recomposition runs, otherwise the reduced single count.
	 */
	public int ReduceSingleGrids(ProgressListener progressListener) throws IOException {
			int result = mNbReducedSingleGrids;

			if (mNbReducedSingleGrids == -1) {
				if (mFilteredSingleGrids == null) {
					FilterSingleGrids(progressListener);
				}

				// With no filtered grids, nothing is reduced and the count stays -1.
				if (mNbFilteredSingleGrids > 0) {
					boolean precomputedReductionFound = false;
					
					int nbWrong = mReductorCoreEngine.GetNbWrong();
					// Precomputed systems apply only to full-guarantee cases with a nonzero number
					// of wrong results; they are tried first and the engine is used only if they
					// yield nothing.
					if (CanUsePrecomputedSystem()) {
                        if (sUseMultipleReducedGrids != 0) {
							// In multiple mode the manager returns multiple grids, which become
							// the recomposed set and are expanded through the factory into the
							// reduced single grids.
							mRecomposedMultipleGrids = sReducedSystemManager.CreateReducedMultipleGrids(sUseMultipleReducedGrids, mMultipleLotoFootGrid, nbWrong);
							mNbRecomposedMultipleGrids = (mRecomposedMultipleGrids != null) ? mRecomposedMultipleGrids.length - 1 : 0;
							if (mNbRecomposedMultipleGrids > 0) {
								precomputedReductionFound = true;
								mReducedSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrids(mRecomposedMultipleGrids, 1, mNbReducedSingleGrids);
								mNbReducedSingleGrids = (mReducedSingleGrids != null) ? mReducedSingleGrids.length - 1 : 0;
								mNbReducedMultipleGrids = mNbRecomposedMultipleGrids;
							}
						} else {
							// In single mode the manager supplies reduced single grids directly; a
							// count above 0 counts as a hit.
							mReducedSingleGrids = sReducedSystemManager.CreateReducedSingleGrids(mMultipleLotoFootGrid, nbWrong);
							mNbReducedSingleGrids = (mReducedSingleGrids != null) ? mReducedSingleGrids.length - 1 : 0;
							if (mNbReducedSingleGrids > 0) {
								precomputedReductionFound = true;
							}

						}
					}
					
					if (!precomputedReductionFound) {
						// A full-guarantee system with zero wrong results in multiple mode is
						// served by the manager with 0 wrong results instead of by the engine.
						if (IsFullGuaranteeSystem() && (mReductorCoreEngine.GetNbWrong() == 0) && (sUseMultipleReducedGrids != 0)) {
							mRecomposedMultipleGrids = sReducedSystemManager.CreateReducedMultipleGrids(sUseMultipleReducedGrids, mMultipleLotoFootGrid, 0);
							mNbRecomposedMultipleGrids = (mRecomposedMultipleGrids != null) ? mRecomposedMultipleGrids.length - 1 : 0;
							if (mNbRecomposedMultipleGrids > 0) {
								mReducedSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrids(mRecomposedMultipleGrids, 1, mNbReducedSingleGrids);
								mNbReducedSingleGrids = (mReducedSingleGrids != null) ? mReducedSingleGrids.length - 1 : 0;
								mNbReducedMultipleGrids = mNbRecomposedMultipleGrids;
							}
						}
						else {
							// Engine path: the filtered set is reduced, with the merged set as
							// superset when enabled, and both reduced counts take the engine
							// result.
							SetGridsToReduce(mFilteredSingleGrids, mNbFilteredSingleGrids, mGeneratedAllSingleGrids, mNbGeneratedAllSingleGrids);
							mReducedSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateReducedSingleGrids(mReductorCoreEngine, mNbReducedSingleGrids, sObfuscateGrids);
							if (mReducedSingleGrids != null) {
								mNbReducedSingleGrids = mReducedSingleGrids.length - 1;
							}
							else {
								mNbReducedSingleGrids = -1;
							}
							mNbReducedMultipleGrids = mNbReducedSingleGrids;
						}
					}

					// The input grid is copied into the final snapshot after each reduction
					// attempt made on a non-empty filtered set.
					invalidateMultipleLotoFootGridFinal();
				}
			}

			// Recomposition runs only when the reduced set is non-empty and recomposing after
			// reduction is enabled.
			if ((mNbReducedSingleGrids > 0) && GetRecomposeMultipleGridsAfterReduction()) {
				result = RecomposeMultipleGrids(progressListener);
			}
			else {
				result = mNbReducedSingleGrids;
			}

			return result;
	}
	
	/**
	 * Enhancing requires more than one reduced grid, no precomputed system, and a reduction that
	 * is not exact (nonzero wrong results or a percentage other than 100).
	 */
	public boolean CanEnhanceReduction() {
			boolean canEnhanceReduction = (mNbReducedSingleGrids > 1) && (CanUsePrecomputedSystem() == false) && ((mReductorCoreEngine.GetNbWrong() != 0) || (mReductorCoreEngine.GetReductionPercentage() != 100));
	
			return canEnhanceReduction;
	}

    /**
     * Returns true for every count other than exactly 1, including -1 and 0.
     */
    public boolean IsSystemReduced() {
      if (mNbReducedSingleGrids != 1){
          return true;
      } else{
          return false;
      }
    }

	/**
	 * Holds only for full-guarantee systems with at least one wrong result allowed.
	 */
	public boolean CanUsePrecomputedSystem() {
		if (IsFullGuaranteeSystem() && (mReductorCoreEngine.GetNbWrong() != 0)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Full guarantee means the reduction mode is not 1, filtering removed nothing, no manual grids
	 * added any, and the reduction percentage is 100.
	 */
	public boolean IsFullGuaranteeSystem() {
		if ((mReductorCoreEngine.GetReductionMode() != 1)
        		&& (mNbFilteredSingleGrids == mNbGeneratedSingleGrids) && (mNbGeneratedAllSingleGrids == mNbGeneratedSingleGrids)
        		&& (mReductorCoreEngine.GetReductionPercentage() == 100)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Runs the engine again, seeded with the current reduced set; the engine is backed up first
	 * and restored if no result comes back.
	 */
	public int EnhanceSingleGridsReduction(ProgressListener progressListener) throws IOException {
			if (CanEnhanceReduction()) {
				ReductorCoreEngine reductorCoreEngineCopy = (ReductorCoreEngine)mReductorCoreEngine.Clone();

				// The seed is cleared right after the run so later reductions start from scratch.
				mReductorCoreEngine.SetStartingReduction(mNbReducedSingleGrids, mReducedSingleGrids);
				int nbReducedSingleGrids = -1;
				SingleLotoFootGrid[] reducedSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateReducedSingleGrids(mReductorCoreEngine, nbReducedSingleGrids, sObfuscateGrids);
				mReductorCoreEngine.SetStartingReduction(-1, null);
				if (reducedSingleGrids != null) {
					nbReducedSingleGrids = reducedSingleGrids.length - 1;
				}

				if (nbReducedSingleGrids != -1) {
					// The recomposed set, coupon and percentage belong to the previous reduced set
					// and are dropped first.
					invalidateRecomposedMultipleGrids();
					invalidateLotoFootGridPercentage();
					
					mNbReducedSingleGrids = nbReducedSingleGrids;
					mReducedSingleGrids = reducedSingleGrids;
					if ((mNbReducedSingleGrids > 0) && GetRecomposeMultipleGridsAfterReduction()) {
						RecomposeMultipleGrids(progressListener);
					}
				} else {
					// On failure the engine state is restored from the clone, leaving the reduced
					// set unchanged.
					mReductorCoreEngine.Copy(reductorCoreEngineCopy);
				}
				
				reductorCoreEngineCopy = null;
			} else {
				System.out.println("NO ENHANCE REDUCTION POSSIBLE");
			}
		
		return mNbReducedSingleGrids;
	}
	
	/**
	 * Drops the reduced set, the recomposed set, the coupon and the percentage, and resets both
	 * reduced counts to -1.
	 */
	public void reductorCoreEngineChanged() {
		if (mReducedSingleGrids != null) {
			mReducedSingleGrids = null;
		}
		invalidateRecomposedMultipleGrids();
		invalidateLotoFootGridPercentage();
		
		mNbReducedSingleGrids = -1;
		mNbReducedMultipleGrids = -1;
	}

	/**
	 * Reduces first if needed; it recomposes only when a reduced set exists and no recomposed set
	 * is cached.
	 */
	public int RecomposeMultipleGrids(ProgressListener progressListener) throws IOException {
			if (mReducedSingleGrids == null) {
				ReduceSingleGrids(progressListener);
			}
	
			if ((mNbReducedSingleGrids > 0) && (mRecomposedMultipleGrids == null)) {
				// When grid info sets no positive limit, the cap is 768, or 27 when 7 matches are
				// shown.
				int nbMaxSingleGrid = GetGridInfo().GetNbMaxMultipleGrids();
				if (nbMaxSingleGrid <= 0) {
					nbMaxSingleGrid = 768;
					if (SingleLotoFootGrid.GetNbMatchToShowInGrid() == 7) {
						nbMaxSingleGrid = 27;
					}
				}
				mRecomposedMultipleGrids= LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateRecomposedMultipleGridsFromSingleGrids(mReducedSingleGrids, mNbReducedSingleGrids, mNbRecomposedMultipleGrids, progressListener, nbMaxSingleGrid);
				if (mRecomposedMultipleGrids != null) {
					mNbRecomposedMultipleGrids = mRecomposedMultipleGrids.length - 1;
				}
				else {
					mNbRecomposedMultipleGrids = 0;
				}
			}
	
			return mNbRecomposedMultipleGrids;
	}

	/**
	 * Like RecomposeMultipleGrids but uses the factory's direct conversion with no cap or progress
	 * reporting; it also skips when a recomposed set is already cached.
	 */
	public int TransformSingleGridsIntoMultipleGrids(ProgressListener progressListener) throws IOException {
			if (mReducedSingleGrids == null) {
				ReduceSingleGrids(progressListener);
			}
	
			if ((mNbReducedSingleGrids > 0) && (mRecomposedMultipleGrids == null)) {
				mRecomposedMultipleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsFromSingleGrids(mReducedSingleGrids, mNbReducedSingleGrids);
				if (mRecomposedMultipleGrids != null) {
					mNbRecomposedMultipleGrids = mRecomposedMultipleGrids.length - 1;
				}
				else {
					mNbRecomposedMultipleGrids = 0;
				}
			}
	
			return mNbRecomposedMultipleGrids;
	}
	
	/**
	 * The coupon is reset too, because it is built from the recomposed grids.
	 */
	public void invalidateRecomposedMultipleGrids() {
		mRecomposedMultipleGrids = null;
		mNbRecomposedMultipleGrids = -1;

        mLotoFootCoupon.Reset();
	}

	/**
	 * Despite the name, it refreshes the final snapshot by copying the input grid.
	 */
	public void invalidateMultipleLotoFootGridFinal() {
		mMultipleLotoFootGridFinal.Copy(mMultipleLotoFootGrid);
	}

	/**
	 * Estimator statistics are reset only when a percentage object existed.
	 */
	public void invalidateLotoFootGridPercentage() {
		if (mLotoFootGridPercentage != null) {
			mLotoFootGridPercentage = null;
			GetGridInfo().GetLotoFootEstimator().ResetStats();
		}
	}
	
	/**
	 * Statistics come from the recomposed grids when present, otherwise from the reduced singles,
	 * otherwise from an empty reset object.
	 */
	public void ComputeLotoFootGridPercentage() {
		invalidateLotoFootGridPercentage();

		if (mRecomposedMultipleGrids != null) {
			mLotoFootGridPercentage = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateMultipleGridsStats(mRecomposedMultipleGrids, mNbRecomposedMultipleGrids);
		}
		else if (mReducedSingleGrids != null) {
			mLotoFootGridPercentage = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsStats(mReducedSingleGrids, mNbReducedSingleGrids);
		}
		else {
			mLotoFootGridPercentage = new LotoFootGridPercentage();
			mLotoFootGridPercentage.Reset();
		}

		// Estimator statistics follow the same source order but are produced only when grid info
		// declares the grid valid for the estimator.
		if (mGridInfo.IsGridValidForEstimator()) {
			if (mRecomposedMultipleGrids != null) {
				GetGridInfo().GetLotoFootEstimator().GenerateEstimationMultipleGridStats(mRecomposedMultipleGrids, mNbRecomposedMultipleGrids);
			}
			else if (mReducedSingleGrids != null) {
				GetGridInfo().GetLotoFootEstimator().GenerateEstimationStats(mReducedSingleGrids, mNbReducedSingleGrids);
			}
			else {
				GetGridInfo().GetLotoFootEstimator().ResetStats();
			}
		}
	}
	
	/**
	 * Computed lazily and cached until an invalidation clears it.
	 */
	public LotoFootGridPercentage GetLotoFootGridPercentage() {
		if (mLotoFootGridPercentage == null) {
			ComputeLotoFootGridPercentage();
		}
		
		return mLotoFootGridPercentage;
	}
	
	/**
	 * The array is stored by reference after the coupon and previous statistics are dropped.
	 */
	public void SetRecomposedMultipleGrids(MultipleLotoFootGrid[] multipleGrids, int nbMultipleGrid) {
		invalidateRecomposedMultipleGrids();
		mRecomposedMultipleGrids = multipleGrids;
		mNbRecomposedMultipleGrids= nbMultipleGrid;

		invalidateLotoFootGridPercentage();
	}

	/**
	 * A fully filled grid is cleared first; then each match with no result receives one weighted
	 * random result, and all derived stages are invalidated.
	 */
	public void GenerateRandomGrid() {
    	if (mMultipleLotoFootGrid.GetNbEmpty() == 0) {
    		Reset();
    	}
    	
		while (mMultipleLotoFootGrid.GetNbEmpty() > 0) {
			AddRandomResult(1);
		}
		
	    multipleLotoFootGridChanged();
	}
	
	/**
	 * Returns false when no match has fewer selected results than requested, otherwise picks one
	 * such match at random.
	 */
	public boolean AddRandomResult(int nbRandomMatchResult) {
		boolean success = false;
		
		// weighted draw: 50% "1", 30% "X", 20% "2"
		int repartition1X2[] = {
					0, 
					0, 
					0, 
					0, 
					0, 
					1, 
					1, 
					1, 
					2, 
					2};

		// Sized to the shown match count; only the first nbValidMatch entries are filled.
		int matchIndices[] = new int[SingleLotoFootGrid.GetNbMatchToShowInGrid()];
		int nbValidMatch = 0;
		
		MultipleLotoFootGrid multipleLotoFootGrid = GetMultipleLotoFootGrid();
		for (int i = 0; i < SingleLotoFootGrid.GetNbMatchToShowInGrid(); i++) {
			int nbResult = multipleLotoFootGrid.GetMatchNbResultAt(i);
			// A match qualifies when it has fewer results than requested; with 1, only empty
			// matches qualify.
			if (nbRandomMatchResult > nbResult) {
				matchIndices[nbValidMatch++] = i; 
			}
		}
		
		Random rand = new Random();

		if (nbValidMatch > 0)
		{
			success = true;
			
			int matchIndex = rand.nextInt(nbValidMatch);

			int numRandomMatch = matchIndices[matchIndex];
			if (nbRandomMatchResult == 1) {
				// A draw of 0-4 maps to result 0, 5-7 to result 1 and 8-9 to result 2.
				int randomNumber = rand.nextInt(10);
				int result = repartition1X2[randomNumber];
				multipleLotoFootGrid.SetMatchResultSelected(numRandomMatch, result, true);
			} else if (nbRandomMatchResult == 3) {
                multipleLotoFootGrid.SetMatchResultSelected(numRandomMatch, 0, true);
                multipleLotoFootGrid.SetMatchResultSelected(numRandomMatch, 1, true);
                multipleLotoFootGrid.SetMatchResultSelected(numRandomMatch, 2, true);
			} else {
				// For 2, an empty match first gets one uniform random result; a single-result
				// match then gets a second: a coin of 0 adds 0 (or 1 if 0 is taken), otherwise 2
				// (or 1 if 2 is taken), so a match holding 2 with coin 0 ends as {0,2}.
				if (nbRandomMatchResult == 2) {
					int nbResult = multipleLotoFootGrid.GetMatchNbResultAt(numRandomMatch);
					if (nbResult == 0) {
						int result = rand.nextInt(3);
						multipleLotoFootGrid.SetMatchResultSelected(numRandomMatch, result, true);
					}
					
					nbResult = multipleLotoFootGrid.GetMatchNbResultAt(numRandomMatch);
					if (nbResult == 1) {
						int result = rand.nextInt(2);
						if (result == 0) {
							if (multipleLotoFootGrid.GetMatchResultSelected(numRandomMatch, 0) == false) {
								multipleLotoFootGrid.SetMatchResultSelected(numRandomMatch, 0, true);
							}
							else {
								multipleLotoFootGrid.SetMatchResultSelected(numRandomMatch, 1, true);
							}
						}
						else {
							if (multipleLotoFootGrid.GetMatchResultSelected(numRandomMatch, 2) == false) {
								multipleLotoFootGrid.SetMatchResultSelected(numRandomMatch, 2, true);
							}
							else {
								multipleLotoFootGrid.SetMatchResultSelected(numRandomMatch, 1, true);
							}
						}
					}
				}
			}
		}
		
		return success;
	}

	/**
	 * The superset form is used only when the superset option is on and wrong results are allowed;
	 * otherwise the engine gets the grids alone.
	 */
	public void SetGridsToReduce(Grid[] gridsToReduce, int nbGridsToReduce, Grid[] reducedGridsSuperSet, int nbReducedGridsSuperSet) {
		if (sUseSuperSet && (mReductorCoreEngine.GetNbWrong() != 0)) {
			mReductorCoreEngine.SetGridsToReduce(gridsToReduce, nbGridsToReduce, reducedGridsSuperSet, nbReducedGridsSuperSet);
		}
		else {
			mReductorCoreEngine.SetGridsToReduce(gridsToReduce, nbGridsToReduce);
		}
	}
	
	/**
	 * Recomposed grids are expanded back into single grids for a single-grid text layout with ""
	 * and "X" arguments; without recomposed grids, the reduced singles are written as they are.
	 */
	public void ExportUnibetGrids(OutputStreamWriter os) throws IOException {
		int nbMultipledGrids = GetNbRecomposedMultipleGrids();
		if (nbMultipledGrids > 0) {
			int nbSingleGrids = 0;
			SingleLotoFootGrid[] singleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().CreateSingleGridsFromMultipleGrids(GetRecomposedMultipleGrids(), nbMultipledGrids, nbSingleGrids);
			if (singleGrids != null) {
				nbSingleGrids = singleGrids.length - 1;
			}
			else {
				nbSingleGrids = 0;
			}
			
			ImportExportGridFactory.ExportTxtSingleGrids(os, singleGrids, nbSingleGrids, "", "X");
		}
		else if (GetNbReducedSingleGrids() > 0) {
			ImportExportGridFactory.ExportTxtSingleGrids(os, GetReducedSingleGrids(), GetNbReducedSingleGrids(), "", "X");
		}
	}

	/**
	 * Recomposed multiple grids take precedence over reduced singles, and nothing is written when
	 * both counts are 0 or less.
	 */
	public void ExportTxtFinalGrids(OutputStreamWriter os) throws IOException {
		if (GetNbRecomposedMultipleGrids() > 0) {
			ImportExportGridFactory.ExportTxtMultipleGrids(os, GetRecomposedMultipleGrids(), GetNbRecomposedMultipleGrids());
		}
		else if (GetNbReducedSingleGrids() > 0) {
			ImportExportGridFactory.ExportTxtSingleGrids(os, GetReducedSingleGrids(), GetNbReducedSingleGrids());
		}
	}

	/**
	 * Same precedence as ExportTxtFinalGrids, adding the team names and coupon to the formatted
	 * output.
	 */
	public void ExportFormattedTxtFinalGrids(OutputStreamWriter os) throws IOException {
		if (GetNbRecomposedMultipleGrids() > 0) {
			ImportExportGridFactory.ExportFormattedTxtMultipleGrids(os, GetTeamName(), 8, GetRecomposedMultipleGrids(), GetNbRecomposedMultipleGrids(), GetLotoFootCoupons());
		}
		else if (GetNbReducedSingleGrids() > 0) {
			ImportExportGridFactory.ExportFormattedTxtSingleGrids(os, GetTeamName(), 8, GetReducedSingleGrids(), GetNbReducedSingleGrids(), GetLotoFootCoupons());
		}
	}
	
	/**
	 * When recomposed grids exist, the count is the number of single grids they expand to;
	 * otherwise it is the reported reduced count.
	 */
	public int GetNbDecomposedSingleGrids() {
		int nbSingleGrids = GetNbReducedSingleGrids();
		MultipleLotoFootGrid[] multipleGrids = GetRecomposedMultipleGrids();
		int nbMultipleGrids = GetNbRecomposedMultipleGrids();
		if (nbMultipleGrids > 0) 
			{
        	nbSingleGrids = LotoFootGridFactoryHelper.getLotoFootGridFactory().ComputeNbSingleGrids(multipleGrids, nbMultipleGrids);
			}
		
		return nbSingleGrids;
	}
		
	/**
	 * Price is expanded count times unit price, for example 12 grids at 2.0 cost 24.0.
	 */
	public float GetSystemFinalPrice() {
		int nbSingleGrids = GetNbDecomposedSingleGrids();

        float totalCost = nbSingleGrids * SingleLotoFootGrid.GetGridPrice();

		return totalCost;
	}



	/**
	 * Copies the grid info, then applies its match count (when it differs) and its price (only
	 * when positive) to the static grid settings.
	 */
	public void SetGridInfo(GridInfo gridInfo, boolean reset) {
		mGridInfo.Copy(gridInfo);

		if (gridInfo.GetNbMatch() != SingleLotoFootGrid.GetNbMatchToShowInGrid()) {
			SetNbMatchToShowInGrid(gridInfo.GetNbMatch(), reset);
		}

		if (gridInfo.GetPrice() > 0) {
			SingleLotoFootGrid.SetGridPrice(gridInfo.GetPrice());
		}

        gridInfo.GetType();
        // The draw marker is always set to "N", whatever type the grid info reports.
        String drawString = "N";
        SingleLotoFootGrid.SetDrawString(drawString);

		// Runs last so the estimation and concours conditions see the newly copied grid info.
		UpdateFiltersFromGridInfo();
	}
}
