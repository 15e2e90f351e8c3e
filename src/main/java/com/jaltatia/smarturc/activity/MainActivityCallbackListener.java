package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

class MainActivityCallbackListener implements OnActionBarClickListener {

    final MainActivity activity;

    MainActivityCallbackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightButtonClick() {
    }

    @Override
    public void onLeftIconClick() {
        // The right button needs no action; only the menu icon toggles the menu.
        this.activity.toggle();
    }
}
