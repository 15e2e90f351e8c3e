/*
 * Runs the last SoftAP step, where the user names the newly bound device. initViews loads the
 * NetworkItem and SmartUrc extras and then starts a SoftApRenameConnectThread. updateNameState
 * allows confirm only for a non-empty trimmed name that dataManager reports as free. Confirm
 * renames the device through cloudManager and returns 257 to end the flow. The back key's first
 * press is swallowed.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.manager.NetworkItem;
import com.jaltatia.smarturc.util.ByteLengthFilter;
import com.jaltatia.smarturc.util.FileLogger;

public class SoftApRenameActivity extends BaseActivity implements View.OnFocusChangeListener {
	
	private EditText nameInput;/** 名称输入框 */
	private TextView errorText;/** 错误文本框 */
	private Button confirmButton;/** 确认按钮 */
	
	/**
	 * Loaded from the "urc" extra. Its mac identifies the device to rename.
	 */
	private SmartUrc urc;
	
	NetworkItem wifiInfo;
	
	private TextWatcher nameWatcher=new RenameTextWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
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
	}
	
	private void initData() {
		Intent intent=getIntent();
		wifiInfo=(NetworkItem) intent.getSerializableExtra("wifiinfo");
		FileLogger.logInfo(tag, wifiInfo.toString());
		urc=(SmartUrc) intent.getSerializableExtra("urc");
	}
	
	private void showTitle() {
		actionBar.setCenterTitleRes(R.string.label_softap);
		actionBar.setLeftIcon(R.drawable.tp_selector_icon_back);
	}

	/**
	 * 更新确认按钮状态（这里需要对名称进行合法性检测，通过的话confirm状态）
	 */
	final void updateNameState() {
		// Trimming means a name of only spaces counts as empty. That disables confirm and clears
		// the error text.
		String name=nameInput.getText().toString().trim();
		if(name.length()>0) {
			// A name dataManager reports as already used keeps confirm disabled and shows the
			// name-exists message.
			if(dataManager.isSmartUrcNameAvailable(name)) {
				confirmButton.setEnabled(true);
				errorText.setText("");
			}else {
				confirmButton.setEnabled(false);
				errorText.setText("遥控器名称已存在");
			}
		}else {
			errorText.setText("");
			confirmButton.setEnabled(false);
		}
	}

	private void connectWifi() {
		// A new thread object is created and started on each call. initViews calls this once.
		new SoftApRenameConnectThread(this).start();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_softap_rename;
	}

	@Override
	public void initViews() {
		super.initViews();
		errorText=(TextView) findViewById(R.id.tv_name_error);
		nameInput=(EditText) findViewById(R.id.edt_editdialog);
		nameInput.setHint("请输入名称");
		confirmButton=(Button) findViewById(R.id.btn_confirm);
		
		//处理
		initData();
		showTitle();
		
		// Runs after initData, so urc and wifiInfo are loaded before the connect thread starts.
		connectWifi();
	}
	
	@Override
	public void bindListeners() {
		super.bindListeners();
		nameInput.setOnFocusChangeListener(this);
		nameInput.addTextChangedListener(nameWatcher);
		// setFilters replaces any earlier filters on the input, leaving only ByteLengthFilter(16).
		nameInput.setFilters(new InputFilter[] { new ByteLengthFilter(16) });
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==confirmButton) {
			v.requestFocusFromTouch();
			String name=nameInput.getText().toString().trim();
			// Renames by urc.mac with the trimmed name, then ends the SoftAP flow: each screen
			// below passes 257 (RESULT_EXIT) on and finishes, back to MainActivity.
			cloudManager.renameUrc(name, urc.mac);

			setResult(257);
			finishWithLeftAnim();
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			// Only the first back-key event is swallowed. Repeat events still go to the
			// superclass.
			if(event.getRepeatCount()==0) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
