package com.qualaza.lib.ui.util.event;

/**
 * The Enum ButtonEventType.
 */
public enum ButtonEventType {

    /**
     * Reordering these constants changes their ordinal() values and compareTo() order.
     */
    MOVE, RELEASED, PRESSED;
}
