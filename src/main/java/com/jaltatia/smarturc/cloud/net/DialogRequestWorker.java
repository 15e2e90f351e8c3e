/*
 * Background half of a dialog-backed request. It posts the request, hides the progress dialog, and
 * either reports the response, triggers a new login, or on a TPException shows the retry/cancel
 * dialog. Callbacks run on this pool thread, not the UI thread.
 */
package com.jaltatia.smarturc.cloud.net;

import android.content.Intent;

import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.cloud.entity.ErrorCodeRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.widget.AppDialog;

class DialogRequestWorker implements Runnable {

    final DialogRequestTask parent;
    final AppDialog dialog;

    DialogRequestWorker(DialogRequestTask task, AppDialog dialog) {
        this.parent = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {

        try {
            // A TPException from the post or the parse skips everything below and goes to the
            // catch, which keeps the progress dialog until ShowDialogOnErrorTask replaces it.
            String response = HttpManager.post(parent.url, parent.content);

            ErrorCodeRsp errCode = CloudJsonParser
                    .parseErrorCodeRsp(response);
            // dismiss the progress dialog
            parent.activity.runOnUiThread(new DismissDialogTask(this));

            // authorization errors lead to a new login
            if (errCode.error_code == -20651
                    || errCode.error_code == -20001
                    || errCode.error_code == -20675
                    || errCode.error_code == -20571) {

                // This list has one more code than RequestTask's. Both flags are copied under one
                // read lock so they stay a consistent pair.
                CloudRequestHelper.lock.readLock().lock();
                boolean doReLogin = CloudRequestHelper.restartLogin;
                boolean doNotifyCaller = CloudRequestHelper.notifyCaller;
                CloudRequestHelper.lock.readLock().unlock();

                // Clears the saved token, shows a warning toast and opens the login screen from
                // the calling activity; the callback is not told.
                if (doReLogin) {
                    // re-login
                    new SettingsPreferences(MainApplication.getAppContext())
                            .clearAccessToken();

                    Intent intent = new Intent(MainApplication.getAppContext(),
                            LoginCloudAccountActivity.class);
                    ToastUtil.showWarningToast("授权过期，请重新重登");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.startActivityByClass(parent.activity, LoginCloudAccountActivity.class);

                } else {
                    // With both flags false, an authorization error ends here with no callback at
                    // all.
                    if (doNotifyCaller) {
                        parent.callback.onSuccess(response);
                    }
                }
            } else {
                // Any other code, including success, goes to onSuccess with the raw response for
                // the caller to inspect.
                parent.callback.onSuccess(response);
                // other error codes are handled by caller
            }

        } catch (TPException e) {

            FileLogger.logInfo("NetWorkTransfer", "Exception : "
                    + e.getMessage());

            // On failure no onFailure is called; the user chooses retry or cancel in the dialog
            // instead.
            parent.activity.runOnUiThread(new ShowDialogOnErrorTask(this));
        }
    }
}
