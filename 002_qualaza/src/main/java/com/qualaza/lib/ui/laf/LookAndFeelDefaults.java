/*
 * Defines the application's palette as shared Color constants, and in install switches Swing to
 * PfepLookAndFeel and then overrides UIManager defaults. install maps each component UI key either
 * to a Pfep delegate or to the matching Basic delegate, then sets fonts, margins, borders,
 * selection colours and foreground colours. Components read these values when their UI is created,
 * so components that already exist keep their current look until updateUI is called on them.
 * Several palette entries share the same RGB values under different names.
 */
package com.qualaza.lib.ui.laf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicColorChooserUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;
import javax.swing.plaf.basic.BasicDesktopPaneUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.plaf.basic.BasicListUI;
import javax.swing.plaf.basic.BasicMenuBarUI;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.plaf.basic.BasicMenuUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.plaf.basic.BasicPopupMenuSeparatorUI;
import javax.swing.plaf.basic.BasicProgressBarUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;
import javax.swing.plaf.basic.BasicRootPaneUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;
import javax.swing.plaf.basic.BasicSeparatorUI;
import javax.swing.plaf.basic.BasicSpinnerUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;
import javax.swing.plaf.basic.BasicToolTipUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.plaf.basic.BasicViewportUI;

import com.qualaza.lib.util.AppUtils;

/**
 * LookAndFeel Defaults
 *
 */
public final class LookAndFeelDefaults {
    // Standard application colors
    public static final Color blackColor = Color.black;
    /**
     * RGB values in 0 to 255; other classes read these public constants directly.
     */
    public static final Color mediumGray = new Color(124, 128, 134);
    public static final Color darkGray = new Color(61, 63, 66);
    public static final Color lightGray = new Color(236, 236, 236);
    public static final Color paleWhite = new Color(250, 249, 249);
    public static final Color silverGray = new Color(209, 209, 210);
    /**
     * Private and used only by install, for tab text, JButton.foreground and the progress bar
     * foreground.
     */
    private static Color tabTextColor = new Color(83, 83, 83);
    public static final Color selectionGray = new Color(92, 96, 103);
    public static final Color whiteColor = new Color(255, 255, 255);
    public static final Color borderGray = new Color(210, 210, 210);
    public static final Color panelGray = new Color(236, 236, 236);
    public static final Color borderLight = new Color(211, 211, 213);
    public static final Color accentGreen = new Color(96, 159, 26);
    public static final Color highlightWhite = new Color(255, 255, 255);
    public static final Color paleHighlight = new Color(255, 255, 255);
    public static final Color disabledGray = new Color(178, 178, 178);
    public static final Color trackGray = new Color(222, 222, 222);
    public static final Color dimGray = new Color(83, 83, 83);
    public static final Color thumbGray = new Color(121, 121, 123);
    public static final Color separatorGray = new Color(221, 221, 221);
    public static final Color pureWhite = Color.white;
    public static final Color pureBlack = Color.black;
    public static final Color scrollGray = new Color(197, 197, 196);
    public static final Color toolbarGray = new Color(240, 239, 239);
    public static final Color cardWhite = new Color(255, 255, 255);
    public static final Color hoverGray = new Color(225, 224, 224);
    public static final Color lightBlue = new Color(212, 234, 244);
    public static final Color mediumBlue = new Color(152, 196, 216);
    public static final Color paleBlue = new Color(236, 248, 253);
    public static final Color selectBlue = new Color(177, 217, 234);
    public static final Color deepBlack = new Color(0, 0, 0);
    public static final Color bevelGray = new Color(180, 181, 181);
    public static final Color midGray = new Color(136, 136, 136);
    public static final Color shadowGray = new Color(160, 160, 160);
    public static final Color nearWhite = new Color(249, 249, 249);
    public static final Color edgeGray = new Color(162, 161, 161);
    public static final Color hoverLightGray = new Color(234, 234, 234);
    public static final Color innerGray = new Color(200, 200, 200);
    public static final Color blueAccent = new Color(81, 147, 176);
    public static final Color darkBlue = new Color(45, 105, 139);
    public static final Color steelBlue = new Color(53, 113, 139);
    public static final Color navyBlue = new Color(15, 70, 94);
    /**
     * Same RGB values as steelBlue; the Alt and other paired names below repeat earlier values the
     * same way.
     */
    public static final Color steelBlueAlt = new Color(53, 113, 139);
    public static final Color navyBlueAlt = new Color(15, 70, 94);
    public static final Color whiteAlt = new Color(255, 255, 255);
    public static final Color nearBlack = new Color(11, 10, 10);
    public static final Color grayLight = new Color(194, 194, 194);
    public static final Color orangeAccent = new Color(196, 87, 8);
    public static final Color burntOrange = new Color(180, 69, 8);
    public static final Color rustOrange = new Color(175, 78, 8);
    public static final Color deepOrange = new Color(156, 60, 7);
    public static final Color rustOrangeAlt = new Color(175, 78, 8);
    public static final Color deepOrangeAlt = new Color(156, 60, 7);
    public static final Color snowWhite = new Color(255, 255, 255);
    public static final Color nearBlackAlt = new Color(11, 10, 10);
    public static final Color grayLightAlt = new Color(194, 194, 194);
    public static final Color graphite = new Color(83, 84, 87);
    public static final Color slateGray = new Color(86, 89, 94);
    public static final Color ivoryWhite = new Color(255, 255, 255);
    public static final Color menuBackground = new Color(236, 236, 236);
    /**
     * Private; install uses it only as the table selection background.
     */
    private static Color tableSelection = new Color(56, 121, 150);
    public static final Color paleTeal = new Color(204, 221, 220);
    public static final Color softGray = new Color(200, 200, 200);
    public static final Color paleGreen = new Color(220, 253, 183);

