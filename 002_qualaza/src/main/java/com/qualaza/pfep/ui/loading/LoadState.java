/*
 * Two load states: WILL_LOAD, before loading, and LOADED, after.
 */
package com.qualaza.pfep.ui.loading;

public enum LoadState {

	WILL_LOAD,
	LOADED;

}
