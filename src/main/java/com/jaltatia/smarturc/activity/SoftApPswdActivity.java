/*
 * Asks for the password of the chosen Wi-Fi network, whose NetworkItem arrives as an extra
 * together with the AP scan result and cloudIp. A checkbox switches between plain and masked text,
 * and focus changes restyle the input border and text color. updateConfirmState sets whether
 * confirm is enabled. The Wi-Fi status listener is active only between onStart and onStop. Confirm
 * stores the password in the NetworkItem and starts SoftApConnectActivity. A 257 result from there
 * is passed back.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.manager.NetworkItem;
import com.jaltatia.smarturc.service.WifiStatusListener;

public class SoftApPswdActivity extends BaseActivity implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
	
	private TextView tipsText;/** 提示文本框 */
	private CheckBox showPswdCheck;/** 【显示密码】选择框 */
	private EditText pswdInput;/** 密码输入框 */
	private View inputLayout;/** 密码输入框边框布局 */
	private Button confirmButton;/** 确认按钮 */
	
	ScanResult apInfo; /** 用户选择接入的ap设备信息 */
	/**
	 * Loaded from the "wifiinfo" extra. Confirm writes the typed password into it.
	 */
	private NetworkItem wifiInfo; /** 待连接的wifi信息 */
	private String cloudIp;
	
	Handler handler=new Handler();
	
	/** 进入当前页面之后的wifi状态切换监听  */
	private WifiStatusListener wifiStateListener=new SoftApPswdStateListener(this);
	private TextWatcher textWatcher=new PswdTextWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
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
		// Removed here to pair with the registration in onStart.
		registerNetworkListener(false, wifiStateListener);
	}
	
	private void initData() {
		Intent intent=getIntent();
		apInfo=intent.getParcelableExtra("apinfo");
		wifiInfo = (NetworkItem) intent.getSerializableExtra("wifiinfo");
		cloudIp=intent.getStringExtra("cloudIp");
	}
	
	private void showTitle() {
		actionBar.setCenterTitleRes(R.string.label_softap);
	}

	/**
	 * 更新连接按钮状态
	 */
	final void updateConfirmState() {
		// The length is checked untrimmed, so spaces count toward the minimum.
		Editable pswd=pswdInput.getText();
		// With no network item, confirm stays disabled.
		if(wifiInfo==null) {
			confirmButton.setEnabled(false);
			return;
		}
		// Secured networks (auth not 0) need at least 8 characters. For example, 7 characters
		// disables confirm and 8 enables it. An open network (auth 0) accepts any length,
		// including empty.
		if(pswd.length()<8 && wifiInfo.auth!=0) {
			confirmButton.setEnabled(false);
		}else {
			confirmButton.setEnabled(true);
		}
	}

	
	@Override
	public int getLayoutId() {
		return R.layout.activity_softap_pswd;
	}

	@Override
	public void initViews() {
		super.initViews();
		// initData runs before the views are set up because the tips text needs wifiInfo's SSID.
		initData();
		showTitle();
		tipsText=(TextView) findViewById(R.id.tv_tips_pswd);
		inputLayout=findViewById(R.id.layout_wifi_pswd);
		pswdInput=(EditText) findViewById(R.id.edt_wifi_pswd);
		confirmButton=(Button) findViewById(R.id.btn_confirm);
		showPswdCheck=(CheckBox) findViewById(R.id.cb_show_pswd);
		
		//设置信息
		tipsText.setText(String.format(getString(R.string.softap_input_wifi_pwd_hint), wifiInfo.encodedSsid.ssid));
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		showPswdCheck.setOnCheckedChangeListener(this);
		pswdInput.setOnFocusChangeListener(this);
		pswdInput.addTextChangedListener(textWatcher);
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==confirmButton) {
			v.requestFocusFromTouch();
			// Nothing is sent unless both the network item and the AP scan result were received.
			if(wifiInfo==null || apInfo==null)  return;
			// The password is stored exactly as typed, without trimming.
			wifiInfo.password=pswdInput.getText().toString();
			
			Intent intent=new Intent(context, SoftApConnectActivity.class);
			intent.putExtra("wifiinfo", wifiInfo);
			intent.putExtra("apinfo", apInfo);
			intent.putExtra("cloudIp", cloudIp);
			startActivityForResultFromRight(intent,256);
			
		}
	}

	/**
	 * 切换密码明文/密文显示
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean newState) {
		if(button==showPswdCheck) {
			if(newState) {
				// After the input type changes, the cursor is moved back to the end of the text in
				// both branches.
				pswdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pswdInput.setSelection(pswdInput.getText().length());
			}else {
				pswdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pswdInput.setSelection(pswdInput.getText().length());
			}
		}
		
	}

	/**
	 * 密码框是bg，把文本颜色给设置了下
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			// The focused and unfocused states each set a matching pair of border drawable and
			// text color.
			inputLayout.setBackgroundResource(R.drawable.tp_shape_bg_input_p);
			pswdInput.setTextColor(getResources().getColor(R.color.text_high_light));
		}else {
			inputLayout.setBackgroundResource(R.drawable.tp_shape_bg_input);
			pswdInput.setTextColor(getResources().getColor(R.color.text_primary));
		}
	}
	
	/**
	 * 接收urc添加结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK) {
			switch (requestCode) {
				default:break;
			}
		}else if(resultCode==257) {
			setResult(257);
			finishWithLeftAnim();
		}
		
	}
	
}
