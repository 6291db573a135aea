/*
 * Prints every Metal look-and-feel default whose key starts with "CheckBoxMenuItem".
 */
package com.qualaza.lib.ui.laf;

import com.qualaza.lib.util.AppUtils;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class Test {
	public static void main(final String[] args) {
		final String startsWith = "CheckBoxMenuItem";

		try {
			UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
		} catch (final Exception e) {
			AppUtils.logException(e);
		}

		final UIDefaults defaults = UIManager.getLookAndFeel().getDefaults();

		// The keys come from a clone because get can replace lazy entries in the live defaults
		// table during the loop.
		for(final Object key : ((UIDefaults) defaults.clone()).keySet()) {
			if(key.toString().startsWith(startsWith)) {
				System.out.println(key + " = " + defaults.get(key));
			}
		}
	}
}
