/*
 * A filter holding one enabled flag that starts true; accepts still passes every condition
 * whatever the flag says. copyFrom, isSameAs and copy deal only with that flag, and serialize
 * writes or reads it depending on the archive's direction.
 */
package com.qualaza.lib.core;

import com.qualaza.lib.common.Copyable;
import com.qualaza.lib.storage.Archive;

import java.io.IOException;

public class FlagState extends AbstractFilter {
    private boolean enabled;
    
    public FlagState() {
        enabled = true;
    }
    
    @Override
    public boolean accepts(final AbstractCondition c) {
        return true;
    }
    
    public void reset() {
    }
    
    @Override
    public void copyFrom(final Copyable other) {
        // Sources that are not FlagState are ignored and leave the flag unchanged.
        if (other instanceof FlagState) {
            enabled = ((FlagState)other).enabled;
        }
    }
    
    @Override
    public boolean isSameAs(final Copyable other) {
        if (!(other instanceof FlagState)) {
            return false;
        }
        return this.enabled == ((FlagState)other).enabled;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    @Override
    public Copyable copy() {
        FlagState result;
        result = new FlagState();
        result.enabled = this.enabled;
        return result;
    }
    
    /**
     * Writing uses writeBooleanAsInt and reading uses readBoolean, so both sides must keep that
     * pairing.
     */
    public void serialize(final Archive x) throws IOException {
        if (x.isWriting()) {
            x.writeBooleanAsInt(enabled);
        }
        else {
            enabled = x.readBoolean();
        }
    }
}
