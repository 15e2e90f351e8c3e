/*
 * Runs the two network stages of SoftAP setup and shows their progress. First the device is sent
 * the target Wi-Fi credentials, then it is bound to the user's cloud account. Both requests go
 * through SoftApManager, which was given connectCallback. setState drives the screen through
 * numbered states: 1 connecting, 2 connect failed, 3 binding, 4 animation stopped, and 5 bound.
 * Entering state 1 or 3 sends the matching request and rearms one shared timeout on handler. State
 * 5 posts a rename step 2 seconds later. Failures can open one of several dialogs, and the back
 * key is swallowed while the flow runs.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.manager.NetworkItem;
import com.jaltatia.smarturc.manager.SoftApManager;
import com.jaltatia.smarturc.manager.SyncListener;
import com.jaltatia.smarturc.manager.WifiAdmin;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.util.TextUtil;
import com.jaltatia.smarturc.widget.AppDialog;
import com.jaltatia.smarturc.widget.IndexView;

/**
 * 软ap配置流程
 * 连接wifi，连接云
 */
public class SoftApConnectActivity extends BaseActivity {
	/**
	 * Holds the latest value given to setState. It is stored even after the activity is destroyed.
	 */
	int state=1;
	
	NetworkItem wifiInfo;
	SmartUrc urc;
	
	private WifiAdmin wifiAdmin;
	
	/**
	 * wifi热点连接，云连接
	 */
	SoftApManager deviceBinder;
	
	/**
	 * Given to SoftApManager.getInstance in initData.
	 */
	private SyncListener connectCallback=new SoftApConnectCallback(this);
	Handler handler=new Handler();
	/**
	 * Posted on handler with a delay of 200000 ms (200 s). It is reposted each time a connect or
	 * bind request starts.
	 */
	private Runnable timeoutTask=new SoftApConnectTimeoutRunnable(this);
	private Animation loadingAnim;
	private ScanResult apInfo;
	
	private ImageView progressView;
	private TextView stateDesc;

	private IndexView stageIndicator;
	
	/**
	 * 错误提示对话框
	 */
	void showErrorDialog(String message) {
		//设置对话框
		AppDialog builder=new AppDialog(context);
		builder.showTopMessage(message, Gravity.CENTER);
		builder.showSingleButton(R.string.button_confirm, new SoftApConnectSearchListener(this,builder));
		builder.show();
	}
	
	private String cloudIp;

	/**
	 * 错误提示对话框2
	 */
	AppDialog errorDialog;
	/**
	 * 显示连接错误对话框
	 */
	void showConnectError(int errno) {
		// Created on first use and reused after that. resetViews clears the buttons and message
		// from the last error.
		if(errorDialog==null) {
			errorDialog=new AppDialog(context);
		}
		errorDialog.resetViews();
		//错误信息
		switch (errno) {
			case -30313:
			case -30303:
			case -30312:
				break;
			default:errno=-30314;break;
		}
		String errorInfo=TextUtil.getErrorMessage(errno,null);
		// -30313 and -30314 get a back button. -30303 and -30312 get a button that returns to
		// password entry. Every code gets the retry button.
		if(errno==-30313 || errno==-30314) {
			errorDialog.showLeftButton(R.string.button_back, new SoftApConnectNoticeSearchListener(this));
		}else if(errno==-30303 || errno==-30312) {
			errorDialog.showLeftButton(R.string.softap_back_input_pswd, new SoftApConnectNoticePswdListener(this));
		}
		errorDialog.showRightButton(R.string.button_retry, new SoftApConnectNoticeStepListener(this));
		errorDialog.showTopMessage(errorInfo, Gravity.LEFT);
		errorDialog.show();
	}
	
	/**
	 * 绑定失败原因显示dialog
	 */
	AppDialog bindFailDialog;
	/**
	 * 绑定失败
	 */
	final void showBindFailed() {
		// Buttons and message are set up only when the dialog is first created. Later calls just
		// show it, and only if it is not already showing, so a repeated failure does not call show
		// twice.
		if(bindFailDialog==null) {
			bindFailDialog=new AppDialog(context);
			bindFailDialog.showLeftButton(R.string.button_back, new SoftApConnectSearchNowListener(this));
			bindFailDialog.showRightButton(R.string.button_retry, new SoftApConnectRetryListener(this));
			bindFailDialog.showTopMessage(getString(R.string.softap_bind_failed), Gravity.CENTER);
		}
		if(!bindFailDialog.isShowing()) bindFailDialog.show();
	}
	
	/**
	 * 消息对话框
	 */
	void showMessageDialog(String message) {
		//设置对话框
		AppDialog builder=new AppDialog(context);
		// Like showErrorDialog, this builds a fresh dialog each time, but the message is
		// left-aligned.
		builder.showTopMessage(message, Gravity.LEFT);
		builder.showSingleButton(R.string.button_confirm, new SoftApConnectSearchDialogListener(this,builder));
		builder.show();
	}
	
	/**
	 * 初始化
	 * 连接热点，绑定urc
	 */
	private void initData() {
		
		wifiAdmin=WifiAdmin.getInstance(getApplicationContext());
		
		Intent intent=getIntent();
		wifiInfo = (NetworkItem) intent.getSerializableExtra("wifiinfo");
		apInfo = intent.getParcelableExtra("apinfo");
		cloudIp=intent.getStringExtra("cloudIp");
		
		// The shared SoftApManager is fetched with this screen's callback.
		deviceBinder = SoftApManager.getInstance(connectCallback);
		
		
	}

