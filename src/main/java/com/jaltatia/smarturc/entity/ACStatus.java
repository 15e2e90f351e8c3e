/*
 * Holds one air-conditioner state as five public fields and converts it to and from JSON with
 * Gson, making a new Gson instance on each call.
 */
package com.jaltatia.smarturc.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class ACStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	public String stPower;
	public String stMode;
	public int stTemp;
	public String stFan;
	public String stSwing;
	
	public ACStatus(){}

	public ACStatus(String stPower, String stMode, int stTemp, String stFan,
			String stSwing) {
		super();
		this.stPower = stPower;
		this.stMode = stMode;
		this.stTemp = stTemp;
		this.stFan = stFan;
		this.stSwing = stSwing;
	}
	
	/**
	 * Gson fills fields by matching names, so keys missing from the JSON leave null strings and a
	 * stTemp of 0.
	 */
	public static ACStatus fromJson(String str){
		return new Gson().fromJson(str, ACStatus.class);
	}
	public static String toJson(ACStatus acStatus){
		return new Gson().toJson(acStatus);
	}
	
}
