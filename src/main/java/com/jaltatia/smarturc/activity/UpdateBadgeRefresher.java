package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jaltatia.smarturc.cloud.entity.CloudAppUpdateEntity;
import com.jaltatia.smarturc.cloud.net.AppUtil;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;

class UpdateBadgeRefresher implements SlidingMenu.OnOpenListener {
    final MainActivity activity;

    UpdateBadgeRefresher(MainActivity father) {
        this.activity = father;
    }

    // Shows the update badge only when the stored cloud version code is newer than the local one
    public void onOpen() {
        // Reads the local version code, the stored cloud update reply and the checked flag fresh
        // on every call, so a newer stored reply applies at once.
        this.activity.currentVersionCode = AppUtil.getVersionCode(this.activity.context);
        this.activity.updateResponse = CloudJsonParser.parseTempRsp(this.activity.userConfig.getLastVersion(), CloudAppUpdateEntity.class);
        this.activity.hasCheckedUpdate = this.activity.userConfig.isUpdateInfoGot();
        // With no stored reply, latestVersionCode keeps its earlier value.
        if (this.activity.updateResponse != null) {
            this.activity.latestVersionCode = this.activity.updateResponse.result.versionCode;
        }
        // Equal versions hide the badge.
        if (this.activity.hasCheckedUpdate) {
            this.activity.updateView.setVisibility(this.activity.latestVersionCode > this.activity.currentVersionCode ? View.VISIBLE : View.GONE);
        } else {
            this.activity.updateView.setVisibility(View.GONE);
        }
    }
}
