/*
 * Moves the captured device to the controller the user picks from the list in the edit dialog.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.SmartUrc;

class DeviceMoveItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    final Device device;

    DeviceMoveItemClickListener(MainActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int index,
                            long count) {
        activity.editDialog.dismiss();

        // The clicked row index is used directly as an index into activity.urcs, so the list shown
        // must follow the order of urcs.
        SmartUrc urc = activity.urcs.get(index);
        activity.urcManager.moveDevice(this.device, urc);
    }
}
