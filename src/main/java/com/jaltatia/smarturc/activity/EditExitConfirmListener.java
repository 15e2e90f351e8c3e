/*
 * Confirms leaving EditButtonActivity: it closes the activity's dialog, then leaves through
 * finishWithLeftAnim.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditExitConfirmListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditExitConfirmListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishes without calling setResult here.
        activity.dialog.dismiss();
        activity.finishWithLeftAnim();
    }
}
