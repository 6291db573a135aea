/*
 * Axis along which SpacingLayout stacks its children: top to bottom for VERTICAL and left to right
 * for HORIZONTAL.
 */
package com.qualaza.lib.ui.widgets;

public enum Orientation {
	VERTICAL,
	HORIZONTAL;
}
