/*
 * From the media box learn dialog, closes it and opens EditButtonActivity for the activity's
 * current button and device with request code 4148, the same code MBoxResultListener uses in edit
 * mode.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;

class MBoxEditClickListener implements android.view.View.OnClickListener {
    final MBoxControllerActivity activity;

    MBoxEditClickListener(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.learnDialog.dismiss();
        Intent intent = new Intent(activity.context,
                EditButtonActivity.class);
        intent.putExtra("button",
                activity.button);
        intent.putExtra("device",
                activity.device);
        activity.startActivityForResultFromRight(intent, 4148);
    }
}
