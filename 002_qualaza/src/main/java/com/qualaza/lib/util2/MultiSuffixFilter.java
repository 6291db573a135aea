/*
 * Accepts a file name that ends with any of three suffixes, compared case-sensitively with no dot
 * added; loadQuotedFile uses it to filter its dialog.
 */
package com.qualaza.lib.util2;

import java.io.File;
import java.io.FilenameFilter;

final class MultiSuffixFilter implements FilenameFilter
{
	private final String s1, s2, s3;
	
	MultiSuffixFilter(String suffix1, String suffix2, String suffix3)
	{
		this.s1 = suffix1;
		this.s2 = suffix2;
		this.s3 = suffix3;
	}

	public final boolean accept(File dir, String name)
	{
		return name.endsWith(this.s1) || name.endsWith(this.s2) || name.endsWith(this.s3);
	}
}
