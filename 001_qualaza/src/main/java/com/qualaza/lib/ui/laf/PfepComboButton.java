/*
 * Implements a drop-down chooser as a button. Items live in a DefaultListModel shown by a JList
 * inside a JPopupMenu, and the chosen item is kept in selected, shown as the button text through
 * the CustomComboRenderer and announced to ItemListeners. Clicks arrive through a
 * ContainerClickManager listener: a press on the button opens or closes the popup, and a release
 * on the list closes it and takes the row under the mouse, which mouse-motion tracking keeps
 * highlighted. Up and Down keys step through the items. PfepButtonUI draws the arrow and sizes the
 * button from getMinWidth.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.toolbox.ContainerClickManager;
import com.qualaza.lib.ui.toolbox.events.ClickEvent;
import com.qualaza.lib.ui.toolbox.events.ClickListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class PfepComboButton extends JButton implements ItemSelectable
{
    private CustomComboRenderer renderer;
    private Object              selected;
    private DefaultListModel    model    = new DefaultListModel();
    private JList               jlist    = new JList(model);
    private ClickListener       listener;
    private JScrollPane         scroll;
    private JPopupMenu          popup;
    /**
     * Time in milliseconds when the popup was last hidden. A button press within 100 ms after that
     * closes instead of reopening, so a press that has just dismissed the popup does not show it
     * again.
     */
    private long                hideTime = 0;
    
    private Vector<ItemListener> itemListeners = new Vector<ItemListener>();

    /**
     * Tracks whether listener is registered with ContainerClickManager, so addNotify does not
     * register it a second time after the constructor already did.
     */
    private boolean clickListenerAdded;

    public PfepComboButton()
    {
        this(JButton.LEFT);
    }

    public PfepComboButton(int horizontalAlignment)
    {
        super();

        renderer = new DefaultCustomComboRenderer();
        jlist.setCellRenderer(new ComboListCellRenderer());
        jlist.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent e)
            {
                listMouseMoved(e);
            }
        });

        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                // Keys do nothing with fewer than two items, and Up at the first item or Down at
                // the last is ignored, judged by identity with the model's end elements. Otherwise
                // the neighbouring index is selected; for example, Down at index 2 of 5 selects 3.
                // With no selection, Down selects the first item and Up does nothing.
                if (model.size()>1)
                {
                    if (e.getKeyCode() == KeyEvent.VK_UP)
                    {
                        if (selected != model.get(0))
                        {
                            int index = model.indexOf(selected);
                            setSelectedIndex(index-1);
                        }
                    }
                    else if (e.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        if(selected != model.get(model.size()-1))
                        {
                            int index = model.indexOf(selected);
                            setSelectedIndex(index+1);
                        }
                    }
                }
            }
        });


        setHorizontalAlignment(horizontalAlignment);

        scroll = new JScrollPane(jlist);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setBorder(null);

        // Showing the popup scrolls the list to the current selection; hiding it records hideTime
        // for the press check in the click listener.
        popup = new JPopupMenu()
        {
            public void setVisible(boolean b)
            {
                super.setVisible(b);

                if (b)
                {
                    jlist.setSelectedValue(selected, true);
                }
                else
                {
                    hideTime = System.currentTimeMillis();
                }
            }
        };

        popup.setLayout(new BorderLayout());
        popup.add(scroll, BorderLayout.CENTER);

        listener = new ClickListener()
        {
            @Override
            public void onClick(ClickEvent e)
            {
                // A release on the list commits the highlighted row. A press on the button closes
                // the popup when it is showing or was hidden less than 100 ms ago, and opens it
                // otherwise.
                if (e.getType() == ClickEvent.Type.RELEASED)
                {
                    if (e.getSource() == jlist)
                    {
                        onPopupShouldClose(true);
                    }
                }
                else if (e.getType() == ClickEvent.Type.PRESSED)
                {
                    if (e.getSource() == PfepComboButton.this)
                    {
                        long now = System.currentTimeMillis();

                        if (popup.isShowing()||(now-hideTime<100))
                        {
                            onPopupShouldClose(false);
                        }
                        else
                        {
                            onComboClick();
                        }
                    }
                }
            }
        };
        
        // This listener is removed in removeNotify and added again in addNotify.
        ContainerClickManager.addClickListener(this, listener);
        clickListenerAdded = true;
    }
    
    //-----------------------
    //-- ItemSelectable implementation
    
	@Override
	public void addItemListener(ItemListener listener) 
	{
		// Listeners are called in order of registration; a listener added twice is called twice.
		itemListeners.add(listener);
	}
	
    @Override
	public void removeItemListener(ItemListener listener)
    {
    	itemListeners.remove(listener);
    }
    
    @Override
	public Object [] getSelectedObjects() 
	{
    	// Returns an empty array rather than null when nothing is selected.
    	if (selected==null)
    	{
    		return new Object[0];
    	}
    	else
    	{
    		return new Object[]{selected};
    	}
	}
    
    private void notifyItemListeners(ItemEvent e)
    {
    	// Iterates over a copy, so a listener may add or remove listeners while being notified
    	// without disturbing this loop.
    	Vector<ItemListener> clone = (Vector<ItemListener>) itemListeners.clone();

    	for (ItemListener listener : clone)
    	{
		   listener.itemStateChanged(e);
	    }
    }
 
    @Override
    public void addNotify()
    {
        super.addNotify();
        if (!clickListenerAdded)
        {
            ContainerClickManager.addClickListener(this, listener);
            clickListenerAdded = true;
        }
    }

    @Override
    public void removeNotify()
    {
        // Unregisters on removal from the hierarchy and clears the flag, so addNotify registers
        // again when the button is added back.
        super.removeNotify();
        ContainerClickManager.removeClickListener(this, listener);
        clickListenerAdded = false;
    }

    public void addItem(Object object)
    {
        // The first item added becomes the selection, which sets the text and fires a SELECTED
        // event; later items leave the selection alone.
        model.addElement(object);

        if (model.size()==1)
        {
            setSelectedValue(object);
        }
    }

    public void removeItem(Object object)
    {
        // Removes the first element equal to object. Emptying the list clears the selection and
        // text without an event, while removing the selected item selects index 0 and fires an
        // event.
        model.removeElement(object);

        if (model.isEmpty())
        {
            setSelectedValue(null);
        }
        else
        {
            if (object==selected)
            {
                setSelectedIndex(0);
            }
        }
    }

    public int getMinWidth()
    {
        // Width the list wants for its widest entry; PfepButtonUI.getPreferredSize uses it as the
        // minimum text width.
        Dimension pref = jlist.getPreferredSize();
        return pref.width;
    }

    private void listMouseMoved(MouseEvent e)
    {
        // Highlights the row under the mouse while the popup is open, so the value read on release
        // is the row the pointer is over; -1 means there is no row to pick.
        int index = jlist.locationToIndex(e.getPoint());

        if (index>-1)
        {
            jlist.setSelectedIndex(index);
        }
    }

    public int getSelectedIndex()
    {
        // Looks the selection up by equals, so the result is -1 when nothing is selected or the
        // value is no longer in the model.
        return model.indexOf(selected);
    }

    public Object getSelectedValue()
    {
        return selected;
    }

    /**
     * Set the selected index
     *
     * @param index model's index
     */
    public void setSelectedIndex(int index)
    {
        // Out-of-range indices, and the index already selected, are ignored without notifying
        // listeners.
        if (index>-1 && index<model.size() && getSelectedIndex()!=index)
        {
            // Updates the list highlight, the stored value and the button text before notifying,
            // so listeners see the new state. For example, with items A, B, C and A selected,
            // setSelectedIndex(2) shows C and fires SELECTED for C.
            Object value = model.get(index);
            jlist.setSelectedIndex(index);
            selected = value;
            setText(renderer.getString(selected));
            notifyItemListeners(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selected, ItemEvent.SELECTED));
        }
    }

    /**
     * Set the selected when model contains specified value
     *
     * @param value value
     */
    public void setSelectedValue(Object value)
    {
        // Compares by identity, so passing the current object does nothing. A value missing from
        // the model, like null, clears the selection and text without firing any event.
        if (value!=null)
        {
            if (selected!=value)
            {
                int index = model.indexOf(value);

                if (index>-1)
                {
                    jlist.setSelectedIndex(index);
                    selected = value;
                    setText(renderer.getString(selected));
                	notifyItemListeners(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selected, ItemEvent.SELECTED));
                }
                else
                {
                    selected = null;
                    setText("");
                }
            }
        }
        else
        {
            selected = null;
            setText("");
        }
    }

    private void onComboClick()
    {
        if (popup == null || !popup.isShowing())
        {
            Dimension pref = jlist.getPreferredSize();
            Dimension dim = PfepComboButton.this.getSize();

            // The popup is as wide as the button or the list, whichever is wider, and at most 155
            // pixels tall. For example, a list preferring 120x300 under a 90x24 button gives a
            // 120x155 popup shown just below the button, at y = 24.
            popup.setPreferredSize(new Dimension(Math.max(dim.width, pref.width), Math.min(pref.height, 150)+5));
            popup.show(this, 0, dim.height);
            setSelectedValue(selected);
        }
    }

    private void onPopupShouldClose(boolean select)
    {
        // Acts only while the popup is showing, and hides it before touching the selection. When
        // select is true, the list's highlighted value becomes the selection, and a null value
        // clears it.
        if (popup != null && popup.isShowing())
        {
            popup.setVisible(false);

            if (select)
            {
                Object value = jlist.getSelectedValue();
                setSelectedValue(value);
            }
        }
    }

    public String getSelectedValueAsString()
    {
        return renderer.getString(selected);
    }

    /**
     * The internal class for the list cell renderer
     *
     */
    public class ComboListCellRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            // Keeps the default colors and selection highlight but uses the button font and the
            // renderer's string, so rows read the same as the button text.
            Component res = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            res.setFont(UIManager.getFont("Button.font"));
            setText(renderer.getString(value));

            return res;
        }
    }

    /**
     * A custom combo renderer interface. Just implement this interface
     * and override getString(Object) with the Object you want to render
     *
     * You can consider getString(Object) as toString()
     *
     */
    public interface CustomComboRenderer
    {
        public String getString(Object object);
    }

    /**
     * Default implementation of the CustomComboRenderer
     * Just try to take toString() of the object, if it is null - return ""
     *
     */
    public class DefaultCustomComboRenderer implements CustomComboRenderer
    {
        public String getString(Object object)
        {
            String res = "";

            if (object == null)
            {
                res = "";
            }
            else
            {
                res = object.toString();
            }

            return res;
        }
    }
}
