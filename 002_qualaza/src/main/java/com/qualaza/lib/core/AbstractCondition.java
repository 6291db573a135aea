/*
 * Base condition with empty onStart and onEnd hooks and an abstract matches test.
 */
package com.qualaza.lib.core;

import com.qualaza.lib.common.Copyable;

public abstract class AbstractCondition extends Copyable {
    public void onStart() {
    }
    public void onEnd() {
    }
    public abstract boolean matches(AbstractCondition dest, int b);
}
