/*
 * One controlled appliance, with its category, brand, urcMac, codeNum, ordering and the changeId
 * and uploadId counters. It converts to and from JSON with Gson and can be rebuilt from a
 * CloudSyncUpdateEntity. Its identity is the id alone.
 */
package com.jaltatia.smarturc.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class Device implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String icon;
	public String name;
	public String categoryId;
	public String categoryName;
	public String brandId;
	public String brandName;
	public String brandNameCN;
	public String urcMac;
	public String codeNum;
	public int orderIndex;
	/**
	 * province and city default to "" rather than null, and Gson keeps that default through the
	 * no-argument constructor when the JSON omits them.
	 */
	public String province = "";
	public String city = "";
	public int changeId; //更新版本
	public int uploadId;

	public Device(){}
	/**
	 * cloudDevice and its config must be non-null. Fields absent from the sync config are reset:
	 * brandNameCN, province and city become "", orderIndex becomes 0, and changeId and uploadId
	 * both become 1.
	 */
	public Device(CloudSyncUpdateEntity cloudDevice) {
		this.id = cloudDevice.id;
		this.name = cloudDevice.config.name;
		this.icon = cloudDevice.config.icon;
		this.categoryId = cloudDevice.config.categoryId;
		this.categoryName = cloudDevice.config.categoryName;
		this.brandId = cloudDevice.config.brandId;
		this.brandName = cloudDevice.config.brandName;
		this.brandNameCN = "";
		this.urcMac = cloudDevice.config.urcMac;
		this.codeNum = cloudDevice.config.codeNum;
		this.orderIndex = 0;
		this.province = "";
		this.city = "";
		this.changeId=1;
		this.uploadId=1;
	}

	public static Device fromJson(String str){
		return new Gson().fromJson(str, Device.class);
	}
	public static String toJson(Device device){
		return new Gson().toJson(device);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Device other = (Device) obj;
		// Only id is compared, so two Device objects with different names but the same id are
		// equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "Device [id=" + id + ", icon=" + icon + ", name=" + name
				+ ", categoryId=" + categoryId + ", categoryName="
				+ categoryName + ", brandId=" + brandId + ", brandName="
				+ brandName + ", brandNameCN=" + brandNameCN + ", urcMac="
				+ urcMac + ", codeNum=" + codeNum + ", orderIndex="
				+ orderIndex + ", province=" + province + ", city=" + city
				+ ", changeId=" + changeId + ", uploadId=" + uploadId + "]";
	}
	
	
}
