/*
 * Applies the rename dialog's input to the edited button and redraws EditButtonActivity.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class EditNameConfirmListener implements android.view.View.OnClickListener {
    final EditButtonActivity activity;

    EditNameConfirmListener(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.dialog.dismiss();
        // The text is read after dismiss and trimmed, so an empty or all-space input sets an empty
        // name.
        String newName = activity.dialog.getInputField().getText().toString().trim();
        activity.button.name = newName;
        activity.refreshView();
    }
}
