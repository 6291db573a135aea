package com.qualaza.lib.ui.widgets;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.qualaza.lib.ui.laf.LookAndFeelDefaults;

/**
 * Abstract representation of a card tab page.
 */
public abstract class TabPage extends JPanel {

	protected JPanel contentPanel;

	private PageHeader header;

	public TabPage() {
		setLayout(new BorderLayout(0, 0));
		// Runs from the superclass constructor, before subclass fields are set. getTitle must not
		// rely on them.
		header = new PageHeader(this, getTitle());
		add(header, BorderLayout.NORTH);

		contentPanel = new JPanel(new BorderLayout(0, 0));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(contentPanel, BorderLayout.CENTER);
		contentPanel.setBackground(LookAndFeelDefaults.whiteColor);
	}

	/**
	 * Runs each time the page becomes displayable, calling createToolbar each time.
	 */
	public void addNotify() {
		super.addNotify();

		JPanel toolbar = createToolbar();
		if (toolbar != null) {
			header.setToolbar(toolbar);
		}
	}

	protected abstract String getTitle();

	protected abstract LabeledIcon getKey();

	/**
	 * Called when the TabPage becomes the active card in a CardTabPanel.
	 */
	protected void onSelect() {
	}

	/**
	 * Called when the TabPage is no longer the active card in a
	 * CardTabPanel.
	 */
	protected void onDeselect() {
	}

	/**
	 * Returning null leaves the header without a toolbar.
	 */
	protected JPanel createToolbar() {
		return null;
	}
}
