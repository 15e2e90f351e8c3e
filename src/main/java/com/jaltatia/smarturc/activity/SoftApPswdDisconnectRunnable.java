/*
 * Shows a new dialog on each run, with a fixed centered message and a single confirm button. That
 * button's listener returns the user to the search screen.
 */
package com.jaltatia.smarturc.activity;

import android.view.Gravity;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.widget.AppDialog;

class SoftApPswdDisconnectRunnable implements Runnable {
    final SoftApPswdStateListener listener;

    SoftApPswdDisconnectRunnable(SoftApPswdStateListener father) {
        this.listener = father;
    }

    public void run() {
        AppDialog dialog = new AppDialog(this.listener.activity.context);
        dialog.showTopMessage("与智能遥控器连接断开，请重新连接", Gravity.CENTER);
        dialog.showSingleButton(R.string.button_confirm, new SoftApPswdDialogListener(this, dialog));
        dialog.show();
    }
}
