/*
 * Holds one process-wide ReducedSystemManager in a static field, shared by every caller.
 */
package com.qualaza.lib.business.logic.lotofoot;

public class ReducedSystemManagerHelper {

    private static ReducedSystemManager reducedSystemManager;

    /**
     * Returns null until setReducedSystemManager has been called; each later set replaces it.
     */
    public static ReducedSystemManager getReducedSystemManager() {
        return reducedSystemManager;
    }

    public static void setReducedSystemManager(ReducedSystemManager reducedSystemManager) {
        ReducedSystemManagerHelper.reducedSystemManager = reducedSystemManager;
    }
}
