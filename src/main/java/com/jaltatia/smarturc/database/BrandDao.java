/*
 * Reads brand lists from the bundled SQLite database through UrcDatabaseHelper and turns each row
 * into a Brand. Every method opens a readable database, runs one raw query, copies the rows, then
 * closes the cursor and the database, so no connection outlives a call. Null name columns become
 * empty strings so that later string calls on them do not fail. All three methods return null
 * rather than an empty list when the query finds no rows.
 */
package com.jaltatia.smarturc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.smarturc.entity.Brand;
import com.jaltatia.smarturc.helper.UrcDatabaseHelper;
import com.jaltatia.smarturc.util.PinyinUtil;

import java.util.ArrayList;

/**
 * 品牌数据的查询
 */
public class BrandDao
{
	/**
	 * Created once per DAO; each query method gets a fresh readable database from it and closes
	 * that database before returning.
	 */
	private UrcDatabaseHelper dbHelper;
	
	public BrandDao(Context c)
	{
		this.dbHelper = new UrcDatabaseHelper(c);
	}
	public ArrayList<Brand> listBrands()
	{
		//仅查询 deviceId 为 12 的品牌
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Only rows from the device 12 codelist count. Group by brandId leaves one row per brand
		// even when the brand has many code sets, and brandx2 from that row becomes the city.
		Cursor cursor = db.rawQuery("select tbBrandId.brandId,brandName,brandNameCN,tbCodeList_AV_x1.brandx2 from tbBrandId,tbCodeList_AV_x1 where tbBrandId.brandId=tbCodeList_AV_x1.brandId and tbCodeList_AV_x1.deviceId=? group by tbCodeList_AV_x1.brandId", new String[]{"12"});
		
		
		int len = cursor == null ? 0 : cursor.getCount();
		
		// Stays null when len is 0, so callers must handle null rather than an empty list.
		ArrayList<Brand> data = null;
		
		if( len > 0)
		{
			data = new ArrayList<Brand>(len);
			
			while(cursor.moveToNext())
			{
				Brand brand = new Brand();
				brand.id = cursor.getString(0);
				brand.name = cursor.getString(1);
				brand.nameCN = cursor.getString(2);
				if (brand.name==null)
					brand.name = "";
				if (brand.nameCN==null)
					brand.nameCN = "";
				brand.city = cursor.getString(3);
				

				// firstSpell is the pinyin initial of the name's first character, or of "#" when
				// the name is empty, so substring never runs on an empty string.
				brand.firstSpell =  PinyinUtil.toPinyinInitials(brand.name.isEmpty() ? "#" : brand.name.substring(0, 1));
				
				data.add(brand);
			}
		}
		
		if( cursor != null)
			cursor.close();
		
		// Closing here means the next call reopens the database through dbHelper.
		db.close();
		
		return data;		
	}
	public ArrayList<Brand> listBrandsByDevice(String deviceId)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		// Device "0" reads the AC codelist with no device filter, in ascending rank. Any other id
		// reads the AV codelist filtered by that id, in descending rank; city is never set on this
		// path.
		if ("0".equals(deviceId)) {
			cursor = db
					.rawQuery(
							"select tbBrandId.brandId,brandName,brandNameCN from tbBrandId,tbCodeList_AC where tbBrandId.brandId=tbCodeList_AC.brandId group by tbCodeList_AC.brandId order by rank",
							null);
		} else {
			cursor = db
					.rawQuery(
							"select tbBrandId.brandId,brandName,brandNameCN from tbBrandId,tbCodeList_AV where tbBrandId.brandId=tbCodeList_AV.brandId and tbCodeList_AV.deviceId=? group by tbCodeList_AV.brandId order by rank desc",
							new String[] { deviceId });
		}
		
		
		int len = cursor == null ? 0 : cursor.getCount();
		
		ArrayList<Brand> data = null;
		
		if( len > 0)
		{
			data = new ArrayList<Brand>(len);
			
			while(cursor.moveToNext())
			{
				Brand brand = new Brand();
				brand.id = cursor.getString(0);
				brand.name = cursor.getString(1);
				brand.nameCN = cursor.getString(2);
				if (brand.name==null)
					brand.name = "";
				if (brand.nameCN==null)
					brand.nameCN = "";
				

				brand.firstSpell =  PinyinUtil.toPinyinInitials(brand.name.isEmpty() ? "#" : brand.name.substring(0, 1));
				
				data.add(brand);
			}
		}
		
		if( cursor != null)
			cursor.close();
		
		db.close();
		
		return data;		
	}
	public ArrayList<Brand> listMajorBrands(String deviceId)
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Like listBrandsByDevice, but limited to brands listed in tbBrandMajor for the device;
		// firstSpell and city are left unset.
		Cursor cursor = db.rawQuery("select tbBrandId.brandId,brandName,brandNameCN from tbBrandId,tbBrandMajor where tbBrandId.brandId=tbBrandMajor.brandId and tbBrandMajor.deviceId=? group by tbBrandId.brandid order by rank", new String[]{deviceId});
		
		int len = cursor == null ? 0 : cursor.getCount();
		
		ArrayList<Brand> data = null;
		
		if( len > 0)
		{
			data = new ArrayList<Brand>(len);
			
			while(cursor.moveToNext())
			{
				Brand brand = new Brand();
				brand.id = cursor.getString(0);
				brand.name = cursor.getString(1);
				brand.nameCN = cursor.getString(2);
				if (brand.name==null)
					brand.name = "";
				if (brand.nameCN==null)
					brand.nameCN = "";
				
				data.add(brand);
			}
		}
		
		if( cursor != null)
			cursor.close();
		
		db.close();
		
		return data;		
	}

}
