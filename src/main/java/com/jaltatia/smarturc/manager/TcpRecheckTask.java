/*
 * Finds the devices that have not answered the latest scan and probes each one over TCP on the
 * cached pool. A successful probe updates the device's stamp, which decides whether
 * OfflineDeviceTask removes it later.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.cloud.net.ExecutorHolder;
import com.jaltatia.smarturc.entity.DiscoveredDevice;
import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.TransferException;

import java.util.ArrayList;
import java.util.List;

/**
 * Second check, 2 s after a scan: a known device that has not answered this scan is asked for
 * keepAlive over its TCP connection; an answer counts as seen in this scan.
 */
class TcpRecheckTask implements Runnable {

    final UrcManager manager;

    TcpRecheckTask(UrcManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Read once, so every probe from this run stamps the same scan even if a newer scan starts
        // while they run.
        final long scanTime = manager.lastScanTime;
        List<DiscoveredDevice> silent = new ArrayList<>();
        // Copies the candidates under the lock; the probes run later, outside it.
        synchronized (manager.discoveredDevices) {
            for (DiscoveredDevice device : manager.discoveredDevices) {
                if (device.timeStamp < scanTime) {
                    silent.add(device);
                }
            }
        }

        for (final DiscoveredDevice device : silent) {
            // One pool task per device, so a slow or unreachable device does not delay the others.
            ExecutorHolder.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        RequestResult result = manager.localTransfer.keepAlive(device.mac);
                        if (result.errCode == 0) {
                            // Stamped with scanTime rather than the current time: for a scan at
                            // 1000 and a device stamp of 990, success sets 1000, which is not
                            // below 1000, so the offline check keeps it.
                            device.timeStamp = scanTime;
                        }
                    } catch (TransferException e) {
                        // A failed probe leaves the old stamp, so the offline check at 6 s removes
                        // the device.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
