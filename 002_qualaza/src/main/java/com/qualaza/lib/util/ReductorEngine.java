package com.qualaza.lib.util;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.common.ObjectList;
import com.qualaza.lib.core.AbstractCondition;

import java.io.IOException;

/**
 * The Class ReductorEngine.
 */
public class ReductorEngine extends Copyable
{
	/** The owner. */
	private AppUtils owner;
	
	/** The listener. */
	protected ProgressListener2 listener;
	
	/** The status. */
	protected int status;

	/** The mode. */
	protected int mode;
	
	/** The percent. */
	private int percent;
	
	/** The target size. */
	protected int targetSize;
	
	/** The base items. */
	private AbstractCondition[] baseItems;
	
	/** The size. */
	protected int size;
	
	/** The select size. */
	protected int selectSize;
	
	/** The items. */
	private AbstractCondition[] items;
	
	/** The candidate count. */
	protected int candidateCount;
	
	/** The selected. */
	protected int[] selected;
	
	/** The selected count. */
	protected int selectedCount;
	
	/** The variant. */
	protected int variant;
	
	/** The counts. */
	protected int[] counts;
	
	/** The neighbours. */
	protected int[][] neighbours;
	
	/** The uncovered count. */
	protected int uncoveredCount;
	
	/** The progress. */
	protected float progress;
	
	/** The ratio. */
	protected float ratio;
	
	/** The coverage. */
	protected float coverage;

	/**
	 * Instantiates a new reductor engine.
	 */
	public ReductorEngine()
	{
		this(null, 0);
	}

