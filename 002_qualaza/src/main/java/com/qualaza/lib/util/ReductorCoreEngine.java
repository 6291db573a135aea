/*
 * Picks a small set of candidate conditions that covers the base items, working on the neighbour
 * lists and per-item cover counts that ReductorEngine.solve builds before it calls run. Variant 0
 * takes repeated greedy rounds. Other variants start from a greedy cover made by greedyFill and
 * shrink it by a bisection on the target size, each probe being a randomized swap search in
 * localSearch. Accepted solutions go through storeSolution, which fills the selected array and
 * refreshes coverage, ratio and the finished flag. A listener, when set, receives progress and can
 * stop the search through its status.
 */
package com.qualaza.lib.util;

import com.qualaza.lib.storage.Archive;
import com.qualaza.lib.storage.OptionKey;
import com.qualaza.lib.storage.SettingsStore;
import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.core.AbstractCondition;

import java.io.IOException;
import java.util.Properties;
import java.util.Random;

public final class ReductorCoreEngine extends ReductorEngine {
	/**
	 * Shared by every instance; localSearch stops once the instance's iterations counter reaches
	 * it, and that counter only returns to 1 in reset, so the limit spans all searches between
	 * resets.
	 */
	private static int maxIterations = 500;
	/**
	 * Caps stepCount, which storeSolution sets to 1 and localSearch sets to 0 on exit, so it
	 * bounds the passes made since the last stored solution; run lowers it to at most 3 during its
	 * first bisection.
	 */
	private static int maxStepIterations = 50;
	private int iterations;
	private int stepCount;
	/**
	 * Bottom of the bisection in run; probing stops once it is within one of uncovered.
	 */
	private int lowerBound;
	/**
	 * Holds the size of the best solution found, the top of the bisection; storeSolution keeps it
	 * equal to selectedCount, and greedyFill stops before reaching it.
	 */
	private int uncovered;
	private int candidate;
	/**
	 * Set by storeSolution from isComplete: true when no base item is covered twice (always true
	 * for variant 0); run then skips the bisection.
	 */
	private boolean finished;
	/**
	 * -1 means no seeds; otherwise the number of candidate indices in seeds that greedyFill uses
	 * as its start.
	 */
	private int seedCount = -1;
	private int[] seeds = null;

	public ReductorCoreEngine() {
		this(null, 0);
	}

	private ReductorCoreEngine(AbstractCondition[] conditionTable, int size) {
		super(null, 0);
        this.listener = null;
        this.seedCount = -1;
        this.seeds = null;
        this.reset();
	}

	/**
	 * Recomputes only when a solution exists, otherwise keeps the old value; 200 items with 50
	 * uncovered gives 75.0.
	 */
	private float updateCoverage() {
		if (this.getSelectedCount() != -1) {
			this.coverage = ((float) (this.getSize() - this.countUncovered()) * 100.0F / (float) this.getSize());
		}

		return this.coverage;
	}

	public static int getMaxIterations() {
		return maxIterations;
	}

	public static int getStepIterations() {
		return maxStepIterations;
	}

	public static void setMaxIterations(int maxIter) {
		maxIterations = maxIter;
	}

	public static void setStepIterations(int maxStepIter) {
		maxStepIterations = maxStepIter;
	}

	public final float getCoverage() {
		return this.coverage;
	}

	public final float getRatio() {
		return this.ratio;
	}

	public final int getIterations() {
		return this.iterations;
	}

	public final int getStepCount() {
		return this.stepCount;
	}

	/**
	 * Only the base fields are archived; seeds and search state are not.
	 */
	@Override
	public final void serialize(Archive archiveIn) throws IOException {
		super.serialize(archiveIn);
		if (archiveIn.isWriting()) {
			;
		}
	}

	/**
	 * Compares only the variant, after printing a notice to standard output.
	 */
	@Override
	public final boolean isEqualTo(Copyable copyable) {
		if (copyable instanceof ReductorCoreEngine) {
			ReductorCoreEngine other = (ReductorCoreEngine) copyable;
			System.out.println("ReductorCoreEngine: Equals not fully implemented");
			return this.getVariant() == other.getVariant();
		} else {
			return false;
		}
	}

