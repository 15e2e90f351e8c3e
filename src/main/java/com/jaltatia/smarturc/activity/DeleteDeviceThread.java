/*
 * Deletes a device off the UI thread and reports to MainActivity's handler as message 12594, with
 * the error code in arg1 and the device in obj. Category "0" clears the controller timer through
 * urcManager, while other categories report 0 without any call.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.TransferException;

class DeleteDeviceThread extends Thread {

    final MainActivity activity;

    final Device device;

    DeleteDeviceThread(MainActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void run() {
        // If clearTimer throws, -1 stays as the code, so the handler takes the failure branch.
        int errCode = -1;
        // only AC devices (category "0") must also be deleted on the controller
        if ("0".equals(this.device.categoryId)) {
            try {
                errCode = activity.urcManager.clearTimer(this.device.urcMac,
                        this.device.id).errCode;
            } catch (TransferException e) {
                e.printStackTrace();
            }
        } else {
            errCode = 0;
        }
        activity.handler.obtainMessage(12594, errCode,
                0, this.device).sendToTarget();
    }
}
