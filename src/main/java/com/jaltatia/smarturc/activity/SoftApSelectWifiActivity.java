/*
 * Lists the Wi-Fi networks offered through SoftApManager for the access point chosen on the
 * previous screen. The chosen AP and the cloud IP arrive as intent extras. A search sends
 * requestWifiList with the phone's current network address, and the reply goes to
 * SoftApWifiListCallback. Picking a network opens either the connect screen or the password
 * screen, each with the same extras. A 257 result is passed further up. A network status listener
 * stays registered from onStart to onStop, and the manager is released in onDestroy.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.service.WifiStatusListener;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.widget.AppDialog;
import com.jaltatia.smarturc.manager.NetworkItem;
import com.jaltatia.smarturc.manager.SoftApManager;
import com.jaltatia.smarturc.manager.SyncListener;
import com.jaltatia.smarturc.manager.WifiAdmin;

public class SoftApSelectWifiActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	ScanResult selectedAp;
	private String cloudIp;

	/**
	 * Package-visible, like listView and researchButton, so the callback classes in this package
	 * can refill the list and enable the button again.
	 */
	WifiListAdapter adapter;
	ListView listView;
	private View emptyView;
	private TextView connectOtherText;
	Button researchButton;

	private SoftApManager softApConnector;
	private WifiAdmin wifiAdmin;

	AppDialog searchingDialog;

	Handler handler = new Handler();

	private void initData() {
		// selectedAp and cloudIp are only passed on to the next screens, together with the chosen
		// network; this class does not read them for anything else.
		selectedAp = getIntent().getParcelableExtra("apinfo");
		cloudIp = getIntent().getStringExtra("cloudIp");
		softApConnector = SoftApManager.getInstance(wifiCallback);
		wifiAdmin = WifiAdmin.getInstance(getApplicationContext());
	}

	private void initTitle() {
		actionBar.setCenterTitleRes(R.string.label_softap);
	}

	private void startSearch() {
		// The message is set only when the dialog is created, because nothing else changes it on
		// this screen, so later searches just show the same dialog again.
		if (searchingDialog == null) {
			searchingDialog = new AppDialog(this);
			searchingDialog.setProgressLayout(257);
			searchingDialog.showBottomMessage(
					getString(R.string.softap_searching_wifi), Gravity.CENTER);
		}
		searchingDialog.show();
		researchButton.setEnabled(false);
		// The list is requested for the phone's current network address, and the result arrives
		// later through wifiCallback, not as a return value.
		softApConnector.requestWifiList(wifiAdmin.getNetworkAddress());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == researchButton) {
			this.startSearch();
		} else if (v == connectOtherText) {
			Intent intent = new Intent(context, SoftApAddWifiActivity.class);
			intent.putExtra("apinfo", selectedAp);
			intent.putExtra("cloudIp", cloudIp);
			// Networks not in the list are added by hand on SoftApAddWifiActivity, which gets the
			// same AP and cloud IP extras.
			startActivityForResultFromRight(intent, 256);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_softap_select_wifi;
	}

	@Override
	public void initViews() {
		super.initViews();
		connectOtherText = (TextView) findViewById(R.id.tv_connect_other_wifi);
		listView = (ListView) findViewById(R.id.lv_softap);
		emptyView = findViewById(R.id.ly_main_empty);
		researchButton = (Button) findViewById(R.id.btn_research);
		listView.setEmptyView(emptyView);

		// The adapter is attached before startSearch so that the callback has a list to update
		// when the reply comes in.
		adapter = new WifiListAdapter(this);
		listView.setAdapter(adapter);
		this.initData();
		this.initTitle();
		this.startSearch();
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		researchButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		connectOtherText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			default:
				break;
			}
		} else if (resultCode == 257) {
			FileLogger.logInfo(tag, "RESULT_EXIT");
			// Setting 257 before finishing passes the exit to whichever screen started this one.
			this.setResult(257);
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
		if (searchingDialog != null && searchingDialog.isShowing()) {
			searchingDialog.dismiss();
		}
		// The null check covers a destroy that happens before initData has run.
		if (softApConnector != null) {
			softApConnector.release();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NetworkItem ni = adapter.items.get(position);
		Intent intent;
		// auth 0 goes straight to the connect screen; any other value asks for a password first.
		if (ni.auth == 0) {
			intent = new Intent(context, SoftApConnectActivity.class);
			intent.putExtra("wifiinfo", ni);
			intent.putExtra("apinfo", selectedAp);
			intent.putExtra("cloudIp", cloudIp);
			startActivityForResultFromRight(intent, 256);
		} else {
			intent = new Intent(context, SoftApPswdActivity.class);
			intent.putExtra("wifiinfo", ni);
			intent.putExtra("apinfo", selectedAp);
			intent.putExtra("cloudIp", cloudIp);
			startActivityForResultFromRight(intent, 256);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// After finishing, the item still goes on to super.onOptionsItemSelected.
			this.finishWithLeftAnim();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The manager is fetched again on every start with the same wifiCallback, so returning to
		// this screen after onStop wires it back to this screen.
		softApConnector = SoftApManager.getInstance(wifiCallback);
		registerNetworkListener(true, serviceCallback);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregistering in onStop keeps status events from reaching a screen that is no longer
		// visible.
		registerNetworkListener(false, serviceCallback);
	}

	/**
	 * Field initialisers run before any lifecycle method, so both callbacks exist by the time
	 * initData and onStart use them.
	 */
	private WifiStatusListener serviceCallback = new SoftApSelectWifiStateListener(
			this);

	/**
	 * Passed to SoftApManager.getInstance in both initData and onStart.
	 */
	private SyncListener wifiCallback = new SoftApWifiListCallback(this);
}
