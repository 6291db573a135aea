package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.ui.toolbox.events.ClickEvent;
import com.qualaza.lib.ui.toolbox.events.ClickListener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.SwingUtilities;

public class ContainerClickManager {
	
	/**
	 * Maps each container to its global Toolkit listener so the listener can be removed later.
	 */
	private static Map<Container, AWTEventListener> listeners = new Hashtable<Container, AWTEventListener>();
	
	/**
	 * Enleve le ClickListener d'un container
	 * @param container Le container qui perd son ClickListener
	 */
	public static void removeClickListener(Container container) {
		AWTEventListener listener = listeners.get(container);
		if (listener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
			listeners.remove(container);
		}
	}
	
	/**
	 * Ajoute un ClickListener a un composant
	 * @param container Le composant qui gagne le ClickListener
	 * @param clickListener Le ClickListener
	 */
	public static void addClickListener(final Container container, final ClickListener clickListener) {
		// Receives every mouse event in the application, not just those on the container. The
		// included flag tells the listener whether the event fell inside the container.
		AWTEventListener listener = new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e instanceof MouseEvent) {
					MouseEvent me = (MouseEvent)e;
					boolean included = isIncluded(container, me);
					// A press or release counts as inside only when its source is in the same
					// window as the container. A click in an overlapping window over that area
					// therefore does not count.
					if (me.getID() == MouseEvent.MOUSE_RELEASED) {					
						if (included) {
							Window parent1 = SwingUtilities.getWindowAncestor((Component)e.getSource());
							Window parent2 = SwingUtilities.getWindowAncestor(container);
							included = parent1 == parent2;				
						}
						ClickEvent ce = new ClickEvent(me.getSource(), ClickEvent.Type.RELEASED, included);
						// Delivered later on the event thread, after the current event has
						// finished dispatching.
						sendLater(clickListener, ce);
					}
					if (me.getID() == MouseEvent.MOUSE_PRESSED) {	
						if (included) {
							Window parent1 = SwingUtilities.getWindowAncestor((Component)e.getSource());
							Window parent2 = SwingUtilities.getWindowAncestor(container);
							included = parent1 == parent2;				
						}
						ClickEvent ce = new ClickEvent(me.getSource(), ClickEvent.Type.PRESSED, included);
						sendLater(clickListener, ce);
					} else if (me.getID() == MouseEvent.MOUSE_MOVED) {
						ClickEvent ce = new ClickEvent(me.getSource(), ClickEvent.Type.MOVE, included);
						sendLater(clickListener, ce);
					}
					
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);	
		listeners.put(container, listener);
	}
	
	/**
	 * Enleve le ClickListener d'un composant
	 * @param container Le composant qui perd son ClickListener
	 * @param clickListener Le ClickListener
	 */
	public static void removeClickListener(Container container, ClickListener clickListener) {
		// clickListener is not used; removal goes by the container alone.
		AWTEventListener listener = listeners.remove(container);
		if (listener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		}
	}
	
	/**
	 * Appelle ultérieurement le ClickListener dans le Thread Dispatch
	 * @param clickListener Le ClickListener
	 * @param e Le ClickEvent
	 */
	private static void sendLater(final ClickListener clickListener, final ClickEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				clickListener.onClick(e);
			}
		});		
	}
	
	/**
	 * Teste qu'un composant contient le MouseEvent
	 * @param cont Le container
	 * @param e Le MouseEvent
	 * @return Vrai si le MouseEvent est situé à l'intérieur du container
	 */
	public static boolean isIncluded(Container cont, MouseEvent e) {
		boolean result = false;
		// Always false while the container is not showing.
		if (cont.isShowing()) {
			Point pt1 = e.getLocationOnScreen();
			Point pt2 = cont.getLocationOnScreen();
			Dimension dim = cont.getSize();
			// Strict comparisons leave out the edge pixels. For a container at x 10 that is 100
			// wide, only x 11 to 109 count.
			if (pt1.x > pt2.x && pt1.x < pt2.x + dim.width 
					&& pt1.y > pt2.y && pt1.y < pt2.y + dim.height) {
				result = true;
			}
		}
		return result;
	}
	
}
