package com.jaltatia.smarturc.activity;

import android.view.View;

class EditTestClickListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditTestClickListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishes without calling setResult here.
        activity.dialog.dismiss();
        activity.finishWithLeftAnim();
    }
}
