/*
 * Keeps every link followed on the cloud registration page inside the same WebView, and stops and
 * blanks the view when a page fails to load.
 */
package com.jaltatia.smarturc.cloud;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CloudRegistrationWebViewClient extends WebViewClient {

	final CloudRegistrationProtocolActivity activity;

	CloudRegistrationWebViewClient(final CloudRegistrationProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedError(final WebView view, final int errorCode, final String description,
			final String failingUrl) {
		view.stopLoading();
		view.clearView();
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Returning true after loading the URL here means the system does not hand the link to
		// another app.
		view.loadUrl(url);
		return true;
	}

}