	/**
	 * Copies the seed indices into a new array so the two engines do not share it; a seedCount of
	 * -1 leaves the copy without seeds.
	 */
	@Override
	public final void copyFrom(Copyable copyable) {
		if (copyable instanceof ReductorCoreEngine) {
			ReductorCoreEngine other = (ReductorCoreEngine) copyable;
			super.copyFrom(other);
			this.seedCount = other.seedCount;
			if (this.seedCount != -1) {
				this.seeds = new int[this.seedCount];

				for (int i = 0; i < this.seedCount; i++) {
					this.seeds[i] = other.seeds[i];
				}

				return;
			}

			this.seeds = null;
		}
	}

	@Override
	public final Copyable copy() {
		ReductorCoreEngine engine = new ReductorCoreEngine();
		engine.copyFrom(this);
		return engine;
	}

	/**
	 * With selectedCount at -1 after super.reset, updateCoverage keeps coverage at 0 and
	 * computeRatio yields -1. iterations restarting at 1 also restarts the maxIterations budget.
	 */
	@Override
	public final void reset() {
		super.reset();
		this.lowerBound = 0;
		this.uncovered = 0;
		this.candidate = 0;
		this.progress = 0.0F;
		this.coverage = this.updateCoverage();
		this.ratio = this.computeRatio();
		this.finished = false;
		this.iterations = 1;
		this.stepCount = 1;
	}

