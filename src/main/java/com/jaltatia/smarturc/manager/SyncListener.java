/*
 * Callbacks for a sync run: start, a per-device result, an item list and an error.
 */
package com.jaltatia.smarturc.manager;

import java.util.List;

public interface SyncListener {

    void onStart();
    void onResult(String mac, String name, String result);
    void onItems(List<NetworkItem> item);
    void onError(int code, String localizedMessage);

}
