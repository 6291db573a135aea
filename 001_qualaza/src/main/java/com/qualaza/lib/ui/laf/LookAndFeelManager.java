/*
 * Installs the application-wide Swing look and feel and overrides its UIManager defaults with this
 * class's colors, fonts, margins and borders. Callers run init once, before creating components:
 * UIManager picks each component's UI delegate and default properties when the component is built
 * or when its updateUI runs, so components built earlier keep their old look. init first tries to
 * install PfepLookAndFeel. It then maps each UI class ID to a delegate class name and sets fonts,
 * margins, borders and colors, in that order. The public Color constants are shared, immutable
 * values that init and other classes can read.
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.util.LogHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicColorChooserUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;
import javax.swing.plaf.basic.BasicDesktopPaneUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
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

/**
 * Holds only static constants and one static method, so it is never instantiated to be used.
 */
public class LookAndFeelManager {

	// couleur du texte
	public static final Color textColor = Color.black;
	
	// couleur de fond du panel contenant le titre du prono live score et les titre des rangs
	public static final Color liveScoreRankTextPanelBgColor = new Color(124, 128, 134);
	// couleur de francons des rangs
	public static final Color liveScoreRankFieldBgColor = new Color(61, 63, 66);
	// couleur de fond des onglets selectionnes
	public static final Color selectedTabBgColor = new Color(236, 236, 236);
	// couleur de fond des onglets non selectionnes
	public static final Color unselectedTabBgColor = new Color(250, 249, 249);
	// couleur de bordure des onglets
	public static final Color tabBorderColor = new Color(209, 209, 210);
	// couleur du texte des onglets
	public static final Color tabTextColor = new Color(83, 83, 83);
	// couleur de fond de la fenetre contenant les onglets
	public static final Color frameBgColor = new Color(92, 96, 103);
	/**
	 * White; init reuses it as the selection foreground for Menu and MenuItem, so a selected entry
	 * shows white text on frameBgColor.
	 */
	public static final Color mainPanelBackgroundColor = new Color(255, 255, 255);
	public static final Color pointilles = new Color(210, 210, 210);
	
	// couleur de contenu de bordure de titre dans un panneau
	public static final Color titleBorderContent = new Color(236, 236, 236);
	// couleur de bordure de ligne
	public static final Color titleBorderLine = new Color(211, 211, 213);
	// couleur de la case de la ligne ou on affiche le nom
	public static final Color titleBorderCell = new Color(96, 159, 26);
	// couleur du texte de la case ou on affiche le nom
	public static final Color lineBorderText = new Color(255, 255, 255);
	
	// couleur de contenu de bordure de titre dans un panneau
	public static final Color titleBorderContent2 = new Color(255, 255, 255);
	
	/**
	 * Second border palette: a darker line (178) than titleBorderLine (211), a light gray cell,
	 * and gray text (83) instead of the white lineBorderText.
	 */
	public static final Color titleBorderLine2 = new Color(178, 178, 178);
	// couleur de la case de la ligne ou on affiche le nom
	public static final Color titleBorderCell2 = new Color(222, 222, 222);
	// couleur du texte de la case ou on affiche le nom
	public static final Color lineBorderText2 = new Color(83, 83, 83);
	
	//////////////////////// predictions 
	
	public static final Color titleBorderExtLine3 = new Color(121, 121, 123);
	/**
	 * Outer line (121) is darker than the inner line (221), and the content is white with black
	 * text.
	 */
	public static final Color titleBorderIntLine3 = new Color(221, 221, 221);
	public static final Color titleBorderContent3 = Color.white;
	public static final Color titleBorderText3    = Color.black;
	
	// couleur du séparateur de titre d'une tableau
	public static final Color separator = new Color(197, 197, 196);
	
