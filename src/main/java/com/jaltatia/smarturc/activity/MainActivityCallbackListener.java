package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.RefreshStateListener;

class MainActivityCallbackListener implements RefreshStateListener {

    final MainActivity activity;

    MainActivityCallbackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
        // The start of a refresh needs no action; only the end (the menu icon) toggles the menu.
        this.activity.toggle();
    }
}
