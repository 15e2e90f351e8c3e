/*
 * Scheduled power-on setting: hour and minute, a repeat value, an enable flag, mode, fan and
 * temperature strings, and IR data. All of these are reached only through getters and setters.
 */
package com.jaltatia.smarturc.entity;

import java.io.Serializable;

public class PowerOnTimer implements Serializable {


	private static final long serialVersionUID = 1L;
	private int hour;
	private int min;
	private int repeat;
	private int enable;
	private String mode;
	private String fan;
	private String temp;
	private String irData;
	
	/**
	 * Compares hour, min, repeat, mode, fan and temp. enable and irData are not compared, so the
	 * same timer switched on and switched off is equal, and so are two timers with different
	 * irData.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PowerOnTimer other = (PowerOnTimer) obj;
		// Each string field treats null as equal only to null; for example, a null fan matches
		// only another null fan.
		if (fan == null) {
			if (other.fan != null)
				return false;
		} else if (!fan.equals(other.fan))
			return false;
		if (hour != other.hour)
			return false;
		if (min != other.min)
			return false;
		if (mode == null) {
			if (other.mode != null)
				return false;
		} else if (!mode.equals(other.mode))
			return false;
		if (repeat != other.repeat)
			return false;
		if (temp == null) {
			if (other.temp != null)
				return false;
		} else if (!temp.equals(other.temp))
			return false;
		return true;
	}
	public int getEnable() {
		return enable;
	}
	public String getFan() {
		return fan;
	}
	public int getHour() {
		return hour;
	}
	public String getIrData() {
		return irData;
	}
	public int getMin() {
		return min;
	}
	public String getMode() {
		return mode;
	}
	public int getRepeat() {
		return repeat;
	}
	public String getTemp() {
		return temp;
	}
	/**
	 * The setters do no range checks, so any int given for hour, min, repeat or enable is stored
	 * as it is.
	 */
	public void setEnable(int enable) {
		this.enable = enable;
	}
	public void setFan(String fan) {
		this.fan = fan;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public void setIrData(String irData) {
		this.irData = irData;
	}
	public void setMin(int min) {
		this.min = min;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	@Override
	public String toString() {
		return "PowerOnTimer [hour=" + hour + ", min=" + min + ", repeat="
				+ repeat + ", enable=" + enable + ", mode=" + mode + ", fan="
				+ fan + ", temp=" + temp + ", irData=" + irData + "]";
	}

	
	
}
