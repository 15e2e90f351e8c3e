package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.view.OnSmartUrcClickListener;
import com.jaltatia.smarturc.view.SmartUrcView;

class UrcViewActionListener implements OnSmartUrcClickListener {

    final MainActivity activity;

    UrcViewActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmartUrcClick(SmartUrc urc, SmartUrcView view) {
        // Any smart urc click only calls registerUrcListener; the urc and the view are ignored.
        activity.registerUrcListener();
    }
}
