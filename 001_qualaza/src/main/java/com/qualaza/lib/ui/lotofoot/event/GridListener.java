/*
 * Callback that receives every GridEvent, whatever its type.
 */
package com.qualaza.lib.ui.lotofoot.event;

public interface GridListener {
    void onMatchChanged(GridEvent event);
}