	// couleur des boutons
	public static final Color disabledList = new Color(240, 239, 239);
	/**
	 * Default button colors come in light/dark pairs for the normal, pressed and hover states.
	 * Only the pressed and hover pairs are tinted, for example 212,234,244 against 152,196,216
	 * when pressed.
	 */
	public static final Color buttonLightGradientColor = new Color(255, 255, 255);
	public static final Color buttonDarkGradientColor = new Color(225, 224, 224);
	public static final Color buttonLightPressedGradientColor = new Color(212, 234, 244);
	public static final Color buttonDarkPressedGradientColor = new Color(152, 196, 216);
	public static final Color buttonLightHoverGradientColor = new Color(236, 248, 253);
	public static final Color buttonDarkHoverGradientColor = new Color(177, 217, 234);
	public static final Color buttonTextColor = new Color(0, 0, 0);
	public static final Color buttonBorderColor = new Color(180, 181, 181);
	public static final Color buttonBorderPressedColor = new Color(136, 136, 136);
	public static final Color buttonBorderHoverColor = new Color(160, 160, 160);
	public static final Color buttonDisabledColor = new Color(249, 249, 249);
	public static final Color buttonDisabledBorderColor = new Color(162, 161, 161);
	
	/**
	 * Disabled combo fill (234) is slightly darker than disabledList (240) and buttonDisabledColor
	 * (249).
	 */
	public static final Color comboDisabledColor = new Color(234, 234, 234); 
	public static final Color comboDisabledBorderColor = new Color(200, 200, 200);
	
	// couleur des boutons blue
	public static final Color buttonBlueLightGradientColor = new Color(81, 147, 176);
	/**
	 * The hover pair has exactly the RGB values of the pressed pair (53,113,139 and 15,70,94), so
	 * a blue button looks the same when hovered and when pressed.
	 */
	public static final Color buttonBlueDarkGradientColor = new Color(45, 105, 139);
	public static final Color buttonBlueLightPressedGradientColor = new Color(53, 113, 139);
	public static final Color buttonBlueDarkPressedGradientColor = new Color(15, 70, 94);
	public static final Color buttonBlueLightHoverGradientColor = new Color(53, 113, 139);
	public static final Color buttonBlueDarkHoverGradientColor = new Color(15, 70, 94);
	public static final Color buttonBlueTextColor = new Color(255, 255, 255);
	/**
	 * Pressed border 11,10,10 is almost black, far darker than buttonBorderPressedColor (136).
	 */
	public static final Color buttonBlueBorderPressedColor = new Color(11, 10, 10);
	public static final Color buttonBlueDisabledColor = new Color(194, 194, 194);
	
	// couleur des boutons orange
	public static final Color buttonOrangeLightGradientColor = new Color(196, 87, 8);
	/**
	 * As with the blue set, the orange hover pair equals the pressed pair (175,78,8 and 156,60,7).
	 * The disabled color (194) is the same gray as buttonBlueDisabledColor.
	 */
	public static final Color buttonOrangeDarkGradientColor = new Color(180, 69, 8);
	public static final Color buttonOrangeLightPressedGradientColor = new Color(175, 78, 8);
	public static final Color buttonOrangeDarkPressedGradientColor = new Color(156, 60, 7);
	public static final Color buttonOrangeLightHoverGradientColor = new Color(175, 78, 8);
	public static final Color buttonOrangeDarkHoverGradientColor = new Color(156, 60, 7);
	public static final Color buttonOrangeTextColor = new Color(255, 255, 255);
	public static final Color buttonOrangeBorderPressedColor = new Color(11, 10, 10);
	public static final Color buttonOrangeDisabledColor = new Color(194, 194, 194);
		
	/**
	 * Color.blue is the constant 0,0,255.
	 */
	public static final Color buttonFocusColor = Color.blue;
	public static final Color buttonSelectedColor = new Color(83, 84, 87);
	
	/**
	 * Dark header (86,89,94) with white text.
	 */
	public static final Color tableHeaderBackground = new Color(86, 89, 94);
	public static final Color tableHeaderForeground = new Color(255, 255, 255);
	
