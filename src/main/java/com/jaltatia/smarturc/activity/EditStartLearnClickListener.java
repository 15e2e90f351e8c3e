/*
 * Dialog button of EditButtonActivity. It closes the activity's shared dialog first and then calls
 * startLearning on the activity.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditStartLearnClickListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditStartLearnClickListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Starts learning, the same action as EditLearnAgainClickListener.
        activity.dialog.dismiss();
        activity.startLearning();
    }
}
