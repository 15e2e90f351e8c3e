/*
 * Lets the user try candidate code numbers for a media box, taken from the intent extra
 * "codenums", until one works. Each candidate is loaded into the controller view with the source
 * id "test". The negative button moves codeIndex to the next candidate. The positive button passes
 * the Device, holding the code loaded at that moment, to CompleteAddActivity. With exactly one
 * candidate the found layout is shown at once, back is disabled and CompleteAddLauncher is posted
 * one second later. Key presses are sent on a SendCommandThread, guarded by the same busy flag as
 * the controller screen.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.view.MediaBoxControllerView;
import com.jaltatia.smarturc.view.OnResultListener;

import java.util.List;

public class MBoxSearchActivity extends BaseActivity {

	Device device; // 设备参数
	/**
	 * Starts at 0 and is raised only by the negative button. It is never reset or capped.
	 */
	private int codeIndex; // 搜索的编码CodeNum索引
	private List<String> codeNums; // 搜索的编码CodeNum数组
	private View foundLayout; // 搜索完成布局
	private MediaBoxControllerView mediaBoxView; // MediaBox控制View容器类
	private Button positiveButton; // 确认按钮
	private Button negativeButton; // 下一个编码按钮
	boolean busy = false; // 标志命令是否正在处理
	View animView; // 成功动画view
	View animFailView; // 失败动画view
	private Animation successAnim; // 成功动画
	private Animation failAnim; // 失败动画

	/**
	 * 主线程Handler
	 */
	Handler handler = new MBoxSearchHandler(this);

	/**
	 * 控制按钮点击事件监听
	 */
	OnResultListener keyCallback = new MBoxSearchCallback(this);

	/**
	 * 发送控制命令
	 * @param key 发送按键信息
	 */
	void sendCommand(String key, String learnData) {
		if (busy) {
			FileLogger.logInfo(tag, "Command break... isbusy");
		} else {
			busy = true;
			vibrateShort();
			new SendCommandThread(this, key, learnData).start();
		}
	}
	
	/**
	 * 读取参数并初始化动画
	 */
	private void initData() {
		device = (Device) getIntent().getSerializableExtra("data");
		codeNums = getIntent().getStringArrayListExtra("codenums");
		successAnim = new AlphaAnimation(1.0f, 0.0f);
		successAnim.setDuration(500);
		successAnim.setFillAfter(true);
		successAnim.setAnimationListener(successAnimListener);
		failAnim = new AlphaAnimation(1.0f, 0.0f);
		failAnim.setDuration(1000);
		failAnim.setFillAfter(true);
		failAnim.setAnimationListener(failAnimListener);
	}

	/**
	 * 初始化标题区域
	 */
	private void setActionBarTitle() {
		actionBar.setCenterTitleRes(R.string.label_avsearch);
	}
	
	/**
	 * 显示搜索的结果
	 */
	private void showCurrentCode() {
		// With a single candidate there is nothing to try, so the screen goes straight to the
		// found state.
		if (codeNums.size() == 1) {
			setBackKeyEnabled(false);
			foundLayout.setVisibility(View.VISIBLE);
			device.codeNum = codeNums.get(0);
			// CompleteAddLauncher runs 1000 ms later through the main thread handler.
			handler.postDelayed(new CompleteAddLauncher(this), 1 * 1000);
		} else {
			// Once the index passes the last candidate nothing changes, so the last code stays
			// loaded. For example, with 3 codes, indices 0, 1 and 2 load in turn, and a fourth tap
			// (index 3) does nothing. An empty list fails this test at index 0, so no code is
			// loaded at all.
			if (codeIndex <= codeNums.size() - 1) {
				foundLayout.setVisibility(View.GONE);
				device.codeNum = codeNums.get(codeIndex);
				// The found layout is hidden while a candidate is on trial and is shown only in
				// the single-candidate case.
				mediaBoxView.setSource(device.codeNum, "test");
			}
		}
	}
	
	/**
	 * 播放成功动画
	 */
	final void playSuccessAnim() {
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
		return R.layout.activity_media_box_search;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		foundLayout = findViewById(R.id.ly_search_mb_found);
		mediaBoxView = (MediaBoxControllerView) findViewById(R.id.ctrlv_search_mb);
		positiveButton = (Button) findViewById(R.id.btn_search_mb_positive);
		negativeButton = (Button) findViewById(R.id.btn_search_mb_negetive);
		animView = findViewById(R.id.iv_anim);
		animFailView = findViewById(R.id.iv_anim_fail);
		// initData must run before showCurrentCode, because codeNums and device are filled only
		// here from the intent.
		initData();
		setActionBarTitle();
		showCurrentCode();
	}
	
	@Override
	public void bindListeners() {
		super.bindListeners();
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		mediaBoxView.setKeyCallback(keyCallback);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == negativeButton) {
			// Moves to the next candidate and reloads the view.
			codeIndex++;
			showCurrentCode();
		} else if (v == positiveButton){
			Intent intent = new Intent(context, CompleteAddActivity.class);
			// The device passed on carries the codeNum that showCurrentCode last set.
			intent.putExtra("data", device);
			startActivityFromRight(intent);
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
	protected void onResume() {
		super.onResume();
	}

	/**************************
	 * Callback Class Define
	 **************************/
	private final Animation.AnimationListener successAnimListener = new AnimViewListener(this);

	/**
	 * Like successAnimListener above, this is set when the object is constructed, which is before
	 * initData attaches it to failAnim.
	 */
	private final Animation.AnimationListener failAnimListener = new AnimFailViewListener(this);
}
