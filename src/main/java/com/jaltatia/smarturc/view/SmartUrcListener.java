/*
 * Callback for selecting or deleting a SmartUrc, receiving both the item and its view.
 */
package com.jaltatia.smarturc.view;

import com.jaltatia.smarturc.entity.SmartUrc;

public interface SmartUrcListener {

    void onUrcSelected(SmartUrc urc, SmartUrcView urcView);

    void onUrcDeleted(SmartUrc urc, SmartUrcView urcView);
}
