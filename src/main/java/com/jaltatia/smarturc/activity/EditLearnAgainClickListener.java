/*
 * Dialog button of EditButtonActivity. It dismisses the shared dialog, so the dialog is closed
 * before startLearning runs.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditLearnAgainClickListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditLearnAgainClickListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Does the same as EditStartLearnClickListener: dismiss, then start learning.
        activity.dialog.dismiss();
        activity.startLearning();
    }
}
