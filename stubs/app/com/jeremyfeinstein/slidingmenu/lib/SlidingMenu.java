/*
 * Stands in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no Maven repository serves.
 * Only the members the app calls: setBehindOffsetRes, setFadeDegree, setTouchModeAbove (with TOUCHMODE_MARGIN),
 * setOnOpenListener (with OnOpenListener), isMenuShowing, showContent, showMenu and toggle.
 * The behind view (menu) lies under the content view; showing the menu makes it visible and slides the content
 * to the right, leaving the behind offset of the content on screen; showing the content hides the menu again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Touch mode: the menu opens with a swipe from the screen's margin. */
	public static final int TOUCHMODE_MARGIN = 0;

	/** Called when the menu is about to be shown. */
	public interface OnOpenListener {
		void onOpen();
	}

	private View content;
	private View behind;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove;
	private OnOpenListener openListener;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Sets the view above (the screen's content). */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		update();
	}

	/** Sets the view behind (the menu). */
	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		addView(behind, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		update();
	}

	/** Width of the content left visible while the menu shows, from a dimension resource. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
		update();
	}

	/** How far the menu is faded while it opens (0 none, 1 full). */
	public void setFadeDegree(float degree) {
		// Stored but never applied here, so the menu does not fade, unlike the library.
		fadeDegree = degree;
	}

	/**
	 * Stored but unused: this stub handles no touch, so no swipe opens the menu as it does in the
	 * library.
	 */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * Shows the menu at once; the library animates the slide.
	 */
	public void showMenu() {
		if (!menuShowing && openListener != null) {
			openListener.onOpen();
		}
		menuShowing = true;
		update();
	}

	public void showContent() {
		menuShowing = false;
		update();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	private void update() {
		int menuWidth = Math.max(getWidth() - behindOffset, 0);
		if (behind != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) behind.getLayoutParams();
			params.rightMargin = behindOffset;
			behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		}
		if (content != null) {
			content.setTranslationX(menuShowing ? menuWidth : 0);
		}
	}
}
