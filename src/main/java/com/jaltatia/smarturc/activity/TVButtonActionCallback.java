package com.jaltatia.smarturc.activity;

import android.content.Intent;

import com.jaltatia.smarturc.view.OnResultListener;

/**
 * Button callback for the TV panel. Its behavior depends on edit mode and on click length.
 */
class TVButtonActionCallback implements OnResultListener {

    final TVControllerActivity activity;

    TVButtonActionCallback(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean shortClick, String keyId, String learnData) {
        // not in edit mode
        if (!activity.editMode) {
            // Outside edit mode, a short click sends the command and a long click opens the button
            // dialog.
            if (shortClick) {
                // short click
                activity.sendCommand(keyId, learnData);
            } else {
                // long click
                activity.button = activity.controllerView.findButton(keyId);
                // button must be set before the dialog opens, because the dialog's edit
                // action reads it.
                activity.showLearnDialog();
            }
        } else {
            // in edit mode
            activity.button = activity.controllerView.findButton(keyId);
            // Request code 4148 is also used by EditButtonClickListener, so both launches return
            // through the same result path.
            final Intent intent = new Intent(activity.context, EditButtonActivity.class);
            intent.putExtra("button", activity.button);
            intent.putExtra("device", activity.device);
            activity.startActivityForResultFromRight(intent, 4148);
        }
    }

}
