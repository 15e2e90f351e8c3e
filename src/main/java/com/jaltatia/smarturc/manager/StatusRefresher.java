/*
 * Runs one status query on the calling thread and copies the answer into the managed URC that
 * equals the given one.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.entity.TransferException;

/**
 * Reads the URC's extra info (temperature, power, rssi, charge) into the managed URC that equals
 * the given one, then notifies.
 */
class StatusRefresher implements Runnable {

    final UrcManager manager;
    final SmartUrc urc;

    StatusRefresher(UrcManager manager, SmartUrc urc) {
        this.manager = manager;
        this.urc = urc;
    }

    @Override
    public void run() {
        try {
            // The manager picks the transport for this mac, and the query goes through it.
            RequestResult result = manager.getTransferFor(urc.mac).getDevInfo(urc.mac);
            if (result.errCode != 0) {
                // A non-zero error code leaves the stored status untouched and sends no
                // notification.
                return;
            }
            // The lookup and the four writes happen under the list lock, so readers never see a
            // half-updated status.
            synchronized (manager.urcs) {
                int index = manager.urcs.indexOf(urc);
                if (index == -1) {
                    // The URC was removed during the query, so the result is dropped.
                    return;
                }
                SmartUrc current = manager.urcs.get(index);
                current.temp = result.temperature;
                current.power = result.power;
                current.rssi = result.rssi;
                current.charge = result.charge;
            }
            // Notifying happens outside the lock, so listeners that read the list do not wait on
            // it.
            manager.notifyDataChanged();
        } catch (TransferException e) {
            e.printStackTrace();
        }
    }
}
