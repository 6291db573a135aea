package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.laf.LookAndFeelDefaults;
import com.qualaza.lib.ui.widgets.Orientation;
import com.qualaza.lib.ui.widgets.SpacingLayout;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/** 
 * This class shows grid and simulations information.
 */
public final class InfoField extends JPanel {
	/** Data */
	// UI
	/* First field */
	private JTextField tf1;
	/* Second field */
	private JTextField tf2;
	/* Logo tag */
	private String label;
	/* Logo label */
	private JLabel jb;
	
	/** 
	 * Creates the field with the required labels.
	 * @param l1 text of the left field
	 * @param tip text of the right field
	 */
	public InfoField(final String l1, final String tip) {
		super();
		// The translated text is overwritten right away by l1, which is what is shown.
		this.tf1 = new JTextField(Messages.translate(UiText.MANUAL_GRID));		
		this.tf1.setEditable(false);		
		this.tf1.setHorizontalAlignment(JTextField.CENTER);
		this.tf1.setText(l1);
		
		// Ten columns fix the right field's preferred width whatever its text.
		this.tf2 = new JTextField(10);
		this.tf2.setEditable(false);
		this.tf2.setHorizontalAlignment(JTextField.CENTER);
		this.tf2.setText(tip);	
		init(this.tf1, this.tf2, null, null);
	}
	
	/** 
	 * Creates the field with the required labels.
	 * @param label1 left field
	 * @param label2 right field
	 * @param button optional button
	 * @param tag logo tag
	 */
	public InfoField(final JTextField label1, final JTextField label2, final JButton button, final String tag) {
		init(label1, label2, button, tag);
	}
	
	/** 
	 * Initializes the panel. 
	 * @param label1 left field
	 * @param label2 right field
	 * @param button optional button
	 * @param tag logo tag
	 */	
	private void init(final JTextField label1, final JTextField label2, final JButton button, final String tag) {
		this.tf1 = label1;
		this.tf2 = label2;		
		// Create logo label
		this.jb = AppUtils.createLogoLabel(tag);
		// Set the layout
		setLayout(new BorderLayout(5,5));
		// Create label
		this.setLabel(tag);		
		
		// Set the border
		setBorder(new EmptyBorder(2, 10, 3, 5));
		// Create the central panel
		JPanel p = new JPanel(new SpacingLayout(Orientation.HORIZONTAL, 5));
		p.setBackground(LookAndFeelDefaults.slateGray);
		// Create the two fields.
		p.add(label1);
		// The right field is added only if it has text at this point; filling it later will not
		// bring it into the panel.
		if (!"".equals(label2.getText())) {
			p.add(label2);
			label2.setForeground(LookAndFeelDefaults.ivoryWhite);
		}
		add(p, BorderLayout.CENTER);
		// Set fields opacity & borders
		label1.setOpaque(false);
		label1.setBorder(null);		
		label2.setOpaque(false);
		label2.setBorder(null);
		// Set the color scheme.
		label1.setForeground(LookAndFeelDefaults.ivoryWhite);	
		if (button != null) {
			add(button, BorderLayout.EAST);
		}
		// The panel is not opaque so the corners outside the rounded background drawn in
		// paintComponent show the parent.
		setOpaque(false);
	}	
	
	/**
	 * Sets the label value.
	 * @param value value
	 * @param tip additional text, shown in brackets when not empty
	 * @param button logo tag
	 */
	public final void setValues(final String value, final String tip, final String button) {
		if ("".equals(tip)) {
			this.tf1.setText(value);	
		} else {
			this.tf1.setText(value + " (" + tip + ")");	
		}
		setLabel(button);
	}	
	
	/**
	 * Sets the logo label
	 * @param label logo tag
	 */
	public final void setLabel(final String label) {
		// Test change
		if (label != this.label) {
			this.label = label;
			// Create logo
			if (jb != null) {
				// The old logo is removed first so the WEST slot holds a single label.
				remove(jb);
			}
			this.jb = AppUtils.createLogoLabel(label);
			// A null logo leaves the WEST slot empty.
			if (jb != null) {
				add(jb, BorderLayout.WEST);
			}
			revalidate();
			repaint();
		}
	}
	
	/**
	 * Draws the component.
	 * @param g graphics
	 */
	@Override
	public final void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		// Antialiasing keeps the rounded corners smooth.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(LookAndFeelDefaults.slateGray);
		Dimension size = this.getSize();
		// Width and height minus one keep the outline inside the bounds; 8 is the corner arc size.
		g2d.fillRoundRect(0, 0, size.width - 1, size.height - 1, 8, 8);
	}	
}
