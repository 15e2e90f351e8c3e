/*
 * Builds and shows a one-button dialog after the link to the remote drops. Its confirm button is
 * wired to DisconnectDialogClickListener, which gets this dialog so it can close it.
 */
package com.jaltatia.smarturc.activity;

import android.view.Gravity;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.widget.AppDialog;

class ShowDisconnectDialogTask implements Runnable {

    final SoftApSelectWifiStateListener owner;

    ShowDisconnectDialogTask(SoftApSelectWifiStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final AppDialog dialog = new AppDialog(owner.activity.context);
        // The message is a string literal, not a resource, so it stays the same under any locale.
        dialog.showTopMessage("与智能遥控器连接断开，请重新连接", Gravity.CENTER);
        dialog.showSingleButton(R.string.button_confirm, new DisconnectDialogClickListener(this, dialog));
        dialog.show();
    }

}
