/*
 * On click, switches the edited timer to type 2. repeat becomes 1 only if openWeek has any bit
 * set, a negative openTime defaults to 720, and updateTimerView redraws the timer.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class OpenTypeClickListener implements View.OnClickListener {
    final ACTimerEditActivity activity;

    OpenTypeClickListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timer.type = 2;
        activity.timer.repeat = activity.timer.openWeek == 0 ? 0 : 1;
        activity.timer.openTime = activity.timer.openTime < 0 ? 720
                : activity.timer.openTime;
        activity.updateTimerView();
    }
}
