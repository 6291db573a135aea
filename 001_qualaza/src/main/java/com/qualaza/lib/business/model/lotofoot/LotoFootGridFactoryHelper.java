/*
 * Keeps one static LotoFootGridFactory reference; the getter returns null until the setter has
 * been called.
 */
package com.qualaza.lib.business.model.lotofoot;

public class LotoFootGridFactoryHelper {

	private static LotoFootGridFactory lotoFootGridFactory;

	public static LotoFootGridFactory getLotoFootGridFactory() {
		return lotoFootGridFactory;
	}

	public static void setLotoFootGridFactory(LotoFootGridFactory lotoFootGridFactory) {
		LotoFootGridFactoryHelper.lotoFootGridFactory = lotoFootGridFactory;
	}
	
}
