package com.jaltatia.smarturc.entity;

import java.io.Serializable;

/**
 * Describes one device found locally, with address, model and identity fields, an online status
 * and a last-seen timestamp.
 */
public class DiscoveredDevice implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final int STATUS_OFFLINE 			= 0;
    public static final int STATUS_ONLINE       = 1;
    
	public String mac;
	public String ip;
	public String model;
	public String name;
	public String account;
	public String hwVer;
	public String type;
	public int port;
	public int srcId;
	public String devId;
	/**
	 * Holds STATUS_OFFLINE or STATUS_ONLINE. Because an int defaults to 0, a new instance reads as
	 * offline until status is set.
	 */
	public int status;
	public long timeStamp; //用于记录最后一次被发现的时间
	public DiscoveredDevice(){}
	
	public DiscoveredDevice(String mac) {
		this.mac = mac;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DiscoveredDevice other = (DiscoveredDevice) obj;
		// Matches when either devId or mac agrees, ignoring case. For example, an entry whose
		// devId is null still equals one whose mac is "AA:BB" when its own mac is "aa:bb".
		if ((this.devId != null && this.devId.equalsIgnoreCase(other.devId))
				|| (this.mac != null && this.mac.equalsIgnoreCase(other.mac))){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isOnline(){
		return status == STATUS_ONLINE;
	}

	@Override
	public String toString() {
		return "DiscoveredDevice [mac=" + mac + ", ip=" + ip + ", model="
				+ model + ", name=" + name + ", account=" + account
				+ ", hwVer=" + hwVer + ", type=" + type + ", port=" + port
				+ ", srcId=" + srcId + ", devId=" + devId + "]";
	}
	
	
	
}
