/*
 * Click handler that only dismisses the activity's confirmDialog and leaves the edited timer
 * untouched.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ACTimerEditActivity activity;

    DismissDialogListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
    
}
