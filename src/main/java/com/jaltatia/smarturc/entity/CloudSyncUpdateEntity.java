/*
 * Pairs a sync record id with a configuration built from a Device and its buttons.
 */
package com.jaltatia.smarturc.entity;

import java.io.Serializable;
import java.util.List;

public class CloudSyncUpdateEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String id;
	public CloudSyncConfigEntity config;
	/**
	 * id is stored separately from d.id, which goes into config.id, so the two values can differ.
	 */
	public CloudSyncUpdateEntity(String id, Device d,List<CloudSyncButtonEntity> buttons) {
		super();
		this.id = id;
		this.config = new CloudSyncConfigEntity(d,buttons);
	}
	@Override
	public String toString() {
		return "CloudSyncUpdateEntity [id=" + id + ", config=" + config + "]";
	}
	
	
}