	/**
	 * Background that init gives to the menu bar, menus, menu items, option panes, panels and
	 * every toolbar key. It has the same RGB (236) as selectedTabBgColor and titleBorderContent.
	 */
	public static final Color panelBackgroundColor = new Color(236, 236, 236);
	
	/**
	 * Light blue-gray fill (204,221,220) for emphasized table rows.
	 */
	public static final Color tableImportantRankColor = new Color(204, 221, 220);
	
	/**************************************************************************
	 * 
	 * Initialise le look and feel et les settings deson interface
	 * 
	 */
	
	public static void init () {
		 
		// If the look and feel cannot be loaded or installed, the exception is only logged and
		// init goes on. The puts below then apply over whatever look and feel is current.
		try {
	         UIManager.setLookAndFeel(PfepLookAndFeel.class.getName());
	    } catch (Exception ex) {
	    	LogHelper.log(ex);
	    }
	    
	    // UIManager.getUI looks up the key returned by a component's getUIClassID (for example
	    // "ButtonUI") and loads the class named here through its static createUI method. Any class
	    // placed here therefore needs a public static createUI(JComponent). Pfep classes replace
	    // the delegates for buttons, check boxes, popup menus, radio buttons, scroll bars,
	    // sliders, tables, tabs, toggle buttons and toolbars, and the Basic classes serve the
	    // rest.
	    UIManager.put("ButtonUI", PfepButtonUI.class.getName());
	    UIManager.put("CheckBoxMenuItemUI", BasicCheckBoxMenuItemUI.class.getName());
	    // Here the value is an icon instance, not a class name, so every check box menu item
	    // shares this one object.
	    UIManager.put("CheckBoxMenuItem.checkIcon", new PfepCheckBoxMenuItemIcon());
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
		
		// Tree and viewport also fall back to the Basic delegates, which ignore the look and
		// feel's own delegate choice for these two IDs.
		UIManager.put("TreeUI", BasicTreeUI.class.getName());
		UIManager.put("ViewportUI", BasicViewportUI.class.getName());
		
		/// fonts
		UIManager.put("Menu.font", new Font("Verdana", Font.PLAIN, 11));
		// All fonts are plain Verdana 11 except ToggleButton, which is plain Arial 12. Each put
		// creates its own Font, and every component of that type created afterwards shares it.
		UIManager.put("MenuItem.font", new Font("Verdana", Font.PLAIN, 11));
		UIManager.put("CheckBoxMenuItem.font", new Font("Verdana", Font.PLAIN, 11));
		UIManager.put("Button.font", new Font("Verdana", Font.PLAIN, 11));
		UIManager.put("CheckBox.font", new Font("Verdana", Font.PLAIN, 11));
		UIManager.put("ToggleButton.font", new Font("Arial", Font.PLAIN, 12));
		UIManager.put("Label.font", new Font("Verdana", Font.PLAIN, 11));
		UIManager.put("RadioButton.font", new Font("Verdana", Font.PLAIN, 11));
		UIManager.put("TextField.font", new Font("Verdana", Font.PLAIN, 11));
		UIManager.put("Table.font", new Font("Verdana", Font.PLAIN, 11));
		UIManager.put("List.font", new Font("Verdana", Font.PLAIN, 11));
		
		// insets autour des boutons, ...
		UIManager.put("Button.margin", new Insets(0, 2, 0, 4));
		// Insets order is top, left, bottom, right. There is no vertical margin; buttons get 2 px
		// left and 4 px right, and the other three types get 2 px on each side.
		UIManager.put("CheckBox.margin", new Insets(0, 2, 0, 2));
		UIManager.put("TextField.margin", new Insets(0, 2, 0, 2));
		UIManager.put("RadioButton.margin", new Insets(0, 2, 0, 2));
		
		// bordures
		UIManager.put("PasswordField.border", new CompoundBorder(new LineBorder(titleBorderLine), new EmptyBorder(0, 3, 0, 3)));
		// A 2 px empty border draws no outline, so button and toggle button edges come only from
		// their Pfep delegates.
		UIManager.put("Button.border", new EmptyBorder(2, 2, 2, 2));
		UIManager.put("Slider.border", new EmptyBorder(0, 0, 0, 0));
		UIManager.put("Table.focusCellHighlightBorder", new EmptyBorder(1, 1, 1, 1));
		// Like PasswordField: a 1 px titleBorderLine outline outside, then 3 px of horizontal
		// padding with no vertical padding, so text sits close to the top and bottom lines.
		UIManager.put("TextField.border", new CompoundBorder(new LineBorder(titleBorderLine), new EmptyBorder(0, 3, 0, 3)));
		
		UIManager.put("ToggleButton.border", new EmptyBorder(2, 2, 2, 2));
		UIManager.put("ToolBar.border", new EmptyBorder(0, 0, 0, 0));
		UIManager.put("ToolBar.nonrolloverBorder", new EmptyBorder(0, 0, 0, 0));
		UIManager.put("ToolBar.rolloverBorder", new EmptyBorder(0, 0, 0, 0));
		UIManager.put("MenuBar.border", new EmptyBorder(0, 0, 0, 0));
		UIManager.put("MenuItem.border", new EmptyBorder(2, 2, 2, 2));
		// Combo boxes, popup menus and spinners get just the 1 px titleBorderLine outline with no
		// padding.
		UIManager.put("ComboBox.border", new LineBorder(titleBorderLine));
		UIManager.put("PopupMenu.border", new LineBorder(titleBorderLine));
		UIManager.put("Spinner.border", new LineBorder(titleBorderLine));
	    UIManager.put("Menu.border", new EmptyBorder(2, 2, 2, 2));
	    
	    // Text selection uses the border gray with black text, which keeps selected text readable.
	    // List and Table reuse the same pair.
	    UIManager.put("TextField.selectionBackground", titleBorderLine);
	    UIManager.put("TextField.selectionForeground", textColor);
	    UIManager.put("ComboBox.selectionBackground", titleBorderLine);
	    UIManager.put("ComboBox.selectionForeground", textColor);
	    // Menu items highlight with the dark frame color and white text, unlike the gray selection
	    // used by fields and lists.
	    UIManager.put("MenuItem.selectionBackground", frameBgColor);
	    UIManager.put("MenuItem.selectionForeground", mainPanelBackgroundColor);
	    
	    // couleurs DEBUT
	    UIManager.put("MenuBar.background", panelBackgroundColor);
	    // MenuBar.foreground is set again later with the same value. A second put on a key
	    // replaces the first, so the result does not change.
	    UIManager.put("MenuBar.foreground", textColor);
	    UIManager.put("Menu.background", panelBackgroundColor);
	    UIManager.put("Menu.foreground", textColor);
	    UIManager.put("Menu.selectionBackground", frameBgColor);
	    UIManager.put("Menu.selectionForeground", mainPanelBackgroundColor);
	    UIManager.put("MenuItem.background", panelBackgroundColor);
	    UIManager.put("MenuItem.foreground", textColor);
	    UIManager.put("OptionPane.background", panelBackgroundColor);
	    // OptionPane and Panel share the menu background, so dialogs and panels match the menu
	    // bar.
	    UIManager.put("Panel.background", panelBackgroundColor);
	    UIManager.put("List.selectionBackground", titleBorderLine);
	    UIManager.put("List.selectionForeground", textColor);
	    UIManager.put("Table.selectionBackground", titleBorderLine);
	    UIManager.put("Table.selectionForeground", textColor);
	    // The grid uses the same gray as the row selection, so a selected row's cell lines blend
	    // into its fill.
	    UIManager.put("Table.gridColor", titleBorderLine);
	    
	    // Every toolbar color key, shadows and highlights included, gets panelBackgroundColor, so
	    // any bevel or docking cue painted from these keys is invisible against the toolbar.
	    UIManager.put("ToolBar.background", panelBackgroundColor);
	    UIManager.put("ToolBar.dockingBackground", panelBackgroundColor);
	    UIManager.put("ToolBar.borderColor", panelBackgroundColor);
	    UIManager.put("ToolBar.floatingForeground", panelBackgroundColor);
	    UIManager.put("ToolBar.dockingForeground", panelBackgroundColor);
	    UIManager.put("ToolBar.floatingBackground", panelBackgroundColor);
	    UIManager.put("ToolBar.darkShadow", panelBackgroundColor);
	    UIManager.put("ToolBar.shadow", panelBackgroundColor);
	    UIManager.put("ToolBar.highlight", panelBackgroundColor);
	    
	    UIManager.put("TabbedPane.selectedForeground", tabTextColor);
	    UIManager.put("TabbedPane.foreground", tabTextColor);
	    UIManager.put("JButton.foreground", tabTextColor);
	    
	    // The thumb body takes the dark frame color and its edges take the light border gray,
	    // giving a dark thumb with light edges.
	    UIManager.put("ScrollBar.thumbDarkShadow", titleBorderLine);
	    UIManager.put("ScrollBar.thumb", frameBgColor);
	    UIManager.put("ScrollBar.thumbShadow", titleBorderLine);
	    UIManager.put("ScrollBar.thumbHighlight", titleBorderLine);
	    
	    UIManager.put("DesktopIcon.foreground", textColor);
	    
	    // global
	    UIManager.put("OptionPane.errorDialog.titlePane.foreground", textColor);
	    UIManager.put("CheckBox.foreground", textColor);
	    UIManager.put("ProgressBar.foreground", tabTextColor);
	    UIManager.put("OptionPane.warningDialog.titlePane.foreground", textColor);
	    UIManager.put("Label.foreground", textColor);
	    UIManager.put("PasswordField.foreground", textColor);
	    UIManager.put("TextPane.foreground", textColor);
	    UIManager.put("Viewport.foreground", textColor);
	    UIManager.put("RadioButton.foreground", textColor);
	    UIManager.put("MenuItem.foreground", textColor);
	    UIManager.put("OptionPane.questionDialog.titlePane.foreground", textColor);
	    UIManager.put("TableHeader.foreground", textColor);
	    UIManager.put("ScrollPane.foreground", textColor);
	    UIManager.put("Spinner.foreground", textColor);
	    UIManager.put("ComboBox.foreground", textColor);
	    UIManager.put("Panel.foreground", textColor);
	    UIManager.put("ToolTip.foreground", textColor);
	    UIManager.put("List.foreground", textColor);
	    UIManager.put("Tree.foreground", textColor);
	    UIManager.put("TextField.foreground", textColor);
	    UIManager.put("ToolTip.foregroundInactive", textColor);
	    UIManager.put("ColorChooser.foreground", textColor);
	    UIManager.put("Button.foreground", textColor);
	    UIManager.put("Separator.foreground", textColor);
	    UIManager.put("Slider.foreground", textColor);
	    UIManager.put("ToggleButton.foreground", textColor);
	    UIManager.put("CheckBoxMenuItem.foreground", textColor);
	    UIManager.put("FormattedTextField.foreground", textColor);
	    UIManager.put("EditorPane.foreground", textColor);
	    UIManager.put("TextArea.foreground", textColor);
	    UIManager.put("PopupMenu.foreground", textColor);
	    UIManager.put("ScrollBar.foreground", textColor);
	    UIManager.put("OptionPane.foreground", textColor);
	    UIManager.put("Menu.foreground", textColor);
	    UIManager.put("ToolBar.foreground", textColor);
	    UIManager.put("RadioButtonMenuItem.foreground", textColor);
	    UIManager.put("MenuBar.foreground", textColor);
	    UIManager.put("Table.foreground", textColor);
	    
	    
	    // couleurs FIN
	    
	    
	    
	}	
	

}
