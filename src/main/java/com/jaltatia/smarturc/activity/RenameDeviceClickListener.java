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
        // The text is read after dismiss and trimmed; an empty result is still stored as the name.
        String name = activity.editDialog.getEditText().getText().toString()
                .trim();

        Device device = (Device) activity.popupWindow.getSelectedItem();
        device.name = name;
        activity.urcManager.updateDevice(device);
        // The update is saved at once so the new name persists.
        activity.urcManager.save();
    }
}
