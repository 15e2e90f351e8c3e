/*
 * Only dismisses EditButtonActivity's current dialog when clicked, and no field of the button or
 * activity changes.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditDismissClickListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditDismissClickListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
