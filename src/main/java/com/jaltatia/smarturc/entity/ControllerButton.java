/*
 * One remote-control button, with JSON conversion through Gson and a status taken from three
 * constants. The AC and AV subclasses add their own fields.
 */
package com.jaltatia.smarturc.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ControllerButton implements Serializable {
	public static final int STATUS_NOT_ENABLED = 0;
	public static final int STATUS_AVAILABLE = 1;
	public static final int STATUS_NOT_VISIBLE = -1;//隐藏的
	private static final long serialVersionUID = 1L;
	public String id;
	public String keyId;
	public String icon;
	public String name;
	public String learnData;
	public String irData;
	public int orderIndex;
	public boolean isInSysDb;//是否是系统红外数据库中的按键
	public int status = STATUS_NOT_ENABLED;
	public int pageIndex;//所在的页面
	public ControllerButton(){}
	
	/**
	 * irData is set to "" and the sync entity's deviceId is dropped. status stays
	 * STATUS_NOT_ENABLED and isInSysDb stays false.
	 */
	public ControllerButton(CloudSyncButtonEntity button) {
		super();
		this.id = button.id;
		this.keyId = button.keyId;
		this.icon = button.icon;
		this.name = button.name;
		this.irData = "";
		this.learnData = button.learnData;
		this.orderIndex = button.orderIndex;
	}
	
	public static ControllerButton fromJson(String str){
		return new Gson().fromJson(str, ControllerButton.class);
	}
	public static String toJson(ControllerButton button){
		return new Gson().toJson(button);
	}
	
	/**
	 * True when the key is in the system database or has learned data. With isInSysDb false and
	 * learnData "", the result is false.
	 */
	public boolean isUseble(){
		return isInSysDb || (learnData != null && !learnData.isEmpty());
	}
	
	/**
	 * Replaces name with its UTF-8 URL-encoded form, so "TV On" becomes "TV+On". Each call encodes
	 * again, and a null name throws NullPointerException.
	 */
	public void urlEncode(){
		try {
			this.name = URLEncoder.encode(this.name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
