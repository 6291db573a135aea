/*
 * Sizes a set of components together: maxPreferredWidth finds the widest preferred width among the
 * members, and setUniformWidth writes one width into each member's preferred size while keeping
 * its height. Passing the first result to the second makes every member as wide as the widest.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A group of components.
 */
public class ComponentGroup {
	private List<JComponent> members = new ArrayList<JComponent>();

	public final void add(JComponent component) {
		this.members.add(component);
	}

	/**
	 * Returns 0 when the group has no members.
	 */
	public final int maxPreferredWidth() {
		int maxWidth = 0;
		for (JComponent component : this.members) {
			maxWidth = Math.max(maxWidth, component.getPreferredSize().width);
		}
		return maxWidth;
	}

	public final void setUniformWidth(int width) {
		for (JComponent component : this.members) {
			Dimension prefSize = component.getPreferredSize();
			prefSize.width = width;
			component.setPreferredSize(prefSize);
		}
	}

	public static void installDropHandler(Component component, FileDropHandler handler) {
		FileDropListener listener = new FileDropListener(handler);
		// The DropTarget constructor registers itself with the component, so the new object does
		// not need to be kept.
		new DropTarget(component, DnDConstants.ACTION_COPY, listener);
	}
}
