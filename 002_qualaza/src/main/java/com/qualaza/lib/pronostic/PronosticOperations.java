/*
 * Declares the operations on forecast grids. They convert between ResultGrid outcomes and
 * SimpleGrid matches, reduce, merge and drop grid arrays, and filter, count or score matches
 * against AbstractFilter arrays. Array arguments come with a count of the leading elements in use,
 * and the filtering, counting, scoring, selecting and searching calls take a ProgressListener.
 * Rankings come back as ColumnStats, and weights come back as doubles computed against a weights
 * array.
 */
package com.qualaza.lib.pronostic;

import com.qualaza.lib.core.AbstractFilter;
import com.qualaza.lib.util.ProgressListener;
import com.qualaza.lib.util.ReductorCoreEngine;

public interface PronosticOperations {
	public int countSharedOutcomes(int row, int col);

	public int countOutcomes(ResultGrid result);

	public int countOutcomesIn(ResultGrid[] results, int count);

	public void setOutcome(ResultGrid result, SimpleGrid match);

	public void setOutcomeOf(SimpleGrid match, ResultGrid result);

	public SimpleGrid[] findMatches(ResultGrid result, ProgressListener progress);

	public SimpleGrid[] subsetOutcomes(ResultGrid[] results, int count);

	public ResultGrid pickOutcome(SimpleGrid[] matches, int count);

	public ResultGrid selectOutcome(ResultGrid[] results, int count);

	public ResultGrid[] filterMatches(SimpleGrid[] matches, int count,
			ProgressListener prog, int ruleset);

	public ResultGrid[] subsetMatches(SimpleGrid[] matches, int count);

	/**
	 * scoreMatches differs from countMatches by also taking a GridVisitor alongside the filters.
	 */
	public int scoreMatches(SimpleGrid[] matches, int count,
			AbstractFilter[] filters, int filterCount, ProgressListener prog,
			GridVisitor visitor);

	public int countMatches(SimpleGrid[] matches, int count,
			AbstractFilter[] filters, int filterCount, ProgressListener prog);

	public SimpleGrid[] selectMatches(SimpleGrid[] matches, int count,
			AbstractFilter[] filters, int filterCount, ProgressListener prog);

	public ResultGrid[] outcomesFor(int match);

	public ResultGrid[] reduceOutcomes(ResultGrid[] results, int resultCount);

	public SimpleGrid[] reduceMatches(SimpleGrid[] matches, int matchCount);

	/**
	 * buildMatches produces its grids from a ReductorCoreEngine rather than from an input array.
	 */
	public SimpleGrid[] buildMatches(ReductorCoreEngine reductor,
			int matchCount);

	public void linkMatches(SimpleGrid src, SimpleGrid dst);

	public void linkOutcomes(ResultGrid src, ResultGrid dst);

	/**
	 * mergeMatches takes a source and a destination array, each with its own element count.
	 */
	public SimpleGrid[] mergeMatches(SimpleGrid[] matches_src, int src,
			SimpleGrid[] matches_dst, int dst);

	public SimpleGrid[] dropMatches(SimpleGrid[] matches, int matchCount);

	public ColumnStats rankOutcomes(ResultGrid[] results, int resultCount);

	public ColumnStats rankMatches(SimpleGrid[] matches, int matchCount);

	public double weightMatch(SimpleGrid match, ResultGrid other,
			double[] weights);

	public double weightOutcomes(ResultGrid result, ResultGrid other,
			double[] weights);
}
