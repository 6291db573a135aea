/*
 * Registers and removes the global listeners that report mouse activity relative to a container.
 * It also provides the screen-bounds test that those listeners use.
 */
package com.qualaza.lib.ui.widgets;

import com.qualaza.lib.ui.util.event.ButtonListener;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Map;

public final class OutsideClickWatcher {
	/**
	 * Maps each watched container to its listener so that unwatch can find the listener and remove
	 * it from the toolkit.
	 */
	private static Map watchers = new Hashtable();

	public static void watch(Container container, ButtonListener listener) {
		OutsideClickListener outsideListener = new OutsideClickListener(container, listener);
		Toolkit.getDefaultToolkit().addAWTEventListener(outsideListener,
		        AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

		watchers.put(container, outsideListener);
	}

	public static void unwatch(Container container) {
		// Calling unwatch for a container that is not being watched does nothing.
		AWTEventListener listener = (AWTEventListener) watchers.remove(container);
		if (listener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		}
	}
	
	public static boolean isInside(Container container, MouseEvent mouseEvent) {
		boolean decision = false;
		
		// A container that is not showing never counts as inside, and its getLocationOnScreen
		// would throw if it were called.
		if (container.isShowing()) {
			// inside
			Point screenPoint = mouseEvent.getLocationOnScreen();
			Point containerPoint = container.getLocationOnScreen();
			Dimension containerSize = container.getSize();
			// The comparisons are strict. For a container at x 100 that is 50 wide, x values 101
			// to 149 are inside, and 100 and 150 are outside.
			if ((screenPoint.x > containerPoint.x) && (screenPoint.x < containerPoint.x + containerSize.width)) {
				if ((screenPoint.y > containerPoint.y) && (screenPoint.y < containerPoint.y + containerSize.height)) {
					decision = true;
				}
			}
		}

		return decision;
	}
}
