package com.jaltatia.smarturc.activity;

import android.view.View;

class EditDeleteConfirmListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditDeleteConfirmListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Starts learning, the same action as EditSaveClickListener.
        activity.dialog.dismiss();
        activity.startLearning();
    }
}
