/*
 * Lets a list report a pull gesture: its start, each offset while it moves, and its release.
 */
package com.jaltatia.smarturc.widget;

public interface ListPullListener {
    void onPullMove(int offset);

    void onPullRelease();

    boolean onPullStart();
}
