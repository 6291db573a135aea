/*
 * Callback interface whose single method receives a LoadStateEvent on each reported change.
 */
package com.qualaza.pfep.ui.loading;

public interface LoadStateListener {

	public void onStateChanged( LoadStateEvent event );

}
