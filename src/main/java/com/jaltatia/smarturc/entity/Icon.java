package com.jaltatia.smarturc.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A category with its icon names, mapped by Gson from JSON field names.
 */
public class Icon implements Serializable {
	private static final long serialVersionUID = 1L;
	public String category;
	public List<String> iconName;
	
	public static Icon fromJson(String str){
		return new Gson().fromJson(str, Icon.class);
	}
	public static String toJson(Icon icon){
		return new Gson().toJson(icon);
	}
}
