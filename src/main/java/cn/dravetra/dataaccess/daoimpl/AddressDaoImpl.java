/*
 * Stores and reads the current user's addresses in a local SQLite table, using the helper and the
 * shared handle from BaseDao. Each method opens the database, runs one statement and closes it in
 * a finally block, so the methods can be called in any order. Inserts and reads are limited to
 * Constants.USER_ID, while update and delete match on the address id alone. Failures are mostly
 * swallowed and show up only as the return value: -1 or null.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.AddressInfoBean;
import cn.dravetra.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址数据操作类
 *
 */
public class AddressDaoImpl extends BaseDao {
	public AddressDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 添加地址
	 * @param address
	 * @return >0成功，= -1失败
	 */
	public long insert(AddressInfoBean address){
		// A null address returns -1 without opening the database, the same value a failed insert
		// gives.
		if(address==null){
			return -1;
		}
		long index = -1;
		ContentValues cv = new ContentValues();
		// Tags the row with the global user id so query and queryDefaultAddr, which filter on
		// user_id, can find it; update never rewrites this column.
		cv.put("user_id", Constants.USER_ID);
		cv.put("is_check", address.getIsCheck());
		// The caller supplies the id, and update and delete later find the row by this same value.
		cv.put("id", address.getId());
		cv.put("name", address.getName());
		cv.put("mobile", address.getMobile());
		cv.put("province", address.getProvince());
		cv.put("city", address.getCity());
		cv.put("area", address.getArea());
		cv.put("address", address.getAddress());
		cv.put("zip_code", address.getZipcode());
		cv.put("updatetime", address.getUpdatetime());
		try {
			db = dataBaseHelper.getWritableDatabase();
			// SQLiteDatabase.insert returns the new row id, or -1 if the row is rejected; an
			// exception also leaves the -1 set above.
			index = db.insert(DataBaseHelper.T_ADDRESS, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			closeDB();
		}
		return index;
	}
	
	/**
	 * 修改地址
	 * @param address
	 * @return <=0失败, >0成功
	 */
	public int update(AddressInfoBean address){
		// -1 is kept apart from 0, which the update call returns when no row has this id.
		if(address==null){
			return -1;
		}
		int index = -1;
		ContentValues cv = new ContentValues();
		cv.put("is_check", address.getIsCheck());
		cv.put("name", address.getName());
		cv.put("mobile", address.getMobile());
		cv.put("province", address.getProvince());
		cv.put("city", address.getCity());
		cv.put("area", address.getArea());
		cv.put("address", address.getAddress());
		cv.put("zip_code", address.getZipcode());
		cv.put("updatetime", address.getUpdatetime());
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Rows are matched on id only; user_id is neither checked nor changed.
			index = db.update(DataBaseHelper.T_ADDRESS, cv, "id="+address.getId(), null);
		} catch (Exception e) {
		} finally{
			closeDB();
		}
		return index;
	}
	
	/**
	 * 删除地址
	 * @param address_id
	 * @return <= 0失败, >0成功
	 */
	public int delete(int address_id){
		// Starts at -1 so a thrown exception can be told apart from a delete that matched 0 rows.
		int index = -1;
		try {
			db = dataBaseHelper.getWritableDatabase();
			index = db.delete(DataBaseHelper.T_ADDRESS, "id="+address_id, null);
		} catch (Exception e) {
		} finally{
			closeDB();
		}
		return index;
	}
	
	/**
	 * 查询地址
	 * @param mintime 最小更新时间
	 * @return
	 */
	public List<AddressInfoBean> query(int mintime){
		// Stays null when no rows match or the read throws, so callers must check for null and
		// never get an empty list.
		List<AddressInfoBean> adds=null;
		String sql = "select * from "+ DataBaseHelper.T_ADDRESS+" where user_id="+Constants.USER_ID;
		// mintime pages backwards: pass the smallest updatetime from the last page. For example, a
		// page ending at 1500 makes the next call fetch rows with updatetime<1500. A value of 0 or
		// less starts from the newest row.
		if(mintime>0){
			sql += " and updatetime<"+mintime;
		}
		// Newest first, at most 20 rows per call.
		sql +=" order by updatetime desc limit 0,20";
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cs = db.rawQuery(sql, null);
			if(cs.getCount()>0){
				adds = new ArrayList<AddressInfoBean>();
				while (cs.moveToNext()) {
					AddressInfoBean address = new AddressInfoBean();
					address.setId(cs.getInt(cs.getColumnIndex("id")));
					address.setIsCheck(cs.getInt(cs.getColumnIndex("is_check")));
					address.setName(cs.getString(cs.getColumnIndex("name")));
					address.setMobile(cs.getString(cs.getColumnIndex("mobile")));
					address.setProvince(cs.getString(cs.getColumnIndex("province")));
					address.setCity(cs.getString(cs.getColumnIndex("city")));
					address.setArea(cs.getString(cs.getColumnIndex("area")));
					address.setAddress(cs.getString(cs.getColumnIndex("address")));
					address.setZipcode(cs.getString(cs.getColumnIndex("zip_code")));
					address.setUpdatetime(cs.getInt(cs.getColumnIndex("updatetime")));
					adds.add(address);
				}
			}
			cs.close();
		} catch (Exception e) {
		}finally{
			closeDB();
		}
		return adds;
	}
	
	/**
	 * 查询默认地址
	 * @return
	 */
	public AddressInfoBean queryDefaultAddr(){
		// Returns null when the current user has no row with is_check=1, or when the read fails.
		AddressInfoBean address=null;
		try {
			db=dataBaseHelper.getReadableDatabase();
			String sql="select * from "+DataBaseHelper.T_ADDRESS+" where user_id="
						+Constants.USER_ID+" and is_check=1 limit 0,1";
			Cursor cs=db.rawQuery(sql, null);
			if (cs.moveToFirst()) {
				address=new AddressInfoBean();
				address.setId(cs.getInt(cs.getColumnIndex("id")));
				address.setIsCheck(cs.getInt(cs.getColumnIndex("is_check")));
				address.setName(cs.getString(cs.getColumnIndex("name")));
				address.setMobile(cs.getString(cs.getColumnIndex("mobile")));										
				address.setProvince(cs.getString(cs.getColumnIndex("province")));
				address.setCity(cs.getString(cs.getColumnIndex("city")));
				address.setArea(cs.getString(cs.getColumnIndex("area")));
				address.setAddress(cs.getString(cs.getColumnIndex("address")));									
				address.setZipcode(cs.getString(cs.getColumnIndex("zip_code")));
				address.setUpdatetime(cs.getInt(cs.getColumnIndex("updatetime")));		            	
			}
			cs.close();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}finally{
			closeDB();
		}
		return address;
	}
}
