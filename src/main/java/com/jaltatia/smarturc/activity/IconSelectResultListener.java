package com.jaltatia.smarturc.activity;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.smarturc.config.RemoteResources;
import com.jaltatia.smarturc.view.OnActionBarClickListener;

class IconSelectResultListener implements OnActionBarClickListener {
    final IconSelectActivity activity;

    IconSelectResultListener(IconSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightButtonClick() {
        // With no icon selected (-1) the screen closes without a result. Grid taps only set
        // positions below the length of remoteKeyIds.
        if (activity.selectedIndex < 0) {
            activity.finishWithLeftAnim();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("keyId", RemoteResources.remoteKeyIds[activity.selectedIndex]);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finishWithLeftAnim();
    }

    @Override
    public void onLeftIconClick() {
        activity.finishWithLeftAnim();
    }
}
