/*
 * Draws each list entry as a toggle button in a transparent panel with a 5-pixel empty border. The
 * button is pressed when the row is selected and shows the entry's text centered above its icon.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.toolbox.ContentShortcut;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class PfepListCellRenderer extends JPanel implements ListCellRenderer
{
    private JToggleButton button;

    public PfepListCellRenderer()
    {
        this(new Font("Arial", Font.BOLD, 15));
    }

    public PfepListCellRenderer(Font font)
    {
        super();

        // A 1x1 grid makes the button fill the panel inside the border.
        setLayout(new GridLayout(1,1));
        setBorder(new EmptyBorder(5,5,5,5));

        button = new JToggleButton();
        button.setFont(font);
        button.setHorizontalTextPosition(JToggleButton.CENTER);
        button.setVerticalTextPosition(JToggleButton.TOP);
        add(button);
        setOpaque(false);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // One panel serves every row, so text, icon and selection are all reset on each call. A
        // ContentShortcut gives its name and icon, any other value its toString with no icon, and
        // null an empty text.
        String text = "";
        Icon   icon = null;

        if (value instanceof ContentShortcut)
        {
            ContentShortcut shortcut = (ContentShortcut) value;
            text = shortcut.getName();
            icon = shortcut.getIcon();
        }
        else if (value != null)
        {
            text = value.toString();
        }

        button.setText(text);
        button.setIcon(icon);
        button.setSelected(isSelected);
        
        return this;
    }

}