	/**
	 * Instantiates a new reductor engine.
	 *
	 * @param baseItems the base items
	 * @param size the size
	 */
	public ReductorEngine(AbstractCondition[] baseItems, int size)
	{
		this.owner = null;
		this.mode = 2;
		this.percent = 100;
		this.targetSize = 1;
		this.variant = 0;
		this.baseItems = baseItems;
		this.selected = null;
		this.size = size;
		this.selectedCount = -1;
		this.items = baseItems;
		this.candidateCount = size;
		this.counts = null;
		this.neighbours = null;
		this.uncoveredCount = 0;
		this.reset();
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public final int getStatus() {
		return this.status;
	}
	
	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public final void setListener(ProgressListener2 listener) {
		this.listener = listener;
	}
	
	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	public final int getMode() {
		return this.mode;
	}
	
	/**
	 * Gets the percent.
	 *
	 * @return the percent
	 */
	public final int getPercent() {
		return this.percent;
	}
	
	/**
	 * Sets the percent.
	 *
	 * @param percent the new percent
	 */
	public final void setPercent(int percent) {
		if (this.percent != percent) {
			this.percent = percent;
			this.reset();
		}
	}
	
	/**
	 * Gets the target size.
	 *
	 * @return the target size
	 */
	public final int getTargetSize() {
		return this.targetSize;
	}
	
	/**
	 * Sets the target size.
	 *
	 * @param targetSize the new target size
	 */
	public final void setTargetSize(int targetSize) {
		this.targetSize = targetSize;
	}
	
	/**
	 * Gets the variant.
	 *
	 * @return the variant
	 */
	public final int getVariant() {
		return this.variant;
	}

	/**
	 * Gets the selected item.
	 *
	 * @param index the index
	 * @return the selected item
	 */
	public final AbstractCondition getSelectedItem(int index) {
		return this.items[selected[index]];
	}
	
	/**
	 * Gets the item.
	 *
	 * @param index the index
	 * @return the item
	 */
	public final AbstractCondition getItem(int index) {
		return this.items[index];
	}

	/**
	 * Compute select size.
	 *
	 * @return the int
	 */
	public final int computeSelectSize()
	{
		// Rounds size*percent/100 up for positive sizes. For example, 10 items at 25% gives
		// 249/100+1 = 3.
		return (this.size * this.percent - 1) / 100 + 1;
	}

	/**
	 * Gets the size.
	 *
	 * @return the size
	 */
	public final int getSize()
	{
		return this.size;
	}

	/**
	 * Gets the selected count.
	 *
	 * @return the selected count
	 */
	public final int getSelectedCount()
	{
		return this.selectedCount;
	}
	
	/**
	 * Gets the progress.
	 *
	 * @return the progress
	 */
	public final float getProgress() {
		return this.progress;
	}

	/**
	 * Compute coverage.
	 *
	 * @return the float
	 */
	public final float computeCoverage()
	{
		if (this.selectedCount != -1) {
			// Percentage of base items that are selected, or 0 without a selection.
			return (float) (100 * this.selectedCount) / (float) this.size;
		}
		return 0;
	}

	/**
	 * Sets the mode.
	 *
	 * @param mode the new mode
	 */
	public final void setMode(int mode) {
		// A change of mode clears any result; setting the same value keeps it.
		if (this.mode != mode) {
			this.mode = mode;
			this.reset();
		}
	}

	/**
	 * Sets the items.
	 *
	 * @param items the items
	 * @param size the size
	 */
	public final void setItems(AbstractCondition[] items, int size)
	{
		this.setItemsWithBase(items, size, null, 0);
	}

	/**
	 * Sets the items with base.
	 *
	 * @param baseItems the base items
	 * @param size the size
	 * @param items the items
	 * @param candidateCount the candidate count
	 */
	public final void setItemsWithBase(AbstractCondition[] baseItems, int size, AbstractCondition[] items, int candidateCount) {
		// Reset runs before candidateCount changes because it walks the old neighbour table using
		// that count.
		this.reset();
		this.baseItems = baseItems;
		this.size = size;
		if (items != null) {
			this.items = items;
			this.candidateCount = candidateCount;
		} else {
			this.items = this.baseItems;
			this.candidateCount = size;
		}
	}

	/**
	 * Reset.
	 */
	public void reset()
	{
		// Only the result and work tables are cleared; items, sizes, mode and variant stay.
		int i;
		if (this.neighbours != null)
		{
			for (i = 0; i < this.candidateCount; i++)
			{
				if (this.neighbours[i] != null) {
					this.neighbours[i] = null;
				}
			}

			this.neighbours = null;
		}
		if (this.counts != null) {
			this.counts = null;
		}
		if (this.selected != null) {
			this.selected = null;
		}
		this.selectedCount = -1;
		this.selectSize = 0;
		this.coverage = 0.0F;
		this.ratio = 0.0F;
	}

	/**
	 * Count uncovered.
	 *
	 * @return the int
	 */
	public final int countUncovered()
	{
		int count = 0;
		for (int i = 0; i < this.size; i++)
		{
			if (this.counts[i] == 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Deselect.
	 *
	 * @param index the index
	 */
	public final void deselect(int index)
	{
		// Must only undo an earlier select of the same index, or counts fall below their true
		// value. uncoveredCount drops when an item goes back to a single cover.
		int count = this.neighbours[index][0];
		for (int i = 1; i <= count; i++)
		{
			this.counts[this.neighbours[index][i]] -= 1;
			if (this.counts[this.neighbours[index][i]] == 1) {
				this.uncoveredCount -= 1;
			}
		}
	}

	/**
	 * Select.
	 *
	 * @param index the index
	 */
	public final void select(int index)
	{
		// counts[i] is the number of selected candidates whose neighbour list holds base item i.
		// uncoveredCount rises when an item reaches 2, so it tracks items covered more than once.
		int count = this.neighbours[index][0];
		for (int i = 1; i <= count; i++)
		{
			this.counts[this.neighbours[index][i]] += 1;
			if (this.counts[this.neighbours[index][i]] == 2) {
				this.uncoveredCount += 1;
			}
		}
	}

	/**
	 * Count free neighbours.
	 *
	 * @param index the index
	 * @return the int
	 */
	public final int countFreeNeighbours(int index)
	{
		// The number of base items that selecting this index would newly cover, if it is not
		// already selected.
		int count = 0;
		int num = this.neighbours[index][0];
		for (int i = 1; i <= num; i++)
		{
			if (this.counts[this.neighbours[index][i]] == 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Checks if is complete.
	 *
	 * @return true, if is complete
	 */
	public final boolean isComplete()
	{
		// Variant 0 is always complete. Otherwise no base item may be covered more than once.
		if (this.variant > 0)
		{
			for (int i = 0; i < this.size; i++)
			{
				if (this.counts[i] > 1) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Compute ratio.
	 *
	 * @return the float
	 */
	public final float computeRatio() {
		// -1 while no selection exists. Nonzero variants give the mean cover per base item: counts
		// summing to 12 over 10 items gives 1.2.
		if (this.selectedCount != -1) {
			if (this.variant != 0) {
				int j = 0;
				for (int i = 0; i < this.size; i++) {
					j += this.counts[i];
				}
				return (float) j / (float) this.size;
			} else {
				return (float) this.selectedCount / (float) this.size;
			}
		}
		return -1;
	}

	/**
	 * Count single neighbours.
	 *
	 * @param index the index
	 * @return the int
	 */
	public final int countSingleNeighbours(int index)
	{
		int count = 0;
		int num = this.neighbours[index][0];
		for (int i = 1; i <= num; i++)
		{
			if (this.counts[this.neighbours[index][i]] == 1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Clear counts.
	 */
	public final void clearCounts()
	{
		for (int i = 0; i < this.size; i++) {
			this.counts[i] = 0;
		}

		this.uncoveredCount = 0;
	}

	/**
	 * Builds the neighbours.
	 */
	private void buildNeighbours()
	{
		int i = 0;
		int j = 0;
		// Row i holds its length k in slot 0, followed by the k base indices that match item i.
		// select and the count methods rely on this layout.
		this.neighbours = new int[this.candidateCount][];
		for (i = 0; i < this.candidateCount; i++) {
			this.neighbours[i] = null;
		}

		j = this.variant;
		for (i = 0; i < this.candidateCount; i++)
		{
			if (this.listener != null) {
				// A nonzero status drops the partial table through reset.
				this.status = this.listener.checkStatus(this.candidateCount - 1, i);
				if (this.status != 0)
				{
					this.reset();
					return;
				}
			}
			ObjectList intArray = new ObjectList();
			int k = 0;
			// size slots are enough, since at most size base items can match.
			intArray.resize(this.size);
			for (int index = 0; index < intArray.size(); index++) {
				intArray.set(index, Integer.valueOf(0));
			}

			AbstractCondition condition = this.items[i];
			for (int l = 0; l < this.size; l++) {
				if (condition.matches(this.baseItems[l], j))
				{
					intArray.set(k, Integer.valueOf(l));
					k++;
				}
			}

			this.neighbours[i] = new int[k + 1];
			this.neighbours[i][0] = k;
			for (int index = 0; index < k; index++)
			{
				int value = ((Integer)intArray.get(index)).intValue();
				this.neighbours[i][index + 1] = value;
			}
		}
	}

	/**
	 * Solve.
	 *
	 * @return the int
	 */
	public final int solve()
	{
		int i = 0;
		this.status = 0;
		if (this.selectedCount == -1)
		{
			// A size of zero or less returns at once. A stored result or an existing selected
			// array also skips the work, so reset is needed to solve again.
			if (this.size <= 0) {
				return this.size;
			}

			this.selectedCount = 0;
			if (this.selected == null)
			{
				if (this.variant == 0)
				{
					if (this.mode == 1) {
						i = Math.min(this.size, this.targetSize);
					} else {
						i = this.computeSelectSize();
					}

					this.selected = new int[this.size];
					// When every item must be chosen, the identity selection is used without
					// building neighbours.
					if (this.size == i)
					{
						for (int j = 0; j < i; j++) {
							this.selected[j] = j;
						}

						this.selectedCount = i;
						this.coverage = this.computeCoverage();
						this.ratio = (this.computeCoverage() / 100.0F);
					}
					else
					{
						this.counts = new int[this.size];
						this.clearCounts();
						// Variant 0 builds its table with matches at variant 1, then switches back
						// because run branches on variant 0.
						this.variant = 1;
						this.buildNeighbours();
						this.variant = 0;
						if (this.status == 0)
						{
							this.run();
							// The result count is set to the planned size after run, replacing
							// whatever run stored.
							this.selectedCount = i;
						}
					}
				}
				else if (this.size > 0)
				{
					this.selected = new int[this.size];
					this.counts = new int[this.size];
					this.clearCounts();
					this.buildNeighbours();
					if (this.status == 0) {
						this.run();
					}
				}
			}
		}

		return this.selectedCount;
	}

	/**
	 * Run.
	 */
	public void run() {}

	/**
	 * Sets the variant.
	 *
	 * @param variant the new variant
	 */
	public final void setVariant(int variant) {
		if (this.variant != variant) {
			this.reset();
			this.variant = variant;
		}
	}

	/**
	 * Checks if is equal to.
	 *
	 * @param copyable the copyable
	 * @return true, if is equal to
	 */
	@Override
	public boolean isEqualTo(Copyable copyable) {
		if (copyable instanceof ReductorEngine) {
			System.out.println("ReductorEngine: Equals not fully implemented");
			ReductorEngine other = (ReductorEngine) copyable;
			return this.variant == other.variant;
		}
		return false;
	}

	/**
	 * Copy from.
	 *
	 * @param copyable the copyable
	 */
	@Override
	public void copyFrom(Copyable copyable)
	{
		if (copyable instanceof ReductorEngine)
		{
			ReductorEngine reductorEngine = (ReductorEngine)copyable;
			this.mode = reductorEngine.mode;  
			this.percent = reductorEngine.percent;  
			this.targetSize = reductorEngine.targetSize;  
			this.size = reductorEngine.size;  
			this.baseItems = reductorEngine.baseItems;  
			this.selectSize = reductorEngine.selectSize;  
			this.candidateCount = reductorEngine.candidateCount;  
			this.items = reductorEngine.items;  
			this.selectedCount = reductorEngine.selectedCount;  
			if (this.selectedCount != -1)
			{
				// Only the selected indices are deep-copied. Item arrays are shared, and counts
				// and neighbours are not carried over.
				this.selected = new int[this.selectedCount];
				for (int i = 0; i < this.selectedCount; i++) {
					this.selected[i] = reductorEngine.selected[i];
				}
			}
			else
			{
				this.selected = null;
			}
			this.variant = reductorEngine.variant;  
			this.counts = null;
			this.neighbours = null;
			this.uncoveredCount = reductorEngine.uncoveredCount;  
			this.progress = reductorEngine.progress;  
			this.ratio = reductorEngine.ratio;  
			this.coverage = reductorEngine.coverage;  
		}
	}

	/**
	 * Copy.
	 *
	 * @return the copyable
	 */
	@Override
	public Copyable copy()
	{
		ReductorEngine reductorEngine = new ReductorEngine();
		((ReductorEngine)reductorEngine).copyFrom(this);
		return reductorEngine;
	}

	/**
	 * Serialize.
	 *
	 * @param archive the archive
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void serialize(Archive archive) throws IOException
	{
		// Read order must match write order field for field. Items, selected indices and counts
		// are not written, so they are null after reading.
		if (archive.isWriting())
		{
			archive.writeInt(this.mode);
			archive.writeInt(this.percent);
			archive.writeInt(this.targetSize);
			archive.writeFloat(this.progress);
			archive.writeFloat(this.ratio);
			archive.writeFloat(this.coverage);
			archive.writeInt(this.selectSize);
			archive.writeInt(this.size);
			archive.writeInt(this.candidateCount);
			archive.writeInt(this.selectedCount);
			archive.writeInt(this.variant);
			archive.writeInt(this.uncoveredCount);
		}
		else
		{
			this.reset();
			this.mode = archive.readInt();
			this.percent = archive.readInt();
			this.targetSize = archive.readInt();
			this.progress = archive.readFloat();
			this.ratio = archive.readFloat();
			this.coverage = archive.readFloat();
			this.selectSize = archive.readInt();
			this.size = archive.readInt();
			this.candidateCount = archive.readInt();
			this.baseItems = null;
			this.items = null;
			this.selectedCount = archive.readInt();
			this.selected = null;
			this.variant = archive.readInt();
			this.counts = null;
			this.neighbours = null;
			this.uncoveredCount = archive.readInt();
		}
	}

}
