/*
 * Receives a timer request's error code together with the operation number that was sent.
 */
package com.jaltatia.smarturc.util;

public interface TimerCallback {
	void onResult(int errCode, int operation);
}
