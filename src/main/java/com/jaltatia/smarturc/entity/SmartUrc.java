/*
 * State of one controller unit with identity by mac or devId. It holds display flags, charge,
 * temp, power and rssi readings, and the devices it holds. It also tracks local and cloud
 * reachability, firmware upgrade state with retry counters, local and cloud version counters, and
 * a list of deleted device entries.
 */
package com.jaltatia.smarturc.entity;

import com.jaltatia.smarturc.cloud.entity.Firmware;

import java.io.Serializable;
import java.util.List;

public class SmartUrc implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * isVisiable and showChild start true and isChecked starts false; the other boolean flags
	 * start false by default.
	 */
	public boolean isVisiable = true;
	public boolean isSelect;
	public boolean showChild = true;
	public int id;
	public int charge;
	public String temp;
	public String power;
	public int rssi;
	public String name;
	public String mac;
	public String devId;
    public String devModel;
	public int index;
	/**
	 * devices and deletedDevice start null until they are assigned.
	 */
	public List<Device> devices;
	public boolean isLocalOnline;
	public boolean isCloudOnline;
	public static final int STATUS_CHARGING = 1; 
	public int mUpgradeStatus;
    public Firmware mNewFw;
    public String mUrcFwid;
    public String mUrcFwver;
    public String mUrcHwid;
    public String mUrcHwver;
    public boolean isChecked = false;
    public boolean needUpdate = false;
    /**
     * Both retry counters start at 0, and nothing in this class changes them.
     */
    public int mUpgradeStatusRetry;
    public int mGetStatusRetry;
    public int localVersion;
    public int cloudVersion;
    public int changeId;
    public int uploadId;
    public List<String> deletedDevice;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SmartUrc other = (SmartUrc) obj;
		// Equal when devId or mac matches, ignoring case, so a record with mac "AB12" matches one
		// with "ab12" even when their devId values differ.
		if ((this.devId != null && this.devId.equalsIgnoreCase(other.devId))
				|| (this.mac != null && this.mac.equalsIgnoreCase(other.mac))){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Online if the unit is reachable either locally or through the cloud; when both flags are
	 * false it is offline.
	 */
	public boolean isOnline(){
		return isLocalOnline || isCloudOnline;
	}
	@Override
	public String toString() {
		return "SmartUrc [isVisiable=" + isVisiable + ", isSelect=" + isSelect
				+ ", showChild=" + showChild + ", id=" + id + ", charge="
				+ charge + ", temp=" + temp + ", power=" + power + ", rssi="
				+ rssi + ", name=" + name + ", mac=" + mac + ", devId=" + devId
				+ ", devModel=" + devModel + ", index=" + index + ", devices="
				+ devices + ", isLocalOnline=" + isLocalOnline
				+ ", isCloudOnline=" + isCloudOnline + ", mUpgradeStatus="
				+ mUpgradeStatus + ", mNewFw=" + mNewFw + ", mUrcFwid="
				+ mUrcFwid + ", mUrcFwver=" + mUrcFwver + ", mUrcHwid="
				+ mUrcHwid + ", mUrcHwver=" + mUrcHwver + ", isChecked="
				+ isChecked + ", needUpdate=" + needUpdate
				+ ", mUpgradeStatusRetry=" + mUpgradeStatusRetry
				+ ", mGetStatusRetry=" + mGetStatusRetry + ", localVersion="
				+ localVersion + ", cloudVersion=" + cloudVersion
				+ ", changeId=" + changeId + ", uploadId=" + uploadId
				+ ", deletedDevice=" + deletedDevice + "]";
	}
	
	
	
	
}
