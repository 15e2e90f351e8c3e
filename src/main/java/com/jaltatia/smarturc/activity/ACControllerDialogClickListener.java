/*
 * Handles a dialog button on the AC controller screen by recording the first-shown time in
 * settings and then calling registerFinishReceiver with false.
 */
package com.jaltatia.smarturc.activity;

import android.content.DialogInterface;

class ACControllerDialogClickListener implements DialogInterface.OnClickListener {

    final ACControllerActivity activity;

    ACControllerDialogClickListener(ACControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settings.markTimeOnFirstShown();
        activity.registerFinishReceiver(false);
    }
}
