/*
 * Lets a grid report a pull gesture: its start, each offset while it moves, and its release.
 */
package com.jaltatia.smarturc.widget;

public interface GridPullListener {
    boolean onPullStart();

    void onPullRelease();

    void onPullMove(int offset);
}
