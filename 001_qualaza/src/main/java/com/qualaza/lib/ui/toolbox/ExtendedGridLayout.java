package com.qualaza.lib.ui.toolbox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A layout that distributes components inside a given number of row and columns, resizes them to fit the given area and places
 * them in a grid.
 */
public class ExtendedGridLayout implements LayoutManager {
	private int rows;
	private int columns;
	private int inset;
	/**
	 * Cells are indexed [column][row] and are refilled from the container by fillGrid.
	 */
	private Component[][] components;

	/**
	 * Constructor
	 * @param rows the number of rows
	 * @param columns the number of columns
	 * @param inset the number of pixels for inset between the cells 
	 */
	public ExtendedGridLayout(int rows, int columns, int inset) {
		this.rows = rows;
		this.columns = columns;
		this.inset = inset;
		// The first index is the column, so the array is sized columns by rows, not rows by
		// columns.
		components = new Component[columns][rows];
	}
	/**
	 * (non-PI-Doc)
	 * @see java.awt.LayoutManager#addLayoutComponent()
	 */
	@Override
	public void addLayoutComponent(String constraint, Component comp) {
	}
	/**
	 * Fills the internal grid array with components from container.
	 * @param cont container to layout
	 */
	private void fillGrid(Container cont) {		
		// Components are taken in container order, row by row and left to right. Components beyond
		// rows * columns are never placed, and cells past the component count are cleared.
		int index = 0;
		for( int j = 0; j < rows; j++) {
			for( int i = 0; i < columns; i++) {
				if( index < cont.getComponentCount()) {
					components[i][j] = cont.getComponent( index);
					index++;
				} else {
					components[i][j] = null;
				}
			}
		}
	}
	/**
	 * (non-PI-Doc)
	 * @see java.awt.LayoutManager#layoutContainer()
	 */
	@Override
	public void layoutContainer(Container cont) {
		// When no fixed preferred size is set, this call runs preferredLayoutSize, which refreshes
		// the grid before the cells are read below.
		Dimension pref = cont.getPreferredSize();
		Dimension dim = cont.getSize();

		Insets insets = new Insets( 0, 0, 0, 0);
		if( cont instanceof JComponent) {
			JComponent jcont = (JComponent)cont;
			Border border = jcont.getBorder();
			if( border != null) {
				insets = border.getBorderInsets( cont);
			}
		}

		dim.width -= (insets.left + insets.right);
		dim.height -= (insets.bottom + insets.top);
		
		pref.width -= (insets.left + insets.right);
		pref.height -= (insets.bottom + insets.top);

		int y = insets.top;
		// Space beyond the preferred size is shared equally with integer division. For example,
		// 103 extra pixels over 4 rows gives 25 to each row.
		int addedHeightSum = dim.height - pref.height;
		int addedHeight = addedHeightSum / rows;
		int addedWidthSum = dim.width - pref.width;
		int addedWidth = addedWidthSum / columns;
		for( int j = 0; j < rows; j++) {
			int x = insets.left;
			int prefHeight = getPreferredRowHeight( j);
			int givenY = prefHeight + addedHeight;
			// The last row takes all remaining inner height, so the division remainder leaves no
			// gap at the bottom.
			if( j == rows - 1) {
				givenY = dim.height - y + insets.top;
			}
			
			for( int i = 0; i < columns; i++) {
				int prefWidth = getPreferredColumnWidth( i);
				int givenX = prefWidth + addedWidth;
				// The last column takes all remaining inner width, for the same reason as the last
				// row.
				if( i == columns - 1) {
					givenX = dim.width - x + insets.left;
				}
				Component comp = components[i][j];
				if( comp != null) {
					comp.setLocation( x, y);
					comp.setSize( givenX, givenY);
				}
				
				// The inset is the gap between cells. It is added after every cell.
				x += givenX + inset;
			}
			
			y += givenY + inset;
		}
	}
	/**
	 * (non-PI-Doc)
	 * @see java.awt.LayoutManager#minimumLayoutSize()
	 */
	@Override
	public Dimension minimumLayoutSize(Container cont) {
		// Minimum and preferred size are the same.
		return preferredLayoutSize( cont);
	}
	/**
	 * (non-PI-Doc)
	 * @see java.awt.LayoutManager#preferredLayoutSize()
	 */
	@Override
	public Dimension preferredLayoutSize(Container cont) {
		fillGrid( cont);
		Dimension result = new Dimension();
		for( int i = 0; i < columns; i++) {
			result.width +=  getPreferredColumnWidth( i);
		}
		for( int i = 0; i < rows; i++) {
			result.height += getPreferredRowHeight( i);
		}

		Insets insets = new Insets( 0, 0, 0, 0);
		if( cont instanceof JComponent) {
			JComponent jcont = (JComponent)cont;
			Border border = jcont.getBorder();
			if( border != null) {
				insets = border.getBorderInsets( cont);
			}
		}

		result.width += (insets.left + insets.right);
		result.height += (insets.top + insets.bottom);
		
		// Gaps fall only between cells. For example, 3 columns with an inset of 5 add 10 pixels.
		if( (columns > 1) && (inset > 0)) {
			result.width += (columns - 1) * inset;
		}
		if( (rows > 1) && (inset > 0)) {
			result.height += (rows - 1) * inset;
		}
		return result;
	}
	/**
	 * Returns the preferred height for row.
	 * @param rowIndex index of row
	 * @return desired height
	 */
	private int getPreferredRowHeight( int rowIndex) {
		// A row with no components has height 0.
		int result = 0;
		for( int i=0; i < columns; i++) {
			Component comp = components[i][rowIndex];
			if( comp != null) {
				result = Math.max( result, comp.getPreferredSize().height);
			}
		}
		return result;
	}
	/**
	 * Returns the preferred width for column.
	 * @param columnIndex index of column
	 * @return desired width
	 */
	private int getPreferredColumnWidth( int columnIndex) {
		int result = 0;
		for( int i=0; i < rows; i++) {
			Component comp = components[columnIndex][i];
			if( comp != null) {
				result = Math.max( result, comp.getPreferredSize().width);
			}
		}
		return result;	
	}
	/**
	 * (non-PI-Doc)
	 * @see java.awt.LayoutManager#removeLayoutComponent()
	 */
	@Override
	public void removeLayoutComponent(Component comp) {
	}
}
