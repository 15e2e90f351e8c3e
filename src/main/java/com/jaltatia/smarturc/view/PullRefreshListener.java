/*
 * Hooks for pull-to-refresh stages: drag start, offset while dragging, release, refresh start.
 */
package com.jaltatia.smarturc.view;

public interface PullRefreshListener {
	
	void onPullStart();
	
	void onPullProgress(int offset);
	
	void onPullEnd();
	
	void onRefreshing();

}
