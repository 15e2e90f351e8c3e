/*
 * Handles the positive click of a dialog for ACControllerActivity by recording in settings that
 * the time-off notice was shown, then registering the finish receiver with true.
 */
package com.jaltatia.smarturc.activity;

import android.content.DialogInterface;

class ACControllerConfirmListener implements DialogInterface.OnClickListener {
    final ACControllerActivity activity;

    ACControllerConfirmListener(ACControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settings.markTimeOffFirstShown();
        activity.registerFinishReceiver(true);
    }
}
