/*
 * Shows the cloud registration agreement page in a WebView under a custom action bar, with a
 * progress bar that tracks page loading. onCreate sets the layout and then calls initViews to look
 * up the WebView and progress bar. It then calls initWebView, which installs the action bar,
 * attaches the chrome and page clients, enables JavaScript and DOM storage, and starts loading the
 * fixed agreement address.
 */
package com.jaltatia.smarturc.cloud;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.view.MyActionBar;

public class CloudRegistrationProtocolActivity extends Activity {
    /**
     * Package-private so ProtocolWebChromeClient can set its progress and visibility; initViews
     * must assign it before loading starts.
     */
    ProgressBar progressBar;
    private WebView webView;
    private final String protocolUrl = "http://src.vendorcloud.example/agreement.html";

    private void initActionBar() {
        MyActionBar myActionBar = new MyActionBar(this);
        myActionBar.setLeftIcon(R.drawable.tp_selector_icon_back);
        myActionBar.setCenterTitleRes(R.string.service_item_register_item_noline);
        myActionBar.setBarBackground(getResources().getColor(R.color.backgroud_dark));

        // getActionBar returns null when the window has no action bar, so the custom view is
        // installed only when one exists, while the listener is set either way.
        if (getActionBar() != null) {
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getActionBar().setCustomView(myActionBar);
        }

        myActionBar.setListener(new CloudRegistrationActionBarListener(this));
    }

    protected void initViews() {
        webView = (WebView) findViewById(R.id.wb_cloud_registration_protocol);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_view_process);
    }

    /**
     * Must run after initViews because it dereferences webView; both clients are attached before
     * loadUrl so the first progress callbacks already reach the progress bar.
     */
    protected void initWebView() {
        initActionBar();
        webView.setWebChromeClient(new ProtocolWebChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new CloudRegistrationWebViewClient(this));
        webView.loadUrl(protocolUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_registration_protocol);
        initViews();
        initWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes back as the system back key would, and every item still returns the
        // superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
