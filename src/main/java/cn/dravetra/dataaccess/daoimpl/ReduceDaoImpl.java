/*
 * Stores price-reduction tiers in one SQLite table and combines them with shared-preference
 * settings into a full-reduction description. insert and delete fill and clear the tier table, and
 * query reads the tiers ordered by price. getFull builds the description from the stored
 * preferences and adds the tiers only when the type is 0. The database methods call closeDB in
 * finally and log errors under the TAG string instead of throwing them.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.FullReduceBean;
import cn.dravetra.dataaccess.bean.ReduceBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class ReduceDaoImpl extends BaseDao{
	
	private Context context;
	
	public ReduceDaoImpl(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Each tier's id, price and reduce value become one row. A failing row is logged and skipped,
	 * and the result is true unless an error escapes the loop.
	 */
	public boolean insert(List<ReduceBean> reduceBeans)
	{
		boolean success = false;
		try
		{
			db = this.dataBaseHelper.getWritableDatabase();
			for(int i=0;i<reduceBeans.size();i++)
			{
				try
				{
					ReduceBean reduceBean = reduceBeans.get(i);
					String sql = "insert into " + DataBaseHelper.T_REDUCES + "(id,price,reduce) " +
							"values(?,?,?)";
					Object[] args = {reduceBean.getId(),reduceBean.getPrice(),reduceBean.getReduce()};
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
	 * Removes every tier row. insert never clears the table, so without this call a second insert
	 * adds to the tiers already stored.
	 */
	public boolean delete()
	{
		boolean success = false;
		try
		{
			db = this.dataBaseHelper.getWritableDatabase();
			String sql = "delete from " + DataBaseHelper.T_REDUCES;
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
	
	public List<ReduceBean> query()
	{
		List<ReduceBean> reduceBeans = new ArrayList<ReduceBean>();
		try
		{
			db = this.dataBaseHelper.getReadableDatabase();
			// Ascending price puts the lowest threshold first. Both price and reduce are read back
			// as ints.
			String sql = "select * from " + DataBaseHelper.T_REDUCES + " order by price";
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				ReduceBean reduceBean = new ReduceBean();
				reduceBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				reduceBean.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
				reduceBean.setReduce(cursor.getInt(cursor.getColumnIndex("reduce")));
				reduceBeans.add(reduceBean);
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
		return reduceBeans;
	}
	
	/**
	 * Reads the activity fields from the preferences file named by the appName string plus
	 * "settingInfos". A missing key gives 0 or an empty string.
	 */
	public FullReduceBean getFull()
	{
		SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.appName) + "settingInfos", Context.MODE_PRIVATE);
		FullReduceBean fullReduceBean = new FullReduceBean();
		fullReduceBean.setId(settings.getInt("fulActivity_id", 0));
		fullReduceBean.setName(settings.getString("fulActivity_name", ""));
		fullReduceBean.setType(settings.getInt("fulActivity_type", 0));
		fullReduceBean.setTotal(settings.getString("fulActivity_total", ""));
		fullReduceBean.setDiscount(settings.getString("fulActivity_dis", ""));
		fullReduceBean.setStarttime(settings.getString("fulActivity_start", ""));
		fullReduceBean.setEndTime(settings.getString("fulActivity_end", ""));
		// A missing fulActivity_type reads as 0, so the tiers are also loaded when no type was
		// ever saved. Any other type returns the bean without touching the database.
		if(fullReduceBean.getType() == 0)
		{
			fullReduceBean.getReduceBeans().addAll(this.query());
		}
		return fullReduceBean;
	}
	
}
