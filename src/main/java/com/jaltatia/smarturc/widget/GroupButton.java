/*
 * Turns one view into several touch zones, such as up/down/left/right/OK, vol or ch up/down, or
 * temperature left/right, depending on mode. setMode picks both the icon set and the zone layout.
 * The icon arrays are indexed by region: 0 is idle, and 1 to 5 are the pressed icons for up, down,
 * left, right and OK. ACTION_DOWN and ACTION_MOVE run updateRegion, which swaps the background to
 * the pressed icon of the zone under the finger. ACTION_UP calls the listener method for that zone
 * and returns to idle.
 */
package com.jaltatia.smarturc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.jaltatia.smarturc.R;

/**
 * <h1>四键—块动态图标按钮</h1>
 */
public class GroupButton extends View {

	// 图标
	private static int[] tvIcons = { R.drawable.tp_icon_tv_round,
			R.drawable.tp_icon_tv_round_up_p,
			R.drawable.tp_icon_tv_round_down_p,
			R.drawable.tp_icon_tv_round_left_p,
			R.drawable.tp_icon_tv_round_right_p,
			R.drawable.tp_icon_tv_round_ok_p };
	/**
	 * Every icon set has six entries so any region 0–5 can index it; in modes 5–8 touch selects
	 * only regions 0–2, and in modes 3–4 only 0, 3 and 4.
	 */
	private static int[] mbIcons = { R.drawable.tp_icon_tv_round,
			R.drawable.tp_icon_mb_round_up_p,
			R.drawable.tp_icon_mb_round_down_p,
			R.drawable.tp_icon_mb_round_left_p,
			R.drawable.tp_icon_mb_round_right_p,
			R.drawable.tp_icon_mb_round_ok_p };
	private static int[] satIcons = { R.drawable.tp_icon_tv_round,
			R.drawable.tp_icon_sat_round_up_p,
			R.drawable.tp_icon_sat_round_down_p,
			R.drawable.tp_icon_sat_round_left_p,
			R.drawable.tp_icon_sat_round_right_p,
			R.drawable.tp_icon_sat_round_ok_p };

	private static int[] tvVolIcons = { R.drawable.tp_icon_tv_vol,
			R.drawable.tp_icon_tv_vol_up_p, R.drawable.tp_icon_tv_vol_down_p,
			R.drawable.tp_icon_tv_vertical, R.drawable.tp_icon_tv_vertical,
			R.drawable.tp_icon_tv_vertical };
	private static int[] satVolIcons = { R.drawable.tp_icon_tv_vol,
			R.drawable.tp_icon_sat_vol_up_p,
			R.drawable.tp_icon_sat_vol_down_p, R.drawable.tp_icon_tv_vertical,
			R.drawable.tp_icon_tv_vertical, R.drawable.tp_icon_tv_vertical };

	private static int[] tvChIcons = { R.drawable.tp_icon_tv_ch,
			R.drawable.tp_icon_tv_ch_up_p, R.drawable.tp_icon_tv_ch_down_p,
			R.drawable.tp_icon_tv_vertical, R.drawable.tp_icon_tv_vertical,
			R.drawable.tp_icon_tv_vertical };
	private static int[] satChIcons = { R.drawable.tp_icon_tv_ch,
			R.drawable.tp_icon_sat_ch_up_p, R.drawable.tp_icon_sat_ch_down_p,
			R.drawable.tp_icon_tv_vertical, R.drawable.tp_icon_tv_vertical,
			R.drawable.tp_icon_tv_vertical };

	private static int[] acTempIcons = { R.drawable.tp_icon_ac_temp,
			R.drawable.tp_icon_ac_temp, R.drawable.tp_icon_ac_temp,
			R.drawable.tp_icon_mb_vol_left_p, R.drawable.tp_icon_mb_vol_right_p,
			R.drawable.tp_icon_ac_temp };

	private static int[] acTempSideIcons = { R.drawable.tp_icon_ac_temp,
			R.drawable.tp_icon_ac_temp, R.drawable.tp_icon_ac_temp,
			R.drawable.tp_icon_ac_temp_left_p,
			R.drawable.tp_icon_ac_temp_right_p, R.drawable.tp_icon_ac_temp };

	/**
	 * 触屏模式标记,默认为0
	 * <ul>
	 * <li>0:电视方向键</li>
	 * <li>1:机顶盒方向键</li>
	 * <li>2:卫星接收机方向键</li>
	 * <li>3:空调温度调节(左右)</li>
	 * <li>4:空调温度调节</li>
	 * <li>5:电视音量调节</li>
	 * <li>6:电视频道调节</li>
	 * <li>7:卫星接收音量调节</li>
	 * <li>8:卫星频道调节 <li>
	 * </ul>
	 */
	private int mode = 0;
	/**
	 * 当前选中区域:默认未按下
	 * <ul>
	 * <li>0:未按下</li>
	 * <li>1:上</li>
	 * <li>2:下</li>
	 * <li>3:左</li>
	 * <li>4:右</li>
	 * <li>5:OK</li>
	 * </ul>
	 */
	private int region = 0;

	/**
	 * 四键图标集合
	 */
	private int[] currentIcons = tvIcons;

	/**
	 * Touch point of the accepted ACTION_DOWN, used only to pick the first region.
	 */
	private int downX, downY;
	/**
	 * Set on ACTION_DOWN and cleared by resetRegion; ACTION_MOVE and ACTION_UP do nothing while it
	 * is false.
	 */
	private boolean pressed;
	private OnGroupButtonClickListener listener;

