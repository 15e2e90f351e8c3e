package com.jaltatia.smarturc.manager;

import java.util.List;

/**
 * Holds one SSID's network items plus display text. owner is only stored.
 */
public class SyncGroup {
    public String detail;
    public int level;
    public List<NetworkItem> items;
    public String ssid;
    public String summary;
    final SoftApManager owner;

    public SyncGroup(SoftApManager manager) {
        owner = manager;
    }
}
