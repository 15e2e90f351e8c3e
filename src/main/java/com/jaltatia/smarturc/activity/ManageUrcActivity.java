/*
 * Runs a management screen for one SmartUrc, which arrives as the "smartUrc" extra, with rows to
 * rename it, open its about page, and delete it. initViews finds the rows, loads the extra, sets a
 * title from the device name and sets whether delete is allowed. onClick then handles the rows.
 * Rename and delete both use the single AppDialog held in dialog, so each use clears it before
 * building its own content. The about row starts AboutUrcActivity and passes the same SmartUrc on.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.util.ByteLengthFilter;
import com.jaltatia.smarturc.widget.AppDialog;

public class ManageUrcActivity extends BaseActivity {

	private View renameLayout, aboutLayout, deleteLayout;
	private TextView deleteText;
	private View deleteArrow;
	
	/**
	 * Set only by initData. showTitle, updateDeleteState and every onClick branch read it, so it
	 * must be loaded before any of them runs.
	 */
	SmartUrc urc;
	
	/**
	 * One dialog shared by the delete confirmation and the rename prompt. It is created in
	 * initData and dismissed in onDestroy.
	 */
	AppDialog dialog;
	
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
		// The dialog is dismissed if it is still on screen, so its window does not outlive the
		// activity.
		if(dialog!=null && dialog.isShowing()) dialog.dismiss();
	}
	
	private void initData() {
		dialog=new AppDialog(context);
		
		Intent intent=getIntent();
		//获取urc数据
		urc = (SmartUrc) intent.getSerializableExtra("smartUrc");
	}
	
	final void showTitle() {
		// The label string's format placeholder is filled with the device name.
		actionBar.setCenterTitle(String.format(getString(R.string.label_manage_urc), urc.name));
	}
	
	/**
	 * 刷新删除按钮的状态
	 * 只有在设备离线的情况下才能进行删除功能
	 */
	private void updateDeleteState() {
		// INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
		// when the device's online state changes.
		if(urc.isOnline()) {
			deleteLayout.setEnabled(false);
			deleteText.setTextColor(getResources().getColor(R.color.text_gray));
			deleteArrow.setVisibility(View.INVISIBLE);
		}else{
			deleteLayout.setEnabled(true);
			deleteText.setTextColor(getResources().getColor(R.color.text_primary));
			deleteArrow.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void initViews() {
		super.initViews();
		renameLayout = findViewById(R.id.ly_manage_urc_rename);
		aboutLayout  = findViewById(R.id.ly_manage_urc_about);
		deleteLayout = findViewById(R.id.ly_manage_urc_delete);
		deleteText   = (TextView) findViewById(R.id.tv_manage_urc_delete);
		deleteArrow  = findViewById(R.id.iv_manage_urc_delete_arrow);
		
		// initData must run first: showTitle and updateDeleteState both read urc, which it
		// loads from the smartUrc extra.
		initData();
		showTitle();
		updateDeleteState();
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		renameLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	private TextWatcher nameWatcher=new ManageUrcNameWatcher(this);

	/**
	 * 显示删除urc确认对话框
	 */
	private void showDeleteDialog() {
		// This clears whatever the previous use left in the shared dialog, such as the rename
		// input, before the delete content is added.
		dialog.resetViews();
		dialog.showTitleNoDivider(R.string.manager_urc_delete);
		dialog.showBottomMessage(String.format(getString(R.string.manager_urc_msg_delete), urc.name), Gravity.CENTER);
		dialog.showLeftButton(R.string.button_cancel, new ManageUrcCancelListener(this));
		dialog.showRightButton(R.string.button_confirm, new ManageUrcDeleteListener(this));
		dialog.show();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_manageurc;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are told apart by comparing identity with the views stored in initViews.
		if(v==deleteLayout) {
			showDeleteDialog();
			
		}else if(v==renameLayout) {
			dialog.resetViews();
			dialog.setTitle(R.string.edit_button_modify_name);
			//显示输入框获取焦点，文本内容，全选内容
			dialog.showInput(urc.name, true, true);
			dialog.getInputField().addTextChangedListener(nameWatcher);
			// setFilters replaces any earlier filters on the input, leaving a single
			// ByteLengthFilter with a limit of 16.
			dialog.getInputField().setFilters(new InputFilter[]{new ByteLengthFilter(16)});
			dialog.showLeftButton(R.string.button_cancel, new ManageUrcDismissListener(this));
			dialog.showRightButton(R.string.button_confirm, new ManageUrcRenameListener(this));
			dialog.show();
		}else if(v==aboutLayout) {
			Intent intent=new Intent(context, AboutUrcActivity.class);
			// The key here is "smarturc", all lower case, which differs from the "smartUrc" key
			// this screen reads.
			intent.putExtra("smarturc", urc);
			startActivityFromRight(intent);
		}
		
	}
	
}
