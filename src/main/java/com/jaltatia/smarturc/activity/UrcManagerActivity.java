/*
 * Shows the user's remotes in a grid and deletes one after confirmation. Each onResume refills
 * urcList from cloudManager.cloneUrcs(). A long press opens a popup whose delete entry leads to a
 * confirm dialog; confirming runs DeleteUrcThread, shown through a non-cancelable progress dialog.
 * The confirm dialog and the progress dialog share one AppDialog, and each use calls resetViews
 * before adding its own content.
 */
package com.jaltatia.smarturc.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.widget.AppDialog;

import java.util.ArrayList;
import java.util.List;

public class UrcManagerActivity extends BaseActivity {

	List<SmartUrc> urcList;
	SmartUrc selectedUrc;
	UrcManagerAdapter adapter;
	AppDialog dialog;
	PopupWindow popup;
	private GridView gridView;
	private View.OnClickListener itemClickListener = new UrcPopupClickListener(this);

	/**
	 * The dialog is shared with showDeletingDialog, so resetViews removes a progress layout that
	 * may be left from an earlier deletion.
	 */
	void showDeleteDialog(SmartUrc urc) {
		if (this.dialog == null) {
			this.dialog = new AppDialog(this.context);
		}
		this.dialog.resetViews();
		this.dialog.showTopMessage(
				String.format(getString(R.string.manager_urc_msg_delete),
						urc.name), Gravity.CENTER);
		this.dialog.showLeftButton(R.string.button_cancel,
				new UrcDismissClickListener(this));
		this.dialog.showRightButton(R.string.button_confirm,
				new UrcDeleteClickListener(this, urc));
		this.dialog.show();
	}

	void deleteUrc(SmartUrc urc) {
		// The deletion runs on its own thread; showDeletingDialog and dismissDialog are the hooks
		// that bracket it on the UI side.
		new DeleteUrcThread(this, urc).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finishWithLeftAnim();
		}
		return super.onOptionsItemSelected(item);
	}

	private void initActionBar() {
		actionBar.setCenterTitleRes(R.string.label_urcmanager);
	}

	/**
	 * Long-press menu for one remote. The popup is built once; later calls only change the
	 * selection and show it again.
	 */
	final void showPopupMenu(SmartUrc urc) {
		// Set on every call before the popup shows; it is the only record here of which remote the
		// popup refers to.
		selectedUrc = urc;
		if (popup == null) {
			View popupView = getLayoutInflater().inflate(R.layout.popwin_urcmanager, null, false);
			popupView.findViewById(R.id.tv_popup_urcmanager_delete).setOnClickListener(itemClickListener);
			// The last argument makes the popup focusable, so it takes focus from the grid while
			// it is open.
			popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 0x000000 has zero alpha; a background lets a touch outside dismiss the popup.
			popup.setBackgroundDrawable(new ColorDrawable(0x000000));
		}
		// The grid is used only to reach the window; the popup is centred on it with no offset.
		popup.showAtLocation(gridView, Gravity.CENTER, 0, 0);
	}

	final void showDeletingDialog() {
		if (this.dialog == null) {
			this.dialog = new AppDialog(this.context);
		}
		this.dialog.resetViews();
		this.dialog.setProgressLayout(257);
		this.dialog.showBottomMessage(R.string.dialog_deleting, Gravity.CENTER);
		// Turning off cancel keeps back presses from closing the dialog while the delete thread is
		// running.
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	final void dismissDialog() {
		// This does nothing if no dialog has been built yet, so it can be called before any dialog
		// was shown.
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_urc_manager;
	}

	@Override
	public void initViews() {
		super.initViews();
		this.initActionBar();
		gridView = (GridView) findViewById(R.id.gv_urc_manager);
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		gridView.setOnItemClickListener(new UrcItemClickListener(this));
		gridView.setOnItemLongClickListener(new UrcItemLongClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same list object is cleared and refilled instead of replaced, because the adapter
		// holds a reference to it and would otherwise keep showing the old data.
		if (urcList == null) {
			urcList = new ArrayList<SmartUrc>();
		} else {
			urcList.clear();
		}
		urcList.addAll(cloudManager.cloneUrcs());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			// The adapter is created on the first resume only, so gridView must already be found
			// in initViews before onResume runs.
			adapter = new UrcManagerAdapter(this);
			adapter.urcList = urcList;
			gridView.setAdapter(adapter);
		}
	}
}
