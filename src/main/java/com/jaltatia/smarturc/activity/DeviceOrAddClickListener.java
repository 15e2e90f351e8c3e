/*
 * Routes a tap on a controller's page either to the add-device flow or to the screen that drives
 * the tapped device. Positions 0 to size-1 map to smartUrc.devices. The position equal to the
 * device count opens CategoryActivity with a new Device tied to the controller's mac and with
 * isadd set. Existing devices are dispatched by categoryId to a controller activity that receives
 * the device as the "data" extra. An unmatched category only shows a toast.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.view.OnSmartUrcSelectListener;

class DeviceOrAddClickListener implements OnSmartUrcSelectListener {

    final MainActivity activity;

    DeviceOrAddClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmartUrcSelected(int position, SmartUrc smartUrc) {
        // the slot after the last device is the "add device" entry
        if (position == smartUrc.devices.size()) {
            Intent intent = new Intent(activity.context,
                    CategoryActivity.class);
            // Here the new Device receives only the controller's mac; its other fields keep
            // whatever Device's constructor gives them.
            Device device = new Device();
            device.urcMac = smartUrc.mac;
            intent.putExtra("data", device);
            intent.putExtra("isadd", true);
            activity.startActivityWithAnim(intent);
        } else {
            Device device = smartUrc.devices.get(position);
            // Categories "1" and "12" share one screen; for example, a device with categoryId "12"
            // opens TVControllerActivity.
            if ("1".equals(device.categoryId) || "12".equals(device.categoryId)) {
                Intent intent = new Intent(activity.context,
                        TVControllerActivity.class);
                intent.putExtra("data", device);
                activity.startActivityWithAnim(intent);
            }else if ("0".equals(device.categoryId)) {
                Intent intent = new Intent(activity.context,
                        ACControllerActivity.class);
                intent.putExtra("data", device);
                activity.startActivityWithAnim(intent);
            } else if ("11".equals(device.categoryId)) {
                Intent intent = new Intent(activity.context,
                        MBoxControllerActivity.class);
                intent.putExtra("data", device);
                activity.startActivityWithAnim(intent);
            } else if ("10086".equals(device.categoryId)) {
                Intent intent = new Intent(activity.context,
                        DIYControllerActivity.class);
                intent.putExtra("data", device);
                activity.startActivityWithAnim(intent);
            } else {
                activity.showToast(R.string.device_unsupport);
            }
        }

    }
}
