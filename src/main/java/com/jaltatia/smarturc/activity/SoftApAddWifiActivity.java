/*
 * Collects the name and security type of the Wi-Fi network the device should join during SoftAP
 * setup. The type can be no security or WPA/WPA2 PSK. The screen starts with auth 2 and a matching
 * "WPA/WPA2 PSK" label. A text watcher is attached to both inputs, and updateConfirmState sets
 * whether confirm is enabled. Confirm packs the SSID and password into wifiInfo and starts
 * SoftApConnectActivity with the scan result and cloudIp received from the caller. A 257 result
 * from that screen is passed back up.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.manager.EncodedSsid;
import com.jaltatia.smarturc.manager.NetworkItem;
import com.jaltatia.smarturc.service.WifiStatusListener;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class SoftApAddWifiActivity extends BaseActivity {

	private EditText ssidInput;
	EditText passwordInput;
	TextView authText;
	private Button confirmButton;
	
	ScanResult apInfo;
	private String cloudIp;
	
	/**
	 * Built in initData with auth set to 2. The item listener of the auth popup can change auth
	 * later, and confirm fills in the SSID and password.
	 */
	NetworkItem wifiInfo;
	
	/**
	 * The popup list shows these two entries in this order.
	 */
	private List<String> authOptions;
	private ListView authList;
	ArrayAdapter<String> authAdapter;
	PopupWindow authPopup;
	Handler handler=new Handler();
	
	/**
	 * 进入当前页面之后的wifi状态切换监听
	 */
	private WifiStatusListener wifiStateListener=new SoftApAddWifiStateListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so the listener is only active while the
		// screen is visible.
		registerNetworkListener(true, wifiStateListener);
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
	protected void onStop() {
		super.onStop();
		registerNetworkListener(false, wifiStateListener);
	}
	
	private void initData() {
		wifiInfo=new NetworkItem();
		wifiInfo.auth=2; //auth type wpa_psk
		
		Intent intent=getIntent();
		apInfo=intent.getParcelableExtra("apinfo");
		cloudIp=intent.getStringExtra("cloudIp");
		
		authOptions=new ArrayList<String>();
		authOptions.add("无");
		// The auth label set in initViews matches this second entry, because auth starts at 2.
		authOptions.add("WPA/WPA2 PSK");
		
	}
	
	private void showTitle() {
		actionBar.setCenterTitleRes(R.string.label_softap);
	}

	/**
	 * 更新连接按钮状态
	 */
	final void updateConfirmState() {
		// Both values are trimmed before checking, so text made only of spaces counts as empty.
		String ssid=ssidInput.getText().toString().trim();
		String pswd=passwordInput.getText().toString().trim();
		// With auth 0 the password field is disabled and only an SSID is needed.
		if(wifiInfo.auth == 0) {
			passwordInput.setEnabled(false);
			confirmButton.setEnabled(!ssid.isEmpty());
		}else {
			passwordInput.setEnabled(true);
			// With a security type, confirm needs a non-empty SSID and at least 8 trimmed password
			// characters. For example, "abcdefg" (7) leaves it disabled and "abcdefgh" (8) enables
			// it.
			confirmButton.setEnabled(!(ssid.isEmpty() || pswd.length()<=7));
		}
	}

	private TextWatcher textWatcher=new AddWifiTextWatcher(this);
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_softap_add_wifi;
	}

	@Override
	public void initViews() {
		super.initViews();
		initData();
		showTitle();
		ssidInput=(EditText) findViewById(R.id.edt_ssid);
		passwordInput=(EditText) findViewById(R.id.edt_password);
		confirmButton=(Button) findViewById(R.id.btn_confirm);
		authText=(TextView) findViewById(R.id.tv_auth);
		authText.setText("WPA/WPA2 PSK");
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		ssidInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		confirmButton.setOnClickListener(this);
		authText.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==confirmButton) {
			v.requestFocusFromTouch();
			// Nothing is sent if either the network item or the AP scan result is missing.
			if(wifiInfo==null || apInfo==null)  return;
			// The SSID is stored together with the charset name "UTF-8" in an EncodedSsid.
			wifiInfo.encodedSsid=new EncodedSsid(ssidInput.getText().toString(), "UTF-8");
			wifiInfo.password=passwordInput.getText().toString();
			
			Intent intent=new Intent(context, SoftApConnectActivity.class);
			intent.putExtra("wifiinfo", wifiInfo);
			intent.putExtra("apinfo", apInfo);
			intent.putExtra("cloudIp", cloudIp);
			// The result of this request comes back in onActivityResult.
			startActivityForResultFromRight(intent,256);
			
		}else if(v==authText) {
			View popview=LayoutInflater.from(this).inflate(R.layout.popupwindow_select_wifi_auth, null);
			authList=(ListView) popview.findViewById(R.id.lv_wifi_auth);
			int location[]=new int[2];
			authText.getLocationOnScreen(location);
			//构造pop
			if(authPopup==null) {
				authPopup=new PopupWindow(popview, authText.getWidth(), LayoutParams.WRAP_CONTENT, false);
				authPopup.setFocusable(true);
				authPopup.setOutsideTouchable(true);
				// A background drawable is set so that, with outside-touchable on, a tap outside
				// the popup closes it.
				authPopup.setBackgroundDrawable(new BitmapDrawable());
				
				authAdapter=new ArrayAdapter<String>(context, R.layout.item_wifi_auth,authOptions);
				authList.setAdapter(authAdapter);
				
				//listview的每项绑定
				authList.setOnItemClickListener(new SoftApAddWifiItemClickListener(this));
			}
			// The popup is placed at the label's screen position, moved 2 pixels left and 2 pixels
			// down.
			authPopup.showAtLocation(authText, Gravity.NO_GRAVITY, location[0]-2, location[1]+2);
			
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK) {
			switch (requestCode) {
			}
		}else if(resultCode==257) {
			FileLogger.logInfo(tag, "RESULT_EXIT");
			setResult(257);
			finishWithLeftAnim();
		}
	}
	
}
