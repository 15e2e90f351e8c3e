/*
 * Entry point for cloud requests. Without an activity it runs a plain RequestTask on the cached
 * pool; with one it builds a progress dialog and posts a DialogRequestTask to the UI thread. It
 * also holds two flags, guarded by a read-write lock, that both request paths read when a response
 * carries an authorization error code.
 */
package com.jaltatia.smarturc.cloud.net;

import android.app.Activity;
import android.view.Gravity;

import com.jaltatia.smarturc.widget.AppDialog;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CloudRequestHelper {

	/**
	 * locks for variable's visibility
	 */
	static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Workers read this under the read lock. When true, an authorization error clears the token
	 * and opens login instead of calling back.
	 */
	static boolean restartLogin = true;
	/**
	 * Only consulted when restartLogin is false. It decides whether the callback still gets
	 * onSuccess for an authorization error.
	 */
	static boolean notifyCaller = false;

	private static void submitRequest(final String url,
			final String content, final ResultCallback callback) {
		ExecutorHolder.getCachedPool().execute(
				new RequestTask(url, content, callback));
	}

	/**
	 * Both flags change under one write lock, so a worker never sees a new value of one paired
	 * with an old value of the other.
	 */
	public static void updateFlags(boolean doRelogin, boolean doNotifyCaller) {
		lock.writeLock().lock();
		restartLogin = doRelogin;
		notifyCaller = doNotifyCaller;
		lock.writeLock().unlock();
	}

	public static void requestWithProgress(Activity activity,
			boolean showProgressBar, String message, String url,
			String content, final ResultCallback callback) {
		// without an activity the request runs without any dialog
		if (activity == null) {
			submitRequest(url, content, callback);
		} else {
			// create the progress dialog
			AppDialog progressDialog = new AppDialog(activity);
			progressDialog.setCancelable(false);
			// The dialog is built even when showProgressBar is false; DialogRequestTask then
			// simply never shows it.
			progressDialog.setProgressLayout(259);
			if (message != null) {
				progressDialog.setProgressLayout(257);
				progressDialog.showBottomMessage(message, Gravity.CENTER);
			}

			// start requestTask, execution in ui thread
			activity.runOnUiThread(new DialogRequestTask(activity,
					showProgressBar, progressDialog, url, content, callback));
		}
	}
}
