/*
 * Callback that ByteLengthFilter invokes whenever it trims or rejects input for exceeding its
 * width limit.
 */
package com.jaltatia.smarturc.util;

public interface LimitListener {
    public void onLimitReached();
}
