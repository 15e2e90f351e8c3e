/*
 * Category id and name, read from and written to JSON through Gson, with one new Gson instance per
 * call.
 */
package com.jaltatia.smarturc.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class Category implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String name;
	
	public static Category fromJson(String str){
		return new Gson().fromJson(str, Category.class);
	}
	public static String toJson(Category category){
		return new Gson().toJson(category);
	}
	
}
