/*
 * Click handler for removal. It closes the dialog, asks the cloud manager to remove the activity's
 * urc, and then finishes the activity with the left animation.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class ManageUrcDeleteListener implements View.OnClickListener {
    final ManageUrcActivity activity;

    ManageUrcDeleteListener(ManageUrcActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.dialog.dismiss();
        this.activity.cloudManager.removeUrc(this.activity.urc);
        this.activity.finishWithLeftAnim();
    }
}