	/**
	 * Chooses greedy rounds for variant 0, the bisection over sizes for other variants outside
	 * mode 1, and a single fixed-size search in mode 1.
	 */
	@Override
	public final void run() {
		if (this.variant == 0) {
			int count = 0;
			int total = 0;
			ReductorCoreEngine engine = this;
			int[] solution = new int[this.size];
			// Mode 1 aims at targetSize capped at size; other modes take percent of size.
			if (engine.mode == 1) {
				engine.selectSize = Math.min(engine.size, engine.getTargetSize());
			} else {
				engine.selectSize = engine.computeSelectSize();
			}

			total = engine.size;

			// Each round picks items until every item is covered or selectSize picks exist; the
			// next round works on what remains.
			while (count < engine.selectSize) {
				int lastBest = -1;
				int roundStart = count;
				int covered;
				int limit;
				int bestIndex;
				covered = engine.getSize() - engine.countUncovered();
				limit = engine.getSize();
				bestIndex = 0;

				while (covered < total && count < engine.selectSize) {
					engine.progress = 100.0F;
					if (engine.listener != null) {
						engine.listener.reportProgress(total, covered);
					}

					int bestCount = 0;
					int free;

					// Scans indices below size for the most uncovered neighbours, stopping at the
					// first one that matches the previous pick's count.
					for (int index = 0; index < limit; index++)
						if ((free = engine.countFreeNeighbours(index)) > bestCount) {
							bestCount = free;
							bestIndex = index;
							if (bestCount == lastBest)
								break;
						}

					int chosen;
					if (bestCount > 0) {
						chosen = bestIndex;
						covered += bestCount;
						solution[count] = chosen;
						lastBest = bestCount;
						engine.select(chosen);
						count++;
					}
				}

				// Undoes the round's counts, then empties each pick's neighbour list so it cannot
				// be picked again and raises its own count so later rounds treat it as covered.
				for (int pos = roundStart; pos < count; pos++) {
					int item;
					engine.deselect(item = solution[pos]);
					engine.neighbours[item][0] = 0;
					engine.counts[item]++;
				}

			}

			engine.storeSolution(count, solution);
		} else if (this.mode != 1) {
			ReductorCoreEngine engine = this;
			int[] solution = new int[this.size];
			engine.selectSize = engine.computeSelectSize();
			engine.selectedCount = -1;
			engine.lowerBound = 1;
			engine.uncovered = engine.size;

			// The greedy cover's length becomes the top of the bisection, which starts with
			// lowerBound 1.
			engine.uncovered = engine.greedyFill(0, solution);

			// The first bisection runs with at most 3 passes per probe; the saved limit is
			// restored before the refinement loop.
			int savedStepIterations = maxStepIterations;
			maxStepIterations = Math.min(3, maxStepIterations);
			if (!engine.finished) {
				// First probe is 90% of the greedy size plus one, so 20 gives 19; 5 gives 5, which
				// is lowered to 4 to stay strictly smaller.
				engine.candidate = engine.selectedCount * 90 / 100 + 1;
				if (engine.candidate == engine.selectedCount)
					engine.candidate--;

				// Each probe asks localSearch for a cover of exactly candidate items; success
				// returns candidate.
				while (engine.getStatus() == 0 && engine.lowerBound < engine.uncovered - 1)
					if (engine.localSearch(engine.candidate, solution) == engine.candidate) {
						// Success makes this size the new top; the next probe is 95% of it until a
						// failure has raised lowerBound, then the midpoint plus one, kept below
						// the current size.
						engine.uncovered = engine.selectedCount;
						if (engine.lowerBound == 1)
							engine.candidate = engine.uncovered * 95 / 100 + 1;
						else
							engine.candidate = (engine.uncovered + engine.lowerBound) / 2 + 1;
						if (engine.candidate >= engine.selectedCount)
							engine.candidate = engine.selectedCount - 1;
					} else {
						// Failure moves candidate halfway to the top, so 10 with top 20 gives 15,
						// which becomes lowerBound unless it did not exceed it, in which case
						// candidate becomes lowerBound plus one.
						engine.uncovered = engine.selectedCount;
						engine.candidate += (engine.uncovered - engine.candidate) / 2;
						if (engine.candidate <= engine.lowerBound)
							engine.candidate = engine.lowerBound + 1;
						else
							engine.lowerBound = engine.candidate;
					}
			}
			maxStepIterations = savedStepIterations;
			// Refinement restarts the bisection at 96% of the current size, repeating while each
			// pass still shrinks the solution and the status stays 0.
			do {
				int oldCount = engine.selectedCount;
				engine.lowerBound = engine.selectedCount * 96 / 100 + 1;
				if (!engine.finished) {
					engine.candidate = engine.selectedCount * 96 / 100 + 1;
					if (engine.candidate == engine.selectedCount)
						engine.candidate--;
					while (engine.getStatus() == 0 && engine.lowerBound < engine.uncovered - 1)
						if (engine.localSearch(engine.candidate, solution) == engine.candidate) {
							engine.uncovered = engine.selectedCount;
							if (engine.lowerBound == 1)
								engine.candidate = engine.uncovered * 95 / 100 + 1;
							else
								engine.candidate = (engine.uncovered + engine.lowerBound) / 2 + 1;
							if (engine.candidate >= engine.selectedCount)
								engine.candidate = engine.selectedCount - 1;
						} else {
							engine.uncovered = engine.selectedCount;
							engine.candidate += (engine.uncovered - engine.candidate) / 2;
							if (engine.candidate <= engine.lowerBound)
								engine.candidate = engine.lowerBound + 1;
							else
								engine.lowerBound = engine.candidate;
						}
				}
			} while (engine.getStatus() == 0 && engine.selectedCount < oldCount);
		} else {
			// Setting uncovered to target before greedyFill keeps the greedy cover within target
			// entries, the length of solution.
			int target = this.targetSize;
			ReductorCoreEngine engine = this;
			int[] solution = new int[target];
			engine.selectSize = engine.size;
			engine.selectedCount = -1;
			engine.lowerBound = 1;
			engine.uncovered = target;

			engine.uncovered = engine.greedyFill(0, solution);

			// A shorter greedy cover lowers the target; one localSearch then works at that size,
			// storing improvements as it goes.
			if (engine.uncovered < target)
				target = engine.uncovered;

			engine.candidate = target;
			engine.uncovered = target;
			engine.lowerBound = target;
			engine.localSearch(engine.candidate, solution);
		}

		// Status 1 discards all results.
		if (this.getStatus() == 1) {
			this.reset();
		}
	}

