/*
 * Shows one SmartUrc hub as a header with its name, online state, signal and battery icons, above
 * a pullable grid of the hub's devices. Pull gestures on the grid go to a pull callback. A refresh
 * runs from startRefresh to finishRefresh: the root view scrolls down to reveal the header with a
 * spinning icon, a 6-second timeout is posted, and then the view scrolls back and is redrawn. A
 * firmware flow runs from showUpgradeButton to showUpgrading and then to showUpgradeSuccess or
 * showUpgradeFailed, and clicks are forwarded to the action listener. The shared flags pulling,
 * refreshing, refreshBusy, deleting and upgradeAvailable decide which of these states may start.
 */
package com.jaltatia.smarturc.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.manager.SoftApManager;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.manager.UrcRepository;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.widget.GridPullListener;
import com.jaltatia.smarturc.widget.PullableGridView;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SmartUrcView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set only by setUrc. updateViews and onClick dereference it without a null check, so setUrc
	 * must be called before either runs.
	 */
	public SmartUrc urc;
	/**
	 * Every constructor calls initViews, and this flag stops a second inflation and a second
	 * addView of the layout.
	 */
	private boolean initialized;
	private boolean deleting;
	/**
	 * While true, updateViews hides both the status row and the offline label. startRefresh sets
	 * it and finishRefresh clears it.
	 */
	private boolean showingPlaceholder;
	private SmartUrcListener actionListener;
	private SimpleDateFormat dateFormat;
	private TextView nameText;
	private ImageView powerIcon;
	private ImageView rssiIcon;
	private TextView powerText;
	private View statusLayout;
	private PullableGridView deviceGrid;
	private View pullLayout;
	private ImageView updateIcon;
	private View offlineView;
	public ImageView deleteIcon;
	boolean pulling;
	boolean canRefresh;
	boolean refreshing;
	/**
	 * Top margin of the pull header, used as the scrollY target that brings the header into view.
	 * A target of 0 hides it again.
	 */
	int topMargin;
	/**
	 * Once true, startRefresh does nothing. In this class only a click on the delete icon clears
	 * it.
	 */
	boolean upgradeAvailable;
	/**
	 * startRefresh sets this and clears it within the same call, so showUpgradeButton sees it true
	 * only during that call.
	 */
	boolean refreshBusy;
	boolean isRefreshClicked = false;
	TextView lastTimeText;
	View rootView;
	View arrowView;
	DeviceGridAdapter adapter;
	protected UrcManager urcManager;
	String lastRefreshTime = "";
	/**
	 * Bound to the looper of the thread that builds the view. It runs the refresh timeout and the
	 * delayed post-upgrade runnable.
	 */
	Handler handler = new Handler();
	Animation loadingAnimation;
	private GridPullListener pullCallback = new SmartUrcPullCallback(this);
	Runnable refreshTimeout = new SmartUrcDelayedRunnable(this);
	TextView statusText;
	ImageView refreshIcon;
	OnSmartUrcSelectListener itemListener;
	OnSmartUrcRefreshListener refreshListener;
	OnDeviceLongPressListener deviceListener;
	ObjectAnimator scrollAnimator;

	public SmartUrcView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public SmartUrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SmartUrcView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Animates the inflated child's scrollY rather than this layout's, over 300 ms. The start
	 * value is passed in so the motion continues from the current offset.
	 */
	final void animateScroll(int start, int end) {
		ObjectAnimator.ofInt(rootView, "scrollY", new int[] { start, end })
				.setDuration(300).start();
	}

	private void initViews(Context context) {
		if (initialized)
			return;

		this.initialized = true;
		// Inflated with a null parent, so the layout's root params are not applied, and explicit
		// MATCH_PARENT params are passed to addView below.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_smarturc,
				null);
		// findViewById must
		// called after inflate
		nameText = (TextView) rootView.findViewById(R.id.tv_pulltorefresh_name_urc);
		statusLayout = rootView.findViewById(R.id.ly_pulltorefresh_status_urc);
		offlineView = rootView.findViewById(R.id.tv_pulltorefresh_offline);
		powerIcon = (ImageView) rootView.findViewById(R.id.iv_pulltorefresh_power);
		powerText = (TextView) rootView.findViewById(R.id.tv_pulltorefresh_power);
		rssiIcon = (ImageView) rootView.findViewById(R.id.iv_pulltorefresh_rssi);
		arrowView = rootView.findViewById(R.id.iv_pulltorefresh_arrow);
		updateIcon = (ImageView) this.rootView.findViewById(R.id.iv_fw_update);
		updateIcon.setVisibility(View.INVISIBLE);
		deleteIcon = (ImageView) rootView.findViewById(R.id.iv_fw_delete);
		deleteIcon.setVisibility(View.INVISIBLE);
		refreshIcon = (ImageView) rootView.findViewById(R.id.pro_pulltorefresh_refreshing);
		refreshIcon.setVisibility(View.INVISIBLE);
		statusText = (TextView) rootView.findViewById(R.id.tv_pulltorefresh);
		lastTimeText = (TextView) rootView.findViewById(R.id.tv_pulltorefresh_lasttime);
		pullLayout = rootView.findViewById(R.id.ly_pulltorefresh_pull);
		deviceGrid = (PullableGridView) rootView.findViewById(R.id.gv_smarturc_urcs);
		// Pull gestures on the device grid are reported to pullCallback, which is built with a
		// reference to this view.
		deviceGrid.setPullListener(pullCallback);
		android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(rootView, param);
		// Read after addView, from the params the inflater gave the header inside the layout.
		topMargin = ((android.widget.LinearLayout.LayoutParams) pullLayout
				.getLayoutParams()).topMargin;
		loadingAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.round_loading);
		urcManager = UrcManager.getInstance(context);
		deleteIcon.setOnClickListener(this);
		statusText.setOnClickListener(this);
		// Disabled until showUpgradeButton or showUpgradeFailed makes the status text an upgrade
		// or retry button.
		statusText.setClickable(false);
	}
    
    public void startRefresh() {
    	// While the upgrade prompt is showing, a refresh request is ignored so the prompt is not
    	// covered.
    	if(!upgradeAvailable)
		{
    		this.pulling = false;
			this.refreshBusy = true;
			this.refreshing = true;
			this.showingPlaceholder = true;
			this.statusLayout.setVisibility(View.INVISIBLE);
			this.offlineView.setVisibility(View.INVISIBLE);
			this.arrowView.setVisibility(View.INVISIBLE);
			this.refreshIcon.setVisibility(View.VISIBLE);
			this.refreshIcon.startAnimation(loadingAnimation);
			this.statusText.setText("正在刷新");
			// Scrolling to topMargin brings the header into view, showing the spinner and status
			// text.
			animateScroll(rootView.getScrollY(), topMargin);
			this.refreshBusy = false;
			// give up waiting for the refresh result after a timeout
			this.handler.removeCallbacks(this.refreshTimeout);
			this.handler.postDelayed(this.refreshTimeout, 6000L);
		}
    }
    
	public void setUrc(SmartUrc device) {
		this.urc = device;
		// The adapter and the click listeners are created only on the first call. Later calls only
		// swap the device list into the same adapter.
		if (adapter == null) {
			adapter = new DeviceGridAdapter(this, urc.devices);
			deviceGrid.setAdapter(adapter);
			deviceGrid.setOnItemLongClickListener(new SmartUrcItemLongClickListener(this));
			deviceGrid.setOnItemClickListener(new SmartUrcItemClickListener(this));
		} else {
			adapter.setDevices(urc.devices);
		}
		updateViews();
	}

	public void setActionListener(SmartUrcListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setItemListener(OnSmartUrcSelectListener listener) {
		this.itemListener = listener;
	}
	
	public void setDeviceListener(OnDeviceLongPressListener listener) {
		this.deviceListener = listener; 
	}

	public void setRefreshListener(OnSmartUrcRefreshListener listener) {
		this.refreshListener = listener;
	}

	public SmartUrc getUrc() {
		return urc;
	}

	public void updateViews() {
		// In debug mode the name gets online tags. For example, name "Hub" that is online both
		// locally and in the cloud shows as "Hub(Local)(Cloud)".
		if (!FileLogger.debugEnabled)
		{
			this.nameText.setText(urc.name);
		}
		else
		{
			StringBuilder nameBuilder = new StringBuilder().append(
					this.urc.name);
			String localTag;
			if (this.urc.isLocalOnline)
				localTag = "(Local)";
			else
				localTag = "";

			nameBuilder = nameBuilder.append(localTag);
			String cloudTag;
			if (this.urc.isCloudOnline)
				cloudTag = "(Cloud)";
			else
				cloudTag = "";
			this.nameText.setText(nameBuilder.append(cloudTag).toString());
		}
		
		if (showingPlaceholder)
		{
			statusLayout.setVisibility(View.INVISIBLE);
			offlineView.setVisibility(View.INVISIBLE);
		}
		else
		{
			// The status row is shown only when a temperature value exists and the hub is online.
			// The offline label below shows exactly when the hub is not online.
			if (urc.temp == null)
			{
				statusLayout.setVisibility(View.INVISIBLE);
			}
			else
			{
				statusLayout.setVisibility(urc.isOnline() ? View.VISIBLE : View.INVISIBLE);
			}
			
			offlineView.setVisibility(urc.isOnline() ? View.INVISIBLE : View.VISIBLE);
			
			try
			{
				// The signal level from the rssi and 5 chooses the drawable by name, for example
				// level 3 gives "tp_icon_wifi_3".
				int signalLevel = SoftApManager.signalLevel(urc.rssi, 5);
				String resourceName = "tp_icon_wifi_" + signalLevel;
				int rid =  UrcRepository.getInstance(getContext()).getDrawableId(resourceName);
				this.rssiIcon.setImageResource(rid);
				if ("TL-RC1".equals(urc.devModel))
				{
					powerText.setVisibility(View.VISIBLE);
					powerIcon.setVisibility(View.VISIBLE);
					
					// A non-numeric power value throws NumberFormatException, which the catch
					// below handles. Readings of 95 and up show as 100; lower ones round down to a
					// multiple of ten, for example 73 becomes 70 and 9 becomes 0.
					int i = Integer.valueOf(urc.power);
					if (i >= 95)
					{
						i = 100;
					}
					else
					{
						i -= i % 10;
					}
					
	                // A charge value of 1 always shows the charging icon, whatever the level.
	                if (urc.charge != 1)
	                {
	                	resourceName = "tp_icon_power_" + i;
	                	i = UrcRepository.getInstance(getContext()).getDrawableId(resourceName);
	                }
	                else
	                	i = R.drawable.tp_icon_power_charge;
					
					this.powerIcon.setImageResource(i);
				}
				else if ("TL-RC1S".equals(urc.devModel))
				{
					powerText.setVisibility(View.GONE);
					powerIcon.setVisibility(View.GONE);	
				}
				else
				{
					powerText.setVisibility(View.GONE);
					powerIcon.setVisibility(View.GONE);
				}
				
			}
			catch (Exception e)
			{
                // Any failure above, including in the name lookup, sets both icons to fallbacks
                // and overwrites any signal icon already set.
                powerIcon.setImageResource(R.drawable.tp_icon_power_off);	
                this.rssiIcon.setImageResource(R.drawable.tp_icon_wifi_0);
			}
        }
		// refresh all devices in UI
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void finishRefresh() {
		// Acts only while a refresh is in progress, so extra or late calls do nothing.
		if (refreshing) {
			pulling = false;
			refreshing = false;
			showingPlaceholder = false;
			animateScroll(rootView.getScrollY(), 0);
            // Created on first use and reused. The pattern holds month, day and time, with no
            // year.
            if (dateFormat == null)
            	dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");
            lastRefreshTime = dateFormat.format(new Date());
            updateViews();
		}
	}

	public void showUpgradeButton() {
		// The prompt appears only when no pull, refresh, refresh start or delete is under way and
		// no prompt is already shown.
		if (!pulling && !refreshing && !refreshBusy && !deleting && !upgradeAvailable) {
			upgradeAvailable = true;
			statusText.setText("点击升级固件");
			arrowView.setVisibility(View.INVISIBLE);
			refreshIcon.setVisibility(View.INVISIBLE);
			if (refreshIcon.getAnimation() != null) {
				refreshIcon.clearAnimation();
			}

			updateIcon.setVisibility(View.VISIBLE);
			deleteIcon.setVisibility(View.VISIBLE);
			
			// Scrolls the header into view so the clickable status text can be seen.
			animateScroll(rootView.getScrollY(), topMargin);
			statusText.setClickable(true);
		}
	}

	public void showUpgrading() {
		statusText.setText("正在升级固件...");
		updateIcon.setVisibility(View.INVISIBLE);
		refreshIcon.setVisibility(View.VISIBLE);
		refreshIcon.startAnimation(loadingAnimation);
		deleteIcon.setVisibility(View.INVISIBLE);
		statusText.setClickable(false);
	}

	public void showUpgradeSuccess() {
		statusText.setText("固件升级成功!");
		refreshIcon.setVisibility(View.INVISIBLE);
		if (refreshIcon.getAnimation() != null) {
			refreshIcon.clearAnimation();
		}
		deleteIcon.setVisibility(View.VISIBLE);
		statusText.setClickable(false);
		// Runs SmartUrcClickRunnable on this view 5 seconds after success, while the status text
		// stays unclickable.
		handler.postDelayed(new SmartUrcClickRunnable(this), 5000L);
	}

	public void showUpgradeFailed() {
		statusText.setText("升级固件失败,点击重试!");
		refreshIcon.setVisibility(View.INVISIBLE);
		if (refreshIcon.getAnimation() != null) {
			refreshIcon.clearAnimation();
		}

		deleteIcon.setVisibility(View.VISIBLE);
		statusText.setClickable(true);
	}

	@Override
	public void onClick(View view) {
		// actionListener is used without a null check, so it must be set before these controls
		// become clickable.
		if(view == statusText)
		{
			actionListener.onUrcSelected(urc, this);
		}
		else if(view == deleteIcon && !deleting)
		{
			actionListener.onUrcDeleted(urc, this);
			upgradeAvailable = false;
			deleting = true;
			updateIcon.setVisibility(View.INVISIBLE);
			deleteIcon.setVisibility(View.INVISIBLE);
			statusText.setText("");
			animateScroll(rootView.getScrollY(), 0);
			statusText.setClickable(false);
		}
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
	}
}
