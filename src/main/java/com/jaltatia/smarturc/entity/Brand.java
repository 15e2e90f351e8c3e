/*
 * Brand record that is converted to and from JSON with a fresh Gson instance on each call.
 */
package com.jaltatia.smarturc.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class Brand implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String firstSpell;
	public String name;
	public String nameCN;
	/**
	 * Starts as an empty string, and Gson builds through the implicit no-argument constructor, so
	 * JSON with no city keeps "".
	 */
	public String city="";
	
	public static Brand fromJson(String str){
		return new Gson().fromJson(str, Brand.class);
	}
	public static String toJson(Brand brand){
		return new Gson().toJson(brand);
	}
}
