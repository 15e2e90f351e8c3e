/*
 * Click handler that applies a rename typed into the dialog's input field.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.R;

class ManageUrcRenameListener implements View.OnClickListener {
    final ManageUrcActivity activity;

    ManageUrcRenameListener(ManageUrcActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        String input = this.activity.dialog.getInputField().getText().toString().trim();
        // The trimmed input is compared with the current name, so an unchanged name, padded or
        // not, just closes the dialog without a cloud call.
        if (this.activity.urc.name.equals(input)) {
            this.activity.dialog.dismiss();
        } else if (this.activity.dataManager.isSmartUrcNameAvailable(input)) {
            this.activity.dialog.dismiss();
            // The field is read and trimmed again here; it holds the same text that passed the
            // availability check.
            this.activity.urc.name = this.activity.dialog.getInputField().getText().toString().trim();
            this.activity.cloudManager.renameUrc(this.activity.urc.name, this.activity.urc.mac);
            this.activity.showTitle();
        } else {
            // If the name is taken, the dialog stays open so the user can enter another one.
            this.activity.showToastById(R.string.manager_urc_name_used);
        }
    }
}
