/*
 * Tracks item views in T_GOODS_SCAN. Insert starts a row with a scan count of one. queryOne finds
 * the row for an id and type whose created_time falls between AppUtil.getTimePoint(0) and
 * getTimePoint(1). Update then changes either that row's stay time or its count, query returns
 * every row as JSON, and delete empties the table. Each method opens the database, closes it in
 * finally and catches all exceptions.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.dravetra.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地扫描数据管理类 说明：在本地存储浏览过的商品
 **/

public class GoodsScanDaoImpl extends BaseDao
{
	public GoodsScanDaoImpl(Context context)
	{
		super(context);
	}

	/**
	 * 作用：插入数据
	 * @param id 信息ID
	 * @param createdTime 创建时间
	 * @param type 信息类型（3:资讯信息）
	 * @param info_id 资讯ID
	 */
	public void insert(int id, int createdTime, int type, int... info_id)
	{
		try
		{
			db = dataBaseHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("id", id);
			cv.put("created_time", createdTime);
			// A new row always counts one view, and later views are recorded through update.
			cv.put("scan_count", 1);
			cv.put("type", type);
			// info_id is stored only for type 3 and only from the first vararg value. Any further
			// values are ignored.
			if (type == 3 && info_id.length > 0)
			{
				cv.put("info_id", info_id[0]);
			}
			db.insert(DataBaseHelper.T_GOODS_SCAN, null, cv);
		}
		catch (Exception e)
		{

		}
		finally
		{
			closeDB();
		}
	}
	
	/**
     * 作			用：删除所有的数据
     */
    public void delete()
    {
    	try
    	{
    		db = dataBaseHelper.getWritableDatabase();
			// A null where clause removes every row in the table.
			db.delete(DataBaseHelper.T_GOODS_SCAN, null, null);
    	}
    	catch(Exception e)
    	{
    		
    	}
    	finally
    	{
    		closeDB();
    	}
    }

	/**
	 * 作			用：更新数据
	 * @param id 信息id
	 * @param type 信息类型
	 * @param scanCount 浏览次数
	 * @param stayTime 停留时间
	 */
	public void update(int id, int type, int scanCount, int stayTime)
	{
		try
		{
			db = dataBaseHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Only one column changes per call. A positive stayTime writes stay_time and ignores
			// scanCount, while zero or below writes scanCount; for example, update(5, 1, 4, 0)
			// sets scan_count to 4.
			if (stayTime > 0)
			{
				cv.put("stay_time", stayTime);
			}
			else
			{
				cv.put("scan_count", scanCount);
			}
			// The condition does not filter on created_time, so rows with the same id and type
			// from earlier periods are updated too.
			db.update(DataBaseHelper.T_GOODS_SCAN, cv, "id=? and type=?", new String[] { id + "", type + "" });
		}
		catch (Exception e) 
		{

		}
		finally
		{
			closeDB();
		}
	}
	
	/**
	 * 作		     用：获取当前时间段内单个信息
	 * @return 获取的信息记录
	 */
	public int[] queryOne(int id, int type)
	{
		int[] resultCodes = null;
		try
		{
			db = dataBaseHelper.getReadableDatabase();
			String sql="select * from "+DataBaseHelper.T_GOODS_SCAN+" where type="+type+" and id="+id
					+" and created_time>="+AppUtil.getTimePoint(0)+" and created_time<"+AppUtil.getTimePoint(1);
			Cursor c = db.rawQuery(sql, null);
			// Takes the first matching row and returns [id, scan_count, stay_time]. It returns
			// null when nothing matches within the time window or the query fails.
			if(c.getCount()>0)
			{
				c.moveToFirst();
				resultCodes=new int[3];
				resultCodes[0]=c.getInt(c.getColumnIndex("id"));
				resultCodes[1]=c.getInt(c.getColumnIndex("scan_count"));
				resultCodes[2]=c.getInt(c.getColumnIndex("stay_time"));
			}
			c.close();
			
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			closeDB();
		}
		return resultCodes;
	}

	/**
	 * 作		     用：获取表中所有的数据
	 * @return 获取的所有数据
	 */
	public JSONArray query()
	{
		JSONArray results = null;
		try
		{
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_GOODS_SCAN;
			Cursor c = db.rawQuery(sql, null);
			if (c.getCount() > 0)
			{
				results = new JSONArray();
				while (c.moveToNext())
				{
					JSONObject rs = new JSONObject();

					// The JSON keys differ from the column names, for example id becomes
					// product_id and scan_count becomes visit_count.
					rs.accumulate("product_id", c.getInt(c.getColumnIndex("id")));
					rs.accumulate("created", c.getInt(c.getColumnIndex("created_time")));
					rs.accumulate("visit_count", c.getInt(c.getColumnIndex("scan_count")));
					rs.accumulate("staytime", c.getInt(c.getColumnIndex("stay_time")));
					int type = c.getInt(c.getColumnIndex("type"));
					rs.accumulate("type", type);
					if(type==3)
					{
						rs.accumulate("info_id", c.getInt(c.getColumnIndex("info_id")));
					}
					results.put(rs);
				}

				// When the table is empty, results stays null rather than becoming an empty array.
				c.close();
			}

		}
		catch (Exception e)
		{

		}
		finally
		{
			closeDB();
		}
		return results;
	}
}
