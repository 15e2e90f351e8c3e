/*
 * Closes EditButtonActivity's current dialog on a cancel click, leaving the button and the view
 * unchanged.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditCancelClickListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditCancelClickListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
