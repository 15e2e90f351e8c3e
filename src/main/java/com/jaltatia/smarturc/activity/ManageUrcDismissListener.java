/*
 * Click handler that just dismisses the activity's shared dialog and leaves all data as it is.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class ManageUrcDismissListener implements View.OnClickListener {
    final ManageUrcActivity activity;

    ManageUrcDismissListener(ManageUrcActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.dialog.dismiss();
    }
}
