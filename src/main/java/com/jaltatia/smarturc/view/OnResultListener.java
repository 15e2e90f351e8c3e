package com.jaltatia.smarturc.view;

public interface OnResultListener {
	
	/**
	 * Reports a pressed key: whether its button is usable, its key id and its learned data.
	 */
	void onResult(boolean usable, String keyId, String learnData);

}
