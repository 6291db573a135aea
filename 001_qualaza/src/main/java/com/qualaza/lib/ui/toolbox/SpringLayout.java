package com.qualaza.lib.ui.toolbox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Layout vertical ou horizontal répartissant l'espace disponible entre les
 * composants.
 */
public class SpringLayout implements LayoutManager
{
	/**
	 * Type d'orientation.
	 */
	public enum Type
	{
		VERTICAL,
		HORIZONTAL
	}
	/** Type d'organisation */
	private Type type;
	/** Espace autorisé entre deux composants du container */
	private int inset;
	public SpringLayout(Type type, int inset)
	{
		this.type = type;
		this.inset = inset;
	}
	public SpringLayout(Type type)
	{
		this(type, 0);
	}
	public void addLayoutComponent(String str, Component comp)
	{
	}
	/**
	 * Space beyond the preferred size is shared equally between components. The last one takes
	 * whatever remains, including the integer-division remainder. For example, with a width of
	 * 101, a preferred width of 70 and 3 components, each gets +10 and the last absorbs the extra
	 * 1.
	 */
	public void layoutContainer(Container cont)
	{
		Dimension dim = cont.getSize();
		Dimension pref = cont.getPreferredSize();
		Insets insets = new Insets(0, 0, 0, 0);
		if (cont instanceof JComponent)
		{
			JComponent jcont = (JComponent) cont;
			Border border = jcont.getBorder();
			if (border != null)
			{
				// Virer la taille du bord
				insets = border.getBorderInsets(cont);
			}
		}
		int x = insets.left;
		int y = insets.top;
		// Both the real and preferred sizes exclude the border. The preferred size from this
		// layout also includes the gaps, so the difference is free space only.
		dim.width -= insets.left + insets.right;
		dim.height -= insets.bottom + insets.top;
		pref.width -= insets.left + insets.right;
		pref.height -= insets.bottom + insets.top;
		int index = 0;
		int nb = cont.getComponentCount();
		if (nb == 0)
		{
			// Rien à disposer
			return;
		}
		if (type == Type.HORIZONTAL)
		{
			// Composants côte à côte
			int added = (dim.width - pref.width) / cont.getComponentCount();
			for(Component comp : cont.getComponents())
			{
				comp.setLocation(x, y);
				int given = comp.getPreferredSize().width + added;
				if (index == nb - 1)
				{
					// Cas du dernier composant, il faut qu'il prenne tout
					// l'espace qui lui reste
					given = dim.width - x + insets.left;
				}
				x += given;
				x += inset;
				// On the cross axis, each component fills the full inner height.
				comp.setSize(new Dimension(given, dim.height));
				++index;
			}
		}
		else
		{
			// Composants de haut en bas
			int added = (dim.height - pref.height) / cont.getComponentCount();
			for(Component comp : cont.getComponents())
			{
				comp.setLocation(x, y);
				int given = comp.getPreferredSize().height + added;
				if (index == nb - 1)
				{
					// Cas du dernier composant, il faut qu'il prenne tout
					// l'espace qui lui reste
					given = dim.height - y + insets.top;
				}
				y += given;
				y += inset;
				comp.setSize(new Dimension(dim.width, given));
				++index;
			}
		}
	}
	/**
	 * The minimum size is the preferred size, so the container never asks to be smaller.
	 */
	public Dimension minimumLayoutSize(Container cont)
	{
		return preferredLayoutSize(cont);
	}
	public Dimension preferredLayoutSize(Container cont)
	{
		Insets insets = new Insets(0, 0, 0, 0);
		if (cont instanceof JComponent)
		{
			JComponent jcont = (JComponent) cont;
			Border border = jcont.getBorder();
			if (border != null)
			{
				// Virer la taille du bord
				insets = border.getBorderInsets(cont);
			}
		}
		Dimension dim = new Dimension();
		for(Component comp: cont.getComponents())
		{
			Dimension pref = comp.getPreferredSize();
			if (type == Type.HORIZONTAL)
			{
				dim.width += pref.width;
				dim.height = Math.max(dim.height, pref.height);
			}
			else
			{
				dim.width = Math.max(dim.width, pref.width);
				dim.height += pref.height;
			}
		}
		// n components need n - 1 gaps.
		if (cont.getComponentCount() > 1 &&
			inset > 0)
		{
			if (type == Type.HORIZONTAL)
			{
				dim.width += (cont.getComponentCount() - 1) * inset;
			}
			else
			{
				dim.height += (cont.getComponentCount() - 1) * inset;
			}
		}
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;
		return dim;
	}
	public void removeLayoutComponent(Component comp)
	{
	}
}
