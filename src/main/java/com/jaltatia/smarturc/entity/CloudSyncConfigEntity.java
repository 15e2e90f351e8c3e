package com.jaltatia.smarturc.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Flattens a Device and its button list into one sync configuration. CloudSyncUpdateEntity builds
 * it, and Device has a constructor that reads it back through that wrapper.
 */
public class CloudSyncConfigEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String icon;
	public String name;
	public String categoryId;
	public String categoryName;
	public String brandId;
	public String brandName;
	public String urcMac;
	public String codeNum;
	public List<CloudSyncButtonEntity> buttons;
	/**
	 * d must not be null. Nine fields are copied from the Device, but orderIndex, brandNameCN,
	 * province, city, changeId and uploadId are not carried. The given list reference is stored as
	 * is, so later changes to that list show here.
	 */
	public CloudSyncConfigEntity(Device d,List<CloudSyncButtonEntity> buttons) {
		super();
		this.id = d.id;
		this.icon = d.icon;
		this.name = d.name;
		this.categoryId = d.categoryId;
		this.categoryName = d.categoryName;
		this.brandId = d.brandId;
		this.brandName = d.brandName;
		this.urcMac = d.urcMac;
		this.codeNum = d.codeNum;
		this.buttons = buttons;
	}
	@Override
	public String toString() {
		return "CloudSyncConfigEntity [id=" + id + ", icon=" + icon + ", name="
				+ name + ", categoryId=" + categoryId + ", categoryName="
				+ categoryName + ", brandId=" + brandId + ", brandName="
				+ brandName + ", urcMac=" + urcMac + ", codeNum=" + codeNum
				+ ", buttons=" + buttons + "]";
	}
	
	
}
