package com.qualaza.lib.ui.laf;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.toolbox.ImageUtilities;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Utility functions for a quick creation of JButtons with a predefined style
 */
public class ButtonFactory
{

	/**
	 * Creates a blue button
	 * 
	 * @param name The button name
	 * @param icon The button icon
	 * @return The button
	 */
	public static JButton getBlueButton(String name, Icon icon)
	{
		return getBlueButton(name, icon, null);
	}

	/**
	 * Creates a blue button
	 * 
	 * @param name The button name
	 * @param icon The button icon
	 * @param disabledIcon The button disabled icon
	 * @return The button
	 */
	public static JButton getBlueButton(String name, Icon icon, Icon disabledIcon)
	{
		// A null disabled icon makes Swing derive a greyed version from the main icon when the
		// button is disabled.
		JButton result = new JButton(name, icon);
		result.setDisabledIcon(disabledIcon);
		// Style marker stored under the "button.type" key; the orange variants use the same key
		// with "orange".
		result.putClientProperty("button.type", "blue");
		// Keeps icon and text at the left edge when the button is stretched wider than its
		// content.
		result.setHorizontalAlignment(SwingConstants.LEFT);
		return result;
	}

	/**
	 * Creates an orange button
	 * 
	 * @param name The button name
	 * @param icon The button icon
	 * @return The button
	 */
	public static JButton getOrangeButton(String name, Icon icon)
	{
		return getOrangeButton(name, icon, null);
	}

	/**
	 * Creates an orange button
	 * 
	 * @param name The button name
	 * @param icon The button icon
	 * @param disabledIcon The disabled icon
	 * @return The button
	 */
	public static JButton getOrangeButton(String name, Icon icon, Icon disabledIcon)
	{
		JButton result = new JButton(name, icon);
		result.setDisabledIcon(disabledIcon);
		result.putClientProperty("button.type", "orange");
		result.setHorizontalAlignment(SwingConstants.LEFT);
		return result;
	}

	/**
	 * Creates the standard OK button
	 * 
	 * @return The button
	 */
	public static JButton getOkButton()
	{
		// OK and VALIDATE share the same icon and differ only in their resource text.
		JButton result =
				new JButton(
					ResourceManager.getString(ResourceKey.OK),
					ImageUtilities.getIcon("lib/images/new/btn_valider.png"));
		result.setHorizontalAlignment(SwingConstants.LEFT);
		return result;
	}
	
	/**
	 * Creates the standard VALIDATE button
	 * 
	 * @return The button
	 */
	public static JButton getValidateButton()
	{
		JButton result =
				new JButton(
					ResourceManager.getString(ResourceKey.VALIDATE),
					ImageUtilities.getIcon("lib/images/new/btn_valider.png"));
		result.setHorizontalAlignment(SwingConstants.LEFT);
		return result;
	}
	
	/**
	 * Creates the standard CANCEL button
	 * 
	 * @return The button
	 */
	public static JButton getCancelButton()
	{
		JButton result =
				new JButton(
					ResourceManager.getString(ResourceKey.CANCEL),
					ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		result.setHorizontalAlignment(SwingConstants.LEFT);
		return result;
	}

	/**
	 * Creates a blue button with an action
	 * 
	 * @param action The button action
	 * @param icon The button icon
	 * @return The button
	 */
	public static JButton getBlueButton(Action action, Icon icon)
	{
		return getBlueButton(action, icon, null);
	}

	/**
	 * Creates a blue button with an action
	 * 
	 * @param action The button action
	 * @param icon The button icon
	 * @param disabledIcon The button disabled icon
	 * @return The button
	 */
	public static JButton getBlueButton(Action action, Icon icon, Icon disabledIcon)
	{
		// The action must not be null; its NAME value must be a String or null, or the cast fails.
		JButton result = new JButton((String) action.getValue(Action.NAME), icon);
		result.setAction(action);
		// setAction replaces the text and icon with the action's own values, so the given icon is
		// set again afterwards.
		result.setIcon(icon);
		result.setDisabledIcon(disabledIcon);
		result.putClientProperty("button.type", "blue");
		result.setHorizontalAlignment(SwingConstants.LEFT);
		return result;
	}

	/**
	 * Creates a button with an arrow icon
	 * 
	 * @param name The button name
	 * @return The button
	 */
	public static JButton getArrowIconButton(String name)
	{
		Icon icon = ImageUtilities.getIcon("lib/images/new/btn_fleche.png");
		JButton result = new JButton(name, icon);
		result.setHorizontalAlignment(SwingConstants.LEFT);
		// An explicit greyed image is used instead of the icon Swing would derive.
		result.setDisabledIcon(ImageUtilities.getIcon("lib/images/new/btn_fleche_greyed.png"));
		return result;
	}

	/**
	 * Creates a button with an arrow icon
	 * 
	 * @param action The button action
	 * @return The button
	 */
	public static JButton getArrowIconButton(Action action)
	{
		Icon icon = ImageUtilities.getIcon("lib/images/new/btn_fleche.png");
		JButton result = new JButton((String) action.getValue(Action.NAME), icon);
		result.setAction(action);
		// Reapplied because setAction has just replaced the icon with the action's own.
		result.setIcon(icon);
		result.setHorizontalAlignment(SwingConstants.LEFT);
		result.setDisabledIcon(ImageUtilities.getIcon("lib/images/new/btn_fleche_greyed.png"));
		return result;
	}

	/**
	 * Creates a checkbox marked with the painted style
	 * 
	 * @param name The checkbox name
	 * @return The checkbox
	 */
	public static JCheckBox getFilledCheckBox(String name)
	{
		JCheckBox result = new JCheckBox(name);
		// Uses the "radio.type" key with the value "painted", not the "button.type" key used for
		// buttons.
		result.putClientProperty("radio.type", "painted");
		return result;
	}

	/**
	 * Get the image label corresponding to the specified grid type
	 * 
	 * @param gridType The grid type
	 * @return The label, or <code>null</code> if the grid type is not valid
	 */
	public static JLabel getGridTypeIcon(String gridType)
	{
		// Only the exact, case-sensitive codes "w7", "w12", "lf7" and "lf15" match. Null or any
		// other value returns null, not an empty label.
		Icon icon = null;
		JLabel gridTypeIcon = null;
		if (gridType != null)
		{
			if ("w7".equals(gridType))
			{
				icon = ImageUtilities.getIcon("main/images/new/logo_w7.png");
			}
			else if ("w12".equals(gridType))
			{
				icon = ImageUtilities.getIcon("main/images/new/logo_w12.png");
			}
			else if ("lf7".equals(gridType))
			{
				icon = ImageUtilities.getIcon("main/images/new/logo_lf7.png");
			}
			else if ("lf15".equals(gridType))
			{
				icon = ImageUtilities.getIcon("main/images/new/logo_lf15.png");
			}
			if (icon != null)
			{
				gridTypeIcon = new JLabel(icon);
			}
		}
		return gridTypeIcon;
	}

}
