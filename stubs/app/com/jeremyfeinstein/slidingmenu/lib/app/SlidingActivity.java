/*
 * Stands in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no Maven repository serves.
 * Only the members the app calls: getSlidingMenu(), setBehindContentView(int), showContent() and toggle().
 * The activity's content is put above the menu in one SlidingMenu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends Activity {

	private SlidingMenu slidingMenu;

	/**
	 * No check that setBehindContentView was called, unlike the library, which throws
	 * IllegalStateException in onPostCreate when it was not.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		slidingMenu.setContent(view);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Closes the menu. */
	public void showContent() {
		slidingMenu.showContent();
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
