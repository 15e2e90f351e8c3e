package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * Closes the activity's button dialog.
 */
class DismissPopupClickListener2 implements View.OnClickListener {

    final TVControllerActivity activity;

    DismissPopupClickListener2(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.learnDialog.dismiss();
    }

}
