/*
 * Cancel handler for MainActivity's editDialog. It holds only the activity and dismisses that
 * shared dialog.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class DismissLogoutDialogClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissLogoutDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the edit dialog and adds nothing.
        activity.editDialog.dismiss();
    }
}
