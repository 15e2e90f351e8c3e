/*
 * Receives local-network discovery callbacks and passes on only devices whose account matches the
 * configured user account. Each passed device is stamped with the manager's last scan time,
 * registered, and reported as refreshed. Errors and account mismatches are only logged.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.entity.DeviceDiscoverListener;
import com.jaltatia.smarturc.entity.DiscoveredDevice;
import com.jaltatia.smarturc.util.FileLogger;

class LocalDiscoverListener implements DeviceDiscoverListener {

    final UrcManager manager;
    LocalDiscoverListener(UrcManager urcManager) {
        manager = urcManager;
    }

    @Override
    public void onError() {
        FileLogger.logInfo("DeviceDiscoverService", "discover: error...");
    }

    @Override
    public void onLocalDeviceDiscovered(DiscoveredDevice device) {
        // The stamp is set before the account check; addDiscoveredDevice copies it onto an
        // already-known entry as that entry's last-seen time.
        device.timeStamp = manager.lastScanTime;
        if (device.account == null || !device.account.equals(manager.config.getUserAccount())) {
            FileLogger.logInfo("DeviceDiscoverService", "discover: account not march...");
            FileLogger.logInfo("DeviceDiscoverService", "my account : " + manager.config.getUserAccount());
            FileLogger.logInfo("DeviceDiscoverService", "rec account : " + device.account);
        } else {
            boolean change = manager.addDiscoveredDevice(device);
            if (change) {
                manager.notifyDataChanged();
            }

            // Refresh-finished is reported for every accepted reply, even when addDiscoveredDevice
            // reports no change.
            manager.notifyRefreshFinished(device.mac);
        }

    }
}
