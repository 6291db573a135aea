/*
 * Toolbar panel whose components flow left inside an inner panel; when they no longer fit, a ">>"
 * label appears at the east edge and opens a popup listing the components that overflow. add
 * registers each button in actionTable, wrapping JButtons and JToggleButtons in a ButtonAction so
 * that menu items can forward clicks to the button. updateToolbar reruns on every resize of the
 * inner panel and rebuilds that popup.
 */
package com.qualaza.lib.ui.toolbox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Toolbar flexible
 */
public class SmartToolbar extends JPanel
{
	/**
	 * Stands in for a toolbar button inside the overflow menu and listens to the button so its
	 * enabled state follows the button's.
	 */
	private class ButtonAction extends AbstractAction implements PropertyChangeListener
	{
		protected AbstractButton delegate;
		public ButtonAction(AbstractButton delegate)
		{
			this.delegate = delegate;
			delegate.addPropertyChangeListener(this);
		}
		public void propertyChange(PropertyChangeEvent propertyChangeEvent)
		{
			// Runs on any property change of the button, not only enabled, and copies the current
			// enabled state.
			setEnabled(delegate.isEnabled());
		}
		public void resetListening()
		{
			// Called when the button leaves the toolbar so the button stops holding and notifying
			// this action.
			delegate.removePropertyChangeListener(this);
		}
		public boolean isToggle()
		{
			return delegate instanceof JToggleButton;
		}
		public boolean isSelected()
		{
			boolean result = false;
			if (isToggle())
			{
				result = ((JToggleButton) delegate).isSelected();
			}
			return result;
		}
		public void actionPerformed(ActionEvent e)
		{
			// Notification du delegue.
			ActionListener[] listeners = delegate.getActionListeners();
			// The toggle state is flipped before listeners run, so they read the new selection as
			// if the button itself had been clicked.
			if (delegate instanceof JToggleButton)
			{
				JToggleButton toggle = (JToggleButton) delegate;
				toggle.setSelected(!toggle.isSelected());
			}
			for(int i = 0; i < listeners.length; ++i)
			{
				// Each listener gets a fresh event whose source is the button, not the menu item,
				// keeping the original command, time and modifiers.
				ActionEvent newEvent = new ActionEvent(delegate, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers());
				listeners[i].actionPerformed(newEvent);
			}
		}
	}
	private JLabel popupLabel;
	private JPanel userPanel;
	/** Menu contextuel des items non affichés */
	private JPopupMenu popupMenu;
	/** Actions associées aux composants de la toolbar */
	private Hashtable actionTable;
	/** Etat du label d'affichage du menu */
	private boolean popupLabelAdded = false;
	public SmartToolbar()
	{
		actionTable = new Hashtable();
		popupMenu = new JPopupMenu();
		// userPanel fills the center; the east slot is kept for popupLabel.
		setLayout(new BorderLayout());
		userPanel = new JPanel();
		userPanel.setOpaque(false);
		userPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		add(userPanel, BorderLayout.CENTER);
		popupLabel = new JLabel(">>");
		// Adding or removing popupLabel resizes userPanel, which fires this again; popupLabelAdded
		// stops the label from being added twice.
		userPanel.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				updateToolbar();
			}
		});
		popupLabel.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				Dimension dim = popupLabel.getSize();
				// Opens the menu at the label's right edge, 15 pixels above its middle: a 20×30
				// label gives (20, 0).
				popupMenu.show(popupLabel, dim.width, dim.height / 2 - 15);
			}
			public void mouseEntered(MouseEvent e)
			{
				// This is the toolbar's cursor, which the label shows as long as it has none of
				// its own.
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}
	/**
	 * Overrides JPanel.add so callers fill userPanel; the component also becomes the key of its
	 * actionTable entry.
	 */
	public Component add(Component comp)
	{
		Component result = userPanel.add(comp);
		// Checked first so a ChoiceButton maps to itself and its own popup, never to a
		// ButtonAction; components of any other type get no entry and so no menu item.
		if (comp instanceof ChoiceButton)
		{
			ChoiceButton button = (ChoiceButton) comp;
			actionTable.put(button, button);
		}
		else if (comp instanceof JButton)
		{
			JButton button = (JButton) comp;
			Action action = new ButtonAction(button);
			String name = button.getText();
			// The menu label is the button text at add time; later text changes are not copied.
			action.putValue(Action.NAME, name);
			actionTable.put(button, action);
		}
		else if (comp instanceof JToggleButton)
		{
			JToggleButton button = (JToggleButton) comp;
			Action action = new ButtonAction(button);
			String name = button.getText();
			action.putValue(Action.NAME, name);
			actionTable.put(button, action);
		}
		return result;
	}
	public void removeAll()
	{
		userPanel.removeAll();
		// Each ButtonAction is detached from its button before the table is cleared; popupLabel
		// lives outside userPanel and is left in place.
		for(Iterator values = actionTable.values().iterator(); values.hasNext();)
		{
			Object obj = values.next();
			if (obj instanceof ButtonAction)
			{
				ButtonAction button = (ButtonAction) obj;
				button.resetListening();
			}
		}
		actionTable.clear();
	}
	public void remove(Component comp)
	{
		userPanel.remove(comp);
		// Looked up before removal so a ButtonAction can stop listening; ChoiceButton entries need
		// no detaching.
		Object obj = actionTable.get(comp);
		if (obj instanceof ButtonAction)
		{
			// Ne plus écouter les propriétés du bouton
			ButtonAction button = (ButtonAction) obj;
			button.resetListening();
		}
		actionTable.remove(comp);
	}
	public JPanel getContentPane()
	{
		return userPanel;
	}
	public void updateUI()
	{
		super.updateUI();
		// JPanel's constructor calls updateUI before the fields are set, so userPanel can still be
		// null here.
		if (userPanel != null)
		{
			updateToolbar();
			SwingUtilities.updateComponentTreeUI(userPanel);
		}
	}
	private void updateToolbar()
	{
		// Si les composants dépassent, on crée un menu en surplus
		Dimension pref = userPanel.getPreferredSize();
		Dimension real = userPanel.getSize();
		// Overflow is judged on either axis, comparing the preferred size of the flowed components
		// with the size userPanel actually got.
		if (pref.width > real.width || pref.height > real.height)
		{
			// A new popup is built on every check, so items reflect the current enabled and
			// selected states.
			popupMenu = new JPopupMenu();
			// Il y a un surplus
			boolean atLeastOne = false;
			for(int i = 0; i < userPanel.getComponentCount(); ++i)
			{
				Component comp = userPanel.getComponent(i);
				Point p = comp.getLocation();
				Dimension dim = comp.getPreferredSize();
				// A component overflows when its far edge passes the panel: at x 150 with
				// preferred width 60 in a 200-wide panel, 210 > 200. It stays in userPanel; the
				// menu only adds an entry for it.
				if (p.x + dim.width > real.width || p.y + dim.height > real.height)
				{
					// Set even for a component with no actionTable entry, which adds no menu item.
					atLeastOne = true;
					Object obj = actionTable.get(comp);
					if (obj instanceof ChoiceButton)
					{
						JPopupMenu menu = ((ChoiceButton)obj).getPopupMenu();
						popupMenu.add(getMenu(menu));
					}
					else if (obj instanceof Action)
					{
						Action action = (Action) obj;
						if (action != null)
						{
							if (action instanceof ButtonAction &&
								((ButtonAction)action).isToggle())
							{
								// Le bouton testé est un bouton toggle
								ButtonAction buttonAction = (ButtonAction) action;
								// Toggle buttons become check items whose tick copies the button's
								// selection; enabled state comes from the component itself.
								JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
								item.setSelected(buttonAction.isSelected());
								item.setEnabled(comp.isEnabled());
								popupMenu.add(item);
							}
							else
							{
								// Cas général
								JMenuItem item = new JMenuItem(action);
								item.setEnabled(comp.isEnabled());
								popupMenu.add(item);
							}
						}
					}
				}
			}
			if (atLeastOne)
			{
				if (!popupLabelAdded)
				{
					popupLabelAdded = true;
					// super.add is needed because add is overridden to target userPanel; the label
					// goes in the toolbar's own east slot.
					super.add(popupLabel, BorderLayout.EAST);
					validate();
				}
			}
			else
			{
				if (popupLabelAdded)
				{
					popupLabelAdded = false;
					// super.remove likewise bypasses the overridden remove, which works on
					// userPanel and actionTable.
					super.remove(popupLabel);
				}
			}
		}
		else
		{
			// Il n'y a pas de surplus
			if (popupLabelAdded)
			{
				popupLabelAdded = false;
				super.remove(popupLabel);
			}
		}
		repaint();
	}
	/**
	 * Extrait un menu depuis un menu choice
	 * @param popupMenu Le menu du choice
	 * @return Le menu contenu dans le choice
	 */
	private JMenu getMenu(JPopupMenu popupMenu)
	{
		JMenu result = new JMenu(popupMenu.getLabel());
		int max = popupMenu.getComponentCount();
		for(int i = 0; i < max; ++i)
		{
			Component comp = popupMenu.getComponent(i);
			if (comp instanceof JMenuItem)
			{
				JMenuItem item = (JMenuItem) comp;
				// Items are rebuilt from their Action instead of moved, since a Swing component
				// has one parent and moving would empty the ChoiceButton's popup; components that
				// are not JMenuItem, such as separators, are dropped.
				JMenuItem clone = new JMenuItem(item.getAction());
				result.add(clone);
			}
		}
		return result;
	}
}
