/*
 * Scans for nearby access points and lets the user pick one to connect the phone to. A search
 * turns Wi-Fi on if needed, shows a progress dialog and runs SoftApSearchScanThread; refreshList
 * then updates the list, the research button and the hint text. A tapped result becomes
 * selectedAp. If the phone is already on that SSID, success is posted at once; otherwise a wait
 * thread starts. The cloud IP lookup runs on its own thread from the start, alongside the scan.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.widget.AppDialog;
import com.jaltatia.smarturc.manager.WifiAdmin;

public class SoftApSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Package-visible so the scan and result classes in this package can reach adapter.results,
	 * which refreshList and onItemClick also read.
	 */
	SoftApWifiListAdapter adapter;
	private ListView listView;
	private Button researchButton;
	private TextView macDescText;
	private View emptyView;

	WifiAdmin wifiAdmin;
	ScanResult selectedAp;
	/**
	 * Nothing in this class assigns cloudIp; it is kept here for the other classes in this package
	 * that run alongside this screen.
	 */
	String cloudIp;
	AppDialog searchingDialog;
	AppDialog connectingDialog;
	AppDialog connectFailDialog;

	Handler handler = new SoftApSearchResultHandler(this);

	/**
	 * Posts a SoftApSearchResultRunnable with the connected flag, so it runs on the handler's thread
	 * after the current message.
	 */
	void postConnectResult(boolean connected) {
		handler.post(new SoftApSearchResultRunnable(this, connected));
	}

	private void initData() {
		wifiAdmin = WifiAdmin.getInstance(getApplicationContext());
	}

	private void initTitle() {
		actionBar.setCenterTitleRes(R.string.label_softap);
	}

	private void startSearch() {
		// The dialog is reused across searches; resetViews clears the connecting message that
		// connectToAp may have put on it.
		if (searchingDialog == null) {
			searchingDialog = new AppDialog(this);
			searchingDialog.setProgressLayout(257);
		} else {
			searchingDialog.resetViews();
			searchingDialog.setProgressLayout(257);
		}
		searchingDialog.showBottomMessage(
				getString(R.string.softap_searching_ap), Gravity.CENTER);
		searchingDialog.show();
		// The research button stays disabled until refreshList enables it again, which stops a
		// second scan from starting while one is running.
		researchButton.setEnabled(false);
		if (!wifiAdmin.isWifiOn()) {
			wifiAdmin.enableWifi();
		}
		new SoftApSearchScanThread(this).start();
	}

	final void refreshList() {
		adapter.notifyDataSetChanged();
		researchButton.setVisibility(View.VISIBLE);
		researchButton.setEnabled(true);
		// A null results list and an empty one get the same text, and onClick uses the same test
		// to choose between the help article and the MAC hint.
		if (adapter.results == null || adapter.results.isEmpty()) {
			macDescText.setText(R.string.softap_why_search_nothing);
		} else {
			macDescText.setText(R.string.softap_what_is_mac);
		}
	}

	AppDialog macHintDialog;

	private void showMacHint() {
		// The hint dialog is built once and then only shown again on later taps.
		if (macHintDialog == null) {
			macHintDialog = new AppDialog(context);
			macHintDialog.showImage(R.drawable.tp_icon_mac_hint, 256);
			macHintDialog.showTopMessage(R.string.softap_mac_desc,
					Gravity.CENTER);
			macHintDialog.showSingleButton(R.string.button_confirm,
					new SoftApSearchDismissListener(this));
		}
		macHintDialog.show();
	}

	private void resolveCloudIp() {
		new SoftApSearchCloudIpThread(this).start();
	}

	final void connectToAp() {
		// The quotes are stripped before comparing; a value such as "\"ABC\"" becomes "ABC" and
		// then matches an SSID of ABC.
		if (wifiAdmin.isWifiConnected(context)
				&& selectedAp.SSID.equals(wifiAdmin.getSsid().replace("\"",
						""))) {
			postConnectResult(true);
		} else {
			// This reuses the dialog that startSearch created and set up, and only changes its
			// bottom message.
			searchingDialog.showBottomMessage(String.format(
					getString(R.string.softap_connecting_ap), selectedAp.SSID),
					Gravity.CENTER);
			searchingDialog.show();
			new SoftApSearchConnectWaitThread(this).start();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == researchButton) {
			this.startSearch();
		} else if (v == macDescText) {
			if (adapter.results == null || adapter.results.isEmpty()) {
				this.openHelpArticle();
			} else {
				this.showMacHint();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_softap_search;
	}

	@Override
	public void initViews() {
		super.initViews();
		macDescText = (TextView) findViewById(R.id.tv_mac_desc);
		listView = (ListView) findViewById(R.id.lv_softap);
		emptyView = findViewById(R.id.ly_main_empty);
		researchButton = (Button) findViewById(R.id.btn_research);
		listView.setEmptyView(emptyView);

		// initData sets wifiAdmin, which startSearch uses, so it must stay ahead of
		// startSearch.
		adapter = new SoftApWifiListAdapter(this);
		listView.setAdapter(adapter);
		// The cloud IP lookup starts before anything else so that it runs while the scan is still
		// in progress.
		this.resolveCloudIp();
		this.initData();
		this.initTitle();
		this.startSearch();
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		researchButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		macDescText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FileLogger.logInfo(tag, "onActivityResult" + resultCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			default:
				break;
			}
		} else if (resultCode == 257) {
			FileLogger.logInfo(tag, "RESULT_EXIT");
			this.finishWithLeftAnim();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only dialogs that are still showing are dismissed, so nothing is left attached to a
		// destroyed window.
		if (searchingDialog != null && searchingDialog.isShowing()) {
			searchingDialog.dismiss();
		}

		if (connectingDialog != null && connectingDialog.isShowing()) {
			connectingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selectedAp must be set before connectToAp, which reads it for both the SSID check and
		// the connecting message.
		selectedAp = adapter.results.get(position);
		connectToAp();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
