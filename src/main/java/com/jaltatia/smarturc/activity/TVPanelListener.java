package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

/**
 * Maps the action bar's clicks to edit-mode changes and back navigation.
 */
class TVPanelListener implements OnActionBarClickListener {

    final TVControllerActivity activity;

    TVPanelListener(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightButtonClick() {
        // toggle edit mode
        activity.setEditMode(!activity.editMode);
    }

    @Override
    public void onLeftIconClick() {
        // The back icon first leaves edit mode. Only outside edit mode does it act as back.
        if (activity.editMode) {
            activity.setEditMode(false);
        } else {
            activity.finishWithLeftAnim();
        }
    }

}
