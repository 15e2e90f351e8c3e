package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.entity.SmartUrc;

/**
 * Confirm action that deletes the remote bound when the dialog was built.
 */
class UrcDeleteClickListener implements View.OnClickListener {

    final UrcManagerActivity activity;
    final SmartUrc urc;

    UrcDeleteClickListener(UrcManagerActivity activity, SmartUrc urc) {
        this.activity = activity;
        this.urc = urc;
    }

    @Override
    public void onClick(View view) {
        // The confirm dialog turns into the deleting state before the delete starts.
        activity.showDeletingDialog();
        activity.deleteUrc(urc);
    }

}
