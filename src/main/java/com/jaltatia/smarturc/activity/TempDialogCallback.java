package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.widget.ItemChangeListener;

/**
 * Any item change redraws the whole screen. The index and value are ignored.
 */
class TempDialogCallback implements ItemChangeListener {
    final ACTimerEditActivity activity;

    TempDialogCallback(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChanged(int index, String value) {
        activity.refreshView();
    }

}
