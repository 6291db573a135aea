/*
 * Base filter whose accepts lets every condition through unless overridden.
 */
package com.qualaza.lib.core;

import com.qualaza.lib.common.Copyable;

public abstract class AbstractFilter extends Copyable {
    public boolean accepts(final AbstractCondition c) {
        return true;
    }
}
