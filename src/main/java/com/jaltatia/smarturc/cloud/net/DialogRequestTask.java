/*
 * Runs on the UI thread to start a request that shows feedback. It optionally shows the progress
 * dialog, builds a cancel/retry dialog for failures without showing it yet, and submits a
 * DialogRequestWorker to the cached pool. The worker, the retry listener and the error task all
 * share this task's fields and that one failure dialog.
 */
package com.jaltatia.smarturc.cloud.net;

import android.app.Activity;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.widget.AppDialog;

/**
 * runs in the UI thread, shows the progress dialog if requested and starts the request
 */
final class DialogRequestTask implements Runnable {

    final Activity activity;
    final boolean showProgress;
    final AppDialog progressDialog;
    final String url;
    final String content;
    final ResultCallback callback;

    DialogRequestTask(Activity activity, boolean showProgress,
                      AppDialog progressDialog, String url, String content,
                      ResultCallback callback) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.progressDialog = progressDialog;
        this.url = url;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void run() {
        // create Dialog
        final AppDialog dialog = new AppDialog(activity);
        // The progress dialog is shown here, on the UI thread, before the worker starts, so the
        // worker's later dismiss always follows this show.
        if (showProgress) {
            progressDialog.show();
        }

        // create requestRunnable
        DialogRequestWorker requestRunnable = new DialogRequestWorker(this,
                dialog);

        // dialog common settings
        dialog.setCancelable(false);
        dialog.showLargeTitle(R.string.dialog_activity_title);
        // Both buttons get the same dialog instance that the worker later shows on error, so
        // either click can dismiss it.
        dialog.showLeftButton(R.string.dialog_activity_left_btn,
                new CancelClickListener(this, dialog));
        dialog.showRightButton(R.string.dialog_activity_right_btn,
                new RetryClickListener(this, dialog, requestRunnable));

        // The retry listener holds this same worker, so a retry posts the same url and content
        // again.
        ExecutorHolder.getCachedPool().execute(requestRunnable);
    }
}
