/*
 * Retry button of the failure dialog: it closes the dialog, shows the progress dialog again if it
 * was used, and reruns the same request worker.
 */
package com.jaltatia.smarturc.cloud.net;

import android.view.View;

import com.jaltatia.smarturc.widget.AppDialog;

class RetryClickListener implements View.OnClickListener {

	final DialogRequestTask parent;
	final AppDialog dialog;
	final Runnable retryTask;

	RetryClickListener(DialogRequestTask parent, AppDialog dialog,
			Runnable retryTask) {
		this.parent = parent;
		this.dialog = dialog;
		this.retryTask = retryTask;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (parent.showProgress)
			parent.progressDialog.show();
		// Runs the same DialogRequestWorker instance again on the cached pool.
		ExecutorHolder.getCachedPool().execute(retryTask);
	}
}
