/*
 * Handles a tap on ACTimerEditActivity's both-times type button by editing the shared timer in
 * place and redrawing the screen.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * Type 1 needs both times, so each negative time gets its default: open 720, close 840.
 */
class BothTypeClickListener implements View.OnClickListener {
    final ACTimerEditActivity activity;

    BothTypeClickListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timer.type = 1;
        // Repeat follows openWeek only, not closeWeek.
        activity.timer.repeat = activity.timer.openWeek == 0 ? 0 : 1;
        // For example, an openTime of -1 becomes 720, while 480 stays 480.
        activity.timer.openTime = activity.timer.openTime < 0 ? 720
                : activity.timer.openTime;
        activity.timer.closeTime = activity.timer.closeTime < 0 ? 840
                : activity.timer.closeTime;
        // Shows both time rows for type 1 and refreshes the summary.
        activity.updateTimerView();
    }
}
