/*
 * Button variant that adds codeNumX. Like the base class it can be built from a sync entity, and
 * its fromJson and toJson are bound to this subclass type.
 */
package com.jaltatia.smarturc.entity;

import com.google.gson.Gson;

public class ControllerButtonAV extends ControllerButton {

	private static final long serialVersionUID = 1L;
	public String codeNumX;
	
	public ControllerButtonAV(){
		super();
	}
	
	public ControllerButtonAV(CloudSyncButtonEntity button) {
		super(button);
	}
	
	public static ControllerButtonAV fromJson(String str){
		return new Gson().fromJson(str, ControllerButtonAV.class);
	}
	public static String toJson(ControllerButtonAV button){
		return new Gson().toJson(button);
	}
	
}
