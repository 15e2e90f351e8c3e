/*
 * Cancel handler for EditButtonActivity's learn dialog that only dismisses it and leaves
 * learnToken unchanged.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditLearnCancelListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditLearnCancelListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
