package com.qualaza.lib.ui.util.event;

import java.util.EventObject;

/**
 * The Class ButtonEvent.
 */
public final class ButtonEvent extends EventObject {

    /**
     * Carries which button phase a listener is being told about.
     */
    private ButtonEventType state;

    /**
     * Instantiates a new button event.
     *
     * @param source
     *            the source
     * @param state
     *            the state
     */
    public ButtonEvent(Object source, ButtonEventType state, final boolean pdmHoverState) {
        // EventObject throws IllegalArgumentException on a null source; state itself may be null.
        super(source);
        this.state = state;
    }

    /**
     * Gets the state.
     *
     * @return the state
     */
    public final ButtonEventType getState() {
        return this.state;
    }

}
