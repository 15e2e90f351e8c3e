/*
 * On click, switches the edited timer to type 3. repeat becomes 1 only if closeWeek has any bit
 * set, a negative closeTime defaults to 840, and updateTimerView redraws the timer.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class CloseTimerClickListener implements View.OnClickListener {
    final ACTimerEditActivity activity;

    CloseTimerClickListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timer.type = 3;
        activity.timer.repeat = activity.timer.closeWeek == 0 ? 0 : 1;
        activity.timer.closeTime = activity.timer.closeTime < 0 ? 840
                : activity.timer.closeTime;
        activity.updateTimerView();
    }
}
