/*
 * Loads every row of tbDeviceId as a Category holding the device id and its Chinese name, opening
 * and closing a readable database for each call.
 */
package com.jaltatia.smarturc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.smarturc.entity.Category;
import com.jaltatia.smarturc.helper.UrcDatabaseHelper;

import java.util.ArrayList;

/**
 * 设备类型数据的查询
 */
public class CategoryDao
{
	private UrcDatabaseHelper dbHelper;
	
	public CategoryDao(Context c)
	{
		dbHelper = new UrcDatabaseHelper(c);
	}
	
	
	public ArrayList<Category> listCategories()
	{
		// Left null when the table has no rows, so callers get null rather than an empty list.
		ArrayList<Category> data = null;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select deviceId,deviceNameCN from tbDeviceId", null);
		
		int len = cursor == null ? 0 : cursor.getCount();
		
		if( len > 0)
		{
			data = new ArrayList<Category>(len);
			
			while(cursor.moveToNext())
			{
				Category category = new Category();
				category.id = cursor.getString(0);
				category.name = cursor.getString(1);
				
				data.add(category);
			}
		}
		
		if( cursor != null)
			cursor.close();
		
		db.close();
		
		return data;
	}
}
