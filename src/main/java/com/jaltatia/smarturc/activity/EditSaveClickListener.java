package com.jaltatia.smarturc.activity;

import android.view.View;

class EditSaveClickListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditSaveClickListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Does the same as EditDeleteConfirmListener: dismiss, then start learning.
        activity.dialog.dismiss();
        activity.startLearning();
    }
}
