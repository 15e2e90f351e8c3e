/*
 * Closes MainActivity's edit dialog when the bound view is clicked and changes no other state.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editDialog.dismiss();
    }
}
