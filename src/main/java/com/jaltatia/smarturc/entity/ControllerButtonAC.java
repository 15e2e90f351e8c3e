/*
 * Button variant that carries the air-conditioner state strings and temperature. Its own fromJson
 * and toJson bind Gson to this class, so the extra fields are kept.
 */
package com.jaltatia.smarturc.entity;

import com.google.gson.Gson;

public class ControllerButtonAC extends ControllerButton {
	
	private static final long serialVersionUID = 1L;
	public String stPower;
	public String stMode;
	public int stTemp;
	public String stFan;
	public String stSwing;
	
	public ControllerButtonAC(){
		super();
	}
	
	public static ControllerButtonAC fromJson(String str){
		return new Gson().fromJson(str, ControllerButtonAC.class);
	}
	public static String toJson(ControllerButtonAC button){
		return new Gson().toJson(button);
	}
}
