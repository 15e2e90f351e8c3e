/*
 * Edit action of the TV learn dialog. It closes the dialog and opens EditButtonActivity for the
 * chosen button and device.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;

class EditButtonClickListener implements View.OnClickListener {

    final TVControllerActivity activity;

    EditButtonClickListener(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.learnDialog.dismiss();
        final Intent intent = new Intent(activity.context, EditButtonActivity.class);
        // The button comes from button, which TVButtonActionCallback set before showing
        // the dialog.
        intent.putExtra("button", activity.button);
        intent.putExtra("device", activity.device);
        // Uses request code 4148, the same code that the edit-mode path in TVButtonActionCallback
        // uses, so results from both paths carry one code.
        activity.startActivityForResultFromRight(intent, 4148);
    }

}
