package com.jaltatia.smarturc.view;

public interface RefreshStateListener {
	
	/**
	 * Called as a pair around a refresh.
	 */
	public void onRefreshStart();
	
	public void onRefreshEnd();

}
