package com.qualaza.lib.ui.util.event;

/**
 * The listener interface for receiving button events.
 */
public interface ButtonListener {

    /**
     * On button event.
     * 
     * @param e
     *            the event
     */
    void onButtonEvent(ButtonEvent e);

}
