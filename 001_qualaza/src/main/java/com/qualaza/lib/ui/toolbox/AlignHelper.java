/*
 * Keeps a list of components so their preferred widths or heights can be read and then set to one
 * shared value; a typical use takes the maximum from getMaxPreferredWidth or getMaxPreferredHeight
 * and passes it to the matching setter.
 */
package com.qualaza.lib.ui.toolbox;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Permet d'aligner la taille et largeur d'une série de composants
 */
public class AlignHelper {
	
	private List<JComponent> components = new ArrayList<JComponent>();
	
	public void addComponent(JComponent component) {
		this.components.add(component);
	}
	
	/**
	 * Returns 0 when no component has been added.
	 */
	public int getMaxPreferredWidth() {
		int result = 0;
		for (JComponent component : this.components) {
			result = Math.max(result, component.getPreferredSize().width);
		}
		return result;
	}
	
	public int getMaxPreferredHeight() {
		int result = 0;
		for (JComponent component : this.components) {
			result = Math.max(result, component.getPreferredSize().height);
		}
		return result;
	}
	
	/**
	 * Only the width changes: each component keeps its current preferred height.
	 */
	public void setPreferredWidth(int width) {
		for (JComponent component : this.components) {
			Dimension dim = component.getPreferredSize();
			dim.width = width;
			component.setPreferredSize(dim);
		}
	}
	
	public void setPreferredHeight(int height) {
		for (JComponent component : this.components) {
			Dimension dim = component.getPreferredSize();
			dim.height = height;
			component.setPreferredSize(dim);
		}
	}
}
