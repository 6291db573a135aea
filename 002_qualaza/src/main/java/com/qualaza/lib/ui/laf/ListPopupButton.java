/*
 * Button-based drop-down: a JList over a DefaultListModel sits in a scroll pane inside a popup
 * menu, and the button text shows the formatted selected item. The selection lives in selectedItem
 * and is mirrored into the JList selection and the button text; each committed change sends a
 * SELECTED ItemEvent to the listeners kept in itemListeners. Package-level static methods show the
 * popup, follow the row under the mouse and close it, optionally committing that row. The button
 * handler is registered through ButtonListeners while the button is displayable.
 */
package com.qualaza.lib.ui.laf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import com.qualaza.lib.ui.util.ButtonListeners;
import com.qualaza.lib.ui.util.event.ButtonListener;

/**
 * JComboBox alternative
 * Popup from JButton click, shows a list of items which will replace the button text
 * 
 */
public class ListPopupButton extends JButton implements ItemSelectable {

	/**
	 * Turns the selected item into the button text on every selection change.
	 */
	ItemTextFormatter textFormatter;
	Object selectedItem;
	DefaultListModel listModel;
	JList list;
	private ButtonListener bindingHandler;
	private JScrollPane listScroll;
	JPopupMenu popup;
	long timestamp;
	/**
	 * Holds the listeners added through the overridden addItemListener, so item events go to this
	 * list rather than to JButton's own listener list.
	 */
	private Vector itemListeners;

	public ListPopupButton() {
		this(2);
	}

	private ListPopupButton(int alignment) {
		this.listModel = new DefaultListModel();
		this.list = new JList(listModel);
		this.timestamp = 0L;
		this.itemListeners = new Vector();

		textFormatter = new ListPopupTextFormatter(this);
		list.setCellRenderer(new ListPopupCellRenderer(this));
		list.addMouseMotionListener(new ListPopupMouseHandler(this));
		addKeyListener(new ListPopupKeyHandler(this));
		setHorizontalAlignment(2);
		// The list sits in a borderless scroll pane so a long list scrolls inside the popup;
		// showPopup caps the visible list height.
		listScroll = new JScrollPane(list);
		listScroll.setHorizontalScrollBarPolicy(31);
		listScroll.setBorder(null);
		popup = new ListPopupMenu(this);
		popup.setLayout(new BorderLayout());
		popup.add(listScroll,"Center");

		// Kept in a field so addNotify can register the same handler instance again.
		bindingHandler = new ListPopupButtonHandler(this);
		ButtonListeners.register(this, bindingHandler);
	}

	@Override
	public void addItemListener(ItemListener listener) {
		itemListeners.add(listener);
	}

	@Override
	public void removeItemListener(ItemListener listener) {
		itemListeners.remove(listener);
	}

	@Override
	public Object[] getSelectedObjects() {
		if (selectedItem == null) {
			return new Object[0];
		}
		return new Object[] {selectedItem};
	}

	protected void fireItemStateChanged(ItemEvent itemevent) {
		// Iterates over a copy, so a listener that adds or removes listeners during dispatch does
		// not trip the Vector's fail-fast iterator.
		Vector vector = (Vector) itemListeners.clone();
		for (Iterator iterator = vector.iterator();iterator.hasNext();) {
			ItemListener itemlistener = (ItemListener) iterator.next();
			itemlistener.itemStateChanged(itemevent);
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Unregisters before registering, so the handler is registered once each time the button
		// becomes displayable; removeNotify drops it again.
		ButtonListeners.unregister(this);
		ButtonListeners.register(this, bindingHandler);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		ButtonListeners.unregister(this);
	}

	public final void addItem(Object obj) {
		listModel.addElement(obj);
		// Only the first added item is selected automatically: after adding A then B, A stays
		// selected and B just joins the list.
		if (listModel.size() == 1) {
			setSelectedItem(obj);
		}
	}

	/**
	 * Returns the list's preferred width, which covers the widest rendered row but not the popup
	 * border.
	 */
	public final int getPreferredWidth() {
		Dimension pref = list.getPreferredSize();
		int width = pref.width;
		return width;
	}

	public final int getSelectedIndex() {
		// Returns -1 when nothing is selected or the selected object is no longer in the model.
		return listModel.indexOf(selectedItem);
	}

	public final Object getSelectedItem() {
		return selectedItem;
	}

	public final void setSelectedIndex(int idx) {
		// An out-of-range index is ignored and leaves the selection unchanged.
		if (idx < 0 || idx >= listModel.size()) {
			return;
		}
		// Reselecting the current index fires no event.
		if (getSelectedIndex() != idx) {
			Object newSelection = listModel.get(idx);
			list.setSelectedIndex(idx);
			selectedItem = newSelection;
			setText(textFormatter.format(selectedItem));
			ItemEvent itemEvent = new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,selectedItem,ItemEvent.SELECTED);
			fireItemStateChanged(itemEvent);
		}
	}

	public final void setSelectedItem(Object obj) {
		if (obj != null) {
			// The comparison is by identity, while the model lookup below uses equals.
			if (selectedItem != obj) {
				int itemIndex = listModel.indexOf(obj);
				if (itemIndex >= 0) {
					list.setSelectedIndex(itemIndex);
					selectedItem = obj;
					setText(textFormatter.format(selectedItem));
					ItemEvent itemEvent = new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,selectedItem,ItemEvent.SELECTED);
					fireItemStateChanged(itemEvent);
				} else {
					selectedItem = null;
					setText("");
				}
			}
		} else {
				// A null argument clears the selection the same way, also without an event.
				selectedItem = null;
				setText("");
		}
	}

	// Selects the list row under the mouse pointer
	static void highlightItemAt(ListPopupButton button, MouseEvent event) {
		// locationToIndex returns the nearest row, or -1 when the list is empty.
		int index = button.list.locationToIndex(event.getPoint());
		if (index >= 0) {
			button.list.setSelectedIndex(index);
		}
	}

	// Hides the popup; when commit is set, the highlighted row becomes the selection
	static void hidePopup(ListPopupButton button, boolean commit) {
		if (button.popup != null && button.popup.isShowing()) {
			button.popup.setVisible(false);
			if (commit) {
				// With no highlighted row, getSelectedValue is null, so committing clears the
				// selection.
				button.setSelectedItem(button.list.getSelectedValue());
			}
		}
	}

	// Shows the popup below the button, at least as wide as the button and at most 150 pixels of list high
	static void showPopup(ListPopupButton button) {
		if (button.popup == null || !button.popup.isShowing()) {
			Dimension listSize = button.list.getPreferredSize();
			Dimension size = button.getSize();
			// Example: a button 120 pixels wide and a list of preferred size 90 by 300 give a
			// popup of 120 by 155.
			button.popup.setPreferredSize(new Dimension(Math.max(size.width, listSize.width),
					Math.min(listSize.height, 150) + 5));
			button.popup.show(button, 0, size.height);
			button.setSelectedItem(button.selectedItem);
		}
	}
}
