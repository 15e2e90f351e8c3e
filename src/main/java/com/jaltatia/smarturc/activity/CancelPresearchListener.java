/*
 * Handles the cancel button of a presearch dialog: it dismisses the dialog and returns
 * AVPresearchActivity to stage 0, the only stage in which the long-press send loop runs.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.widget.AppDialog;

class CancelPresearchListener implements View.OnClickListener {
    final AppDialog dialog;
    final AVPresearchActivity activity;

    CancelPresearchListener(AVPresearchActivity activity,
            AppDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.updateStage(0);
    }
    
}
