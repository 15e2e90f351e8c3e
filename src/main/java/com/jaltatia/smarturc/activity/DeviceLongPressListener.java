/*
 * Adapts the device view's long-press callback to MainActivity.showDeviceMenu and reorders the
 * arguments: the device comes first, then index and count, then the pressed view.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.view.OnDeviceLongPressListener;

class DeviceLongPressListener implements OnDeviceLongPressListener {

    /**
     * Given at construction; every long press is forwarded to this activity.
     */
    final MainActivity activity;

    DeviceLongPressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceLongPress(int index, int count, Device device,
                                  View view) {
        // A long press only opens the popup menu; index and count are passed through to it.
        activity.showDeviceMenu(device, index, count, view);
    }
}