	/**
	 * Looks for a cover of exactly myCandidate items, starting from the first myCandidate stored
	 * picks, with j counting uncovered items. Returns selectedCount after storing when j reaches
	 * 0, or when the listener stopped with a positive status; otherwise -1.
	 */
	private int localSearch(int myCandidate, int[] solution) {
		ReductorCoreEngine engine = this;

		engine.clearCounts();

		for (int i = 0; i < myCandidate; i++) {
			solution[i] = engine.selected[i];
			engine.select(solution[i]);
		}

		int j = engine.countUncovered();
		int k = engine.size;
		int mn1 = k;
		int mn2 = 3;
		int extraCounter = 0;
		// mn1 is the lowest j seen, mn2 how many free neighbours a replacement may lose, k the j
		// of the last refill; the tolerance changes every 64 non-improving swaps per position, so
		// 10 positions give 640.
		int extraLimit = myCandidate << 6;
		Random random = new Random(System.currentTimeMillis());

		search:
		while (engine.getStatus() == 0 && j > 0 && iterations < maxIterations && stepCount < maxStepIterations) {
			iterations++;
			stepCount++;
			for (int pos = 0; pos < myCandidate; pos++) {
				int current = solution[pos];
				// Items covered only by this pick; removing it uncovers exactly these, which is
				// also its free count after deselect.
				int singleCount = engine.countSingleNeighbours(current);
				int removedCount = singleCount;
				int baseCount = singleCount;
				int addedCount = singleCount;
				if (engine.listener != null) {
					engine.status = engine.listener.getStatus();
					if (engine.getStatus() != 0) {
						break search;
					}
				}
				engine.deselect(current);
				int original = current;
				// Masking the sign bit keeps start non-negative before the modulo.
				int randomValue = random.nextInt();
				int start = randomValue & Integer.MAX_VALUE;
				start %= engine.candidateCount;

				// take the first candidate from a random start that loses at most mn2 free neighbours
				for (int offset = 0; offset < engine.candidateCount; offset++) {
					int index;
					if ((index = start + offset) >= engine.candidateCount) {
						index -= engine.candidateCount;
					}
					// The removed pick is skipped; if nothing qualifies, the original is
					// reselected and j is unchanged.
					if (index != original) {
						int free;
						if ((free = engine.countFreeNeighbours(index)) > baseCount) {
							addedCount = free;
							current = index;
							break;
						} else if (free >= baseCount - mn2) {
							addedCount = free;
							current = index;
							break;
						}
					}
				}

				engine.select(current);
				solution[pos] = current;
				// 4 uncovered, removing a pick that alone covered 2 and adding one with 3 free
				// gives 3.
				j += removedCount - addedCount;
				engine.progress = (engine.size - engine.uncoveredCount) * 100.0F / engine.size;
				if (engine.listener != null) {
					if (engine.mode == 1) {
						engine.status = engine.listener.reportProgress(engine.size + j + 1, engine.size + k);
					} else {
						engine.status = engine.listener.reportProgress(engine.selectedCount + k, myCandidate + j);
					}
					if (engine.getStatus() != 0) {
						break search;
					}
				}
				if (j == 0) {
					break search;
				}

				// Below 1.5k, every extraLimit swaps loosen the tolerance up to 2, or reset it to
				// 3 and accept j as the new low; above 2k the tolerance tightens; in between it
				// loosens up to 3 after twice as many swaps.
				if (j >= mn1) {
					if (j <= k + k / 2) {
						if (++extraCounter >= extraLimit) {
							if (mn2 < 2) {
								extraCounter = 0;
								mn2++;
							} else {
								extraCounter = 0;
								mn2 = 3;
								mn1 = j;
							}
						}
					} else if (j > k + k) {
						extraCounter = 0;
						if (mn2 > 0) {
							mn2--;
						}
					} else {
						extraCounter++;
						if (extraCounter >= extraLimit << 1 && mn2 < 3) {
							extraCounter = 0;
							mn2++;
						}
					}
				} else {
					// A new low drops the tolerance to 0, so only swaps that lose nothing are
					// taken.
					extraCounter = 0;
					mn2 = 0;
					mn1 = j;
					// Outside mode 1 greedyFill extends past myCandidate and stores a shorter
					// result; in mode 1 the fixed-size solution is stored, and a complete one ends
					// the search.
					if (j <= k) {
						if (engine.mode != 1) {
							k = mn1;
							engine.greedyFill(myCandidate, solution);
						} else if (mn1 < k) {
							k = mn1;
							engine.storeSolution(myCandidate, solution);
							if (engine.isComplete()) {
								j = 0;
							}
						}
					}
				}
			}

		}

		engine.stepCount = 0;
		if (j == 0) {
			engine.storeSolution(myCandidate, solution);
			return engine.selectedCount;
		} else if (engine.listener != null && engine.listener.getStatus() > 0) {
			return engine.selectedCount;
		} else {
			return -1;
		}
	}

