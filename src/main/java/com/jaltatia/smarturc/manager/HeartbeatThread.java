/*
 * Runs the heartbeat loop on its own thread and stops by itself once the manager changes.
 */
package com.jaltatia.smarturc.manager;

/**
 * Repeats a local scan every 10 s while discovery runs under the stamp it was started with; a
 * scan's checks end 6 s after it.
 */
class HeartbeatThread extends Thread {
    private static final long SCAN_INTERVAL = 10 * 1000;

    final UrcManager manager;
    final long stamp;

    HeartbeatThread(UrcManager manager, long stamp) {
        this.manager = manager;
        this.stamp = stamp;
    }

    @Override
    public void run() {
        // A new discovery changes discoverStartTime, so an older thread ends after its current
        // sleep and only the newest loop keeps scanning.
        while (!manager.stopped && stamp == manager.discoverStartTime) {
            manager.startScanning();
            try {
                // For a scan at 0 s, the rechecks run at 1 s and 2 s and the offline check at 6 s,
                // well before the next scan at 10 s.
                Thread.sleep(SCAN_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
