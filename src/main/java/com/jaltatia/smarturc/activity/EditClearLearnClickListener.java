/*
 * Clears a button's learned code in EditButtonActivity and redraws the view.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditClearLearnClickListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditClearLearnClickListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.dialog.dismiss();
        activity.button.learnData = "";
        // Status returns to 0 only when isInSysDb is false, and other buttons keep their current
        // status.
        if (!activity.button.isInSysDb) {
            activity.button.status = 0;
        }
        activity.refreshView();
    }
}
