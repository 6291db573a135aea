/*
 * Runnable that delivers one ButtonEvent to its ButtonListener. OutsideClickListener uses it to
 * hand the call to invokeLater.
 */
package com.qualaza.lib.ui.widgets;

import com.qualaza.lib.ui.util.event.ButtonEvent;
import com.qualaza.lib.ui.util.event.ButtonListener;

final class PressDispatch implements Runnable {
    private final ButtonListener listener;

    private final ButtonEvent event;

    PressDispatch(ButtonListener listener, ButtonEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        this.listener.onButtonEvent(event);
    }
}
