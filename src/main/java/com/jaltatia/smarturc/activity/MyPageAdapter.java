/*
 * Serves MainActivity's prebuilt SmartUrcView list as ViewPager pages. Each page view is itself
 * the key object, and each view is refreshed when it is attached to the pager.
 */
package com.jaltatia.smarturc.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.smarturc.view.SmartUrcView;

import java.util.List;

/**
 * Urc列表适配器类
 */
public class MyPageAdapter extends PagerAdapter {

	final MainActivity activity;

	public MyPageAdapter(MainActivity activity, List list) {
		this.activity = activity;
		this.urcViews = list;
	}

	/**
	 * This is the same list instance as MainActivity's urcViews, so getCount follows that list's
	 * additions and removals.
	 */
	private List<SmartUrcView> urcViews;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return urcViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the view already kept in the list instead of building a new one. Index 0 only sets
		// child order, since the ViewPager places pages by position.
		container.addView(urcViews.get(position), 0);
		urcViews.get(position).updateViews();
		return urcViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object returned by instantiateItem is the view itself, so an identity test is
		// enough.
		return view == object;
	}
}
