/*
 * Global AWT listener, installed by OutsideClickWatcher.watch, that sees mouse events from every
 * component. It reports presses, releases and moves to a ButtonListener, and tags each with
 * whether the pointer was inside the watched container. A press or release counts as inside only
 * if the screen point is within the container's bounds and the source is in the container's
 * window. A move uses the bounds test alone. Each report is queued through PressDispatch with
 * invokeLater.
 */
package com.qualaza.lib.ui.widgets;

import com.qualaza.lib.ui.util.event.ButtonEvent;
import com.qualaza.lib.ui.util.event.ButtonEventType;
import com.qualaza.lib.ui.util.event.ButtonListener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class OutsideClickListener implements AWTEventListener {
	private final Container container;

	private final ButtonListener listener;

	OutsideClickListener(Container container, ButtonListener listener) {
		this.container = container;
		this.listener = listener;
	}

	@Override
	public final void eventDispatched(AWTEvent event) {
		if (event instanceof MouseEvent) {
			MouseEvent mouseEvent = (MouseEvent) event;

			// Bounds are tested in screen coordinates, so this result is true for any window that
			// overlaps that screen area.
			boolean mouseInside = OutsideClickWatcher.isInside(container, mouseEvent);

			if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED) {
				if (mouseInside) {
					// A click in a separate window that sits over the container, such as a popup,
					// counts as outside.
					if (SwingUtilities.getWindowAncestor((Component) event.getSource()) != SwingUtilities
					        .getWindowAncestor(container)) {
						mouseInside = false;
					}
				}

				ButtonEvent buttonEvent = new ButtonEvent(mouseEvent
				        .getSource(), ButtonEventType.RELEASED,
				        mouseInside);
				// The listener runs later on the event dispatch thread, after the current mouse
				// event has finished dispatching. Other mouse IDs, such as clicks, drags, entries
				// and exits, are not reported.
				SwingUtilities.invokeLater(new PressDispatch(listener, buttonEvent));
			} else if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
				if (mouseInside) {
					if (SwingUtilities.getWindowAncestor((Component) event.getSource()) != SwingUtilities
					        .getWindowAncestor(container)) {
						mouseInside = false;
					}
				}

				ButtonEvent buttonEvent = new ButtonEvent(mouseEvent
				        .getSource(), ButtonEventType.PRESSED, mouseInside);
				SwingUtilities.invokeLater(new PressDispatch(listener, buttonEvent));
			} else if (mouseEvent.getID() == MouseEvent.MOUSE_MOVED) {
				ButtonEvent buttonEvent = new ButtonEvent(mouseEvent
				        .getSource(), ButtonEventType.MOVE, mouseInside);
				SwingUtilities.invokeLater(new PressDispatch(listener, buttonEvent));
			}
		}
	}
}
