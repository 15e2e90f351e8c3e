/*
 * Callbacks for a press's start, repeated ticks while held, and release.
 */
package com.jaltatia.smarturc.widget;

public interface LongPressCallback {
    void onPressReleased();

    void onPressRepeat();

    void onPressStart();
}
