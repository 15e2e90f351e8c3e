/*
 * Base timer record with open and close times, weekday values, and repeat and enable flags. copy
 * makes an independent instance, and subclasses override it to keep their own fields.
 */
package com.jaltatia.smarturc.entity;

import java.io.Serializable;

public class TimerEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String deviceId;
	public int type;
	/**
	 * openTime and closeTime start at -1, not 0, on a new timer, so 0 stays a distinct value.
	 */
	public int openTime = -1;
	public int closeTime = -1;
	public int openWeek;
	public int closeWeek;
	public int repeat;
	public int enable;
	
	public TimerEntity(){}
	
	public TimerEntity(TimerEntity t) {
		this.id = t.id;
		this.deviceId = t.deviceId;
		this.type = t.type;
		this.openTime = t.openTime;
		this.closeTime = t.closeTime;
		this.openWeek = t.openWeek;
		this.closeWeek = t.closeWeek;
		this.repeat = t.repeat;
		this.enable = t.enable;
	}
	
	public TimerEntity copy(){
		TimerEntity t = new TimerEntity(this);
		return t;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass is compared, so a TimerEntity and an ACTimerEntity with the same id are not
		// equal.
		if (getClass() != obj.getClass())
			return false;
		TimerEntity other = (TimerEntity) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
}