	private void showTitle() {
		actionBar.setCenterTitleRes(R.string.label_softap);
		actionBar.setLeftIcon(R.drawable.tp_selector_icon_back);
	}

	/**
	 * 设置状态
	 */
	void setState(final int state) {
		FileLogger.logInfo(tag,"setState : "+state);
		this.state = state;
		// State is recorded before this check. After destroy, no views are touched and no request
		// is sent.
		if(destroyed) return;
		switch(state) {
		case 1:
			//动画
			if(progressView.getAnimation()==null) {
				progressView.setImageResource(R.drawable.tp_icon_loading);
				progressView.startAnimation(loadingAnim);
			}
			//第一阶段状态描述
			stateDesc.setText(getMessage(R.string.softap_dev_connecting,wifiInfo.encodedSsid.ssid));
			//第一阶段指示点
			stageIndicator.setCurrentIndex(0);
			// Entering state 1 sends the Wi-Fi connect request.
			requestConnect();
			break;
		case 2:
			//动画
			progressView.clearAnimation();
			progressView.setImageResource(R.drawable.tp_icon_fail);
			//连接失败描述
			stateDesc.setText(getMessage(R.string.softap_dev_connect_failed,wifiInfo.encodedSsid.ssid));
			break;
		case 3:
			//动画
			if(progressView.getAnimation()==null) {
				progressView.setImageResource(R.drawable.tp_icon_loading);
				progressView.startAnimation(loadingAnim);
			}
			//第二阶段状态描述
			stateDesc.setText(getMessage(R.string.softap_dev_binding,settings.getUserAccount()));
			//状态指示
			stageIndicator.setCurrentIndex(1);
			// Entering state 3 sends the cloud bind request.
			requestBind();
			break;
		case 4:
			//动画
			progressView.clearAnimation();
			break;
		case 5:
			//动画
			progressView.clearAnimation();
			progressView.setImageResource(R.drawable.tp_icon_success);
			//第三状态指示
			stageIndicator.setCurrentIndex(2);
			//已绑定描述
			stateDesc.setText(getMessage(R.string.softap_dev_binded,settings.getUserAccount()));
			// After 2000 ms the rename step runs, which leaves the success image and text on
			// screen until then.
			handler.postDelayed(new SoftApConnectRenameRunnable(this), 2000);
			break;
		}
	}
	
	/**
	 * 如果信息是null，只显示base msg，否则格式化。
	 */
	private String getMessage(int baseMsgId,String info) {
		// With null info, the raw string is returned. Otherwise info fills the format placeholder,
		// so ssid "home" goes into the connecting text.
		return info==null?getString(baseMsgId):String.format(getString(baseMsgId), info);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void requestConnect() {
		// Removing the pending timeout before posting keeps at most one timeout waiting. Each
		// stage gets a full 200 s.
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, 200000L);
		
		// The device address comes from WifiAdmin. The rest of the arguments are the fields of the
		// NetworkItem from the previous screen.
		deviceBinder.connectWifi(wifiAdmin.getNetworkAddress(),
				wifiInfo.encodedSsid.ssid, wifiInfo.password, wifiInfo.auth, wifiInfo.channel, wifiInfo.bssid,
				wifiInfo.crypt, wifiInfo.encodedSsid.charset);
	}

	private void requestBind() {
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, 200000L);
		deviceBinder.bindAccount(wifiAdmin.getNetworkAddress(),
				settings.getUserAccount(),
				settings.getUserPassword(),
				cloudIp);
	}

	@Override
	public void initViews() {
		super.initViews();
		loadingAnim=AnimationUtils.loadAnimation(MainApplication.getAppContext(), R.anim.round_loading);
		progressView=(ImageView) findViewById(R.id.iv_connect_state_progress);
		// The spinner starts here, so setState(1) finds an animation already attached and leaves
		// the image resource as it is.
		progressView.startAnimation(loadingAnim);
		//指示器View
		stageIndicator=(IndexView) findViewById(R.id.v_connect_stage_indicator);
		// Three dots: index 0 for connecting, 1 for binding and 2 for bound.
		stageIndicator.setCount(3);
		stageIndicator.setDotSize(8, 10);
		stageIndicator.setColors(getResources().getColor(R.color.button_dark), getResources().getColor(R.color.text_high_light));
		stageIndicator.setCurrentIndex(0);
		stageIndicator.setStrokeStyle(false);
		//状态描述
		stateDesc=(TextView) findViewById(R.id.tv_connect_state_desc);
		initData();
		showTitle();
		
		// Must come last: step 1 uses the views and animation found above and the extras loaded by
		// initData.
		setState(1);
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_softap_connect;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			// Only the first back-key event is swallowed. Repeat events from a held key still go
			// to the superclass.
			if(event.getRepeatCount()==0) {
				//屏蔽返回键
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 接收urc添加结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK) {
			switch (requestCode) {
			}
		}else if(resultCode==257) {
			setResult(257);
			finishWithLeftAnim();
		}
	}
	
}
