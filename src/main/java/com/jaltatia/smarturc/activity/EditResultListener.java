/*
 * Handles EditButtonActivity's action bar. The right button returns the edited button and the
 * deletion flag to the caller with RESULT_OK, and the left icon goes through the exit dialog.
 */
package com.jaltatia.smarturc.activity;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

class EditResultListener implements OnActionBarClickListener {
    final EditButtonActivity activity;

    EditResultListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the edited button under "data" and isDeleted under "isDeleted".
     */
    @Override
    public void onRightButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("data", activity.button);
        intent.putExtra("isDeleted", activity.isDeleted);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finishWithLeftAnim();
    }

    @Override
    public void onLeftIconClick() {
        // No result is set here, so leaving is up to the exit dialog.
        activity.showExitDialog();
    }
}
