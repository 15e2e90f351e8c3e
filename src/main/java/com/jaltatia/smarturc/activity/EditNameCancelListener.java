/*
 * Dismisses the rename dialog in EditButtonActivity without reading its input, so the button name
 * stays as before.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditNameCancelListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditNameCancelListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
