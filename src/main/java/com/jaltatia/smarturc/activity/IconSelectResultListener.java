package com.jaltatia.smarturc.activity;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.smarturc.config.RemoteResources;
import com.jaltatia.smarturc.view.RefreshStateListener;

class IconSelectResultListener implements RefreshStateListener {
    final IconSelectActivity activity;

    IconSelectResultListener(IconSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshStart() {
        Intent intent = new Intent();
        // selectedIndex must be a valid index into remoteKeyIds. Grid taps only set positions
        // below its length.
        intent.putExtra("keyId", RemoteResources.remoteKeyIds[activity.selectedIndex]);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finishWithLeftAnim();
    }

    @Override
    public void onRefreshEnd() {
        activity.finishWithLeftAnim();
    }
}
