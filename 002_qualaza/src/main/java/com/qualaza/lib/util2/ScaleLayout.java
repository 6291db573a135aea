/*
 * Converts model coordinates to integer screen positions as (value + offset) * scale, truncated
 * toward zero by the int cast. The default scales are static and shared by all instances, and
 * loadLayout and saveLayout read and write them through SettingsStore under one key. reset copies
 * the defaults at the moment it is called. loadLayout must therefore run before an instance is
 * created or reset for the loaded scales to apply.
 */
package com.qualaza.lib.util2;

import com.qualaza.lib.storage.OptionKey;
import com.qualaza.lib.storage.SettingsStore;

import java.io.IOException;
import java.util.Properties;

public final class ScaleLayout
{
	private double offsetX;
	private double offsetY;
	private double scaleX;
	private double scaleY;
	
	private static double defaultScaleX = 4.0;
	private static double defaultScaleY = 4.0;
	
	// -----------------------------------------------------------------------------
	
	public ScaleLayout()
	{
		this.reset();
	}
	
	// -----------------------------------------------------------------------------
	
	public final int scaledX(double x)
	{
		// Example: x 2.5 with offset 0 and scale 4.0 gives 10, and 2.6 also gives 10 because 10.4
		// is truncated.
		return (int) ((x + this.offsetX) * this.scaleX);
	}
	
	// -----------------------------------------------------------------------------
	
	public final int scaledY(double y)
	{
		return (int) ((y + this.offsetY) * this.scaleY);
	}
	
	// -----------------------------------------------------------------------------
	
	public final int scaledLength(double len)
	{
		// Uses scaleX only, whatever the direction of the length.
		return (int) (len * this.scaleX);
	}
	
	// -----------------------------------------------------------------------------
	
	public static double getDefaultScaleX()
	{
		return defaultScaleX;
	}
	
	// -----------------------------------------------------------------------------
	
	public final void reset()
	{
		this.offsetX = this.offsetY = 0;
		this.scaleX = defaultScaleX;
		this.scaleY = defaultScaleY;
	}

	// -----------------------------------------------------------------------------
	
	public static void saveLayout() throws IOException
	{
		Properties props = new Properties();
		
		// Saves the static defaults, not the current scales of any instance.
		props.setProperty("scaleX", Double.toString(defaultScaleX));
		props.setProperty("scaleY", Double.toString(defaultScaleY));
		
		SettingsStore.getInstance().save(OptionKey.CDC_LAYOUT, props);
	}

	// -----------------------------------------------------------------------------
	
	public static void loadLayout() throws IOException
	{
		Properties props = SettingsStore.getInstance().load(OptionKey.CDC_LAYOUT);
		
		// 4.0 is passed with each key, the same value as the initial defaults.
		defaultScaleX = SettingsStore.getDouble(props, "scaleX", 4.0);
		defaultScaleY = SettingsStore.getDouble(props, "scaleY", 4.0);
	}

	// -----------------------------------------------------------------------------

}