	/**
	 * The solution's items must still be selected, since coverage, ratio and finished read the
	 * current counts.
	 */
	private void storeSolution(int size, int[] solution) {
		ReductorCoreEngine engine = this;
		for (int i = 0; i < size; i++) {
			engine.selected[i] = solution[i];
		}
		engine.selectedCount = size;
		engine.uncovered = engine.selectedCount;
		engine.coverage = engine.updateCoverage();
		engine.ratio = engine.computeRatio();
		engine.finished = engine.isComplete();
		engine.stepCount = 1;
	}

	/**
	 * Adds the candidate with most uncovered items until selectSize items are covered or the
	 * length reaches uncovered, stores the result if shorter than selectedCount or if none exists,
	 * then deselects its additions so counts return to their entry state.
	 */
	private int greedyFill(int startLength, int[] solution)
	{
		int iterationCount = 0;
		int emptyCount = 0;

		// start from the preset seeds
		if (this.seedCount > 0 && startLength == 0) {
			startLength = this.seedCount;
			for (iterationCount = 0; iterationCount < startLength; iterationCount++) {
				select(this.seeds[iterationCount]);
			}
			this.storeSolution(this.seedCount, this.seeds);
			return startLength;
		}
		iterationCount = -1;
		emptyCount = this.getSize() - this.countUncovered();
		int currentLength = startLength;
		while (emptyCount < this.selectSize && currentLength < this.uncovered) {

			this.progress = (100.0F - ((this.uncoveredCount * 100.0F) / this.size));
			if (this.listener != null) {
				this.listener.reportProgress(this.selectSize, emptyCount);
			}
			int bestCandidate = 0;
			int bestCount = 0;
			for (int i = 0; i < this.candidateCount; i++) {
				int value;
				if ((value = this.countFreeNeighbours(i)) <= bestCount)
					continue;
				bestCount = value;
				bestCandidate = i;
				// iterationCount starts at -1, so the first pick scans every candidate.
				if (bestCount == iterationCount)
					break;
			}

			if (bestCount > 0) {
				int candidate = bestCandidate;
				emptyCount += bestCount;
				solution[currentLength] = candidate;
				iterationCount = bestCount;
				this.select(candidate);
				currentLength++;
			}
		}
		// copy solution to current
		if (currentLength < this.selectedCount || this.selectedCount == -1) {
			this.storeSolution(currentLength, solution);
		}
		// clear temporary
		for (int i = startLength; i < currentLength; i++) {
			this.deselect(solution[i]);
		}
		return currentLength;
	}

	/**
	 * Maps each seed to the first candidate index whose item is sameAs it, using 0 when none
	 * matches; a positive count also resets the engine.
	 */
	public final void setSeeds(int seedCount, AbstractCondition seeds[]) {
		if (this.seeds != null) {
			this.seeds = null;
		}
		this.seedCount = seedCount;
		if (this.seedCount > 0) {
			this.seeds = new int[this.seedCount];
			for (int i = 0; i < this.seedCount; i++) {
				boolean found = false;
				for (int j = 0; j < this.candidateCount; j++) {
					if (seeds[i].sameAs(this.getItem(j))) {
						this.seeds[i] = j;
						found = true;
						break;
					}
				}
				if (!found) {
					this.seeds[i] = 0;
				}
			}
			this.reset();
		}
	}

	public static void saveSettings() throws IOException {
		Properties properties = new Properties();
		properties.setProperty("MaxIteration", Integer.toString(maxIterations));
		properties.setProperty("StepIteration", Integer.toString(maxStepIterations));
		SettingsStore.getInstance().save(OptionKey.REDUCTOR_CORE_ENGINE, properties);
	}

	/**
	 * Loading passes 1000 and 100 as fallbacks, not the starting 500 and 50.
	 */
	public static void loadSettings() throws IOException {
		Properties properties = SettingsStore.getInstance().load(OptionKey.REDUCTOR_CORE_ENGINE);
		maxIterations = SettingsStore.getInt(properties, "MaxIteration", 1000);
		maxStepIterations = SettingsStore.getInt(properties, "StepIteration", 100);
	}
}