    /**
     * Loads the LookAndFeel
     *
     */
    public static void install() {
        // A failure to set the look and feel is only logged, and the overrides below are still
        // applied on top of whatever look and feel stays active.
        try {
            UIManager.setLookAndFeel(PfepLookAndFeel.class.getName());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Each UI key maps a component's UI class ID to the name of the delegate class that Swing
        // instantiates; keys not listed here keep the look and feel's own delegate.
        UIManager.put("ButtonUI", PfepButtonUI.class.getName());
        UIManager.put("CheckBoxMenuItemUI", BasicCheckBoxMenuItemUI.class.getName());
        // One CheckBoxMenuIcon instance is stored, so every check box menu item using the Basic UI
        // paints with the same shared images.
        UIManager.put("CheckBoxMenuItem.checkIcon", new CheckBoxMenuIcon());
        UIManager.put("CheckBoxUI", PfepCheckBoxUI.class.getName());
        UIManager.put("ColorChooserUI", BasicColorChooserUI.class.getName());
        UIManager.put("ComboBoxUI", BasicComboBoxUI.class.getName());
        UIManager.put("DesktopIconUI", BasicDesktopIconUI.class.getName());
        UIManager.put("DesktopPaneUI", BasicDesktopPaneUI.class.getName());
        UIManager.put("EditorPaneUI", BasicEditorPaneUI.class.getName());
        UIManager.put("FormattedTextFieldUI", BasicFormattedTextFieldUI.class.getName());
        UIManager.put("InternalFrameUI", BasicInternalFrameUI.class.getName());
        UIManager.put("LabelUI", BasicLabelUI.class.getName());
        UIManager.put("ListUI", BasicListUI.class.getName());
        UIManager.put("MenuBarUI", BasicMenuBarUI.class.getName());
        UIManager.put("MenuItemUI", BasicMenuItemUI.class.getName());
        UIManager.put("MenuUI", BasicMenuUI.class.getName());
        UIManager.put("OptionPaneUI", BasicOptionPaneUI.class.getName());
        UIManager.put("PanelUI", BasicPanelUI.class.getName());
        UIManager.put("PasswordFieldUI", BasicPasswordFieldUI.class.getName());
        UIManager.put("PopupMenuSeparatorUI", BasicPopupMenuSeparatorUI.class.getName());
        UIManager.put("PopupMenuUI", PfepPopupMenuUI.class.getName());
        UIManager.put("ProgressBarUI", BasicProgressBarUI.class.getName());
        UIManager.put("RadioButtonMenuItemUI", BasicRadioButtonMenuItemUI.class.getName());
        UIManager.put("RadioButtonUI", PfepRadioButtonUI.class.getName());
        UIManager.put("RootPaneUI", BasicRootPaneUI.class.getName());
        UIManager.put("ScrollBarUI", PfepScrollBarUI.class.getName());
        UIManager.put("ScrollPaneUI", BasicScrollPaneUI.class.getName());
        UIManager.put("SeparatorUI", BasicSeparatorUI.class.getName());
        UIManager.put("SliderUI", PfepSliderUI.class.getName());
        UIManager.put("SpinnerUI", BasicSpinnerUI.class.getName());
        UIManager.put("SplitPaneUI", BasicSplitPaneUI.class.getName());
        UIManager.put("TableHeaderUI", BasicTableHeaderUI.class.getName());
        UIManager.put("TableUI", PfepTableUI.class.getName());
        UIManager.put("TabbedPaneUI", PfepTabbedPaneUI.class.getName());
        UIManager.put("TextAreaUI", BasicTextAreaUI.class.getName());
        UIManager.put("TextFieldUI", BasicTextFieldUI.class.getName());
        UIManager.put("TextPaneUI", BasicTextPaneUI.class.getName());
        UIManager.put("ToggleButtonUI", PfepToggleButtonUI.class.getName());
        UIManager.put("ToolBarSeparatorUI", BasicToolBarSeparatorUI.class.getName());
        UIManager.put("ToolBarUI", PfepToolbarUI.class.getName());
        UIManager.put("ToolTipUI", BasicToolTipUI.class.getName());
        UIManager.put("TreeUI", BasicTreeUI.class.getName());
        UIManager.put("ViewportUI", BasicViewportUI.class.getName());

        // Configure fonts
        UIManager.put("Menu.font", new Font("Verdana", Font.PLAIN, 11));
        // The Font objects here are plain fonts, not FontUIResource, and the borders and colours
        // below are plain objects as well. Swing's install helpers only replace values that are
        // null or UI resources, so once these are on a component a later look-and-feel switch
        // leaves them in place.
        UIManager.put("MenuItem.font", new Font("Verdana", Font.PLAIN, 11));
        UIManager.put("CheckBoxMenuItem.font", new Font("Verdana", Font.PLAIN, 11));
        UIManager.put("Button.font", new Font("Verdana", Font.PLAIN, 11));
        UIManager.put("CheckBox.font", new Font("Verdana", Font.PLAIN, 11));
        // Toggle buttons are the one exception to the 11-point Verdana used elsewhere; AWT falls
        // back to a default logical font if a family is not installed.
        UIManager.put("ToggleButton.font", new Font("Arial", Font.PLAIN, 12));
        UIManager.put("Label.font", new Font("Verdana", Font.PLAIN, 11));
        UIManager.put("RadioButton.font", new Font("Verdana", Font.PLAIN, 11));
        UIManager.put("TextField.font", new Font("Verdana", Font.PLAIN, 11));
        UIManager.put("Table.font", new Font("Verdana", Font.PLAIN, 11));
        UIManager.put("List.font", new Font("Verdana", Font.PLAIN, 11));

        // Configure insets
        UIManager.put("Button.margin", new Insets(0, 2, 0, 4));
        // Insets are given as top, left, bottom, right: buttons get 2 pixels on the left and 4 on
        // the right, the other controls 2 on each side, and none get vertical margin.
        UIManager.put("CheckBox.margin", new Insets(0, 2, 0, 2));
        UIManager.put("TextField.margin", new Insets(0, 2, 0, 2));
        UIManager.put("RadioButton.margin", new Insets(0, 2, 0, 2));

        // Configure borders
        UIManager.put("PasswordField.border", new CompoundBorder(new LineBorder(borderLight), new EmptyBorder(0, 3, 0, 3)));
        // Button and toggle button borders are empty 2-pixel padding with no visible line.
        UIManager.put("Button.border", new EmptyBorder(2, 2, 2, 2));
        UIManager.put("Slider.border", new EmptyBorder(0, 0, 0, 0));
        UIManager.put("Table.focusCellHighlightBorder", new EmptyBorder(1, 1, 1, 1));
        // A 1-pixel borderLight line around 3 pixels of horizontal padding gives text fields and
        // password fields insets of 1 top and bottom and 4 left and right.
        UIManager.put("TextField.border", new CompoundBorder(new LineBorder(borderLight), new EmptyBorder(0, 3, 0, 3)));
        UIManager.put("ToggleButton.border", new EmptyBorder(2, 2, 2, 2));
        // All toolbar and menu bar borders are zero-sized, so these bars draw no edge.
        UIManager.put("ToolBar.border", new EmptyBorder(0, 0, 0, 0));
        UIManager.put("ToolBar.nonrolloverBorder", new EmptyBorder(0, 0, 0, 0));
        UIManager.put("ToolBar.rolloverBorder", new EmptyBorder(0, 0, 0, 0));
        UIManager.put("MenuBar.border", new EmptyBorder(0, 0, 0, 0));
        UIManager.put("MenuItem.border", new EmptyBorder(2, 2, 2, 2));
        // Combo boxes, popup menus and spinners share the 1-pixel borderLight outline used by the
        // text fields.
        UIManager.put("ComboBox.border", new LineBorder(borderLight));
        UIManager.put("PopupMenu.border", new LineBorder(borderLight));
        UIManager.put("Spinner.border", new LineBorder(borderLight));
        UIManager.put("Menu.border", new EmptyBorder(2, 2, 2, 2));

        // Configure selection colors
        UIManager.put("TextField.selectionBackground", borderLight);
        // Text field, combo box and list selections use the light grey borderLight background with
        // black text; menus use the darker selectionGray with white text.
        UIManager.put("TextField.selectionForeground", blackColor);
        UIManager.put("ComboBox.selectionBackground", borderLight);
        UIManager.put("ComboBox.selectionForeground", blackColor);
        UIManager.put("MenuItem.selectionBackground", selectionGray);
        UIManager.put("MenuItem.selectionForeground", whiteColor);

        // Configure colors
        UIManager.put("MenuBar.background", menuBackground);
        // Menus, menu items, option panes, panels and toolbars all share the menuBackground grey.
        UIManager.put("MenuBar.foreground", blackColor);
        UIManager.put("Menu.background", menuBackground);
        UIManager.put("Menu.foreground", blackColor);
        UIManager.put("Menu.selectionBackground", selectionGray);
        UIManager.put("Menu.selectionForeground", whiteColor);
        UIManager.put("MenuItem.background", menuBackground);
        UIManager.put("MenuItem.foreground", blackColor);
        UIManager.put("OptionPane.background", menuBackground);
        UIManager.put("Panel.background", menuBackground);
        UIManager.put("List.selectionBackground", borderLight);
        UIManager.put("List.selectionForeground", blackColor);
        // Tables use their own darker selection colour with white text and draw grid lines in
        // borderLight.
        UIManager.put("Table.selectionBackground", tableSelection);
        UIManager.put("Table.selectionForeground", Color.white);
        UIManager.put("Table.gridColor", borderLight);
        // Every toolbar shade, including shadow, highlight and the docking and floating colours,
        // is set to menuBackground, so toolbars paint flat with no visible bevel.
        UIManager.put("ToolBar.background", menuBackground);
        UIManager.put("ToolBar.dockingBackground", menuBackground);
        UIManager.put("ToolBar.borderColor", menuBackground);
        UIManager.put("ToolBar.floatingForeground", menuBackground);
        UIManager.put("ToolBar.dockingForeground", menuBackground);
        UIManager.put("ToolBar.floatingBackground", menuBackground);
        UIManager.put("ToolBar.darkShadow", menuBackground);
        UIManager.put("ToolBar.shadow", menuBackground);
        UIManager.put("ToolBar.highlight", menuBackground);
        // Tab text uses the same grey whether the tab is selected or not.
        UIManager.put("TabbedPane.selectedForeground", tabTextColor);
        UIManager.put("TabbedPane.foreground", tabTextColor);
        UIManager.put("JButton.foreground", tabTextColor);
        // The scroll bar thumb is filled with selectionGray and edged on all sides with
        // borderLight.
        UIManager.put("ScrollBar.thumbDarkShadow", borderLight);
        UIManager.put("ScrollBar.thumb", selectionGray);
        UIManager.put("ScrollBar.thumbShadow", borderLight);
        UIManager.put("ScrollBar.thumbHighlight", borderLight);

        // Color them all
        UIManager.put("DesktopIcon.foreground", blackColor);
        // Sets black text for every component type listed; where a key was already set above, this
        // later put replaces it with the same value.
        UIManager.put("OptionPane.errorDialog.titlePane.foreground", blackColor);
        UIManager.put("CheckBox.foreground", blackColor);
        // The progress bar is the one foreground here that uses the grey text colour instead of
        // black.
        UIManager.put("ProgressBar.foreground", tabTextColor);
        UIManager.put("OptionPane.warningDialog.titlePane.foreground", blackColor);
        UIManager.put("Label.foreground", blackColor);
        UIManager.put("PasswordField.foreground", blackColor);
        UIManager.put("TextPane.foreground", blackColor);
        UIManager.put("Viewport.foreground", blackColor);
        UIManager.put("RadioButton.foreground", blackColor);
        UIManager.put("MenuItem.foreground", blackColor);
        UIManager.put("OptionPane.questionDialog.titlePane.foreground", blackColor);
        UIManager.put("TableHeader.foreground", blackColor);
        UIManager.put("ScrollPane.foreground", blackColor);
        UIManager.put("Spinner.foreground", blackColor);
        UIManager.put("ComboBox.foreground", blackColor);
        UIManager.put("Panel.foreground", blackColor);
        UIManager.put("ToolTip.foreground", blackColor);
        UIManager.put("List.foreground", blackColor);
        UIManager.put("Tree.foreground", blackColor);
        UIManager.put("TextField.foreground", blackColor);
        UIManager.put("ToolTip.foregroundInactive", blackColor);
        UIManager.put("ColorChooser.foreground", blackColor);
        UIManager.put("Button.foreground", blackColor);
        UIManager.put("Separator.foreground", blackColor);
        UIManager.put("Slider.foreground", blackColor);
        UIManager.put("ToggleButton.foreground", blackColor);
        UIManager.put("CheckBoxMenuItem.foreground", blackColor);
        UIManager.put("FormattedTextField.foreground", blackColor);
        UIManager.put("EditorPane.foreground", blackColor);
        UIManager.put("TextArea.foreground", blackColor);
        UIManager.put("PopupMenu.foreground", blackColor);
        UIManager.put("ScrollBar.foreground", blackColor);
        UIManager.put("OptionPane.foreground", blackColor);
        UIManager.put("Menu.foreground", blackColor);
        UIManager.put("ToolBar.foreground", blackColor);
        UIManager.put("RadioButtonMenuItem.foreground", blackColor);
        UIManager.put("MenuBar.foreground", blackColor);
        UIManager.put("Table.foreground", blackColor);
    }
}
