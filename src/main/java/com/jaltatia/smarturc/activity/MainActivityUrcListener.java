/*
 * Bridges urcManager callbacks to MainActivity by posting each change to the activity's handler as
 * a small runnable, so the UI updates run on that handler's thread. An expired authorization
 * instead clears the credentials, shows a warning toast and opens the login screen directly.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.cloud.net.AppUtil;
import com.jaltatia.smarturc.cloud.net.ToastUtil;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.manager.UrcListener;

class MainActivityUrcListener implements UrcListener {

    final MainActivity activity;

    MainActivityUrcListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthExpired() {
        activity.userConfig.clearCredentials();
        ToastUtil.showWarningToast("授权过期，请重新登录");
        AppUtil.startActivityByClass(activity, LoginCloudAccountActivity.class);
    }

    @Override
    public void onUrcAdded(SmartUrc urc) {
        activity.handler.post(new UrcAddRunnable(this, urc));
    }

    @Override
    public void onRefreshFinished(String mac) {
        // postDelayed waits 500 ms before UrcViewRefreshRunnable finishes the refresh on the
        // matching views.
        activity.handler.postDelayed(new UrcViewRefreshRunnable(this, mac),
                500L);
    }

    @Override
    public void onDataChanged() {
        activity.handler.post(new RefreshUrcListRunnable(this));
    }

    @Override
    public void onUrcRemoved(SmartUrc urc) {
        activity.handler.post(new UrcDeleteRunnable(this, urc));
    }
}
