package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.ui.laf.LookAndFeelManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Base-class for features (main-views of application).
 * Displays a title-bar and a content-pane underneath.
 * These main-views can be shown in FeatureContainerPanel.
 *
 */
public abstract class FeaturePanel extends JPanel {
	protected TitlePanel titlePanel;
	protected JPanel contentPane;
	/**
	 * This stays null until the panel is registered with a container.
	 */
	protected FeatureContainerPanel container;

	/**
	 * Constructor. Arranges title-panel and content-pane below.
	 */
	public FeaturePanel() {
		setLayout( new BorderLayout( 0, 0));
		// getPanelName runs during construction, before subclass fields are initialised, so it
		// must not depend on them.
		titlePanel = new TitlePanel( getPanelName());
		add( titlePanel, BorderLayout.NORTH);
		contentPane = new JPanel( new BorderLayout( 0, 0));
		contentPane.setBorder( new EmptyBorder( 5, 5, 5, 5));
		add( contentPane, BorderLayout.CENTER);
		contentPane.setBackground( LookAndFeelManager.mainPanelBackgroundColor);
	}

	/**
	 * (non-PI-Doc)
	 * Establishes the option panel
	 * @see javax.swing.JComponent#addNotify()
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		JPanel optionPanel = getOptionPanel();
		if( optionPanel != null) {
			titlePanel.setOverlayPanel( optionPanel);
		}
	}

	/**
	 * Returns a name for the title of this feature panel
	 * @return name for title
	 */
	protected abstract String getPanelName();

	/**
	 * Returns the shortcut to access this feature panel
	 * @return shortcut
	 */
	protected abstract ContentShortcut getShortcut();

	/**
	 * Returns a list of actions that can be accessed via the menu.
	 * @return set of actions associated with this feature panel
	 */
	protected abstract Action[] getActionSet();

	/**
	 * Called when the feature is shown.
	 * The feature may know to activate services, which are necessary to get the information presented
	 * in the view.
	 */
	protected void onFeatureShown() {
	}

	/**
	 * Called when the feature get hidden.
	 */
	protected void onFeatureHidden() {
	}

	/**
	 * Fills the provided menu with the menu-items of this feature panel.
	 * @param menu menu to fill
	 */
	public void fillMenu( JMenu menu) {
		Action[] actions = getActionSet();
		// A null or empty action set adds nothing to the menu.
		if( (actions != null) && (actions.length > 0)) {
			for( Action action : actions) {
				menu.add( new JMenuItem( action));
			}
		}
	}

	/**
	 * Shows this feature panel in the container.
	 */
	public void showFeature() {
		// showFeature does nothing before the panel is registered.
		if( container != null) {
			container.select( this);
		}
	}

	public FeatureContainerPanel getFeatureContainer() {
		return container;
	}

	public void setFeatureContainer( FeatureContainerPanel container) {
		this.container = container;
	}

	/**
	 * Provides specific options for this feature to be shown in the option-panel of the title-bar
	 * @return panel with options
	 */
	protected JPanel getOptionPanel() {
		return null;
	}

	/**
	 * Top-panel of the feature panel.
	 *
	 */
	public class TitlePanel extends JPanel {
		private Font font;
		private FontMetrics fm;
		private String text;
		private JPanel overlayPanel;
		/**
		 * lineOffset is the left margin for the arrow and the line, and the right margin for the
		 * overlay. border is the extra height added to the text. lineInset is the distance of the
		 * line from the bottom and right edges.
		 */
		private int lineOffset = 10, border = 16, lineInset = 10;
		private Image arrow;

		/**
		 * Constructor
		 * @param text title to be displayed
		 */
		public TitlePanel( final String text) {
			// There is no layout manager, so the overlay is placed only by onResize.
			setLayout( null);
			arrow = ImageUtilities.getImage( "lib/images/new/arrow.png");
			this.text = text;
			font = new Font( "Arial", Font.BOLD, 20);
			// The metrics feed both getPreferredSize and the text position in paintComponent.
			fm = getFontMetrics( font);
			addComponentListener( new ComponentAdapter() {
				/**
				 * onResize
				 */
				@Override
				public void componentResized(ComponentEvent e) {
					onResize();
				}
			});
		}

		/**
		 * Called when the size of the view changes.
		 * Positions the option-panel.
		 */
		private void onResize() {
			Dimension dim = getSize();
			if( overlayPanel != null) {
				Dimension pref = overlayPanel.getPreferredSize();
				// The overlay is anchored at the bottom right, lineOffset pixels from the right
				// edge. It is positioned only when this panel is resized.
				overlayPanel.setLocation( dim.width - pref.width - lineOffset, dim.height - pref.height);
				overlayPanel.setSize( pref);
			}
			invalidate();
			validate();
			repaint();
		}

		/**
		 * Sets the option-panel to be displayed
		 * @param overlayPanel option-panel
		 */
		public void setOverlayPanel( JPanel overlayPanel) {
			add( overlayPanel);
			this.overlayPanel = overlayPanel;
		}

		/**
		 * (non-PI-Doc)
		 * @see javax.swing.JComponent#getPreferredSize()
		 */
		@Override
		public Dimension getPreferredSize() {
	        Dimension res = new Dimension( 0, 0);
	        if (text != null && text.length() > 0) {
				// Only the title text counts toward the width. The arrow and the overlay are not
				// included.
				res.width = fm.stringWidth( text);
				res.height = fm.getHeight();
			}
	        // For example, a font height of 24 gives a preferred height of 40.
	        res.height += border;
	        return res;
	    }

		/**
		 * (non-PI-Doc)
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 */
		@Override
	    public void paintComponent(Graphics gr) {
	    	Graphics2D g = (Graphics2D)gr;
			g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        Dimension dim = getSize();
	        g.setColor(LookAndFeelManager.mainPanelBackgroundColor);
	        g.fillRect(0, 0, dim.width, dim.height);
	        // The arrow is centred on the text line height and shifted down 2 pixels.
	        g.drawImage( arrow, lineOffset, (fm.getHeight() - arrow.getHeight( this)) / 2 + 2, this);
	        g.setColor( LookAndFeelManager.frameBgColor);
	        g.setFont( font);
	        // The text starts 4 pixels right of the arrow, with its baseline 2 pixels below the
	        // ascent.
	        g.drawString( text, lineOffset + arrow.getWidth( this) + 4, fm.getAscent() + 2);
	        int l = 4;
	        // The line is dashed: 4-pixel segments on every other 4-pixel step. With a width of
	        // 100, segments run from 10-14 through 82-86, and any segment ending at or beyond 90
	        // is skipped.
	        for( int i = 0; i < dim.width / l; i+=2) {
	        	g.setColor( LookAndFeelManager.titleBorderLine);
	        	if( lineOffset + l * (i + 1) < dim.width - lineInset) {
	        		g.drawLine( lineOffset + l * (i), dim.height - lineInset, lineOffset + l * (i + 1), dim.height - lineInset);
	        	}
	        }
	    }

	}

}
