/*
 * Callbacks by which UrcManager reports discovery events: expired authorisation, changed data,
 * devices added or removed, and a refresh finished for one MAC.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.entity.SmartUrc;

/**
 * UrcManager's listener, set by startDiscover.
 */
public interface UrcListener {
    void onAuthExpired();
    void onDataChanged();
    void onUrcAdded(SmartUrc urc);
    void onUrcRemoved(SmartUrc urc);
    void onRefreshFinished(String mac);
}
