/*
 * Metal look and feel that changes only the reported name, ID and description; the constructor
 * runs initialize and builds the defaults table at construction.
 */
package com.qualaza.lib.ui.laf;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class PfepLookAndFeel extends MetalLookAndFeel
{
	public PfepLookAndFeel()
	{
		super();
        initialize();
		getDefaults();
	}

	@Override
	public String getDescription()
	{
		return "Pfep LAF";
	}

	@Override
	public String getID()
	{
		return "PFEP-LAF";
	}

	@Override
	public String getName()
	{
		return "PfepLaf";
	}

	@Override
	public boolean isNativeLookAndFeel()
	{
		return false;
	}

	@Override
	public boolean isSupportedLookAndFeel()
	{
		return true;
	}
}
