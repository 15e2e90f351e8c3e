/*
 * Shows the settings screen: an entry to change the cloud password, plus two on/off image toggles
 * for vibration and cloud sync that are kept in SettingsPreferences. initViews reads both values
 * once, sets the title and draws the toggles. Each toggle click changes the in-memory value, saves
 * it and redraws. The cloud-sync toggle also updates a static flag in CloudSyncManager.
 */
package com.jaltatia.smarturc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.manager.CloudSyncManager;

public class SettingActivity extends BaseActivity {
	
	/**
	 * Created in loadSettings. The toggle branches of onClick write through it, so loadSettings
	 * must have run before any click.
	 */
	private SettingsPreferences config;
	
	/**
	 * In-memory copies read once in loadSettings; each toggle flips its copy, stores it, then
	 * redraws.
	 */
	private boolean vibrateOn;
	private boolean cloudSyncOn;

	private View modifyPswdLayout;
	private ImageView vibrateToggle;
	private ImageView cloudSyncToggle;
	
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
	
	private void loadSettings() {
		config=new SettingsPreferences(context);
		vibrateOn=config.isVibrate();
		cloudSyncOn=config.isCloudSync();
		
	}
	
	private void showTitle() {
		actionBar.setCenterTitle(getString(R.string.label_setting));
	}
	
	private void updateToggles() {
		// Each toggle picks its on or off drawable straight from its boolean.
		vibrateToggle.setImageResource(vibrateOn?R.drawable.tp_toggle_on:R.drawable.tp_toggle_off);
		cloudSyncToggle.setImageResource(cloudSyncOn?R.drawable.tp_toggle_on:R.drawable.tp_toggle_off);
	}

	@Override
	public void initViews() {
		super.initViews();
		modifyPswdLayout=findViewById(R.id.ly_setting_modify_pswd);
		vibrateToggle=(ImageView) findViewById(R.id.iv_setting_vibrate);
		cloudSyncToggle=(ImageView) findViewById(R.id.iv_setting_cloudsync);
		
		loadSettings();
		showTitle();
		updateToggles();
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		modifyPswdLayout.setOnClickListener(this);
		vibrateToggle.setOnClickListener(this);
		cloudSyncToggle.setOnClickListener(this);
		
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==modifyPswdLayout) {
			startActivityByClass(CloudAccountModifyPasswordActivity.class);
			
		}else if(v==vibrateToggle) {
			vibrateOn=!vibrateOn;
			config.setVibrate(vibrateOn);
			updateToggles();
			
		}else if(v==cloudSyncToggle) {
			cloudSyncOn=!cloudSyncOn;
			config.setCloudSync(cloudSyncOn);
			// The static CloudSyncManager.syncEnabled flag is set to the same value just saved, so
			// the two stay equal.
			CloudSyncManager.syncEnabled=cloudSyncOn;
			updateToggles();
			
		}
		
	}
	
}
