/*
 * Dismisses EditButtonActivity's dialog on cancel from the relearn prompt, with no change to the
 * button or its learned data.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditRelearnCancelListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditRelearnCancelListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
