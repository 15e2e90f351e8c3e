/*
 * Refresh listener for MainActivity's smart urc views that re-runs registerUrcListener on any
 * refresh event and ignores which urc and view raised it.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.view.OnSmartUrcRefreshListener;
import com.jaltatia.smarturc.view.SmartUrcView;

class UrcViewRefreshListener implements OnSmartUrcRefreshListener {

    /**
     * The activity is the only state held.
     */
    final MainActivity activity;

    UrcViewRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmartUrcRefresh(SmartUrc urc, SmartUrcView view) {
        // Any smart urc click only calls registerUrcListener; the urc and the view are ignored.
        activity.registerUrcListener();
    }
}
