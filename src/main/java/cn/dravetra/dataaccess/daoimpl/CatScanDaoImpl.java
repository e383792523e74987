/*
 * Keeps per-category daily view counts in a local table and packs them into JSON. queryOne finds a
 * category's row for the current day, insert starts a row with a count of 1, and update overwrites
 * the count. query serializes every stored row, and delete empties the table. Exceptions are
 * dropped silently: writes report nothing, and reads return null on failure.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.dravetra.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品分类扫描表
 *
 */
public class CatScanDaoImpl extends BaseDao {

	
	public CatScanDaoImpl(Context context) {
		super(context);
	}
	
	/**
	 * 增加一天的扫描记录
	 * @param catId 分类id
	 * @param scanTime 时间
	 */
	public void insert(int catId, int scanTime){
		try{
			db=dataBaseHelper.getWritableDatabase();
			ContentValues cv=new ContentValues();
			cv.put("id", catId);
			cv.put("created_time", scanTime);
			// A new record starts at one view; later views go through update with a total the
			// caller computes.
			cv.put("scan_count", 1);
			db.insert(DataBaseHelper.T_CAT_SCAN, null, cv);
		}catch(Exception e){
		}finally{
			closeDB();
		}
	}
	
	/**
	 * 删除所有扫描记录
	 */
	public void delete(){
		try{
			db=dataBaseHelper.getWritableDatabase();
			db.delete(DataBaseHelper.T_CAT_SCAN, null, null);
		}catch(Exception e){
		}finally{
			closeDB();
		}
	}
	
	/**
	 * 修改当天扫描数量
	 * @param catId 分类id
	 * @param scanNum 扫描数量
	 */
	public void update(int catId, int scanNum){
		try{
			db=dataBaseHelper.getWritableDatabase();
			ContentValues cv=new ContentValues();
			cv.put("scan_count", scanNum);
			// Matches on id only, so every stored row for that category gets this count, not just
			// the current day's.
			db.update(DataBaseHelper.T_CAT_SCAN, cv, "id=?", new String[]{catId+""});
		}catch(Exception e){
		}finally{
			closeDB();
		}
	}
	
	/**
	 * 查询某个分类当天的扫描数量
	 * @param catId 分类id
	 * @return int[]{id, 扫描数量},否则为null
	 */
	public int[] queryOne(int catId){
		int[] record=null;
		try {
			db=dataBaseHelper.getReadableDatabase();
			// The window runs from AppUtil.getTimePoint(0) inclusive to AppUtil.getTimePoint(1)
			// exclusive, so a row stamped exactly at the upper bound is excluded.
			String sql="select * from "+ DataBaseHelper.T_CAT_SCAN+" where id="+catId
					+" and created_time>="+AppUtil.getTimePoint(0)
					+" and created_time<"+AppUtil.getTimePoint(1);
			Cursor cs=db.rawQuery(sql, null);
			// Only the first matching row is read; if nothing matches, the method returns null.
			if(cs.getCount()>0){
				cs.moveToFirst();
				record=new int[2];
				record[0]=cs.getInt(cs.getColumnIndex("id"));
				record[1]=cs.getInt(cs.getColumnIndex("scan_count"));
			}
			cs.close();
		} catch (Exception e) {
		}finally{
			closeDB();
		}
		return record;
	}
	
	/**
	 * 包装成json数组
	 * @return 返回JSONArray对象
	 */
	public JSONArray query(){
		// Stays null when the table is empty or the read fails, so an empty JSONArray is never
		// returned.
		JSONArray re=null;
		try {
			db=dataBaseHelper.getReadableDatabase();
			String sql="select * from "+ DataBaseHelper.T_CAT_SCAN;
			Cursor cs=db.rawQuery(sql, null);
			if(cs.getCount()>0){
				re=new JSONArray();
				while (cs.moveToNext()) {
					JSONObject jsonobj=new JSONObject();
					// Renames the columns to product_cat_id, created and visit_count; each key is
					// added once to a fresh object, so accumulate stores a plain value here.
					jsonobj.accumulate("product_cat_id", cs.getInt(cs.getColumnIndex("id")));
					jsonobj.accumulate("created", cs.getInt(cs.getColumnIndex("created_time")));
					jsonobj.accumulate("visit_count", cs.getInt(cs.getColumnIndex("scan_count")));
					re.put(jsonobj);
				}
			}
			cs.close();
		} catch (Exception e) {
		}finally{
			closeDB();
		}
		return re;
	}
}
