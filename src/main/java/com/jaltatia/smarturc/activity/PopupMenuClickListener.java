/*
 * Dispatches a tap in MainActivity's popup menu to the rename, move or delete dialog, chosen by
 * the clicked view's id.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.R;

class PopupMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    PopupMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The popup is closed first for every tap, so an id outside the three cases only closes
        // the popup.
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }

        switch (view.getId()) {
            case R.id.tv_popup_main_rename:
                activity.showRenameDialog();
                break;

            case R.id.tv_popup_main_moveto:
                activity.showMoveDialog();
                break;

            case R.id.tv_popup_main_delete:
                activity.showDeleteDialog();
                break;
        }
    }
}
