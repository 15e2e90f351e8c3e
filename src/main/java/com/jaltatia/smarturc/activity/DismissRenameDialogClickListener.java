/*
 * Cancel handler for MainActivity's editDialog, the same dialog object that
 * DismissLogoutDialogClickListener closes.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class DismissRenameDialogClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissRenameDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the edit dialog and changes nothing else.
        activity.editDialog.dismiss();
    }
}
