/*
 * Lets callers receive one grid together with an integer index.
 */
package com.qualaza.lib.business.model.lotofoot;

public interface SingleLotoFootGridCallback {
	public void callback(SingleLotoFootGrid grid, int idx);
}
