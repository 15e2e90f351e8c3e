package com.jaltatia.smarturc.view;

public interface OnResultListener {
	
	/**
	 * Reports an outcome together with a title and message.
	 */
	void onResult(boolean success, String title, String message);

}
