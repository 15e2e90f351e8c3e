package com.jaltatia.smarturc.entity;

/**
 * Collects the fields of one request reply, all public: error code and message, readings such as
 * temperature, power and rssi, hardware and firmware ids and versions, upgrade progress and error,
 * and a timer list.
 */
public class RequestResult {
    /**
     * Starts at -1000000 rather than 0, so a result whose errCode was never assigned is told apart
     * from a zero code.
     */
    public int errCode = -1000000;
    public String errMsg;
    
    public String msg;
    public int codeType;
    public String signature;
    public String encode;
    public String temperature;
    public String power;
    public int rssi;
    public String hwId;
    public String fwId;
    public String hwVer;
    public String fwVer;
    public int progress;
    public int status;
    public int charge;
    public int devId;
    public String timerList;
    public int upgradeError;
	@Override
	public String toString() {
		return "RequestResult [errCode=" + errCode + ", errMsg=" + errMsg
				+ ", msg=" + msg + ", codeType=" + codeType + ", signature="
				+ signature + ", encode=" + encode + ", temperature="
				+ temperature + ", power=" + power + ", rssi=" + rssi
				+ ", hwId=" + hwId + ", fwId=" + fwId + ", hwVer=" + hwVer
				+ ", fwVer=" + fwVer + ", progress=" + progress + ", status="
				+ status + ", charge=" + charge + ", devId=" + devId
				+ ", upgradeError=" + upgradeError + "]";
	}
    
}
