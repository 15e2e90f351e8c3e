/*
 * Uses the stamp each device got from a reply or keepAlive to decide which devices the latest scan
 * missed.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.entity.DiscoveredDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Final check, 6 s after a scan: devices not seen in this scan go offline locally. Then every
 * view's refresh ends (a null mac).
 */
class OfflineDeviceTask implements Runnable {

    final UrcManager manager;

    OfflineDeviceTask(UrcManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Matches are collected under the lock and removed after it, so the list is not changed
        // while it is being iterated.
        List<DiscoveredDevice> lost = new ArrayList<>();
        synchronized (manager.discoveredDevices) {
            for (DiscoveredDevice device : manager.discoveredDevices) {
                // An older stamp means there was neither a reply to this scan nor a successful
                // keepAlive from TcpRecheckTask.
                if (device.timeStamp < manager.lastScanTime) {
                    lost.add(device);
                }
            }
        }

        boolean change = false;
        for (DiscoveredDevice device : lost) {
            // The result is OR-ed in, so every lost device is removed even after one removal has
            // already returned true.
            change |= manager.removeDiscoveredDevice(device);
        }
        if (change) {
            manager.notifyDataChanged();
        }
        // Runs whether or not anything changed, so every refresh indicator ends.
        manager.notifyRefreshFinished(null);
    }
}
