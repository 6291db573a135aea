/*
 * Callback receiving a single grid along with an integer progress value.
 */
package com.qualaza.lib.business.logic.lotofoot;

import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;

public interface LotoFootFactoryListener {
    public void callback(SingleLotoFootGrid singleLotoFootGrid, int progress);
}
