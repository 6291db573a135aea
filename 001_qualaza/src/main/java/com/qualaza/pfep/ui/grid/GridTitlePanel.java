/*
 * Draws a rounded header strip showing a grid's status text and an optional download date, with an
 * optional grid-type icon on the left and an optional update button on the right. Both
 * constructors lead into init, which adopts either text fields supplied by the caller or fields
 * built here. A caller that passes its own fields can therefore keep updating them directly. set
 * later rewrites the status text and swaps the type icon.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.pfep.ui.ResourceKeyApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class GridTitlePanel extends JPanel {

	private JTextField gridStatus;
	private JTextField downloadDate;
	private static Icon icon7;
	private static Icon icon15;
	private static Icon iconW7;
	private static Icon iconW12;
	/**
	 * Last grid type passed to setGridType, kept so that applying the same type again skips
	 * rebuilding the icon.
	 */
	private String mGridType;

	
	private JLabel gridTypeIcon;

	
	public GridTitlePanel(String _gridStatus, String _downloadDate) {
		gridStatus = new JTextField(ResourceManager.getString(ResourceKeyApp.MANUAL_GRID));
		gridStatus.setEditable(false);
		gridStatus.setHorizontalAlignment(JTextField.CENTER);
		gridStatus.setText(_gridStatus);
		downloadDate = new JTextField(10);
		downloadDate.setEditable(false);
		downloadDate.setHorizontalAlignment(JTextField.CENTER);
		downloadDate.setText(_downloadDate);
		init(gridStatus, downloadDate, null, null);
	}
	
	public GridTitlePanel(JTextField gridStatus, JTextField downloadDate,
			JButton updateButton, String _gridType) {
		init(gridStatus, downloadDate, updateButton, _gridType);
	}

	private void init(JTextField gridStatus, JTextField downloadDate,
			JButton updateButton, String _gridType) {
		this.gridStatus = gridStatus;
		this.downloadDate = downloadDate;
		gridTypeIcon = ButtonFactory.getGridTypeIcon(_gridType);
		setLayout(new BorderLayout(5, 5));
		setGridType(_gridType);
		setBorder(new EmptyBorder(2, 10, 3, 5));
		JPanel centerPanel = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 5));

		centerPanel.setBackground(LookAndFeelManager.tableHeaderBackground);
		centerPanel.add(gridStatus);
		// The date field is added only if it already holds text when init runs. set does not
		// depend on it and puts the date into the status text instead.
		if (!"".equals(downloadDate.getText())) {
			centerPanel.add(downloadDate);
			downloadDate.setForeground(LookAndFeelManager.tableHeaderForeground);
		}
		add(centerPanel, BorderLayout.CENTER);
		// Transparent, borderless fields let the rounded background painted in paintComponent show
		// through.
		gridStatus.setOpaque(false);
		gridStatus.setBorder(null);
		downloadDate.setOpaque(false);
		downloadDate.setBorder(null);

		gridStatus.setForeground(LookAndFeelManager.tableHeaderForeground);

		if (updateButton != null) {
			add(updateButton, BorderLayout.EAST);
		}
		setOpaque(false);
	}
	
	/**
	 * With status S and date D the status reads "S (D)"; an empty date leaves just S.
	 */
	public void set(String _gridStatus, String _downloadDate, String _gridType) {
		if ("".equals(_downloadDate)) {
			gridStatus.setText(_gridStatus);
		} else {
			gridStatus.setText(_gridStatus + " (" + _downloadDate + ")");
		}
		setGridType(_gridType);
	}
	
	/**
	 * Removes the current icon from the WEST slot before adding the new one, then revalidates so
	 * the layout makes room or closes the gap. If ButtonFactory returns null for the type, the
	 * slot stays empty.
	 */
	public void setGridType(String _gridType) {
		if (_gridType != mGridType) {
			mGridType = _gridType;
			
			if (gridTypeIcon != null) {
				remove(gridTypeIcon);
			}
			
			gridTypeIcon = ButtonFactory.getGridTypeIcon(_gridType);
			
			if (gridTypeIcon != null) {
				add(gridTypeIcon, BorderLayout.WEST);
			}
			revalidate();
			repaint();
		}
	}

	
	/**
	 * Paints only a rounded fill with 8-pixel corner arcs and does not call super; combined with
	 * setOpaque(false), the corners outside the arc show the parent.
	 */
	@Override
	public void paintComponent(Graphics gr) {
		Graphics2D g = (Graphics2D) gr;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(LookAndFeelManager.tableHeaderBackground);
		Dimension dim = getSize();
		g.fillRoundRect(0, 0, dim.width - 1, dim.height - 1, 8, 8);
	}
}
