/*
 * Retry button of ACTimerEditActivity's save-failed dialog. It reruns saveTimer, which blocks the
 * back icon again and shows the loading dialog.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class DismissAndSaveListener implements View.OnClickListener {
    final ACTimerEditActivity activity;

    DismissAndSaveListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Confirm path: the dialog closes first, then the timer is saved.
        activity.confirmDialog.dismiss();
        activity.saveTimer();
    }
}
