/*
 * Makes the tapped row the only selected mode option and stores its value in timer.mode. It then
 * logs the timer, refreshes the list and closes the drawer.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.smarturc.util.FileLogger;

class ModeItemClickListener implements AdapterView.OnItemClickListener {
    final ACTimerEditActivity activity;

    ModeItemClickListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        for (ModeItem item : activity.optionItems) {
            item.selected = false;
        }
        activity.optionItems.get(i).selected = true;
        activity.timer.mode = activity.optionItems.get(i).value;
        FileLogger.logInfo(activity.tag, activity.timer.toString());
        activity.optionAdapter.notifyDataSetChanged();
        // Unlike the fan listener, this one redraws the mode view straight away, before the drawer
        // starts closing.
        activity.updateModeView();
        activity.drawer.animateClose();
    }
}
