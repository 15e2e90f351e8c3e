/*
 * Closes the activity's MAC hint dialog on click.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class SoftApSearchDismissListener implements View.OnClickListener {
    final SoftApSearchActivity activity;

    SoftApSearchDismissListener(SoftApSearchActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.macHintDialog.dismiss();
    }
}
