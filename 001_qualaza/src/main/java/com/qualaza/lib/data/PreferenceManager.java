/*
 * Loads and saves named groups of settings, one properties file per group. A missing file yields
 * an empty set, and a save rewrites the whole file, so callers load, change and store a full
 * group. The static read helpers turn a stored string into a typed value and fall back to the
 * default only when the key is absent.
 */
package com.qualaza.lib.data;

import com.qualaza.lib.business.model.PrintOption;
import com.qualaza.lib.ui.lotofoot.BitmapExtended;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Lazily created singleton that stores each preference group as a properties file named after the
 * group, in the .qualaza folder of the user's home.
 */
public class PreferenceManager
{
	public static enum Preference
	{
		PRINT_OPTION, DOWNLOAD_OPTION, GRID_STORAGE, LANGUAGE, SIMPLE_LOTOFOOT_GRID, LOTOFOOT_STUDIO, LOTOFOOT_CLIENT, REDUCTOR_CORE_ENGINE, CDC_LAYOUT, SOUND_GOAL, UNCHECKED_MATCHES_ESTIMATOR
	}

	private static PreferenceManager instance = null;

	private File storageFolder;

	private PreferenceManager()
	{
		String storageFolderPath = System.getProperty("user.home") + File.separator + ".qualaza";
		storageFolder = new File(storageFolderPath);
		storageFolder.mkdirs();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized PreferenceManager getInstance()
	{
		if (instance == null)
		{
			instance = new PreferenceManager();
		}
		return instance;
	}

	public Properties getPreferences(Preference preference) throws IOException
	{
		// The enum's name is the file stem, so PRINT_OPTION maps to PRINT_OPTION.txt.
		return getPreferences(preference.toString());
	}

	public Properties getPreferences(String preference) throws IOException
	{
		Properties props = new Properties();

		File file = new File(storageFolder, preference + ".txt");
		// A missing file is not an error: the caller gets an empty set, and each read helper then
		// returns its default.
		if (file.exists())
		{
			InputStream is = null;
			try
			{
				is = new FileInputStream(file);
				is = new BufferedInputStream(is);

				props.load(is);
			}
			finally
			{
				if (is != null)
				{
					is.close();
				}
			}
		}

		return props;
	}

	public void setPreferences(Preference preference, Properties properties) throws IOException
	{
		setPreferences(preference.toString(), properties);
	}

	/**
	 * Replaces the whole file with the given properties, so any key left out of them is lost.
	 */
	public void setPreferences(String preference, Properties properties) throws IOException
	{
		File file = new File(storageFolder, preference + ".txt");

		OutputStream os = null;
		try
		{
			os = new FileOutputStream(file);
			os = new BufferedOutputStream(os);

			properties.store(os, null);
		}
		finally
		{
			// Closing the buffered stream flushes it; if the FileOutputStream constructor threw,
			// os is still null and nothing is closed.
			if (os != null)
			{
				os.close();
			}
		}
	}

	/**********************************************/
	/* read preference properties                 */
	/**********************************************/

	public static int readInt(Properties props, String key, int defaultValue)
	{
		int result = defaultValue;

		String value = props.getProperty(key);
		if (value != null)
		{
			// A value that is present but malformed throws NumberFormatException instead of
			// falling back to the default.
			result = Integer.parseInt(value);
		}

		return result;
	}

	public static float readFloat(Properties props, String key, float defaultValue)
	{
		float result = defaultValue;

		String value = props.getProperty(key);
		if (value != null)
		{
			result = Float.parseFloat(value);
		}

		return result;
	}

	public static double readDouble(Properties props, String key, double defaultValue)
	{
		double result = defaultValue;

		String value = props.getProperty(key);
		if (value != null)
		{
			result = Double.parseDouble(value);
		}

		return result;
	}

	public static boolean readBoolean(Properties props, String key, boolean defaultValue)
	{
		boolean result = defaultValue;

		String value = props.getProperty(key);
		if (value != null)
		{
			// parseBoolean never throws: any text other than true, ignoring case, gives false, so
			// a stored yes yields false even when the default is true.
			result = Boolean.parseBoolean(value);
		}

		return result;
	}

	public static String readString(Properties props, String key, String defaultValue)
	{
		String result = defaultValue;

		String value = props.getProperty(key);
		if (value != null)
		{
			// An empty stored value comes back as the empty string and does not fall back to the
			// default.
			result = value;
		}

		return result;
	}

	public static BitmapExtended.DriverMode readDriverMode(Properties props, String key, BitmapExtended.DriverMode defaultValue)
	{
		BitmapExtended.DriverMode result = defaultValue;

		String value = props.getProperty(key);
		if (value != null)
		{
			// valueOf needs the exact constant name and throws IllegalArgumentException for any
			// other text.
			result = BitmapExtended.DriverMode.valueOf(value);
		}

		return result;
	}

	public static PrintOption.PrintMode readPrintMode(Properties props, String key, PrintOption.PrintMode defaultValue)
	{
		PrintOption.PrintMode result = defaultValue;

		String value = props.getProperty(key);
		if (value != null)
		{
			result = PrintOption.PrintMode.valueOf(value);
		}

		return result;
	}
}
