/*
 * Click listener that dismisses TVControllerActivity's learnDialog and does nothing else.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * Closes the activity's button dialog.
 */
class TVDismissClickListener implements View.OnClickListener {

    final TVControllerActivity activity;

    TVDismissClickListener(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // learnDialog is read at click time, so it must be set before this listener can fire.
        activity.learnDialog.dismiss();
    }

}
