/*
 * Runs one version query for a URC on the calling thread and hands the refreshed URC to the
 * manager's firmware check.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.entity.TransferException;

/**
 * Reads the URC's firmware and hardware ids and versions into the managed URC that equals the
 * given one, then asks the cloud for newer firmware.
 */
class HwInfoRefresher implements Runnable {

    final UrcManager manager;
    final SmartUrc urc;

    HwInfoRefresher(UrcManager manager, SmartUrc urc) {
        this.manager = manager;
        this.urc = urc;
    }

    @Override
    public void run() {
        try {
            // A non-zero error code ends the task silently, leaving both the stored versions and
            // the firmware state unchanged.
            RequestResult result = manager.getVersionInfo(urc.mac);
            if (result.errCode != 0) {
                return;
            }
            SmartUrc current;
            // The list is shared, so the lookup and the writes happen under its lock; indexOf
            // matches by equals, so the given object can be a separate copy.
            synchronized (manager.urcs) {
                int index = manager.urcs.indexOf(urc);
                if (index == -1) {
                    // The URC was removed while the query ran, so nothing is written.
                    return;
                }
                current = manager.urcs.get(index);
                current.mUrcFwid = result.fwId;
                current.mUrcFwver = result.fwVer;
                current.mUrcHwid = result.hwId;
                current.mUrcHwver = result.hwVer;
            }
            // Called outside the lock and with the managed instance, so the firmware result lands
            // on the object the views see.
            manager.checkFirmware(current);
        } catch (TransferException e) {
            // A transfer failure is only logged, and the firmware check is skipped.
            e.printStackTrace();
        }
    }
}
