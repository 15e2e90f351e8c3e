/*
 * Mirrors WebView load progress onto the protocol activity's progress bar and hides the bar once a
 * load completes.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProtocolWebChromeClient extends WebChromeClient {
    final CloudRegistrationProtocolActivity activity;

    ProtocolWebChromeClient(CloudRegistrationProtocolActivity cloudregistrationprotocolactivity) {
        super();
        this.activity = cloudregistrationprotocolactivity;
    }

    public void onProgressChanged(WebView webview, int newProgress) {
        this.activity.progressBar.setProgress(newProgress);
        // Progress runs from 0 to 100. At 100 the bar becomes INVISIBLE and keeps its layout
        // space; a lower value, such as 40 when a new page starts, shows it again.
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
