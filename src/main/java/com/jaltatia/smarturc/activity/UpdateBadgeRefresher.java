package com.jaltatia.smarturc.activity;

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
        this.activity.updateCount = AppUtil.getVersionCode(this.activity.context);
        this.activity.updateResponse = CloudJsonParser.parseTempRsp(this.activity.userConfig.getLastVersion(), CloudAppUpdateEntity.class);
        this.activity.updateChecked = this.activity.userConfig.isUpdateInfoGot();
        // With no stored reply, retryCount keeps its earlier value.
        if (this.activity.updateResponse != null) {
            this.activity.retryCount = ((CloudAppUpdateEntity) this.activity.updateResponse.result).versionCode;
        }
        // 0 is View.VISIBLE and 8 is View.GONE; equal versions hide the badge.
        if (this.activity.updateChecked) {
            this.activity.updateView.setVisibility(this.activity.retryCount > this.activity.updateCount ? 0 : 8);
        } else {
            this.activity.updateView.setVisibility(8);
        }
    }
}
