/*
 * Makes the tapped drawer row the only selected fan option. It copies the row's value into
 * timer.fan, logs the timer, refreshes the list and closes the drawer.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.smarturc.util.FileLogger;

class FanItemClickListener implements AdapterView.OnItemClickListener {
    final ACTimerEditActivity activity;

    FanItemClickListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Clearing every row first leaves exactly one row selected, whereas the week list toggles
        // rows on and off.
        for (ModeItem item : activity.optionItems) {
            item.selected = false;
        }
        activity.optionItems.get(i).selected = true;
        activity.timer.fan = activity.optionItems.get(i).value;
        FileLogger.logInfo(activity.tag, activity.timer.toString());
        activity.optionAdapter.notifyDataSetChanged();
        activity.drawer.animateClose();
    }
}
