/*
 * Runs on its own thread and passes each cloud list through the manager: first to the URC list,
 * then its online entries to the cloud device set.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.entity.DiscoveredDevice;

import java.util.List;

/**
 * Polls the cloud device list every 30 s while discovery runs under the stamp it was started
 * with. A failed fetch (null) keeps the current list.
 */
class OnlinePollThread extends Thread {
    private static final long POLL_INTERVAL = 30 * 1000;

    final UrcManager manager;
    final long stamp;

    OnlinePollThread(UrcManager manager, long stamp) {
        this.manager = manager;
        this.stamp = stamp;
    }

    @Override
    public void run() {
        while (!manager.stopped && stamp == manager.discoverStartTime) {
            List<DiscoveredDevice> devices = manager.fetchCloudDevices(stamp, true);
            if (devices != null) {
                // The full list, offline entries included, goes to the URCs; only the filtered
                // online entries update the cloud device set.
                manager.syncDevicesToUrcs(devices);
                // Listeners are notified only when updateCloudDevices reports a change.
                if (manager.updateCloudDevices(manager.filterOnline(devices))) {
                    manager.notifyDataChanged();
                }
            }
            try {
                // The sleep also follows a failed fetch, so a failure is retried 30 s later.
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends polling for good, even if discovery is still running.
                return;
            }
        }
    }
}
