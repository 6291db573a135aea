/*
 * Shows one page at a time in a CardLayout, with a toggle button for each page in a column on the
 * left. addPage keeps three things in step by position: the page's key in the insertion-ordered
 * pages map, its button in tabBar, and its card named "card" plus that index. select finds the
 * page's position by walking the map keys, selects only the matching button and shows that card.
 * It then calls onSelect on the page and onDeselect on every other page.
 */
package com.qualaza.lib.ui.widgets;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.laf.RoundedBorder;

/**
 * A panel that displays data using a card layout, and uses tabs to
 * allow switching between contained cards.
 */
public final class CardTabPanel extends JPanel {

	private JPanel tabBar;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	/**
	 * select depends on this insertion order matching the button and card order, so each page
	 * needs a distinct key. A repeated key keeps its first position while its new button and card
	 * get the next index.
	 */
	private LinkedHashMap pages = new LinkedHashMap();

	public CardTabPanel(int scrollMode) {
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		cardPanel.setBorder(new RoundedBorder(LookAndFeelDefaults.selectionGray, LookAndFeelDefaults.whiteColor));

		// Five rows and one column. GridLayout ignores the column count when rows is nonzero, so a
		// sixth page starts a second column.
		tabBar = new JPanel(new GridLayout(5, 1, 10, 10));
		tabBar.setBackground(LookAndFeelDefaults.whiteColor);
		setLayout(new BorderLayout(5, 5));
		setBackground(LookAndFeelDefaults.selectionGray);

		JPanel westPan = new JPanel(new BorderLayout());
		westPan.setOpaque(false);

		JPanel tabPan = new JPanel(new GridLayout(1, 1));
		tabPan.add(tabBar);
		RoundedBorder br = new RoundedBorder(LookAndFeelDefaults.selectionGray, LookAndFeelDefaults.whiteColor);
		tabPan.setBorder(new CompoundBorder(br, new EmptyBorder(5, 5, 5, 5)));
		westPan.add(tabPan, BorderLayout.NORTH);

		add(westPan, BorderLayout.WEST);

		JPanel centerPan = new JPanel(new BorderLayout(5, 5));
		add(centerPan, BorderLayout.CENTER);
		centerPan.add(cardPanel, BorderLayout.CENTER);
	}

	public final void select(TabPage page) {
		Iterator iter = pages.keySet().iterator();

		for (int i = 0; iter.hasNext(); i++) {
			LabeledIcon label = (LabeledIcon) iter.next();
			// Keys are compared by identity, so a page whose key is not in the map changes
			// nothing.
			if (label == page.getKey()) {
				for (int c = 0; c < tabBar.getComponentCount(); c++) {
					JToggleButton button = (JToggleButton) tabBar.getComponent(c);
					button.setSelected(c == i);
				}
				cardLayout.show(cardPanel, "card" + i);
				page.onSelect();

				// Deselect all others
				Collection allPages = pages.values();
				Iterator pageIter = allPages.iterator();
				while (pageIter.hasNext()) {
					Object obpg = pageIter.next();
					TabPage tpg = (TabPage) obpg;
					if (tpg != page) {
						tpg.onDeselect();
					}
				}
			}
		}
	}

	public final void addPage(TabPage page) {
		LabeledIcon label = page.getKey();
		pages.put(label, page);

		JToggleButton button = new JToggleButton(label.getText(), label.getIcon());
		button.setHorizontalTextPosition(JToggleButton.CENTER);
		button.setVerticalTextPosition(JToggleButton.TOP);
		button.setFont(new Font("Arial", Font.BOLD, 15));
		button.setForeground(LookAndFeelDefaults.selectionGray);
		button.setBorder(BorderFactory.createEmptyBorder(7, 3, 7, 3));
		int ind = tabBar.getComponentCount();
		tabBar.add(button);
		cardPanel.add(page, "card" + ind);

		button.addActionListener(new PageSelectAction(this, page));
	}
}
