package com.jaltatia.smarturc.entity;

/**
 * Callback that receives each locally discovered device, or an error notice.
 */
public interface DeviceDiscoverListener {
	void onLocalDeviceDiscovered(DiscoveredDevice device);
	void onError();
}
