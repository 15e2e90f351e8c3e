/*
 * Closes MBoxControllerActivity's learn dialog when its dismiss control is clicked, with no change
 * to the selected button.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class MBoxDismissClickListener implements android.view.View.OnClickListener {
    final MBoxControllerActivity activity;

    MBoxDismissClickListener(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.learnDialog.dismiss();
    }
}
