/*
 * Receives a long-pressed device with its cell's on-screen center and a root view.
 */
package com.jaltatia.smarturc.view;

import android.view.View;

import com.jaltatia.smarturc.entity.Device;

public interface OnDeviceLongPressListener {
	
	void onDeviceLongPress(int x, int y, Device device, View parentView);

}
