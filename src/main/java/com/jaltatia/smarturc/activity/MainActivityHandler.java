/*
 * Applies, on MainActivity's handler thread, the results that background work posts. Upgrade
 * outcomes go to the SmartUrcView carried in obj. Deletion results from DeleteDeviceThread either
 * update the device list or open a failure dialog.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.view.SmartUrcView;

class MainActivityHandler extends Handler {

    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages that arrive after destruction are dropped so that dialogs and views of a
        // torn-down activity are not touched.
        if (activity.destroyed) {
            return;
        }
        switch (message.what) {
            // upgrade finished
            case 12584:

                SmartUrcView view = (SmartUrcView) message.obj;
                view.showUpgradeSuccess();
                break;

            // upgrade failed
            case 12585:
                view = (SmartUrcView) message.obj;
                view.showUpgradeFailed();
                break;

            // status query failed
            case 12593:
                // A failed status query shows the same failed state as a failed upgrade.
                view = (SmartUrcView) message.obj;
                view.showUpgradeFailed();
                break;

            // device deletion finished, arg1 carries the error code
            case 12594:

                // The dialog is dismissed for both outcomes before the error code is examined.
                activity.editDialog.dismiss();

                int errCode = message.arg1;
                Device device = (Device) message.obj;
                if (errCode == 0) {
                    activity.showToast(R.string.dialog_delete_success);
                    // The device is removed locally before syncAll, so the sync runs on a list
                    // without it.
                    activity.urcManager.removeDevice(device);
                    activity.urcManager.syncAll();
                } else {
                    activity.showDeleteFailedDialog(errCode, device);
                }

                break;
        }
    }
}
