/*
 * Click handler that only dismisses the activity's dialog, with no other change to its urc.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class ManageUrcCancelListener implements View.OnClickListener {
    final ManageUrcActivity activity;

    ManageUrcCancelListener(ManageUrcActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.dialog.dismiss();
    }
}
