/*
 * Carries one button's data for sync. ControllerButton and ControllerButtonAV can be built from
 * it, and they copy every field except deviceId.
 */
package com.jaltatia.smarturc.entity;

import java.io.Serializable;

public class CloudSyncButtonEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String keyId;
	public String icon;
	public String name;
	public String learnData;
	public String deviceId;
	public int orderIndex;
	/**
	 * Parameter order is id, deviceId, keyId, name, icon, learnData, orderIndex. This differs from
	 * the field order, so name and icon are easy to swap when calling.
	 */
	public CloudSyncButtonEntity(String id,String deviceid, String key_id, String name,
			String icon, String learn_data, int order_index) {
		super();
		this.id = id;
		this.deviceId = deviceid;
		this.keyId = key_id;
		this.icon = icon;
		this.name = name;
		this.learnData = learn_data;
		this.orderIndex = order_index;
	}
	@Override
	public String toString() {
		return "CloudSyncButtonEntity [id=" + id + ", deviceId=" + deviceId
				+ ", keyId=" + keyId + ", name=" + name + ", icon=" + icon
				+ ", learnData=" + learnData + ", orderIndex" + orderIndex +"]";
	}
	
	
	

}
