/*
 * Closes MainActivity's deleteDialog on click and leaves the device in place;
 * DeleteDeviceSecondClickListener handles the confirming path.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class DismissSecondDialogClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissSecondDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
    }
}
