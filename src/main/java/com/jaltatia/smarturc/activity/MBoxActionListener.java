package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.RefreshStateListener;

class MBoxActionListener implements RefreshStateListener {
    final MBoxControllerActivity activity;

    MBoxActionListener(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    /**
     * Toggles edit mode.
     */
    @Override
    public void onRefreshStart() {
        activity.setEditMode(!activity.editMode);
    }

    @Override
    public void onRefreshEnd() {
        // Back leaves edit mode first; a second back closes the screen.
        if (activity.editMode) {
            activity.setEditMode(false);
        } else {
            activity.finishWithLeftAnim();
        }
    }
}
