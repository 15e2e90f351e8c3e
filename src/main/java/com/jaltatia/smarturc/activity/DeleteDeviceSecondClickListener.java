/*
 * Continues a deletion from the delete dialog. It closes that dialog and then asks MainActivity to
 * show its deleting dialog for the captured device.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.entity.Device;

class DeleteDeviceSecondClickListener implements View.OnClickListener {

    final MainActivity activity;

    final Device device;

    DeleteDeviceSecondClickListener(MainActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
        activity.showDeletingDialog(this.device);
    }
}
