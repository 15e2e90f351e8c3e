/*
 * Result callback for one urc's upgrade request. It keeps the urc and its view so that a success
 * with error_code 0 can call MainActivity.checkFirmware for that pair. Every other outcome posts
 * message 12593 to the activity's handler with the view as obj.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.view.SmartUrcView;

/**
 * Receives the update-time reply; only a success with error_code 0 moves on to the firmware check.
 */
class UpgradeRequestCallback implements ResultCallback {

    final MainActivity activity;

    final SmartUrcView view;

    final SmartUrc urc;

    UpgradeRequestCallback(MainActivity activity, SmartUrcView view, SmartUrc urc) {
        this.activity = activity;
        this.view = view;
        this.urc = urc;
    }

    @Override
    public void onFailure(TPException e) {
        // A network failure and a non-zero error_code both end in 12593, which shows the upgrade
        // as failed.
        activity.handler.obtainMessage(12593, this.view)
                .sendToTarget();
    }

    @Override
    public void onSuccess(String rsp) {
        if (CloudJsonParser.parseUpdateTimeRsp(rsp).error_code == 0) {

            // checkFirmware is called directly here, unlike the failures, which go through the
            // handler.
            activity.checkFirmware(this.urc, this.view);
        } else {
            activity.handler.obtainMessage(12593, this.view)
                    .sendToTarget();
        }
    }
}
