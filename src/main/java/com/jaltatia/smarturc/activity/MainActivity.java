/*
 * Home screen: a sliding menu holds the navigation buttons, and a ViewPager shows one SmartUrcView
 * page for each SmartUrc held by UrcManager. onCreate runs in a fixed order: the finish receiver
 * is registered, the action bar is built, initSlidingMenu loads userConfig, urcManager and urcs,
 * and only then are the views and listeners set up. The urcs list and the urcViews list are kept
 * in step, and updateIndex keeps the empty view and the page indicator matching them. A long press
 * stores a Device in the popup's tag, which the rename, delete and move dialogs then read. These
 * dialogs, the logout dialog and the progress dialog all share editDialog.
 */
package com.jaltatia.smarturc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.entity.CloudAppUpdateEntity;
import com.jaltatia.smarturc.cloud.entity.CloudTempRsp;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.manager.UrcListener;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.transferservice.JNIService;
import com.jaltatia.smarturc.transferservice.SocketTransferService;
import com.jaltatia.smarturc.util.ByteLengthFilter;
import com.jaltatia.smarturc.util.TextUtil;
import com.jaltatia.smarturc.view.MyActionBar;
import com.jaltatia.smarturc.view.OnDeviceLongPressListener;
import com.jaltatia.smarturc.view.OnSmartUrcRefreshListener;
import com.jaltatia.smarturc.view.OnSmartUrcSelectListener;
import com.jaltatia.smarturc.view.SmartUrcListener;
import com.jaltatia.smarturc.view.SmartUrcView;
import com.jaltatia.smarturc.widget.AppDialog;
import com.jaltatia.smarturc.widget.IndexView;
import com.jaltatia.smarturc.widget.ObjectPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SlidingActivity implements View.OnClickListener {

	int latestVersionCode; // 服务器上最新的应用版本号
	int currentVersionCode; // 已安装应用的版本号
	/**
	 * Read and set outside this class's own methods, by the listener and runnable classes that get
	 * this activity.
	 */
	boolean hasCheckedUpdate; // 标志是否已查询应用更新
	private MyActionBar actionBar; // 标题View类
	private FinishActRec finishReceiver; // 结束activity的receiver
	private ViewPager urcPager; // urc管理view
	private IndexView indexView; // 显示当前urc位置的indicator
	private TextView accountText; // 显示"我"的账号
	private View emptyView; // 没有urc提示
	private View addButton; // 添加底部按钮
	private View settingButton; // 设置底部按钮
	private View faqButton; // 帮助底部按钮
	private View logoutButton; // 注销底部按钮
	private View addUrcButton; // 空view上添加按钮
	private View aboutButton; // 关于底部按钮
	View updateView; // 菜单固件更新提醒
	private View manageUrcView; // 管理控制器底部按钮
	/**
	 * Latest app update answer from the cloud, kept here for the helper classes to use.
	 */
	CloudTempRsp<CloudAppUpdateEntity> updateResponse;
	
	int maxUpgradeStatusRetry = 20;

	int maxGetStatusRetry = 5;

	/**
	 * urc访问"我"模块信息类
	 */
	SettingsPreferences userConfig;

	/**
	 * Urc操作管理类
	 */
	UrcManager urcManager;

	/**
	 * Urc列表
	 */
	List<SmartUrc> urcs;

	/**
	 * Urc列表对应的View列表
	 */
	List<SmartUrcView> urcViews;

	/**
	 * Urc列表更新监听器
	 */
	UrcListener urcRefreshListener = new MainActivityUrcListener(this);

	/**
	 * 显示Toast提示
	 */
	private Toast toast;

	/**
	 * 标志Activity是否结束
	 */
	boolean destroyed;

	/**
	 * 标志Activity处于Resumed状态
	 */
	boolean resumed;

	/**
	 * Urc列表对应的viewpager适配器
	 */
	MyPageAdapter pageAdapter;

	/**
	 * 标志当前View的序号
	 */
	int currentPage;

	/**
	 * Urc长按弹窗
	 */
	ObjectPopupWindow popupWindow;

	/**
	 * 通用对话框
	 */
	AppDialog editDialog;
	// 删除失败对话框
	AppDialog deleteDialog;

	/**
	 * 记录按键的时间
	 */
	private long lastBackPressTime;

	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 注册监听后延时执行的任务
	 */
	private Runnable dismissDialogTask = new DismissDialogRunnable(this);

	/**
	 * 初始化控件后延时执行的任务
	 */
	private Runnable syncUrcsTask = new SyncUrcsRunnable(this);

	/**
	 * Urc状态刷新任务
	 */
	Runnable refreshTask = new UrcPollRunnable(this);

	/**
	 * 主线程Handler
	 */
	Handler handler = new MainActivityHandler(this);

	/**
	 * 对话框名称文本框内容监听
	 */
	private TextWatcher nameWatcher = new NameWatcher(this);

	/**
	 * 注册或解注册结束activity的Receiver
	 * @param receiver true-注册Receiver false-解注册Receiver
	 */
	private void registerFinishReceiver(boolean receiver) {
		if (receiver) {
			// The receiver is created once and reused for each later registration.
			if (finishReceiver == null) {
				finishReceiver = new FinishActRec(this);
			}
			IntentFilter actions = new IntentFilter("com.jaltatia.smarturc.finish_activity");
			registerReceiver(finishReceiver, actions);
		} else {
			// Unregisters only a receiver that has been created. Android throws if asked to
			// unregister a receiver that is not registered, so a false call must follow a true
			// one.
			if (finishReceiver != null) {
				unregisterReceiver(finishReceiver);
			}
		}
	}

	/**
	 * 显示Toast提示
	 * @param resId Toast显示信息对应字符串ID
	 */
	public void showToast(int resId) {
		// One Toast is kept and its text replaced, so a new message replaces the one on screen
		// instead of queuing behind it.
		if (toast == null) {
			toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		}
		toast.setText(resId);
		toast.show();
	}

	/**
	 * 添加Urc到列表
	 * @param urc 待添加的Urc
	 */
	void addUrc(SmartUrc urc) {
		// Does nothing until refreshUrcViews has built urcViews, or when no urc is given.
		if (urcViews == null || urc == null || urcs == null) {
			return;
		}
		// The urc's mac is handed to JNIService before its page is built, as refreshUrcViews also
		// does.
		JNIService.getInstance(context).putRandomKey(urc.mac);
		urcs.add(urc);
		SmartUrcView vw = new SmartUrcView(context);
		vw.setUrc(urc);
		// The upgrade button appears only for a urc that is online, needs an update and has not
		// been checked yet.
		if (urc.isOnline() && urc.needUpdate && !urc.isChecked) {
			vw.showUpgradeButton();
		}
		vw.setDeviceListener(menuListener);
		vw.setItemListener(urcSelectListener);
		vw.setRefreshListener(refreshListener);
		vw.setActionListener(actionListener);
		urcViews.add(vw);
		pageAdapter.notifyDataSetChanged();
		updateIndex();
	}

	/**
	 * 删除Urc列表
	 * @param urc 待删除的Urc
	 */
	void removeUrc(SmartUrc urc) {
		if (urcViews == null || urc == null || urcs == null) {
			return;
		}
		// The page to drop is found by comparing each view's urc with equals.
		urcs.remove(urc);
		for (int i = 0; i < urcViews.size(); i++) {
			if (urc.equals(urcViews.get(i).getUrc())) {
				urcViews.remove(i);
				// A new adapter is installed instead of calling notifyDataSetChanged, because a
				// PagerAdapter that does not override getItemPosition never removes pages that
				// already exist.
				pageAdapter = new MyPageAdapter(this, urcViews);
				urcPager.setAdapter(pageAdapter);
				// Keeps the page inside the new range. For example, with 3 pages, currentPage 2
				// and one page removed, the count is 2 and currentPage becomes 1. If the last page
				// goes, it becomes -1, and updateIndex then shows the empty view because urcs is
				// empty.
				currentPage = currentPage > pageAdapter.getCount() - 1 ? pageAdapter.getCount() - 1 : currentPage;
				urcPager.setCurrentItem(currentPage);
				updateIndex();
				break;
			}
		}
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// The custom MyActionBar replaces the platform title, which is why DISPLAY_SHOW_CUSTOM is
		// the only display option set.
		actionBar = new MyActionBar(context);
		actionBar.setLeftIcon(R.drawable.tp_selector_icon_menu);
		actionBar.setLeftTitle(R.string.label_app);
		actionBar.setListener(new MainActivityCallbackListener(this));
		getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(actionBar);
	}

	/**
	 * 初始化程序入口控件
	 */
	private void initViews() {
		// These controls live in the menu layout behind the content, so setBehindContentView must
		// have run first; onCreate calls it before this method.
		addButton = getSlidingMenu().findViewById(R.id.ly_slidingmenu_add);
		manageUrcView = getSlidingMenu().findViewById(R.id.ly_slidingmenu_manage_urc);
		settingButton = getSlidingMenu().findViewById(R.id.ly_slidingmenu_setting);
		faqButton = getSlidingMenu().findViewById(R.id.ly_slidingmenu_faq);
		logoutButton = getSlidingMenu().findViewById(R.id.ly_slidingmenu_logout);
		aboutButton = getSlidingMenu().findViewById(R.id.ly_slidingmenu_about);
		accountText = (TextView) getSlidingMenu().findViewById(R.id.tv_slidingmenu_accout);
		// userConfig is created in initSlidingMenu, which must therefore run first.
		accountText.setText(userConfig.getUserAccount());
		urcPager = (ViewPager) findViewById(R.id.vp_main_urc);
		indexView = (IndexView) findViewById(R.id.indexview_urc);
		emptyView = findViewById(R.id.ly_main_empty);
		updateView = findViewById(R.id.iv_slidingmenu_update);
		addUrcButton = findViewById(R.id.btn_main_add_urc);
		editDialog = new AppDialog(context);
		deleteDialog = new AppDialog(context);
		// syncUrcsTask runs 3 s after the views are set up.
		handler.postDelayed(syncUrcsTask, 3 * 1000);
		// Builds the first set of pages from the urcs loaded in initSlidingMenu.
		refreshUrcViews();
	}

	/**
	 * 初始化SlidingMenu属性
	 */
	private void initSlidingMenu() {
		userConfig = new SettingsPreferences(this);
		urcManager = UrcManager.getInstance(this);
		// urcs is taken from the manager here, before initViews builds the pages from it.
		urcs = urcManager.cloneUrcs();
		SlidingMenu menu = getSlidingMenu();
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		// With TOUCHMODE_MARGIN the menu opens by a drag only from the screen edge, so swipes
		// across the ViewPager still change pages.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setOnOpenListener(new UpdateBadgeRefresher(this));
	}

	/**
	 * 更新位置信息提示
	 */
	final void updateIndex() {
		// A null or empty list shows the empty view, restores the app title and sets the indicator
		// to 0 dots.
		if (urcs == null || urcs.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			getActionBar().setTitle(R.string.label_app);
			indexView.setCount(0);
		} else {
			emptyView.setVisibility(View.GONE);
			// currentPage is held between 0 and the last view. For example, 5 with 3 views becomes
			// 2, and -1 becomes 0. The clamp uses urcViews.size() while the dot count uses
			// urcs.size().
			currentPage = currentPage > urcViews.size() - 1 ? urcViews.size() - 1 : currentPage;
			currentPage = currentPage < 0 ? 0 : currentPage;
			indexView.setCurrentIndex(currentPage);
			indexView.setCount(urcs.size());
		}
	}

	/**
	 * 更新URC列表
	 */
	final void refreshUrcViews() {
		// The first call builds and starts a page for each urc. Later calls only rebind existing
		// pages whose urc is still in urcs. Pages for urcs that have gone are left as they are,
		// and no pages are added here for new urcs.
		if (urcViews == null) {
			urcViews = new ArrayList<SmartUrcView>();
			for (SmartUrc urc : urcs) {
				JNIService.getInstance(context).putRandomKey(urc.mac);
				SmartUrcView vw = new SmartUrcView(context);
				vw.setUrc(urc);
				if (urc.isOnline() && urc.needUpdate && !urc.isChecked) {
					vw.showUpgradeButton();
				}
				vw.setDeviceListener(menuListener);
				vw.setItemListener(urcSelectListener);
				vw.setRefreshListener(refreshListener);
				vw.setActionListener(actionListener);
				vw.startRefresh();
				urcViews.add(vw);
			}
		} else {
			for (SmartUrcView view : urcViews) {
				if (urcs.contains(view.getUrc())) {
					// indexOf finds the equal entry, so the view is given the list's own instance
					// with its current fields.
					SmartUrc urc = urcs.get(urcs.indexOf(view.getUrc()));
					view.setUrc(urc);
					view.setDeviceListener(menuListener);
					view.setItemListener(urcSelectListener);
					view.setRefreshListener(refreshListener);
					view.setActionListener(actionListener);
					if (urc.isOnline() && urc.needUpdate && !urc.isChecked) {
						view.showUpgradeButton();
					}
				}
			}
		}
		// The first call installs the adapter and opens page 0. Later calls only ask the pager to
		// recount.
		if (pageAdapter == null) {
			pageAdapter = new MyPageAdapter(this, urcViews);
			urcPager.setAdapter(pageAdapter);
			currentPage = 0;
			urcPager.setCurrentItem(currentPage);
		} else {
			pageAdapter.notifyDataSetChanged();
		}
		updateIndex();
	}

	/**
	 * 注册Urc数据更新监听
	 */
	final void registerUrcListener() {
		// removeCallbacks before post keeps refreshTask from being queued twice when onResume runs
		// again. dismissDialogTask follows 2000 ms later.
		urcManager.startDiscover(urcRefreshListener);
		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
		handler.postDelayed(dismissDialogTask, 2 * 1000);
	}

	/**
	 * 显示Urc重命名对话框
	 */
	final void showRenameDialog() {
		// editDialog is shared by several dialogs, so each one dismisses any open content and
		// calls resetViews before building its own.
		if (editDialog.isShowing()) {
			editDialog.dismiss();
		}
		editDialog.resetViews();
		editDialog.setTitle(getString(R.string.popwindow_main_edit));
		editDialog.showLeftButton(R.string.button_cancel, new DismissRenameDialogClickListener(this));
		editDialog.showRightButton(R.string.button_confirm, new RenameDeviceClickListener(this));
		// The Device comes from the popup's tag, set by showDeviceMenu, so this dialog works only
		// after a long press has opened the menu.
		editDialog.showInput(((Device) popupWindow.getTag()).name, true, true);
		editDialog.getInputField().addTextChangedListener(nameWatcher);
		// setFilters replaces any earlier filters with a single ByteLengthFilter(12) on each show.
		editDialog.getInputField().setFilters(new InputFilter[] { new ByteLengthFilter(12) });
		editDialog.show();
	}

	/**
	 * 显示Urc删除对话框
	 */
	final void showDeleteDialog() {
		Device device = (Device) popupWindow.getTag();
		editDialog.resetViews();
		editDialog.showLargeTitle(String.format(getString(R.string.main_tips_delete_dev), device.name));
		editDialog.showLeftButton(R.string.button_cancel, new DismissDialogClickListener(this));
		editDialog.showRightButton(R.string.button_confirm, new DeleteDeviceClickListener(this, device));
		editDialog.show();
	}

	/**
	 * 显示Urc移动对话框
	 */
	final void showMoveDialog() {
		Device device = (Device) popupWindow.getTag();
		if (editDialog.isShowing()) {
			editDialog.dismiss();
		}
		editDialog.resetViews();
		editDialog.setTitle(getString(R.string.popwindow_main_move));
		ListView listView = editDialog.getListView();
		int height;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The list height is capped for more than 4 urcs at 159 dp; otherwise each row gets 38 dp.
		// For example, 3 urcs give 114 dp.
		if (urcs.size() > 4) {
			height = MainApplication.dpToPx(159);
		} else {
			height = MainApplication.dpToPx(urcs.size() * 38);
		}
		// The list's own LayoutParams object is changed in place, so the new height applies
		// without calling setLayoutParams.
		params.height = height;
		UrcListAdapter adapter = new UrcListAdapter(this, urcs);
		editDialog.showList(adapter);
		listView.setOnItemClickListener(new DeviceMoveItemClickListener(this, device));
		editDialog.showSingleButton(R.string.button_cancel, new DismissMoveDialogClickListener(this));
		editDialog.show();
	}

	final void showDeviceMenu(Device dev, int x, int y, View decor) {
		// The popup and its three click handlers are built on the first long press. Later presses
		// only change the tag and the position.
		if (popupWindow == null) {
			View popupView = getLayoutInflater().inflate(R.layout.popwin_devmenu, null, false);
			popupView.findViewById(R.id.tv_popup_main_rename).setOnClickListener(popupClickListener);
			popupView.findViewById(R.id.tv_popup_main_delete).setOnClickListener(popupClickListener);
			popupView.findViewById(R.id.tv_popup_main_moveto).setOnClickListener(popupClickListener);
			popupWindow = new ObjectPopupWindow(this);
			popupWindow.setContentView(popupView);
			popupWindow.setFocusable(true);
			popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// 0x000000 has an alpha of zero, so the background is fully transparent.
			ColorDrawable cd = new ColorDrawable(0x000000);
			popupWindow.setBackgroundDrawable(cd);
		}
		popupWindow.setTag(dev);
		popupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, x, y);
	}

	private void scheduleRefresh() {
		// CloseMenuRunnable runs 500 ms after the new activity has been started.
		handler.postDelayed(new CloseMenuRunnable(this), 500);
	}

	/**
	 * deleteDialog is kept separate from editDialog, whose progress view this failure dialog
	 * follows. Retry deletes the same device again.
	 */
	void showDeleteFailedDialog(int error, Device dev) {
		deleteDialog.resetViews();
		deleteDialog.showTitleNoDivider(R.string.dialog_delete_failed);
		// TextUtil turns the numeric error code into a message shown under the title.
		deleteDialog.showTopMessage(TextUtil.getErrorMessage(error, context), Gravity.CENTER);
		deleteDialog.showLeftButton(R.string.button_cancel, new DismissSecondDialogClickListener(this));
		deleteDialog.showRightButton(R.string.button_retry, new DeleteDeviceSecondClickListener(this, dev));
		deleteDialog.show();
	}

	void showDeletingDialog(Device dev) {
		editDialog.resetViews();
		editDialog.setProgressLayout(257);
		editDialog.showBottomMessage(R.string.dialog_deleting, Gravity.CENTER);
		editDialog.show();
		// The progress dialog is shown before the background delete starts, so it is on screen for
		// the whole delete.
		new DeleteDeviceThread(this, dev).start();
	}

	public void updateFirmware(SmartUrc urc, SmartUrcView button) {
		// Uses the fw id from urc.mNewFw, so mNewFw must be set for the urc being upgraded. The
		// result comes back through UpgradeRequestCallback.
		CloudNetworkApi.updateFw(null, false, null, urc.mNewFw.fwId, urc.devId,
				new UpgradeRequestCallback(this, button, urc));
	}

	public void checkFirmware(SmartUrc urc, SmartUrcView button) {
		// Status polling runs off the main thread on its own UrcStatusPollThread.
		new UrcStatusPollThread(this, urc, button).start();
	}

	/**
	 * 下个界面执行动画
	 * @param intent 页面意图
	 */
	protected void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		// The new screen slides in from the right while this one slides out to the left.
		overridePendingTransition(R.anim.view_in_r, R.anim.view_out_l);
	}

	/**
	 * 根据类跳转页面
	 * @param clz 下个页面类
	 */
	protected void startActivityByClass(Class<?> clz) {
		startActivityWithAnim(new Intent(this, clz));
	}

	/**
	 * 弹出注销对话框
	 */
	private void showLogoutDialog() {
		if (editDialog.isShowing()) {
			editDialog.dismiss();
		}
		editDialog.resetViews();
		editDialog.showTopMessage(R.string.main_notice_logout, Gravity.LEFT);
		editDialog.showLeftButton(R.string.button_cancel, new DismissLogoutDialogClickListener(this));
		editDialog.showRightButton(R.string.main_button_logout, new LogoutClickListener(this));
		editDialog.show();
	}

	/**************************
	 * Overrided Activity methods
	 **************************/
	public void bindListeners() {
		// Must run after initViews, because every view used here is found there.
		addButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		manageUrcView.setOnClickListener(this);
		faqButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		addUrcButton.setOnClickListener(this);
		urcPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void onClick(View v) {
		// Each menu entry that opens another screen is followed by scheduleRefresh. Logout opens a
		// dialog and help opens an article, and neither calls it.
		if (v == aboutButton) {
			startActivityByClass(AboutAppActivity.class);
			scheduleRefresh();
		} else if (v == logoutButton) {
			showLogoutDialog();
		} else if (v == addButton || v == addUrcButton) {
			startActivityByClass(SoftApSearchActivity.class);
			scheduleRefresh();
		} else if (v == settingButton) {
			startActivityByClass(SettingActivity.class);
			scheduleRefresh();
		} else if (v == manageUrcView) {
			startActivityByClass(UrcManagerActivity.class);
			scheduleRefresh();
		} else if (v == faqButton) {
			BaseActivity.openHelpArticleFrom(context);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		destroyed = false;
		setBehindContentView(R.layout.view_slidingmenu);
		registerFinishReceiver(true);
		initActionBar();
		initSlidingMenu();
		initViews();
		bindListeners();
		handler.postDelayed(new LoadUrcRunnable(this), 5 * 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after the super call so that the tasks and callbacks still running can see that the
		// screen has gone.
		destroyed = true;
		SocketTransferService ts = SocketTransferService.getInstance(getApplicationContext());
		ts.closeAllSockets();
		// Discovery started in registerUrcListener is stopped before the finish receiver is
		// unregistered.
		urcManager.stopDiscover();
		registerFinishReceiver(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so both back key branches report the key as handled.
		boolean consumed = true;
		// Back first closes an open menu. Otherwise two first presses less than 2000 ms apart
		// exit. For example, a press at 0 s shows the toast, a press at 1.5 s finishes, and a
		// press at 2.5 s would only show the toast again and restart the timer.
		if (keyCode == KeyEvent.KEYCODE_BACK && getSlidingMenu().isMenuShowing()) {
			showContent();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (System.currentTimeMillis() - lastBackPressTime < 2 * 1000) {
				finish();
			} else {
				lastBackPressTime = System.currentTimeMillis();
				showToast(R.string.tips_exit);
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// The listener is run once by hand so the pages are brought up to date before discovery
		// starts again.
		urcRefreshListener.onDataChanged();
		registerUrcListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause so that other code can tell whether the screen is in the foreground.
		resumed = false;
	}

	/**************************
	 * Callback Class Define
	 **************************/
	/**
	 * Urc View切换事件监听类
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	/**
	 * Urc刷新菜单监听类
	 */
	private OnSmartUrcRefreshListener refreshListener = new UrcViewRefreshListener(this);

	/**
	 * Urc删除菜单监听类
	 */
	private SmartUrcListener actionListener = new UrcViewActionCallback(this);

	/**
	 * Urc长按菜单监听类
	 */
	private OnDeviceLongPressListener menuListener = new DeviceLongPressListener(this);

	/**
	 * Urc点击事件监听类
	 */
	private OnSmartUrcSelectListener urcSelectListener = new DeviceOrAddClickListener(this);

	/**
	 * 长按弹窗点击事件
	 */
	private View.OnClickListener popupClickListener = new PopupMenuClickListener(this);
}
