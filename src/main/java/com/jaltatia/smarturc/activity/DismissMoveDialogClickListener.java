/*
 * Closes MainActivity's editDialog on click, the same dialog that the move list's item listener
 * dismisses.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class DismissMoveDialogClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissMoveDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editDialog.dismiss();
    }

}
