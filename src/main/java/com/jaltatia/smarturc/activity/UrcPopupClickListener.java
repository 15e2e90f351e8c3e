package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.R;

/**
 * Handles items in the remote popup menu.
 */
class UrcPopupClickListener implements View.OnClickListener {

    final UrcManagerActivity activity;

    UrcPopupClickListener(UrcManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed only if it is still showing.
        if (activity.popup.isShowing()) {
            activity.popup.dismiss();
        }
        switch (view.getId()) {
            // The confirm dialog asks about selectedUrc, so it must be set when the menu opens.
            case R.id.tv_popup_urcmanager_delete:
                activity.showDeleteDialog(activity.selectedUrc);
                break;

            default:
                break;
        }
    }

}
