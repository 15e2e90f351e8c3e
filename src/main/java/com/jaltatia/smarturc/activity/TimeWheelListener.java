/*
 * Wheel item listener that calls ACTimerEditActivity.refreshView on each change, so what is shown
 * comes from the activity's own state.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.widget.ItemChangeListener;

/**
 * Any item change redraws the whole screen. The index and value are ignored.
 */
class TimeWheelListener implements ItemChangeListener {
    final ACTimerEditActivity activity;

    TimeWheelListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChanged(int index, String value) {
        activity.refreshView();
    }

}
