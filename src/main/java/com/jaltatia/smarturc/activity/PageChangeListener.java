/*
 * ViewPager listener that keeps MainActivity.currentPage equal to the selected page and then
 * refreshes the position indicator; scroll callbacks are ignored.
 */
package com.jaltatia.smarturc.activity;

import android.support.v4.view.ViewPager;

/**
 * Urc View切换事件监听：记录当前页并刷新位置提示
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Assigned before updateIndex so that method reads the new page.
        activity.currentPage = position;
        activity.updateIndex();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
