/*
 * Adds four integer air-conditioner settings to the shared timer record and overrides copy so that
 * copies keep them.
 */
package com.jaltatia.smarturc.entity;

public class ACTimerEntity extends TimerEntity {

	private static final long serialVersionUID = 1L;

	public int temp;
	public int mode;
	public int fan;
	public int swing;
	
	public ACTimerEntity(){}
	
	/**
	 * Copies only the base timer fields, so temp, mode, fan and swing stay 0 until they are set.
	 */
	public ACTimerEntity(TimerEntity t) {
		super(t);
	}
	
	@Override
	public TimerEntity copy(){
		ACTimerEntity t = new ACTimerEntity(this);
		t.temp = this.temp;
		t.mode = this.mode;
		t.fan = this.fan;
		t.swing = this.swing;
		return t;
	}

	@Override
	public String toString() {
		return "ACTimerEntity [temp=" + temp + ", mode=" + mode + ", fan=" + fan
				+ ", swing=" + swing + ", id=" + id + ", deviceId=" + deviceId
				+ ", type=" + type + ", openTime=" + openTime + ", closeTime="
				+ closeTime + ", openWeek=" + openWeek + ", closeWeek="
				+ closeWeek + ", repeat=" + repeat + ", enable=" + enable + "]";
	}

	
	
	
	
}
