/*
 * Toggles the tapped row and flips its value in a week mask: closeWeek when the timer is type 3,
 * openWeek otherwise. repeat follows whether that mask still has any bit set.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.smarturc.util.FileLogger;

class WeekItemClickListener implements AdapterView.OnItemClickListener {
    final ACTimerEditActivity activity;

    WeekItemClickListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.optionItems.get(i).selected = !activity.optionItems.get(i).selected;
        if (activity.timer.type == 3) {
            // XOR toggles the row's bits. For example, closeWeek 0b0000101 with value 0b0000100
            // becomes 0b0000001, and repeat stays 1 while any of the low seven bits is set.
            activity.timer.closeWeek = activity.timer.closeWeek ^ activity.optionItems.get(i).value;
            activity.timer.repeat = (activity.timer.closeWeek & 0x7F) == 0 ? 0 : 1;
        } else {
            activity.timer.openWeek = activity.timer.openWeek ^ activity.optionItems.get(i).value;
            activity.timer.repeat = (activity.timer.openWeek & 0x7F) == 0 ? 0 : 1;
        }
        FileLogger.logInfo(activity.tag, activity.timer.toString());
        activity.optionAdapter.notifyDataSetChanged();
    }
}
