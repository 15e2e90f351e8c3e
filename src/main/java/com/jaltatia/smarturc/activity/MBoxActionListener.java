/*
 * Action bar handling for MBoxControllerActivity. The right button toggles edit mode, and the left
 * icon first leaves edit mode and closes the screen only when not editing.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

class MBoxActionListener implements OnActionBarClickListener {
    final MBoxControllerActivity activity;

    MBoxActionListener(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightButtonClick() {
        activity.setEditMode(!activity.editMode);
    }

    @Override
    public void onLeftIconClick() {
        if (activity.editMode) {
            activity.setEditMode(false);
        } else {
            activity.finishWithLeftAnim();
        }
    }
}
