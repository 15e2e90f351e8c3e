/*
 * Continues a deletion from the edit dialog. It closes that dialog and then asks MainActivity to
 * show its deleting dialog for the device captured at construction.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.entity.Device;

class DeleteDeviceClickListener implements View.OnClickListener {

    final MainActivity activity;

    final Device device;

    DeleteDeviceClickListener(MainActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        activity.editDialog.dismiss();
        activity.showDeletingDialog(this.device);
    }
}
