/*
 * Handles user actions on a controller view in MainActivity. Selecting starts a firmware upgrade
 * with fresh retry counters and switches the view to its upgrading state.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.view.SmartUrcListener;
import com.jaltatia.smarturc.view.SmartUrcView;

class UrcViewActionCallback implements SmartUrcListener {

    final MainActivity activity;

    UrcViewActionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrcSelected(SmartUrc urc, SmartUrcView view) {
        // Both counters are zeroed so that UrcStatusPollThread's retry limits apply to each
        // upgrade attempt instead of carrying over from the previous one.
        urc.mGetStatusRetry = 0;
        urc.mUpgradeStatusRetry = 0;

        view.showUpgrading();
        activity.updateFirmware(urc, view);
    }

    @Override
    public void onUrcDeleted(SmartUrc urc, SmartUrcView view) {
        // The upgrade prompt is dismissed through urcManager; the view is not touched here.
        activity.urcManager.markChecked(urc);
    }
}
