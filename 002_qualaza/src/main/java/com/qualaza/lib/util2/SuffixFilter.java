/*
 * Accepts file names ending with one suffix, case-sensitively and with no dot added, so "txt" also
 * matches "notxt".
 */
package com.qualaza.lib.util2;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter
{
	private final String suffix;
	
	SuffixFilter(String suffix)
	{
		this.suffix = suffix;
	}

	public final boolean accept(File dir, String name)
	{
		return name.endsWith(this.suffix);
	}
}
