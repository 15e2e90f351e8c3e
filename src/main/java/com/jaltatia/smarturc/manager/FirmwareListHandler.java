/*
 * Gets the cloud's firmware-list reply for the single URC it holds and records the outcome on that
 * URC through the manager.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.cloud.entity.CloudGetFwListRsp;
import com.jaltatia.smarturc.cloud.entity.Firmware;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.List;

/**
 * Handles getFwList for one URC: the first listed firmware becomes mNewFw and sets needUpdate; an
 * empty list marks the URC checked. A failure leaves both, so the next discovery asks again.
 */
class FirmwareListHandler implements ResultCallback {

    final UrcManager manager;
    final SmartUrc urc;

    FirmwareListHandler(UrcManager manager, SmartUrc urc) {
        this.manager = manager;
        this.urc = urc;
    }

    @Override
    public void onSuccess(String response) {
        CloudGetFwListRsp rsp = CloudJsonParser.parseGetFwListRsp(response);
        // On a non-zero error code it only logs, so listeners are not notified and the URC's state
        // stays as it was.
        if (rsp.error_code == 0) {
            List<Firmware> firmwares = rsp.result.fwList;
            if (firmwares == null || firmwares.size() == 0) {
                manager.markChecked(urc);
            } else {
                // Only the first listed firmware is kept; any later entries are ignored.
                urc.mNewFw = firmwares.get(0);
                urc.needUpdate = true;
            }
            // Listeners are notified after either outcome, an empty list or a new firmware.
            manager.notifyDataChanged();
        } else {
            FileLogger.logError(manager.tag, "getFwList error_code = " + rsp.error_code);
        }
    }

    @Override
    public void onFailure(TPException e) {
        // A transport failure is only logged; no state changes and no notification.
        FileLogger.logError(manager.tag, "getFwList failed: " + e.getMessage());
    }
}
