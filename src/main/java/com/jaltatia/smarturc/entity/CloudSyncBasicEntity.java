/*
 * Groups four identifying strings for a device being synced. All four are set at construction and
 * shown by toString, and there is no no-argument constructor.
 */
package com.jaltatia.smarturc.entity;

import java.io.Serializable;

public class CloudSyncBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	public String mac;
	public String devId;
	public String devModel;
	public CloudSyncBasicEntity(String name, String mac, String devId,
			String devModel) {
		super();
		this.name = name;
		this.mac = mac;
		this.devId = devId;
		this.devModel = devModel;
	}
	@Override
	public String toString() {
		return "CloudSyncBasicEntity [name=" + name + ", mac=" + mac
				+ ", devId=" + devId + ", devModel=" + devModel + "]";
	}
	
	
	
}
