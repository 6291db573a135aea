package com.qualaza.lib.ui.toolbox;

import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.laf.RoundBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Container for views (FeaturePanel).
 * Allows to switch between views. It must be created with the number of views it intends to contain.
 *
 */
public class FeatureContainerPanel extends JPanel {
	protected JPanel shortcutList;
	protected JPanel contentPanel;
	private CardLayout contentCardLayout;

	/**
	 * Insertion order must match button order, because select uses the iteration index as the
	 * button index and as the card name.
	 */
	protected LinkedHashMap<ContentShortcut,FeaturePanel> shortcuts = new LinkedHashMap<ContentShortcut,FeaturePanel>();

	/**
	 * Constructor
	 * @param showButtonBar not used
	 * @param nbFeatures specifies the number of views
	 */
	public FeatureContainerPanel(boolean showButtonBar, int nbFeatures) {
		contentCardLayout = new CardLayout();
		contentPanel = new JPanel( contentCardLayout);
		contentPanel.setBorder( new RoundBorder( LookAndFeelManager.frameBgColor, LookAndFeelManager.mainPanelBackgroundColor));
		// The row count is fixed at nbFeatures. GridLayout adds columns when more buttons than
		// that are registered.
		shortcutList = new JPanel( new GridLayout( nbFeatures, 1, 10, 10));
		shortcutList.setBackground( LookAndFeelManager.mainPanelBackgroundColor);
		setLayout( new BorderLayout( 5, 5));
		setBackground( LookAndFeelManager.frameBgColor);
		JPanel listPanel = new JPanel( new BorderLayout());
		listPanel.setOpaque( false);
		JPanel listContentPanel = new JPanel( new GridLayout( 1, 1));
		listContentPanel.add( shortcutList);
		Border round = new RoundBorder( LookAndFeelManager.frameBgColor, LookAndFeelManager.mainPanelBackgroundColor);
		Border compound = new CompoundBorder( round, new EmptyBorder( 5, 5, 5, 5));
		listContentPanel.setBorder( compound);
		listPanel.add( listContentPanel, BorderLayout.NORTH);
		add( listPanel, BorderLayout.WEST);
		JPanel centerPanel = new JPanel( new BorderLayout( 5, 5));
		add( centerPanel, BorderLayout.CENTER);
		centerPanel.add( contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Selects the button with the specified index.
	 * @param index position of button to be selected
	 */
	private void selectItem( int index) {
		for( int i = 0; i < shortcutList.getComponentCount(); i++) {
			// This cast assumes the shortcut list only ever holds the toggle buttons added by
			// registerContent.
			JToggleButton  button = (JToggleButton)shortcutList.getComponent( i);
			button.setSelected( i == index);
		}
	}

	/**
	 * Selects the specified view.
	 * @param featurePanel view to be shown
	 */
	public void select( FeaturePanel featurePanel) {
		int i = 0;
		// Deselect all buttons except...
		for( Object key : shortcuts.keySet()) {
			ContentShortcut shortcut = (ContentShortcut)key;
			// Shortcuts are compared by identity, so getShortcut must return the same instance on
			// every call.
			if( shortcut == featurePanel.getShortcut()) {
				selectItem( i);
				// Card names follow the "card" + index scheme from registerContent.
				contentCardLayout.show( contentPanel, "card" + i);
				featurePanel.onFeatureShown();
				// Every other registered panel gets onFeatureHidden, even one that was not
				// showing.
				for( FeaturePanel fp : shortcuts.values()) {
					if( fp != featurePanel) {
						fp.onFeatureHidden();
					}
				}
			}
			i++;
		}
	}

	/**
	 * Registers a view at this container.
	 * @param panel view to register
	 */
	public void registerContent( FeaturePanel panel) {
		ContentShortcut shortcut = panel.getShortcut();
		// Registering the same shortcut again replaces the panel but keeps the original map
		// position, while another button and card are still added.
		shortcuts.put( shortcut, panel);
		JToggleButton button = new JToggleButton( shortcut.getName(), shortcut.getIcon());
		button.setHorizontalTextPosition( SwingConstants.CENTER);
		button.setVerticalTextPosition( SwingConstants.TOP);
		button.setFont( new Font( "Arial", Font.BOLD, 15));
		button.setForeground( LookAndFeelManager.frameBgColor);
		button.setBorder( BorderFactory.createEmptyBorder( 7, 3, 7, 3));
		// The index is read before the add, so the first panel becomes "card0".
		int index = shortcutList.getComponentCount();
		shortcutList.add( button);
		contentPanel.add( panel, "card" + index);
		// This back reference lets the panel's showFeature select it here.
		panel.setFeatureContainer( this);
		button.addActionListener( new ActionListener() {
			/**
			 * Fired when the user presses the respective button in the shortcut-list on
			 * the left side of the container panel.
			 * Makes sure the respective view is shown.
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				select( panel);
			}
		});
	}
}
