/*
 * Holds one device's sync outcome: its model, MAC, device id, error code and a list of NetworkItem
 * entries.
 */
package com.jaltatia.smarturc.manager;

import java.util.List;

public class SyncGroup {
    public String deviceModel;
    public int errCode;
    public List<NetworkItem> items;
    public String mac;
    public String deviceId;
    final SoftApManager owner;

    public SyncGroup(SoftApManager manager) {
        owner = manager;
    }
}
