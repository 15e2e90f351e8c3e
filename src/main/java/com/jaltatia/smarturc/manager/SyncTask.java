/*
 * Runs one URC sync on a pool thread: it gathers what changed locally since the last upload, then
 * either pushes those changes or pulls cloud data. A URC counts as changed when its own uploadId
 * differs from changeId, when it has deleted device ids, or when any device's uploadId differs
 * from that device's changeId. With no changes it calls download on the owning CloudSyncManager;
 * otherwise it calls upload, which may download afterwards.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.entity.CloudSyncBasicEntity;
import com.jaltatia.smarturc.entity.CloudSyncButtonEntity;
import com.jaltatia.smarturc.entity.CloudSyncUpdateEntity;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.ArrayList;
import java.util.List;

class SyncTask implements Runnable {

    final SmartUrc urc;
    final CloudSyncManager owner;

    SyncTask(CloudSyncManager manager, SmartUrc smarturcObj) {
        owner = manager;
        urc = smarturcObj;
    }

    @Override
    public void run() {

        FileLogger.logError("CloudSyncManager", "doSync:" + urc.name);
        CloudSyncBasicEntity cloudSyncBasicEntity = null;
        // The basic entity goes out only when the URC's own fields changed. After a successful
        // upload, uploadId is set to changeId, so an unchanged URC sends null here.
        if (urc.uploadId != urc.changeId) {
            FileLogger.logError("CloudSyncManager", "smartUrc.uploadId != smartUrc.changeId");
            cloudSyncBasicEntity = new CloudSyncBasicEntity(urc.name, urc.mac, urc.devId, urc.devModel);
        }

        final List<String> deletedDevice;
        // An empty list becomes null, so it does not force an upload on its own.
        if (urc.deletedDevice != null && urc.deletedDevice.size() > 0) {
            FileLogger.logError("CloudSyncManager", "smartUrc.deletedDevice != null");
            deletedDevice = urc.deletedDevice;
        } else {
            deletedDevice = null;
        }

        // Stays null unless some device changed, and the final branch tests exactly that.
        List<CloudSyncUpdateEntity> needUploadDevices = null;
        for (Device device : urc.devices) {
            if (device.uploadId != device.changeId) {
                FileLogger.logError("CloudSyncManager", "device.uploadId != device.changeId  -- > " + device.toString());
                if (needUploadDevices == null) {
                    needUploadDevices = new ArrayList<>();
                }
                // Button data is looked up only for changed devices, so unchanged devices cost no
                // repository call.
                List<CloudSyncButtonEntity> buttons = UrcRepository.getInstance(owner.context).getCloudSyncButtons(device.id);
                CloudSyncUpdateEntity deviceEntity = new CloudSyncUpdateEntity(device.id, device, buttons);
                needUploadDevices.add(deviceEntity);
            }
        }

        if (cloudSyncBasicEntity == null && needUploadDevices == null && deletedDevice == null) {
            owner.download(urc);
        } else {
            owner.upload(urc, needUploadDevices, deletedDevice, cloudSyncBasicEntity);
        }
        // Removing the URC last stops scheduleSync from queueing a duplicate while this run is
        // still uploading or downloading.
        owner.pendingUrcs.remove(urc);
    }
}
