/*
 * Runs one repeat of the discovery probe on the current discovery socket, holding only the manager
 * whose config supplies the account.
 */
package com.jaltatia.smarturc.manager;

/**
 * First check, 1 s after a scan: sends the discovery probe once more, since a datagram may be
 * lost. Replies carry the same scan stamp.
 */
class DeviceRecheckTask implements Runnable {

    final UrcManager manager;

    DeviceRecheckTask(UrcManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Sends type 0, model "REMOTECONTROL" and an empty mac; if no discovery socket is open,
        // sendDiscover returns without sending.
        DiscoverHelper.sendDiscover((byte) 0, "REMOTECONTROL", "", manager.config.getUserAccount());
    }
}
