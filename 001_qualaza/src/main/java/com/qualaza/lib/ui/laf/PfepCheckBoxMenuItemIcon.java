/*
 * Check-mark icon for checkbox menu items that draws one of two images, chosen by whether the item
 * is selected.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.toolbox.ImageUtilities;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.plaf.UIResource;

public class PfepCheckBoxMenuItemIcon implements Icon, UIResource, Serializable
{
    private static Icon defaultIcon  = ImageUtilities.getIcon("lib/images/new/checkbox_normal.png");
    private static Icon selectedIcon = ImageUtilities.getIcon("lib/images/new/checkbox_actif.png");

    /**
     * Both dimensions come from the unselected image, so the menu reserves the same space
     * whichever image is drawn.
     */
    @Override
    public int getIconHeight()
    {
        return defaultIcon.getIconHeight();
    }

    @Override
    public int getIconWidth()
    {
        return defaultIcon.getIconWidth();
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Expects a JCheckBoxMenuItem; the selection is read from it on every paint.
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) c;

        if (item.isSelected())
        {
            selectedIcon.paintIcon(c, g, x, y);
        }
        else
        {
            defaultIcon.paintIcon(c, g, x, y);
        }
    }
}