	/**
	 * Leaves the background unset until setMode applies one.
	 */
	public GroupButton(Context context) {
		super(context);
	}

	public GroupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Shows the idle icon of the default tv set.
		setBackgroundResource(currentIcons[region]);
	}

	public GroupButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Clearing pressed here ends the gesture as well: once the finger enters a dead band or leaves
	 * the view, later moves are ignored and lifting fires no callback until the next ACTION_DOWN.
	 */
	private void resetRegion() {
		pressed = false;
		region = 0;
		setBackgroundResource(currentIcons[region]);
	}

	private void updateRegion(int x, int y) {
		if (mode == 6 || mode == 5 || mode == 7 || mode == 8) { // 纵向
			// Vertical modes split the height into thirds with integer division; at height 90, y <
			// 30 is up, y > 60 is down, and 30..60 resets.
			if (y < getHeight() / 3) {
				if (region != 1) {
					region = 1;
					setBackgroundResource(currentIcons[region]);
				}
			} else if (y > 2 * getHeight() / 3) {
				if (region != 2) {
					region = 2;
					setBackgroundResource(currentIcons[region]);
				}
			} else {
				resetRegion();
			}
		} else if (mode == 3 || mode == 4) { // 横向
			// Horizontal modes split the width the same way into left, dead middle and right.
			if (x < getWidth() / 3) {
				if (region != 3) {
					region = 3;
					setBackgroundResource(currentIcons[region]);
				}
			} else if (x > 2 * getWidth() / 3) {
				if (region != 4) {
					region = 4;
					setBackgroundResource(currentIcons[region]);
				}
			} else {
				resetRegion();
			}
		} else if (mode == 0 || mode == 1 || mode == 2) {
			// For the d-pad the centre square takes the middle third on both axes; up is the top
			// third narrowed by x > y*div and x < width - y*div. With a 300x300 view div is 1, so
			// y = 50 counts as up for 50 < x < 250. A point exactly on a third line, such as x ==
			// 100 in the middle row, matches no branch and keeps the previous region.
			float div = (float) getWidth() / (float) getHeight();
			if (x > getWidth() / 3 && x < 2 * getWidth() / 3 && y > getHeight() / 3 && y < 2 * getHeight() / 3) {
				if (region != 5) {
					region = 5;
					setBackgroundResource(currentIcons[region]);
				}
			} else if (y < getHeight() / 3 && (x > (y * div)) && (x < (getWidth() - (y * div)))) {
				if (region != 1) {
					region = 1;
					setBackgroundResource(currentIcons[region]);
				}
			} else if (y > 2 * getHeight() / 3 && (x > div * (getHeight() - y)) && (x < getWidth() - (div * (getHeight() - y)))) {
				if (region != 2) {
					region = 2;
					setBackgroundResource(currentIcons[region]);
				}
			} else if (x < getWidth() / 3) {
				if (region != 3) {
					region = 3;
					setBackgroundResource(currentIcons[region]);
				}
			} else if (x > 2 * getWidth() / 3) {
				if (region != 4) {
					region = 4;
					setBackgroundResource(currentIcons[region]);
				}
			}
		}
	}

	/**
	 * 设置触屏模式
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		// Any mode outside 0–8 keeps the previous icon set, and updateRegion then matches none of
		// its branches, so touch changes no region.
		this.mode = mode;
		switch (this.mode) {
		case 0:
			currentIcons = tvIcons;
			break;
		case 1:
			currentIcons = mbIcons;
			break;
		case 2:
			currentIcons = satIcons;
			break;
		case 3:
			currentIcons = acTempIcons;
			break;
		case 4:
			currentIcons = acTempSideIcons;
			break;
		case 5:
			currentIcons = tvVolIcons;
			break;
		case 6:
			currentIcons = tvChIcons;
			break;
		case 7:
			currentIcons = satVolIcons;
			break;
		case 8:
			currentIcons = satChIcons;
			break;
		}
		// Reapplies the icon for the current region, so a switch during a press shows the new
		// set's pressed icon.
		setBackgroundResource(currentIcons[region]);
	}

	public void setListener(OnGroupButtonClickListener l) {
		this.listener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down, up, cancel and move all return true, so this view consumes the whole gesture.
		boolean handled = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A second ACTION_DOWN while already pressed does not move the starting point.
			if (!pressed) {
				downX = (int) event.getX();
				downY = (int) event.getY();
				pressed = true;
				updateRegion(downX, downY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressed) {
				// The click sound plays for any release while pressed, including region 0, which
				// calls no listener.
				playSoundEffect(SoundEffectConstants.CLICK);
				switch (region) {
				case 1:
					if (listener != null) {
						listener.onUpClick(this);
					}
					break;
				case 2:
					if (listener != null) {
						listener.onDownClick(this);
					}
					break;
				case 3:
					if (listener != null) {
						listener.onLeftClick(this);
					}
					break;
				case 4:
					if (listener != null) {
						listener.onRightClick(this);
					}
					break;
				case 5:
					if (listener != null) {
						listener.onOkClick(this);
					}
					break;
				}
				resetRegion();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			resetRegion();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressed) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// A move outside the view's bounds cancels the press through resetRegion.
				if (!(x < 0 || y < 0 || x > getWidth() || y > getHeight())) {
					updateRegion(x, y);
				} else {
					resetRegion();
				}
			}
			break;
		default:
			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}

}
