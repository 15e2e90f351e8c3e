/*
 * Shows the installed app version beside the latest version held in settings, and runs a
 * self-update through the platform DownloadManager. initViews reads the cached update response and
 * the checked flag from settings, then refreshVersionInfo sets the latest-version text, the log
 * and the update button. A click on the button does one of two things. If no check has been
 * recorded, it starts a cloud check that reports back through AboutAppCloudCallback. Otherwise it
 * looks up an existing download for the APK URL with findDownloadTask and either reports its
 * state, installs the finished file, or starts a new download after a Wi-Fi check. One AppDialog
 * is reused for the progress, mobile-data and retry prompts.
 */
package com.jaltatia.smarturc.activity;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.entity.CloudAppUpdateEntity;
import com.jaltatia.smarturc.cloud.entity.CloudTempRsp;
import com.jaltatia.smarturc.cloud.net.AppUtil;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.widget.AppDialog;

public class AboutAppActivity extends BaseActivity {
    private TextView currentVersionView;
    private TextView latestVersionView;
    private TextView versionLogView;
    private TextView updateTitleView;
    private TextView updateButton;
    /**
     * Cached update response parsed from settings; refreshVersionInfo reads versionName,
     * versionLog, versionCode and appUrl from its result.
     */
    CloudTempRsp<CloudAppUpdateEntity> updateResponse;
    private int currentVersionCode;
    /**
     * Stays 0 until refreshVersionInfo reads a response; compared with currentVersionCode to
     * decide whether an update is offered.
     */
    private int latestVersionCode;
    /**
     * Chooses what a button click does: true acts on the known latest version, false runs a cloud
     * check first.
     */
    boolean hasCheckedUpdate;
    AppDialog loadingDialog;
    DownloadManager downloadManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_app;
    }

    @Override
    public void initViews() {
        super.initViews();

        currentVersionView = (TextView) findViewById(R.id.tv_current_version);
        latestVersionView = (TextView) findViewById(R.id.tv_lastest_version);
        versionLogView = (TextView) findViewById(R.id.tv_version_dsc);
        updateTitleView = (TextView) findViewById(R.id.tv_update_title);
        updateButton = (TextView) findViewById(R.id.tv_update);

        currentVersionView.setText(AppUtil.getVersionName(context));
        currentVersionCode = AppUtil.getVersionCode(context);
        // The latest-version data comes from the string stored in settings, not from a network
        // call, so the screen shows the last known result without going online.
        updateResponse = CloudJsonParser.parseTempRsp(settings.getLastVersion(),
                CloudAppUpdateEntity.class);
        hasCheckedUpdate = settings.isUpdateInfoGot();
        loadingDialog = new AppDialog(context);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // Must run after the views are found and the cached response, flag and version code are
        // set above, since it reads all of them.
        refreshVersionInfo();
        initActionBar();
    }

    private void initActionBar() {
        actionBar.setCenterTitleRes(R.string.label_about_app);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == updateButton) {
            if (hasCheckedUpdate) {
                onUpdateButtonClick();
            } else {
                checkUpdate();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * update latest version view's content;
     */
    final void refreshVersionInfo() {
        // With no cached response, the latest-version view, log and latestVersionCode keep their
        // earlier values.
        if (updateResponse != null) {
            latestVersionView.setText(updateResponse.result.versionName);
            // The log title and log text are only touched when the response carries a log.
            if (updateResponse.result.versionLog != null) {
                if (updateResponse.result.versionLog != null && Html.fromHtml(updateResponse.result.versionLog) != null) {
                    updateTitleView.setVisibility(View.VISIBLE);
                } else {
                    updateTitleView.setVisibility(View.INVISIBLE);
                }
                String tmpVersionLog = updateResponse.result.versionLog;
                versionLogView.setText(Html.fromHtml(tmpVersionLog == null ? "" : tmpVersionLog));
            }
            latestVersionCode = updateResponse.result.versionCode;
        }
        // After a check, the button appears only when the latest code is above the installed one.
        // Its text becomes "install" when a download for appUrl has succeeded, and "update" in
        // every other case. Before any check, the button is always shown and offers a check.
        if (hasCheckedUpdate) {
            updateButton.setVisibility(latestVersionCode > currentVersionCode ? View.VISIBLE : View.GONE);
            AboutAppEntry task = findDownloadTask(updateResponse.result.appUrl);
            if(task!=null) {
            	switch(task.status){
            	case DownloadManager.STATUS_SUCCESSFUL:	
            		updateButton.setText(R.string.about_app_install_now);
            		break;
            	default:
            		updateButton.setText(R.string.about_app_update_now);
            	}
            }else{
            	updateButton.setText(R.string.about_app_update_now);
            }
        } else {
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setText(R.string.about_app_check);
        }
    }

    /**
     * Shows the shared dialog as a progress view with a message, then asks the cloud for the
     * newest app version. The result is delivered to AboutAppCloudCallback, which receives this
     * activity.
     */
    private void checkUpdate() {
        loadingDialog.resetViews();
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage("\u6b63\u5728\u68c0\u67e5\u66f4\u65b0...", Gravity.CENTER);
        loadingDialog.show();
        CloudNetworkApi.getNewestAppVersion(null, false, null, new AboutAppCloudCallback(this));
    }

    private void onUpdateButtonClick() {
        // Does nothing unless a newer version is known. An existing download for appUrl is
        // reported by status: paused, pending and running only show a toast; successful installs
        // from its local URI; failed shows a toast and the retry dialog; other statuses do
        // nothing. With no existing download, the network is checked before downloading.
        if (latestVersionCode > currentVersionCode) {
        	AboutAppEntry entry=findDownloadTask(updateResponse.result.appUrl);
        	if(entry!=null){
        		switch(entry.status){
        		case DownloadManager.STATUS_PAUSED:	
        			showToast("\u5df2\u6682\u505c");
        			break;
        		case DownloadManager.STATUS_PENDING:	
        			showToast("\u7b49\u5f85\u4e0b\u8f7d");
        			break;
        		case DownloadManager.STATUS_RUNNING:	
        			showToast("\u6b63\u5728\u4e0b\u8f7d");
        			break;
        		case DownloadManager.STATUS_SUCCESSFUL:	
        			AppUtil.installApk(this, entry.localUri);
        			break;
        		case DownloadManager.STATUS_FAILED:
        			showToast("\u4e0b\u8f7d\u5931\u8d25");
        			showRetryDownloadDialog(updateResponse.result.appUrl);
        			break;
				default:
        		}
        	}else{
        		confirmDownloadOnNetwork(updateResponse.result.appUrl);
        	}
        }
    }

    final void confirmDownloadOnNetwork(final String url) {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        // A null active network counts the same as a non-Wi-Fi one, so both ask for confirmation.
        // The confirm listener receives the URL so it can start the download itself.
        if (netInfo == null || netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            loadingDialog.resetViews();
            loadingDialog.showTopMessage(R.string.about_update_not_wifi, Gravity.CENTER);
            loadingDialog.showLeftButton(R.string.button_cancel, new AboutAppDismissListener(this));
            loadingDialog.showRightButton(R.string.button_confirm, new AboutAppMobileDownloadListener(this,url));
            loadingDialog.show();
        } else {
            // On Wi-Fi, the download starts at once and is limited to Wi-Fi networks.
            startDownload(url, DownloadManager.Request.NETWORK_WIFI);
        }
    }

	/**
	 * Builds the request with a MIME type guessed from the URL's extension. The file is saved in
	 * the app's external files directory as "tpsmarturc" + versionName + ".apk"; for example,
	 * versionName "2.1" gives tpsmarturc2.1.apk. The network argument limits which connections may
	 * carry the download.
	 */
	void startDownload(final String url, int network) {
		Uri uri = Uri.parse(url);
        DownloadManager.Request req = new DownloadManager.Request(uri);
        req.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                android.webkit.MimeTypeMap.getFileExtensionFromUrl(url)));
        req.setVisibleInDownloadsUi(true);
        req.setTitle(getResources().getString(R.string.label_app));
        req.setDestinationInExternalFilesDir(context, null, "tpsmarturc"
                + updateResponse.result.versionName + ".apk");
        req.setAllowedNetworkTypes(network);
        try {
            // The id from enqueue is stored in settings. An IllegalArgumentException from this
            // step shows the failure toast and the retry dialog.
            long downId = downloadManager.enqueue(req);
            settings.setDownloadId(downId);
        }catch(IllegalArgumentException e){
        	showToast("\u4e0b\u8f7d\u5931\u8d25");
        	// 提示重新下载
        	showRetryDownloadDialog(url);
        }
	}

	/**
	 * Reuses the shared dialog. Cancel goes to AboutAppCancelListener, and confirm passes the URL
	 * to AboutAppDeleteClickListener.
	 */
	private void showRetryDownloadDialog(final String url) {
		loadingDialog.resetViews();
		loadingDialog.showTopMessage("\u4e0b\u8f7d\u5931\u8d25\uff0c\u662f\u5426\u91cd\u65b0\u4e0b\u8f7d\uff1f", Gravity.CENTER);
		loadingDialog.showLeftButton(R.string.button_cancel, new AboutAppCancelListener(this));
		loadingDialog.showRightButton(R.string.button_confirm, new AboutAppDeleteClickListener(this,
		        url));
		loadingDialog.show();
	}

	/**
	 * Returns the first download in any of the five states whose source URI equals url exactly.
	 * status holds its COLUMN_STATUS value and localUri its local file URI. Returns null when nothing
	 * matches or no cursor comes back.
	 */
	private AboutAppEntry findDownloadTask(final String url) {
		DownloadManager dm=(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		DownloadManager.Query query=new DownloadManager.Query();
		// The status filter is a bit mask, so OR-ing the status constants makes one query cover
		// all of them.
		query.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);
		Cursor cursor = dm.query(query);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String uri=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
				if (uri.compareTo(url)==0) {
					AboutAppEntry tmpEntry= new AboutAppEntry(this);
					tmpEntry.status=cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					tmpEntry.localUri=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					// The values are copied into the entry before the cursor is closed, so the
					// entry stays usable after return. Both the match path and the fall-through
					// path close the cursor.
					cursor.close();
					return tmpEntry;
				}
			}
			cursor.close();
		}
		return null;
	}
}
