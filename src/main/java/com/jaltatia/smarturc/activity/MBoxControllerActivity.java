/*
 * Runs the media box remote screen for one Device read from the intent extra "data". The device's
 * buttons are shown in a MediaBoxControllerView, and each key press is sent on its own
 * MBoxSendThread; the busy flag blocks a second send while one is still running. Two overlay views
 * fade out to show whether a command worked. Edit mode is switched from the action bar or the
 * learn dialog. An edited button comes back through onActivityResult, where it is copied into the
 * view and pushed to the cloud manager. In initViews the device must be read before the action bar
 * and the view use it.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.view.MediaBoxControllerView;
import com.jaltatia.smarturc.view.OnResultListener;
import com.jaltatia.smarturc.widget.AppDialog;

public class MBoxControllerActivity extends BaseActivity {

	Device device; // 设备参数
	ControllerButtonAV button; // 界面上被编辑的按钮
	MediaBoxControllerView mediaBoxView; // MediaBox控制View容器类
	View animView; // 成功动画view
	View animFailView; // 失败动画view
	/**
	 * Set by sendCommand before the send thread starts; this class never clears it.
	 */
	boolean busy = false; // 标志命令是否正在处理
	private Animation successAnim; // 成功动画
	private Animation failAnim; // 失败动画
	/**
	 * While true, the back key leaves edit mode instead of closing the screen.
	 */
	boolean editMode = false; // 是否处于编辑状态
	AppDialog learnDialog; // 编辑模式学习确认
	
	/**
	 * 主线程Handler
	 */
	Handler handler = new MBoxHandler(this);
	
	/**
	 * 控制器按钮点击事件回调
	 */
	private OnResultListener controllerListener = new MBoxResultListener(this);

	/**
	 * 发送控制命令
	 * @param key 发送按键信息
	 */
	void sendCommand(String key, String learnData) {
		// A press that arrives while a command is still running is only logged and dropped, so
		// commands never overlap.
		if (busy) {
			FileLogger.logInfo(tag, "Command break... isbusy");
		} else {
			// Set before the thread starts, so a second tap that comes before the thread runs is
			// still refused.
			busy = true;
			vibrateShort();
			new MBoxSendThread(this, key, learnData).start();
		}
	}
	
	/**
	 * 进入或退出编辑模式
	 * @param edit true-进入编辑模式
	 */
	void setEditMode(boolean edit) {
		editMode = edit;
		// The right action bar title flips between "done" and "edit" to match the mode being
		// entered.
		actionBar.setRightTitle(editMode ? R.string.actionbar_done : R.string.actionbar_edit);
		// Puts the controller view into its busy state while editing and takes it out again on
		// exit.
		mediaBoxView.setBusy(editMode);
	}

	/**
	 * 初始化顶部区域
	 */
	private void initActionBar() {
		actionBar.setCenterTitle(device.name);
		actionBar.setRightTitle(R.string.actionbar_edit);
		actionBar.setListener(new MBoxActionListener(this));
	}

	/**
	 * 初始化获取控制按钮信息
	 */
	private void loadButtons() {
		new MBoxDeviceSyncThread(this).start();
	}

	/**
	 * 读取设备参数并加载动画信息
	 */
	private void initAnimations() {
		// The device must be read here first: initActionBar uses device.name and initViews passes
		// device.codeNum and device.id to the view, both after this call.
		device = (Device) getIntent().getSerializableExtra("data");
		// Both fades run from fully opaque to fully transparent, the success fade in 500 ms and
		// the failure fade in 1000 ms. setFillAfter keeps the view transparent once the fade ends.
		successAnim = new AlphaAnimation(1.0f, 0.0f);
		successAnim.setDuration(500);
		successAnim.setFillAfter(true);
		// The listener fields declared at the end of the class are set when the object is
		// constructed, so they already exist when initViews calls this method.
		successAnim.setAnimationListener(successAnimListener);
		failAnim = new AlphaAnimation(1.0f, 0.0f);
		failAnim.setDuration(1000);
		failAnim.setFillAfter(true);
		failAnim.setAnimationListener(failAnimListener);
	}

	/**
	 * 显示学习提示对话框
	 */
	final void showLearnDialog() {
		// The dialog is built once with its buttons and then reused each time it is shown.
		if (learnDialog == null) {
			learnDialog = new AppDialog(context);
			learnDialog.showLargeTitle(getString(R.string.tvcontrollor_notice_learn));
			learnDialog.showLeftButton(R.string.button_cancel, new MBoxDismissClickListener(this));
			learnDialog.showRightButton(R.string.button_confirm, new MBoxEditClickListener(this));
		}
		learnDialog.show();
	}
	
	/**
	 * 播放成功动画
	 */
	final void playSuccessAnim() {
		// Clearing any fade still running lets a new result restart the fade from full opacity.
		animView.clearAnimation();
		animView.setVisibility(View.VISIBLE);
		animView.startAnimation(successAnim);
		animView.clearAnimation();
		animView.setVisibility(View.VISIBLE);
		animView.startAnimation(successAnim);
	}
	
	/**
	 * 播放失败动画
	 */
	final void playFailAnim() {
		animFailView.clearAnimation();
		animFailView.setVisibility(View.VISIBLE);
		animFailView.startAnimation(failAnim);
		animFailView.clearAnimation();
		animFailView.setVisibility(View.VISIBLE);
		animFailView.startAnimation(failAnim);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_media_box_controller;
	}

	@Override
	public void initViews() {
		super.initViews();
		initAnimations();
		initActionBar();
		mediaBoxView = (MediaBoxControllerView) findViewById(R.id.ctrlv_mediabox);
		animView = findViewById(R.id.iv_anim);
		animFailView = findViewById(R.id.iv_anim_fail);
		// Must come after initAnimations, which is where device gets its value.
		mediaBoxView.setSource(device.codeNum, device.id);
		loadButtons();
	}
	
	@Override
	public void bindListeners() {
		super.bindListeners();
		mediaBoxView.setKeyCallback(controllerListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. Request code 4148 carries the edited
		// ControllerButtonAV in the extra "data".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4148:
				ControllerButtonAV result = (ControllerButtonAV) data.getSerializableExtra("data");
				// The fields are copied into the existing button object that the view holds, so
				// refreshButtons shows the new name, icon and learn data. The button must have
				// been set before the edit screen was opened.
				button.name = result.name;
				button.icon = result.icon;
				button.learnData = result.learnData;
				mediaBoxView.refreshButtons();
				// The change is sent to the cloud only after the local view has been updated.
				cloudManager.updateControllerButton(result, device);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first back event counts, because held-key repeats have a repeat count above 0.
		// In edit mode the first press only leaves edit mode, and the next press closes the screen
		// with the left animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (editMode) {
				setEditMode(false);
			} else {
				finishWithLeftAnim();
			}
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**************************
	 * Callback Class Define
	 **************************/
	/**
	 * 成功动画监听类
	 */
	private final Animation.AnimationListener successAnimListener = new MBoxSuccessAnimListener(this);

	/**
	 * 失败动画监听类
	 */
	private final Animation.AnimationListener failAnimListener = new MBoxFailAnimListener(this);
}
