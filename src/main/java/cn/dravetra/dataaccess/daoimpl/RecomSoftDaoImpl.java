/*
 * Caches recommended apps and a top advertisement in two SQLite tables, using the db handle and
 * helper inherited from BaseDao. insert, query, delete and deleteOldest manage the app rows, with
 * query returning at most twenty ordered by my_order. insertAd, queryAd and deleteAd manage the ad
 * rows, and queryInfoCount counts the apps. Each method gets the database itself, calls closeDB in
 * finally, and logs errors under the TAG string instead of throwing them.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.RecomSoftBean;
import cn.dravetra.dataaccess.bean.RecomSoftTopAdBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class RecomSoftDaoImpl extends BaseDao
{
	private Context context;

	public RecomSoftDaoImpl(Context context)
	{
		super(context);
		this.context = context;
	}
	
	/**
	 * Appends an ad row. Rows written earlier stay until deleteAd clears the table.
	 */
	public boolean insertAd(RecomSoftTopAdBean recomSoftTopAdBean)
	{
		boolean isSuccess = false;
		try
		{
			db = this.dataBaseHelper.getWritableDatabase();
			// a failed insert is only logged; the result stays successful
			try
			{
				String sql = "insert into " + DataBaseHelper.T_RECOM_SOFT_AD + "(url,imgUrl,imgPath) " +
						"values(?,?,?)";
				Object[] args = {recomSoftTopAdBean.getUrl(),recomSoftTopAdBean.getImgUrl(),recomSoftTopAdBean.getImgPath()};
				db.execSQL(sql, args);
			}
			catch(Exception e)
			{
				Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
			}
			isSuccess = true;
		}
		catch(Exception e)
		{
			isSuccess = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return isSuccess;
	}
	
	/**
	 * Unlike the product insert, this one has no existence check before writing. A row that throws
	 * is logged and skipped, and the method still returns true unless an error escapes the loop.
	 */
	public boolean insert(List<RecomSoftBean> recomSoftBeans)
	{
		boolean success = false;
		try
		{
			db = this.dataBaseHelper.getWritableDatabase();
			for(int i=0;i<recomSoftBeans.size();i++)
			{
				try
				{
					RecomSoftBean recomSoftBean = recomSoftBeans.get(i);
					String sql = "insert into " + DataBaseHelper.T_RECOM_SOFT + "(id,name,url,icon_url,icon_path,desc,my_order) " +
							"values(?,?,?,?,?,?,?)";
					// The app name, icon URL and path, and sortOrder values go into the name,
					// icon_url, icon_path and my_order columns that query reads back.
					Object[] args = {recomSoftBean.getId(),recomSoftBean.getAppName(),recomSoftBean.getUrl(),recomSoftBean.getAppIconUrl(),recomSoftBean.getAppIconPath(),recomSoftBean.getDesc(),recomSoftBean.getSortOrder()};
					db.execSQL(sql, args);
				}
				catch(Exception e)
				{
					Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
				}
			}
			success = true;
		}
		catch(Exception e)
		{
			success = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return success;
	}
	
	/**
	 * Builds the same kind of IN list as the product delete; for example, {3, 7} gives "id
	 * in(3,7)". A null or empty array runs no SQL and returns false after closeDB.
	 */
	public boolean delete(int[] idArray)
	{
		boolean success = false;
		if(idArray != null && idArray.length != 0)
		{
			String sql = "delete from " + DataBaseHelper.T_RECOM_SOFT + " WHERE id in(";
			for(int i=0;i<idArray.length;i++)
			{
				if(i != idArray.length-1)
				{
					sql += idArray[i] +",";	
				}
				else
				{
					sql += idArray[i] +")";
				}
			}
			try
			{
				db = this.dataBaseHelper.getWritableDatabase();
				db.execSQL(sql);
				success = true;
			}
			catch(Exception e)
			{
				success = false;
				Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
			}
			finally
			{
				this.closeDB();
			}
		}
		else
		{
			this.closeDB();
		}
		return success;
	}
	
	public List<RecomSoftBean> query()
	{
		List<RecomSoftBean> recomSoftBeans = new ArrayList<RecomSoftBean>();
		try
		{
			db = this.dataBaseHelper.getReadableDatabase();
			// Only the twenty rows with the highest my_order are returned, and offset 0 starts
			// from the first of them.
			String sql = "select * from " + DataBaseHelper.T_RECOM_SOFT + " order by my_order desc limit 20" +
					" offset 0";
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				RecomSoftBean recomSoftBean = new RecomSoftBean();
				recomSoftBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				recomSoftBean.setAppName(cursor.getString(cursor.getColumnIndex("name")));
				recomSoftBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				recomSoftBean.setAppIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
				recomSoftBean.setAppIconPath(cursor.getString(cursor.getColumnIndex("icon_path")));
				recomSoftBean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				recomSoftBean.setSortOrder(cursor.getInt(cursor.getColumnIndex("my_order")));
				recomSoftBeans.add(recomSoftBean);
			}
			if(cursor != null)
			{
				cursor.close();
			}
		}
		catch(Exception e)
		{
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return recomSoftBeans;
	}
	
	/**
	 * Every row overwrites the same bean, so when several ad rows exist the last one read wins. An
	 * empty table or a failure returns a bean on which no setter was called.
	 */
	public RecomSoftTopAdBean queryAd()
	{
		RecomSoftTopAdBean recomSoftTopAdBean = new RecomSoftTopAdBean();
		try
		{	
			db = this.dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_RECOM_SOFT_AD;
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				recomSoftTopAdBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				recomSoftTopAdBean.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
				recomSoftTopAdBean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			}
			if(cursor != null)
			{
				cursor.close();
			}
		}
		catch(Exception e)
		{
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return recomSoftTopAdBean;
	}
	
	public int queryInfoCount()
	{
		int num = 0;
		try
		{
			db = this.dataBaseHelper.getReadableDatabase();
			String sql = "select count(id) as count from "+DataBaseHelper.T_RECOM_SOFT;
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				num = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if(cursor != null)
			{
				cursor.close();
			}
		}
		catch(Exception e)
		{
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return num;
	}
	
	/**
	 * Drops the num app rows with the lowest id and leaves the ad table untouched. For example,
	 * num 3 on ids 5, 9, 12 and 20 deletes 5, 9 and 12.
	 */
	public boolean deleteOldest(int num)
	{
		boolean success = false;
		try
		{
			db = this.dataBaseHelper.getWritableDatabase();
			String sql = "delete from " + DataBaseHelper.T_RECOM_SOFT
					+ " where id in (select id from "
					+ DataBaseHelper.T_RECOM_SOFT + " order by id asc"
					+ " limit 0," + num + ")";
			db.execSQL(sql);
			success = true;
		}
		catch(Exception e)
		{
			success = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return success;
	}
	
	/**
	 * Deletes every ad row, so queryAd has nothing to read until insertAd runs again.
	 */
	public boolean deleteAd()
	{
		boolean success = false;
		try
		{
			db = this.dataBaseHelper.getWritableDatabase();
			String sql = "delete from " + DataBaseHelper.T_RECOM_SOFT_AD;
			db.execSQL(sql);
			success = true;
		}
		catch(Exception e)
		{
			success = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return success;
	}
}
