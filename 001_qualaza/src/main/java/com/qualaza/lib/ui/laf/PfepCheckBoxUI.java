/*
 * Checkbox UI that inherits its painting from PfepRadioButtonUI and differs from it in the images,
 * the property prefix and a layout adjustment.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.toolbox.ImageUtilities;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PfepCheckBoxUI extends PfepRadioButtonUI
{
    private static final PfepCheckBoxUI checkboxUI     = new PfepCheckBoxUI();

    private static       Icon           defaultIcon     = ImageUtilities.getIcon("lib/images/new/checkbox_normal.png");
    private static       Icon           selectedIcon    = ImageUtilities.getIcon("lib/images/new/checkbox_actif.png");
    private static       Icon           rolledIcon      = ImageUtilities.getIcon("lib/images/new/checkbox_hover.png");
    private static       Icon           selectedRolledIcon = ImageUtilities.getIcon("lib/images/new/checkbox_actif_hover.png");

    /**
     * Replaces the checkbox's normal, selected, rollover and rollover-selected icons on every
     * install, so icons set earlier are overwritten; all checkboxes share one UI instance.
     */
    public static ComponentUI createUI(JComponent c)
    {
        JCheckBox checkBox = (JCheckBox) c;
        checkBox.setOpaque(false);

        checkBox.setIcon(defaultIcon);
        checkBox.setSelectedIcon(selectedIcon);
        checkBox.setRolloverIcon(rolledIcon);
        checkBox.setRolloverSelectedIcon(selectedRolledIcon);

        return checkboxUI;
    }

    @Override
    public String getPropertyPrefix()
    {
        return "CheckBox" + ".";
    }

    /**
     * Moves the inherited icon rectangle 6 pixels and the text rectangle 3 pixels higher than the
     * parent layout placed them.
     */
    @Override
    public void updateRect()
    {
        iconRect.y-= 6;

        textRect.y-= 3;
    }
}
