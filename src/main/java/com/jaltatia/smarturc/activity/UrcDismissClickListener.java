/*
 * Click handler that only closes UrcManagerActivity's dialog; nothing else changes.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class UrcDismissClickListener implements View.OnClickListener {

    final UrcManagerActivity activity;

    UrcDismissClickListener(UrcManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }

}
