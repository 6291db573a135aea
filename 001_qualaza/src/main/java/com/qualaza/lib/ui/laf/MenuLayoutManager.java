/*
 * Lays out a menu bar style container in a single row. JMenu children go left to right from the
 * left border inset, and every other child goes right to left from the right border inset. Each
 * child gets its preferred width and the full inner height, with a fixed gap after each one.
 * preferredLayoutSize gives the matching size: the summed widths plus the gaps, the tallest child,
 * and the border insets. The only state is the gap width fixed at construction.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.border.Border;

public class MenuLayoutManager implements LayoutManager {
	/**
	 * Gap in pixels added after each child. preferredLayoutSize ignores it when it is zero or
	 * negative.
	 */
	private int inset;
	
	/**********************************************
	 * 
	 * Constructeur
	 * 
	 * @param int inset, espace entre les icones
	 * 
	 */
	public MenuLayoutManager ( int inset ) {
		super();
		this.inset = inset;
	}

	/**
	 * Nothing to record here, because both layout passes read cont.getComponents() every time.
	 */
	public void addLayoutComponent(String str, Component comp) {
		
	}
	

	public void layoutContainer(Container cont) {
		Dimension dim = cont.getSize();
		Dimension pref = cont.getPreferredSize();
		Insets insets = new Insets(0, 0, 0, 0);
	    
		if (cont instanceof JComponent) {
	    	JComponent jcont = (JComponent) cont;
	      
	    	Border border = jcont.getBorder();
	      
	    	if (border != null) {
	    		insets = border.getBorderInsets(cont);
	    	}
	    }
	    
	    // Two cursors: xmenu moves right from the left edge, and xbutton moves left from the right
	    // edge.
	    int xmenu = insets.left;
	    int xbutton = dim.width - insets.right;
	    int y = insets.top;

	    dim.width -= insets.left + insets.right;
	    dim.height -= insets.bottom + insets.top;
	    pref.width -= insets.left + insets.right;
	    pref.height -= insets.bottom + insets.top;
	    
	    // In child order, the first non-menu child ends up rightmost. Example: width 300, no
	    // border, inset 5, a menu of width 50 and a button of width 40 put the menu at x 0 and the
	    // button at x 300 - 40 - 5 = 255.
	    for (Component comp : cont.getComponents()) {
	    	int given;
	    	if (comp instanceof JMenu) {
	    		comp.setLocation(xmenu, y);
		        given = comp.getPreferredSize().width;
		        xmenu += given;
		        xmenu += this.inset;
	    	} else {
	    		given = comp.getPreferredSize().width;
	    		xbutton -= given;
	    		xbutton -= this.inset;
	    		comp.setLocation(xbutton, y);
	    	}
	        // The height is the container height less the top and bottom border insets.
	        comp.setSize(new Dimension(given, dim.height));
	    }
	}


	/**
	 * The minimum size equals the preferred size, so the bar never asks to shrink below its summed
	 * child widths.
	 */
	public Dimension minimumLayoutSize(Container cont) {
		return preferredLayoutSize(cont);
	}


	public Dimension preferredLayoutSize(Container cont) {
		Insets insets = new Insets(0, 0, 0, 0);
	    
		if (cont instanceof JComponent) {
			JComponent jcont = (JComponent) cont;
			Border border = jcont.getBorder();
	      
	    	if (border != null) {
	    		insets = border.getBorderInsets(cont);
	    	}
	    }
	    
	    Dimension dim = new Dimension();
	    
	    boolean hasButton = false;
	    for (Component comp : cont.getComponents()) {
	    	Dimension pref = comp.getPreferredSize();
	    	hasButton |= !(comp instanceof JMenu);
	    	
	    	dim.width += pref.width;
	    	dim.height = Math.max(dim.height, pref.height);
	    }

	    // Gaps sit between children, plus one right of the rightmost non-menu child, and a zero or
	    // negative inset adds nothing. Example: menus 50, 60 and 40 with inset 5 give
	    // 150 + 2 * 5 = 160 before border insets.
	    int gaps = cont.getComponentCount() - 1 + (hasButton ? 1 : 0);
	    if ((gaps > 0) && (this.inset > 0)) {
	    	dim.width += gaps * this.inset;
	    }
	    
	    dim.width += insets.left + insets.right;
	    dim.height += insets.top + insets.bottom;
	    
	    return dim;
	}


	public void removeLayoutComponent(Component comp) {
		
	}

}
