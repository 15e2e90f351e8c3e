/*
 * Logs the user out in order. It closes the edit dialog, asks the cloud to end the session and
 * clears the stored credentials. It then broadcasts a stop-service intent that reaches only
 * receivers holding the push permission. Last, it opens the login screen and finishes MainActivity
 * so that back does not return to it.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;

import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;

class LogoutClickListener implements View.OnClickListener {

    final MainActivity activity;

    LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editDialog.dismiss();
        CloudNetworkApi.logout(null,false, null, activity.userConfig.getUserAccount(), new LogoutCallback(this));
        activity.userConfig.clearCredentials();
        activity.sendBroadcast(new Intent("com.jaltatia.cloudapp.stopservice"), "com.jaltatia.permission.SEND_PUSH_MSG");
        activity.startActivity(new Intent(activity.context, LoginCloudAccountActivity.class));
        activity.finish();
    }
}
