package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.entity.Device;

class RenameDeviceClickListener implements View.OnClickListener {

    final MainActivity activity;

    RenameDeviceClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editDialog.dismiss();
        // The text is read after dismiss and trimmed; NameWatcher keeps confirm disabled while it is empty.
        String name = activity.editDialog.getInputField().getText().toString()
                .trim();

        Device device = (Device) activity.popupWindow.getTag();
        device.name = name;
        activity.urcManager.updateDeviceName(device);
        // The update is saved at once so the new name persists.
        activity.urcManager.syncAll();
    }
}
