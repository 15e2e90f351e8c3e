/*
 * Drives a TV remote screen for the Device passed in the intent under "data". Presses from
 * TVControllerView go through TVButtonActionCallback to sendCommand, which runs one
 * TVSendCommandThread at a time, gated by busy. TVControllerHandler receives outcomes on the UI
 * thread, and learnAnimView and learnFailView fade out to show success or failure. The action bar
 * toggles an edit mode that makes the buttons blink, and the back key leaves edit mode before it
 * leaves the screen. Button edits come back with request code 4148 and are saved both locally and
 * to the cloud.
 */
package com.jaltatia.smarturc.activity;

import android.annotation.SuppressLint;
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
import com.jaltatia.smarturc.view.OnResultListener;
import com.jaltatia.smarturc.view.TVControllerView;
import com.jaltatia.smarturc.widget.AppDialog;

public class TVControllerActivity extends BaseActivity {

	TVControllerView controllerView;
	/**
	 * The button currently being edited; onActivityResult copies the edited values into it.
	 */
	ControllerButtonAV button;
	boolean busy;
	boolean editMode;
	Device device;

	void sendCommand(String keyId, String learnData) {
		FileLogger.logInfo(tag, keyId + "/" + learnData);
		// While busy is true, a command is logged and dropped rather than queued, so rapid presses
		// during a send are lost.
		if (busy) {
			FileLogger.logInfo(tag, "Command break... isbusy");
		} else {
			busy = true;
			this.vibrateShort();
			new TVSendCommandThread(this, keyId, learnData).start();
		}
	}

	void setEditMode(boolean editMode) {
		this.editMode = editMode;
		actionBar.setRightTitle(this.editMode ? R.string.actionbar_done : R.string.actionbar_edit);
		// The right title and the blinking always follow the flag, so every entry and exit of edit
		// mode goes through this method.
		controllerView.setBlinking(this.editMode);
	}

	private void initActionBar() {
		actionBar.setCenterTitle(device.name);
		actionBar.setRightTitle(R.string.actionbar_edit);
		actionBar.setListener(new TVPanelListener(this));
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new TVControllerHandler(this);
	private OnResultListener controllerCallback = new TVButtonActionCallback(
			this);

	private void loadButtons() {
		new DeviceReleaseThread(this).start();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_tv_controller;
	}

	@Override
	public void initViews() {
		super.initViews();
		// initAnimations must run first because it reads device from the intent, and both
		// initActionBar and setRemote dereference device.
		this.initAnimations();
		this.initActionBar();
		controllerView = (TVControllerView) this
				.findViewById(R.id.ctrlv_tv_controller);
		controllerView.setRemote(device.codeNum, device.id, device.categoryId);
		learnAnimView = findViewById(R.id.iv_anim);
		learnFailView = findViewById(R.id.iv_anim_fail);

		this.loadButtons();
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		controllerView.setListener(controllerCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4148:
				// Only name, icon and learnData are copied into the existing button, so the view
				// keeps the same object and refreshButtons redraws it.
				ControllerButtonAV cb = (ControllerButtonAV) data.getSerializableExtra("data");
				button.name = cb.name;
				button.icon = cb.icon;
				button.learnData = cb.learnData;
				controllerView.refreshButtons();
				// The cloud update receives the returned object cb, not the local button that was
				// just changed.
				cloudManager.updateControllerButton(cb, device);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first back event is handled here; auto-repeat events from a held key go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (editMode) {
				setEditMode(false);
			} else {
				this.finishWithLeftAnim();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	AppDialog learnDialog;

	final void showLearnDialog() {
		// Built once; the cancel and confirm listeners keep working across later shows.
		if (learnDialog == null) {
			learnDialog = new AppDialog(context);
			learnDialog
					.showLargeTitle(getString(R.string.tvcontrollor_notice_learn));
			learnDialog.showLeftButton(R.string.button_cancel,
					new TVDismissClickListener(this));
			learnDialog.showRightButton(R.string.button_confirm,
					new EditButtonClickListener(this));
		}
		learnDialog.show();
	}

	private Animation showAnim;
	private Animation showFailAnim;
	View learnAnimView;
	View learnFailView;

	private void initAnimations() {
		device = (Device) getIntent().getSerializableExtra("data");

		// Both animations fade from fully opaque to transparent, the fail one over 1000 ms against
		// 500 ms; setFillAfter keeps the view transparent after it ends.
		showAnim = new AlphaAnimation(1, 0);
		showAnim.setDuration(500);
		showAnim.setFillAfter(true);
		// The listener fields are declared further down but are initialised with the instance,
		// before any lifecycle method runs, so they are already set here.
		showAnim.setAnimationListener(showAnimListener);

		showFailAnim = new AlphaAnimation(1, 0);
		showFailAnim.setDuration(1000);
		showFailAnim.setFillAfter(true);
		showFailAnim.setAnimationListener(failAnimListener);
	}

	final void playShowAnim() {
		// Clearing first lets the fade restart from full opacity even if an earlier run has not
		// finished.
		learnAnimView.clearAnimation();
		learnAnimView.setVisibility(View.VISIBLE);
		learnAnimView.startAnimation(showAnim);
		learnAnimView.clearAnimation();
		learnAnimView.setVisibility(View.VISIBLE);
		learnAnimView.startAnimation(showAnim);
	}

	final void playFailAnim() {
		learnFailView.clearAnimation();
		learnFailView.setVisibility(View.VISIBLE);
		learnFailView.startAnimation(showFailAnim);
		learnFailView.clearAnimation();
		learnFailView.setVisibility(View.VISIBLE);
		learnFailView.startAnimation(showFailAnim);
	}

	private final Animation.AnimationListener showAnimListener = new TVSuccessAnimationListener(this);
	private final Animation.AnimationListener failAnimListener = new TVFailAnimationListener(this);
}
