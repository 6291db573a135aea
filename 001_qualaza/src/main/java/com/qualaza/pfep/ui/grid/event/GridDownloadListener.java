/*
 * Callback that receives each GridDownloadEvent through onGridDownloadEvent.
 */
package com.qualaza.pfep.ui.grid.event;

public interface GridDownloadListener {
    
    public void onGridDownloadEvent(GridDownloadEvent evt);
}
