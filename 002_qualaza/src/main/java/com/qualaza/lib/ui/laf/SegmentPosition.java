package com.qualaza.lib.ui.laf;

/**
 * Segment positions
 */
public enum SegmentPosition
{
	/** Button is in the left position of the segment */
	LEFT,
	/** Button is in the middle position of the segment */
	MIDDLE,
	/** Button is in the right position of the segment */
	RIGHT,
	/** Button is the only one in the segment */
	UNIQUE,
	/**
	 * SegmentButton rounds all corners for UNIQUE, none for MIDDLE, and only the outer ones for
	 * LEFT and RIGHT.
	 */
	;
}
