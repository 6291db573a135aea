/*
 * Runs a staged reduction of betting grids and keeps each intermediate result together with its
 * count, where -1 means the stage is not computed yet. Pieces are found from the base grid and
 * from extra grids, merged, filtered by seven rule sets, reduced by the core engine or by the
 * backend, and optionally recomposed into output grids, each stage built lazily from the one
 * before it. Clearing cascades downstream: dropping first pieces also drops merged, filtered,
 * final and output results, statistics and bounds. read both loads and stores the whole state
 * through an Archive, steered by a format version that, like the match count and the superset and
 * multi-grid options, is static and shared.
 */
package com.qualaza.lib.a.a.a;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.storage.OptionKey;
import com.qualaza.lib.storage.SettingsStore;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.common.StateCache;
import com.qualaza.lib.core.AbstractCondition;
import com.qualaza.lib.core.AbstractFilter;
import com.qualaza.lib.pronostic.BetGrid;
import com.qualaza.lib.pronostic.BetSlip;
import com.qualaza.lib.pronostic.ColumnStats;
import com.qualaza.lib.pronostic.ComboTable;
import com.qualaza.lib.pronostic.CountRuleSet;
import com.qualaza.lib.pronostic.MatchGrid;
import com.qualaza.lib.pronostic.PronosticList;
import com.qualaza.lib.pronostic.RangeRule;
import com.qualaza.lib.pronostic.ResultGrid;
import com.qualaza.lib.pronostic.RollFeatureBounds;
import com.qualaza.lib.pronostic.ScoreConstraints;
import com.qualaza.lib.pronostic.SimpleGrid;
import com.qualaza.lib.pronostic.TallyRuleSet;
import com.qualaza.lib.pronostic.WeightedRuleSet;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.reduction.engine.GridWriter;
import com.qualaza.lib.util.ProgressListener;
import com.qualaza.lib.util.ReductorCoreEngine;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class GridReducer {
    /**
     * Passed to buildMatches and checked before linking entries on read; it is set to 1 in the
     * static initializer, and linking needs a value above 1.
     */
    private static int grade;
    /**
     * Backend shared by all instances, used by the superset and multi-grid paths of
     * computeFinalCount.
     */
    private static ReductionBackend backend;
    private ResultGrid baseGrid;
    private ResultGrid[] gridArray;
    /**
     * Number of extra grids in gridArray; -1 means none have been set.
     */
    private int gridCount;
    private RollFeatureBounds pairs;
    private ComboTable stripes;
    private TallyRuleSet cells;
    private WeightedRuleSet lines;
    private CountRuleSet slices;
    private RangeRule ranges;
    private ScoreConstraints corners;
    private ReductorCoreEngine enhancer;
    /**
     * Copy of baseGrid taken each time computeFinalCount produces a result, and stored by read
     * from format version 2 on.
     */
    private ResultGrid secondaryGrid;
    private BetGrid settings;
    private ResultGrid tertiaryGrid;
    private PronosticList stats;
    private BetSlip extras;
    /**
     * Number of reduced grids requested from the backend; 0 turns the multi-grid paths off. Kept
     * both in the properties and in the archive header.
     */
    private static int multipleReducedGrids;
    private static boolean useSuperSet;
    /**
     * Archive format version; read replaces it with the stored value, and it then selects which
     * sections are read or written.
     */
    private static int version;
    /**
     * When true, computeFinalCount and enhanceFinal go on to build output grids from a positive
     * number of final pieces.
     */
    private static boolean recomposeMultipleGrids;
    private SimpleGrid[] firstPieces;
    private int firstCount;
    private SimpleGrid[] secondPieces;
    private int secondCount;
    private SimpleGrid[] combinedPieces;
    private int combinedCount;
    private SimpleGrid[] thirdPieces;
    private int thirdCount;
    private SimpleGrid[] finalPieces;
    private int finalCount;
    /**
     * Count that getFinalCount reports instead of finalCount when multiple reduced grids are
     * requested and the enhancer is in mode 2.
     */
    private int enhancedCount;
    private ResultGrid[] outputGrids;
    private int outputCount;
    private ColumnStats bounds;

    static {
        // Defaults that stay in effect until loadProperties, read or the setters change them.
        grade = 1;
        backend = AppUtils.getService();
        useSuperSet = false;
        version = 9;
        recomposeMultipleGrids = true;
    }
    
    public GridReducer() {
        this.baseGrid = new ResultGrid();
        this.pairs = new RollFeatureBounds();
        this.stripes = new ComboTable();
        this.cells = new TallyRuleSet();
        this.lines = new WeightedRuleSet();
        this.slices = new CountRuleSet();
        this.ranges = new RangeRule();
        this.corners = new ScoreConstraints();
        this.enhancer = new ReductorCoreEngine();
        this.secondaryGrid = new ResultGrid();
        this.settings = new BetGrid();
        this.tertiaryGrid = new ResultGrid();
        this.stats = new PronosticList();
        this.extras = new BetSlip();
        this.gridArray = null;
        // Each count starts at -1 so that its stage is computed on first request rather than taken
        // as empty.
        this.gridCount = -1;
        this.firstPieces = null;
        this.firstCount = -1;
        this.secondPieces = null;
        this.secondCount = -1;
        this.combinedPieces = null;
        this.combinedCount = -1;
        this.thirdPieces = null;
        this.thirdCount = -1;
        this.finalPieces = null;
        this.finalCount = -1;
        this.enhancedCount = -1;
        this.outputGrids = null;
        this.outputCount = -1;
        this.bounds = null;
    }
    
    public static void setVersion(final int v) {
        GridReducer.version = v;
    }
    
    public static ReductionBackend getBackend() {
        return GridReducer.backend;
    }
    
    public final ResultGrid getBaseGrid() {
        return this.baseGrid;
    }
    
    public final ResultGrid[] getGrids() {
        return this.gridArray;
    }
    
    public final int getGridCount() {
        return this.gridCount;
    }
    
    public final RollFeatureBounds getPairs() {
        return this.pairs;
    }
    
    public final ComboTable getStripes() {
        return this.stripes;
    }
    
    public final TallyRuleSet getCells() {
        return this.cells;
    }
    
    public final WeightedRuleSet getLines() {
        return this.lines;
    }
    
    public final CountRuleSet getSlices() {
        return this.slices;
    }
    
    public final RangeRule getRanges() {
        return this.ranges;
    }
    
    public final ScoreConstraints getCorners() {
        return this.corners;
    }
    
    public final ReductorCoreEngine getEnhancer() {
        return this.enhancer;
    }
    
    public final ResultGrid getSecondaryGrid() {
        return this.secondaryGrid;
    }
    
    public final MatchGrid getSettingsView() {
        return this.settings.getGrid();
    }
    
    public final ResultGrid getTertiaryGrid() {
        return this.tertiaryGrid;
    }
    
    public final BetGrid getConfig() {
        return this.settings;
    }
    
    public final double[] getCoefficients() {
        return this.settings.getProbabilities();
    }
    
    public final int[] getIndices() {
        return this.settings.getResults();
    }
    
    public final int getPieceCount() {
        return this.settings.getSelection();
    }
    
    public final void applyLevel(final int n) {
        this.settings.setSelection(n);
    }
    
    public final PronosticList getStats() {
        return this.stats;
    }
    
    public final BetSlip getExtras() {
        return this.extras;
    }
    
    /**
     * Restarts the base grid and, through the clearing cascade, drops every result derived from
     * it.
     */
    public final void reset() {
        this.baseGrid.onStart();
        this.clearFirstPieces();
    }
    
    /**
     * Sum of the outcomes of the base grid and those of the first gridCount extra grids.
     */
    public final int countAll() {
        int countOutcomes = AppUtils.getSettings().countOutcomes(this.baseGrid);
        countOutcomes += AppUtils.getSettings().countOutcomesIn(this.gridArray, this.gridCount);
        return countOutcomes;
    }
    
    public final int getCombinedCount() {
        return this.combinedCount;
    }
    
    public final int getFirstCount() {
        return this.firstCount;
    }
    
    public final int getSecondCount() {
        return this.secondCount;
    }
    
    public final SimpleGrid[] getSecondPieces() {
        return this.secondPieces;
    }
    
    public final int getThirdCount() {
        return this.thirdCount;
    }
    
    public final SimpleGrid[] getThirdPieces() {
        return this.thirdPieces;
    }
    
    public final int getFinalCount() {
        // In mode 2 with several reduced grids the enhanced count stands for the result; in every
        // other case the plain final count does.
        if (GridReducer.multipleReducedGrids != 0 && this.enhancer.getMode() == 2) {
            return this.enhancedCount;
        }
        return this.finalCount;
    }
    
    public final SimpleGrid[] getFinalPieces() {
        return this.finalPieces;
    }
    
    public static void setRecomposeMultipleGrids(final boolean recomposeMultipleGrids) {
        GridReducer.recomposeMultipleGrids = recomposeMultipleGrids;
    }
    
    public static boolean isRecomposeMultipleGrids() {
        return GridReducer.recomposeMultipleGrids;
    }
    
    public final int getOutputCount() {
        return this.outputCount;
    }
    
    public final ResultGrid[] getOutputGrids() {
        return this.outputGrids;
    }
    
    public static boolean isUseSuperSet() {
        return GridReducer.useSuperSet;
    }
    
    public static void setUseSuperSet(final boolean useSuperSet) {
        GridReducer.useSuperSet = useSuperSet;
    }
    
    public static int getMultipleReducedGrids() {
        return GridReducer.multipleReducedGrids;
    }
    
    public static void setMultipleReducedGrids(final int multipleReducedGrids) {
        GridReducer.multipleReducedGrids = multipleReducedGrids;
    }
    
    /**
     * Sets the match count for every SimpleGrid, since it is static, then refits the base grid;
     * pass true to drop first and second pieces built under the previous count.
     */
    public final void applyPieceSetting(final int matchCount, final boolean b) {
        SimpleGrid.setMatchCount(matchCount);
        this.baseGrid.fillUnused();
        if (b) {
            this.clearFirstPieces();
            this.clearSecondPieces();
        }
    }
    
    /**
     * Loads or stores the whole state depending on archive.isWriting(); both directions pass
     * through the same version checks in the same order, so the sequence of steps is the file
     * layout and must stay identical for reading and writing.
     */
    public final void read(final Archive archive) throws IOException {
        if (!archive.isWriting()) {
            this.clearFirstPieces();
            int multipleReducedGrids = 0;
            // The header is expected only when the version already in effect is at least 3;
            // otherwise the multi-grid count becomes 0.
            if (version >= 3) {
                // skip the four signature bytes
                archive.readByte();
                archive.readByte();
                archive.readByte();
                archive.readByte();
                // From here the stored version decides every later branch, including the versions
                // handed to the rule types below.
                GridReducer.version = archive.readInt();
                multipleReducedGrids = archive.readInt();
            }
            GridReducer.multipleReducedGrids = multipleReducedGrids;
            // The stored match count is capped at 16 before it is applied.
            SimpleGrid.setMatchCount(Math.min(16, archive.readInt()));
            this.clearBounds();
        }
        else {
            // signature bytes
            archive.writeByte((byte) 80);
            archive.writeByte((byte) 70);
            archive.writeByte((byte) 69);
            archive.writeByte((byte) 80);
            archive.writeInt(GridReducer.version);
            archive.writeInt(GridReducer.multipleReducedGrids);
            archive.writeInt(SimpleGrid.getMatchCount());
        }
        this.baseGrid.serialize(archive);
        if (version >= 2) {
            this.secondaryGrid.serialize(archive);
        }
        // Each rule type receives the format version before serializing so it uses the matching
        // layout.
        RollFeatureBounds.formatVersion = GridReducer.version;
        this.pairs.serialize(archive);
        TallyRuleSet.setFormatVersion(GridReducer.version);
        RangeRule.setFormatVersion(GridReducer.version);
        ScoreConstraints.setLegacyVersion(GridReducer.version);
        // Version 1 stores cells before stripes; later versions reverse that order and add line
        // rules, then count rules and bet slip extras from 4, then range and corner rules from 7.
        if (GridReducer.version == 1) {
            this.cells.serialize(archive);
            this.stripes.serialize(archive);
        }
        else if (GridReducer.version >= 2) {
            this.stripes.serialize(archive);
            this.cells.serialize(archive);
            this.lines.serialize(archive);
            if (GridReducer.version >= 4) {
                this.slices.serialize(archive);
                this.extras.serialize(archive);
            }
            if (GridReducer.version >= 7) {
                this.ranges.serialize(archive);
                this.corners.serialize(archive);
            }
        }
        this.enhancer.serialize(archive);
        BetGrid.setFormatVersion(GridReducer.version);
        // Up to version 5 only a MatchGrid is stored; it is copied into the settings grid and the
        // other settings get fixed defaults, with the row count taken from the current match
        // count.
        if (GridReducer.version <= 5) {
            final MatchGrid matchGrid = new MatchGrid();
            matchGrid.serialize(archive);
            this.settings.getGrid().copyFrom(matchGrid);
            this.settings.populate(-1, -1, "", 0, "", SimpleGrid.getMatchCount(), 1.0f, 0, "", "", "", "", 300000, 0, false, "");
        }
        else {
            this.settings.serialize(archive);
        }
        this.tertiaryGrid.serialize(archive);
        if (!archive.isWriting()) {
            // Merged pieces are not part of the archive; clearing them here makes
            // getCombinedPieces rebuild them when asked.
            this.combinedPieces = null;
            this.combinedCount = -1;
            if (GridReducer.version >= 2) {
                this.gridCount = archive.readInt();
            }
            this.firstCount = archive.readInt();
            if (GridReducer.version >= 2) {
                this.secondCount = archive.readInt();
            }
            this.thirdCount = archive.readInt();
            this.finalCount = archive.readInt();
            this.outputCount = archive.readInt();
            if (GridReducer.version >= 3) {
                this.enhancedCount = archive.readInt();
            }
            else {
                // Before version 3 no enhanced count is stored; the -2 marker, like a stored -2,
                // makes it fall back to outputCount.
                this.enhancedCount = -2;
            }
            if (this.enhancedCount == -2) {
                this.enhancedCount = this.outputCount;
            }
            // Versions 5 and 6 carry 17 probability and result pairs and the selection after the
            // counts.
            if (GridReducer.version == 5 || GridReducer.version == 6) {
                for (int i = 0; i < 17; ++i) {
                    final float float1 = archive.readFloat();
                    final int int1 = archive.readInt();
                    this.settings.setProbability(float1, i);
                    this.settings.setResult(int1, i);
                }
                this.settings.setSelection(archive.readInt());
            }
        }
        else {
            archive.writeInt(this.gridCount);
            archive.writeInt(this.firstCount);
            archive.writeInt(this.secondCount);
            archive.writeInt(this.thirdCount);
            archive.writeInt(this.finalCount);
            archive.writeInt(this.outputCount);
            if (GridReducer.version >= 3) {
                archive.writeInt(this.enhancedCount);
            }
        }
        // Each array is written for exactly its count, so a count of -1 writes nothing; on
        // reading, an array is rebuilt only when its stored count is not negative.
        if (GridReducer.version >= 2) {
            if (archive.isWriting()) {
                for (int i = 0; i < this.gridCount; ++i) {
                    this.gridArray[i].serialize(archive);
                }
            }
            else if (this.gridCount >= 0) {
                this.gridArray = readGrids(archive, this.gridCount, false);
            }
        }
        if (archive.isWriting()) {
            for (int i = 0; i < this.firstCount; ++i) {
                this.firstPieces[i].serialize(archive);
            }
        }
        else if (this.firstCount >= 0) {
            this.firstPieces = readPieces(archive, this.firstCount, false);
        }
        if (GridReducer.version >= 2) {
            if (archive.isWriting()) {
                for (int i = 0; i < this.secondCount; ++i) {
                    this.secondPieces[i].serialize(archive);
                }
            }
            else if (this.secondCount >= 0) {
                this.secondPieces = readPieces(archive, this.secondCount, false);
            }
        }
        if (archive.isWriting()) {
            for (int i = 0; i < this.thirdCount; ++i) {
                this.thirdPieces[i].serialize(archive);
            }
        }
        else if (this.thirdCount >= 0) {
            this.thirdPieces = readPieces(archive, this.thirdCount, false);
        }
        if (!archive.isWriting()) {
            // The enhancer is given the restored filtered pieces, with the first pieces as base
            // when applyReduction picks the superset form, before the final pieces are read.
            this.applyReduction(this.thirdPieces, this.thirdCount, this.firstPieces, this.firstCount);
        }
        if (archive.isWriting()) {
            for (int i = 0; i < this.finalCount; ++i) {
                this.finalPieces[i].serialize(archive);
            }
        }
        else if (this.finalCount >= 0) {
            // Final pieces and output grids are read with linking requested.
            this.finalPieces = readPieces(archive, this.finalCount, true);
        }
        if (archive.isWriting()) {
            for (int i = 0; i < this.outputCount; ++i) {
                this.outputGrids[i].serialize(archive);
            }
        }
        else if (this.outputCount >= 0) {
            this.outputGrids = readGrids(archive, this.outputCount, true);
        }
        // Statistics are part of the format from version 5 on.
        if (GridReducer.version >= 5) {
            this.stats.serialize(archive);
        }
    }
    
    /**
     * Deserializes count pieces in order. With link set and grade above 1, each odd index from 13
     * on is linked to the one before it, e.g. 13 to 12 and 15 to 14. The array is one slot longer
     * than the list, so its last element is null and length minus one gives the count, the
     * convention every count in this class follows.
     */
    private static SimpleGrid[] readPieces(final Archive archive, final int count, final boolean link) throws IOException {
        final List<SimpleGrid> list = new ArrayList<SimpleGrid>();
        for (int i = 0; i < count; ++i) {
            final SimpleGrid piece = new SimpleGrid();
            piece.serialize(archive);
            list.add(piece);
            if (link && GridReducer.grade > 1 && i > 12 && i % 2 != 0) {
                AppUtils.getSettings().linkMatches(list.get(i - 1), piece);
            }
        }
        return list.toArray(new SimpleGrid[list.size() + 1]);
    }
    
    /**
     * Same as readPieces for ResultGrid entries, linking outcomes instead of matches.
     */
    private static ResultGrid[] readGrids(final Archive archive, final int count, final boolean link) throws IOException {
        final List<ResultGrid> list = new ArrayList<ResultGrid>();
        for (int i = 0; i < count; ++i) {
            final ResultGrid grid = new ResultGrid();
            grid.serialize(archive);
            list.add(grid);
            if (link && GridReducer.grade > 1 && i > 12 && i % 2 != 0) {
                AppUtils.getSettings().linkOutcomes(list.get(i - 1), grid);
            }
        }
        return list.toArray(new ResultGrid[list.size() + 1]);
    }
    
    /**
     * Saves the engine, grid and cache settings first, then this class's three static options as
     * properties under one option key.
     */
    public static void saveProperties() throws IOException {
        ReductorCoreEngine.saveSettings();
        SimpleGrid.saveSettings();
        StateCache.saveState();
        final Properties properties = new Properties();
        properties.setProperty("UseSuperSet", Boolean.toString(GridReducer.useSuperSet));
        properties.setProperty("MultipleReducedGrids", Integer.toString(GridReducer.multipleReducedGrids));
        properties.setProperty("RecomposeMultipleGrids", Boolean.toString(GridReducer.recomposeMultipleGrids));
        SettingsStore.getInstance().save(OptionKey.LOTOFOOT_STUDIO, properties);
    }
    
    /**
     * Mirror of saveProperties; absent keys give no superset, no multiple grids and recomposition
     * on.
     */
    public static void loadProperties() throws IOException {
        ReductorCoreEngine.loadSettings();
        SimpleGrid.loadSettings();
        StateCache.loadState();
        final Properties load = SettingsStore.getInstance().load(OptionKey.LOTOFOOT_STUDIO);
        GridReducer.useSuperSet = SettingsStore.getBoolean(load, "UseSuperSet", false);
        GridReducer.multipleReducedGrids = SettingsStore.getInt(load, "MultipleReducedGrids", 0);
        GridReducer.recomposeMultipleGrids = SettingsStore.getBoolean(load, "RecomposeMultipleGrids", true);
    }
    
    /**
     * Rebuilds the pieces taken from the extra grids; a null result gives count 0, not -1, so the
     * stage counts as computed and empty.
     */
    public final int buildSecondPieces() {
        if (this.secondPieces != null) {
            this.secondPieces = null;
            this.secondCount = -1;
        }
        this.secondPieces = AppUtils.getSettings().subsetOutcomes(this.gridArray, this.gridCount);
        if (this.secondPieces != null) {
            this.secondCount = this.secondPieces.length - 1;
        }
        else {
            this.secondCount = 0;
        }
        return this.secondCount;
    }
    
    /**
     * Finds first pieces from the base grid only when missing, builds second pieces when missing,
     * then merges both; the merged count is the merged array's length minus one.
     */
    private int computeCombinedCount(final ProgressListener progressListener) {
        if (this.firstPieces == null) {
            this.firstPieces = AppUtils.getSettings().findMatches(this.baseGrid, progressListener);
            if (this.firstPieces != null) {
                this.firstCount = this.firstPieces.length - 1;
            }
            else {
                this.firstCount = 0;
            }
        }
        if (this.secondPieces == null) {
            this.buildSecondPieces();
        }
        this.combinedPieces = AppUtils.getSettings().mergeMatches(this.firstPieces, this.firstCount, this.secondPieces, this.secondCount);
        this.combinedCount = this.combinedPieces.length - 1;
        return this.combinedCount;
    }
    
    /**
     * Returns the merged pieces, rebuilding them first when combinedCount is -1; that rebuild runs
     * without progress reporting.
     */
    public final SimpleGrid[] getCombinedPieces(final ProgressListener progressListener) {
        if (this.combinedCount == -1) {
            this.combinedPieces = null;
            this.computeCombinedCount(null);
        }
        return this.combinedPieces;
    }
    
    /**
     * clearGrids runs first, so second pieces and everything built on them are dropped before the
     * new grids are stored.
     */
    public final void setGrids(final ResultGrid[] gridArray, final int gridCount) {
        this.clearGrids();
        this.gridArray = gridArray;
        this.gridCount = gridCount;
    }
    
    /**
     * Drops second pieces and their dependents; gridCount goes back to -1 only when grids were
     * set.
     */
    public final void clearGrids() {
        this.clearSecondPieces();
        if (this.gridArray != null) {
            this.gridArray = null;
            this.gridCount = -1;
        }
    }
    
    /**
     * Head of the clearing cascade: first pieces, then merged, filtered, final and output results
     * with statistics and bounds.
     */
    public final void clearFirstPieces() {
        this.clearCombined();
        this.firstPieces = null;
        this.firstCount = -1;
    }
    
    private void clearSecondPieces() {
        this.clearCombined();
        if (this.secondPieces != null) {
            this.secondPieces = null;
            this.secondCount = -1;
        }
    }
    
    /**
     * Statistics describe merged or later results, so they are cleared together with them.
     */
    private void clearCombined() {
        this.clearOutput();
        this.combinedPieces = null;
        this.combinedCount = -1;
        this.stats.clear();
    }
    
    /**
     * Puts every rule set back to its reset state and drops filtered and later results; merged
     * pieces stay, since the rules only act on them afterwards.
     */
    public final void resetStructures() {
        this.pairs.reset();
        this.stripes.reset();
        this.cells.clear();
        this.lines.clear();
        this.slices.clear();
        this.ranges.resetRanges();
        this.corners.reset();
        this.clearOutput();
    }
    
    /**
     * Like resetStructures, but pair bounds return to defaults, cell and line rules are cleared
     * only for the given label, and count rules are clamped rather than cleared.
     */
    public final void resetWithLevel(final int label) {
        this.pairs.resetToDefaults();
        this.stripes.reset();
        this.cells.clearRange(label);
        this.lines.clearRange(label);
        this.slices.clampAll();
        this.ranges.resetRanges();
        this.corners.reset();
        this.clearOutput();
    }
    
    /**
     * Reports a change when the range rule's loadFrom on a freshly built RangeRule returns false,
     * or when the corner constraints are active.
     */
    private boolean hasChangedLines() {
        final RangeRule rangeRule = new RangeRule();
        final boolean b = !this.ranges.loadFrom(rangeRule) || this.corners.isActive();
        return b;
    }
    
    /**
     * Any difference in minimum, maximum or flag value between the current lower or upper pair
     * bounds and their templates counts as a change.
     */
    private boolean hasChangedPairs() {
        boolean b = false;
        if (this.pairs.lowerBounds.minValue != this.pairs.minTemplate.minValue || this.pairs.upperBounds.minValue != this.pairs.maxTemplate.minValue) {
            b = true;
        }
        if (this.pairs.lowerBounds.maxValue != this.pairs.minTemplate.maxValue || this.pairs.upperBounds.maxValue != this.pairs.maxTemplate.maxValue) {
            b = true;
        }
        if (this.pairs.lowerBounds.flagValue != this.pairs.minTemplate.flagValue || this.pairs.upperBounds.flagValue != this.pairs.maxTemplate.flagValue) {
            b = true;
        }
        return b;
    }
    
    public final boolean hasChanges() {
        return this.hasChangedLines() || this.hasChangedPairs();
    }
    
    /**
     * Drops filtered and later results only when a changed rule group also accepts the current
     * settings, and returns whether it did; all checks run before the decision.
     */
    public final boolean clearIfChanged() {
        boolean b = false;
        final boolean hasChangedLines = this.hasChangedLines();
        final boolean accepts = this.ranges.accepts(this.settings);
        final boolean accepts2 = this.corners.accepts(this.settings);
        final boolean hasChangedPairs = this.hasChangedPairs();
        final boolean accepts3 = this.pairs.accepts(this.settings);
        if ((accepts || accepts2) && hasChangedLines) {
            b = true;
        }
        if (accepts3 && hasChangedPairs) {
            b = true;
        }
        if (b) {
            this.clearOutput();
        }
        return b;
    }
    
    /**
     * Filtered pieces depend on the rules, so they go with final and output results, while merged
     * pieces are kept.
     */
    public final void clearOutput() {
        this.clearFinal();
        this.thirdPieces = null;
        this.thirdCount = -1;
    }
    
    /**
     * Share of filtered pieces kept after reduction, in percent: 25 final of 200 filtered gives
     * 2500 / 200 = 12.5. Returns 0 when no final count exists or nothing was filtered.
     */
    public final float getReductionRatio() {
        if (this.finalCount != -1 && this.thirdCount > 0) {
            return (float)(this.finalCount * 100) / this.thirdCount;
        }
        return 0.0f;
    }
    
    /**
     * Uses the engine's coverage and, when that is exactly 0 and a final result exists, its
     * percent instead.
     */
    public final float getCoverage() {
        float coverage = this.enhancer.getCoverage();
        if (coverage == 0.0 && this.finalCount != -1) {
            coverage = this.enhancer.getPercent();
        }
        return coverage;
    }
    
    /**
     * Enhancing needs more than one final piece, a result not served by the backend's superset
     * path, and either a nonzero variant or a percent other than 100.
     */
    public final boolean canEnhance() {
        return this.finalCount > 1 && !this.usesSuperSetPath() && (this.enhancer.getVariant() != 0 || this.enhancer.getPercent() != 100);
    }
    
    public final boolean isNotSingle() {
        return this.finalCount != 1;
    }
    
    /**
     * Superset path: full coverage together with a nonzero engine variant, served by the backend
     * instead of the engine.
     */
    private boolean usesSuperSetPath() {
        return this.isFullCoverage() && this.enhancer.getVariant() != 0;
    }
    
    /**
     * True when filtering kept every first piece and merging added none (filtered, merged and
     * first counts equal), the percent is 100 and the mode is not 1.
     */
    private boolean isFullCoverage() {
        return this.enhancer.getMode() != 1 && this.thirdCount == this.firstCount && this.combinedCount == this.firstCount && this.enhancer.getPercent() == 100;
    }
    
    /**
     * Filters merged pieces through the seven rule sets, building merged pieces first if needed; a
     * null result leaves the count at -1 so the next call tries again.
     */
    public final int computeThirdCount(final ProgressListener progressListener) {
        if (this.thirdCount == -1) {
            if (this.combinedPieces == null) {
                this.computeCombinedCount(progressListener);
            }
            // one spare slot; only the first seven filters are passed on
            final AbstractFilter[] array = new AbstractFilter[8];
            array[0] = this.pairs;
            array[1] = this.stripes;
            array[2] = this.cells;
            array[3] = this.lines;
            array[4] = this.slices;
            array[5] = this.ranges;
            array[6] = this.corners;
            // Corner constraints refresh their active state before selectMatches uses them.
            this.corners.updateActive();
            this.thirdPieces = AppUtils.getSettings().selectMatches(this.combinedPieces, this.combinedCount, array, 7, progressListener);
            if (this.thirdPieces != null) {
                this.thirdCount = this.thirdPieces.length - 1;
            }
            else {
                this.thirdCount = -1;
            }
        }
        return this.thirdCount;
    }
    
    /**
     * Resets final, enhanced and output results, bounds and the engine state; filtered pieces are
     * kept.
     */
    public final void clearFinal() {
        if (this.finalPieces != null) {
            this.finalPieces = null;
        }
        this.clearOutputGrids();
        this.clearBounds();
        this.finalCount = -1;
        this.enhancedCount = -1;
        this.enhancer.reset();
    }
    
    /**
     * Copies the bet grid into the settings, refits pieces when its row count differs, applies its
     * price only when positive, then clears results the changed rules affect.
     */
    public final void loadFrom(final BetGrid betGrid, final boolean b) {
        this.settings.copyFrom(betGrid);
        if (betGrid.getRowCount() != SimpleGrid.getMatchCount()) {
            this.applyPieceSetting(betGrid.getRowCount(), true);
        }
        if (betGrid.getPrice() > 0.0f) {
            SimpleGrid.setGridPrice(betGrid.getPrice());
        }
        betGrid.getGameType();
        SimpleGrid.setDrawString("N");
        this.clearIfChanged();
    }
    
    /**
     * Builds the final pieces once per filtered set: the backend first when the superset path
     * applies, otherwise the backend's multi-grid build at full coverage with variant 0, otherwise
     * the engine. Recomputes filtered pieces first when they are missing and does nothing further
     * when none survived.
     */
    public final int computeFinalCount(final ProgressListener progressListener) throws IOException {
        if (this.finalCount == -1) {
            if (this.thirdPieces == null) {
                this.computeThirdCount(progressListener);
            }
            if (this.thirdCount > 0) {
                final int variant = this.enhancer.getVariant();
                boolean b = false;
                // The backend builds grids when several are requested and pieces otherwise; b
                // records whether it produced anything, so an empty backend result falls through
                // to the next options.
                if (this.usesSuperSetPath()) {
                    if (GridReducer.multipleReducedGrids != 0) {
                        this.outputGrids = GridReducer.backend.buildGrids(GridReducer.multipleReducedGrids, this.baseGrid, variant);
                        this.outputCount = ((this.outputGrids != null) ? (this.outputGrids.length - 1) : 0);
                        if (this.outputCount > 0) {
                            b = true;
                            // Final pieces come from the first output grid only, while the
                            // enhanced count covers all output grids.
                            this.finalPieces = AppUtils.getSettings().subsetOutcomes(this.outputGrids, 1);
                            if (this.finalPieces != null) {
                                this.finalCount = this.finalPieces.length - 1;
                            }
                            else {
                                this.finalCount = 0;
                            }
                            this.enhancedCount = this.outputCount;
                        }
                    }
                    else {
                        this.finalPieces = GridReducer.backend.buildPieces(this.baseGrid, variant);
                        if (this.finalPieces != null) {
                            this.finalCount = this.finalPieces.length - 1;
                        }
                        else {
                            this.finalCount = 0;
                        }
                        if (this.finalCount > 0) {
                            b = true;
                        }
                    }
                }
                if (!b) {
                    if (this.isFullCoverage() && this.enhancer.getVariant() == 0 && GridReducer.multipleReducedGrids != 0) {
                        this.outputGrids = GridReducer.backend.buildGrids(GridReducer.multipleReducedGrids, this.baseGrid, 0);
                        this.outputCount = ((this.outputGrids != null) ? (this.outputGrids.length - 1) : 0);
                        if (this.outputCount > 0) {
                            this.finalPieces = AppUtils.getSettings().subsetOutcomes(this.outputGrids, 1);
                            if (this.finalPieces != null) {
                                this.finalCount = this.finalPieces.length - 1;
                            }
                            else {
                                this.finalCount = 0;
                            }
                            this.enhancedCount = this.outputCount;
                        }
                    }
                    else {
                        // Engine path: filtered pieces as items, merged pieces as base in the
                        // superset form; a null build leaves the final count at -1.
                        this.applyReduction(this.thirdPieces, this.thirdCount, this.combinedPieces, this.combinedCount);
                        this.finalPieces = AppUtils.getSettings().buildMatches(this.enhancer, GridReducer.grade);
                        if (this.finalPieces != null) {
                            this.finalCount = this.finalPieces.length - 1;
                        }
                        else {
                            this.finalCount = -1;
                        }
                        this.enhancedCount = this.finalCount;
                    }
                }
                // The snapshot records which base grid the result was built from.
                this.secondaryGrid.copyFrom((Copyable) this.baseGrid);
            }
        }
        // With recomposition on and a positive final count the caller receives the output grid
        // count instead; grids the backend already built are kept, since computeOutputCount only
        // fills a null array.
        if (this.finalCount <= 0 || !GridReducer.recomposeMultipleGrids) {
            return this.finalCount;
        }
        return this.computeOutputCount(progressListener);
    }
    
    /**
     * Runs the engine again seeded with the current final pieces; a successful build replaces them
     * and the output grids, a failed one restores the engine state from the copy.
     */
    public final int enhanceFinal(final ProgressListener progressListener) throws IOException {
        if (this.canEnhance()) {
            final ReductorCoreEngine enhancer = (ReductorCoreEngine)this.enhancer.copy();
            this.enhancer.setSeeds(this.finalCount, this.finalPieces);
            int n = -1;
            final SimpleGrid[] buildMatches = AppUtils.getSettings().buildMatches(this.enhancer, GridReducer.grade);
            // Seeds are removed right after the build so later engine builds start without them.
            this.enhancer.setSeeds(-1, null);
            if (buildMatches != null) {
                n = buildMatches.length - 1;
            }
            if (n != -1) {
                this.clearOutputGrids();
                this.finalCount = n;
                this.finalPieces = buildMatches;
                if (this.finalCount > 0 && GridReducer.recomposeMultipleGrids) {
                    this.computeOutputCount(progressListener);
                }
            }
            else {
                this.enhancer.copyFrom(enhancer);
            }
        }
        else {
            System.out.println("NO ENHANCE REDUCTION POSSIBLE");
        }
        return this.finalCount;
    }
    
    private void clearOutputGrids() {
        this.outputGrids = null;
        this.outputCount = -1;
        this.stats.clear();
    }
    
    /**
     * Turns final pieces into output grids under a price cap from the settings; a cap of 0 or less
     * falls back to 768, or to 27 when the match count is 7. Existing output grids are kept, so
     * filtering happens once per set of final pieces.
     */
    public final int computeOutputCount(final ProgressListener progressListener) throws IOException {
        if (this.finalPieces == null) {
            this.computeFinalCount(progressListener);
        }
        if (this.finalCount > 0 && this.outputGrids == null) {
            int maxPrice = this.settings.getMaxPrice();
            if (maxPrice <= 0) {
                maxPrice = 768;
                if (SimpleGrid.getMatchCount() == 7) {
                    maxPrice = 27;
                }
            }
            this.outputGrids = AppUtils.getSettings().filterMatches(this.finalPieces, this.finalCount, progressListener, maxPrice);
            if (this.outputGrids != null) {
                this.outputCount = this.outputGrids.length - 1;
            }
            else {
                this.outputCount = 0;
            }
        }
        return this.outputCount;
    }
    
    /**
     * Alternative to computeOutputCount without a price cap: grids come from subsetMatches on the
     * final pieces, and finalCount is replaced by their number, so both counts end equal.
     */
    public final int computeOutputCountFrom(final ProgressListener progressListener) throws IOException {
        if (this.finalPieces == null) {
            this.computeFinalCount(null);
        }
        if (this.finalCount > 0 && this.outputGrids == null) {
            this.outputGrids = AppUtils.getSettings().subsetMatches(this.finalPieces, this.finalCount);
            if (this.outputGrids != null) {
                this.finalCount = this.outputGrids.length - 1;
            }
            else {
                this.finalCount = 0;
            }
            this.outputCount = this.finalCount;
        }
        return this.outputCount;
    }
    
    /**
     * The settings summary is cleared only when bounds were cached, since it is filled together
     * with them.
     */
    private void clearBounds() {
        if (this.bounds != null) {
            this.bounds = null;
            this.settings.getSummary().clear();
        }
    }
    
    /**
     * Replaces the output grids from outside, clearing statistics and cached bounds built on the
     * old ones.
     */
    public final void setOutputGrids(final ResultGrid[] outputGrids, final int outputCount) {
        this.clearOutputGrids();
        this.outputGrids = outputGrids;
        this.outputCount = outputCount;
        this.clearBounds();
    }
    
    /**
     * In the superset form with a nonzero variant the engine also receives the base set; otherwise
     * only the items.
     */
    private void applyReduction(final AbstractCondition[] array, final int n, final AbstractCondition[] array2, final int n2) {
        if (GridReducer.useSuperSet && this.enhancer.getVariant() != 0) {
            this.enhancer.setItemsWithBase(array, n, array2, n2);
        }
        else {
            this.enhancer.setItems(array, n);
        }
    }
    
    /**
     * Writes single pieces: output grids are expanded back into pieces first, otherwise the final
     * pieces are written; nothing is written when neither has a positive count.
     */
    public final void writeFinal(final OutputStreamWriter outputStreamWriter) throws IOException {
        if (this.outputCount > 0) {
            final SimpleGrid[] pieces = AppUtils.getSettings().subsetOutcomes(this.outputGrids, this.outputCount);
            GridWriter.write(outputStreamWriter, pieces, pieces.length - 1, "", "X");
            return;
        }
        if (this.getFinalCount() > 0) {
            GridWriter.write(outputStreamWriter, this.finalPieces, this.getFinalCount(), "", "X");
        }
    }
    
    /**
     * Same choice as writeFinal, but output grids are written as grids.
     */
    public final void writeOutput(final OutputStreamWriter outputStreamWriter) throws IOException {
        if (this.outputCount > 0) {
            GridWriter.write(outputStreamWriter, this.outputGrids, this.outputCount);
            return;
        }
        if (this.getFinalCount() > 0) {
            GridWriter.write(outputStreamWriter, this.finalPieces, this.getFinalCount());
        }
    }
    
    /**
     * Same choice as writeOutput, also passing the settings grid and statistics.
     */
    public final void writeWithSettings(final OutputStreamWriter outputStreamWriter) throws IOException {
        if (this.outputCount > 0) {
            GridWriter.write(outputStreamWriter, this.getSettingsView(), 8, this.outputGrids, this.outputCount, this.stats);
            return;
        }
        if (this.getFinalCount() > 0) {
            GridWriter.write(outputStreamWriter, this.getSettingsView(), 8, this.finalPieces, this.getFinalCount(), this.stats);
        }
    }
    
    /**
     * Pieces covered: all outcomes of the output grids when present, else the final count.
     */
    public final int getPieceTotalCount() {
        int n = this.getFinalCount();
        if (this.outputCount > 0) {
            n = AppUtils.getSettings().countOutcomesIn(this.outputGrids, this.outputCount);
        }
        return n;
    }
    
    /**
     * For example, 12 pieces at a grid price of 1.5 give 18.0.
     */
    public final float getScaledTotal() {
        return this.getPieceTotalCount() * SimpleGrid.getGridPrice();
    }
    
    /**
     * Computed once and cached until clearBounds: ranks output grids when present, else final
     * pieces, else returns empty stats with zeroed rows. The settings summary is refreshed from
     * the same source only when the settings report ready.
     */
    public final ColumnStats getBounds() {
        if (this.bounds == null) {
            this.clearBounds();
            if (this.outputGrids != null) {
                this.bounds = AppUtils.getSettings().rankOutcomes(this.outputGrids, this.outputCount);
            }
            else if (this.finalPieces != null) {
                this.bounds = AppUtils.getSettings().rankMatches(this.finalPieces, this.finalCount);
            }
            else {
                (this.bounds = new ColumnStats()).resetRows(0.0f, 0.0f, 0.0f);
            }
            if (this.settings.isReady()) {
                if (this.outputGrids != null) {
                    this.settings.getSummary().setOutcomes(this.outputGrids, this.outputCount);
                }
                else if (this.finalPieces != null) {
                    this.settings.getSummary().setMatches(this.finalPieces, this.finalCount);
                }
                else {
                    this.settings.getSummary().clear();
                }
            }
        }
        return this.bounds;
    }
}
