/*
 * Reads and writes integer version values keyed by id in the version table, using the db and
 * dataBaseHelper fields inherited from BaseDao. Every method opens its own database handle, runs
 * its SQL and calls closeDB in finally, so no handle stays open between calls. Exceptions are
 * printed and swallowed, so callers get defaults such as 0 or an empty list instead of an error.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.dravetra.dataaccess.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

public class VersionDaoImpl extends BaseDao{

	
	public VersionDaoImpl(Context context) {
		super(context);
	}
	
	/**
	 * Returns the value column of the row with this id. It returns 0 when no row matches or the
	 * query fails, and the last row read when several match.
	 */
	public int getVersion(int id){
		int ver = 0;
		Cursor dbCursor = null;
		db = dataBaseHelper.getReadableDatabase();
		String sql = "select * from " + DataBaseHelper.T_VERSION + " where id=" + id;
		try {
			dbCursor = db.rawQuery(sql, null);
			while (dbCursor.moveToNext()) {
				ver = dbCursor.getInt(dbCursor.getColumnIndex("value"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbCursor != null) {
				dbCursor.close();
			}
			closeDB();
		}
		return ver;
	}
	
	public List<VersionBean> query(int[] ids){
		List<VersionBean> list = new ArrayList<VersionBean>();
		Cursor dbCursor = null;
		try {
			String sql = "select * from " + DataBaseHelper.T_VERSION ; 
			// Null or empty ids select every row with no ordering, while ids {3,5} append " WHERE
			// id in(3,5) order by id", so only a filtered query comes back sorted by id.
			if(ids != null && ids.length >0){
				sql += " WHERE id in(";
				for(int i=0;i<ids.length;i++){
					if(i!=ids.length-1){
						sql += ids[i]+",";
					}else{
						sql += ids[i]+")";
					}
				}
				sql += " order by id";
			}
			db = dataBaseHelper.getReadableDatabase();
			dbCursor = db.rawQuery(sql, null);
			while (dbCursor.moveToNext()){
				VersionBean item = new VersionBean();
				item.setId(dbCursor.getInt(dbCursor.getColumnIndex("id")));
				item.setVer(dbCursor.getInt(dbCursor.getColumnIndex("value")));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbCursor != null) {
				dbCursor.close();
			}
			closeDB();
		}
		return list;
	}
	
	public void removebyname(String name){
		db = dataBaseHelper.getReadableDatabase();
		String selectSql = "delete from " + DataBaseHelper.T_VERSION + " where name=?";
		try {
			db = dataBaseHelper.getWritableDatabase();
			// String.valueOf turns a null name into the text "null", which is then bound as the
			// parameter.
			db.execSQL(selectSql, new Object[] { String.valueOf(name) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}
	
	public void update(int id,int value){
		Cursor dbCursor = null;
		db = dataBaseHelper.getReadableDatabase();	
		String selectSql = "select * from " + DataBaseHelper.T_VERSION + " where id=" + id;
		String updateSql = "update " + DataBaseHelper.T_VERSION + " set value=" + value + " where id=" + id;
		try {
			dbCursor = db.rawQuery(selectSql, null);
			db = dataBaseHelper.getWritableDatabase();	
			// Acts as an upsert: when the select finds no row for the id, (id, value) is inserted,
			// otherwise the existing row's value column is overwritten.
			if(dbCursor.getCount() == 0){
				db.execSQL("insert into " + DataBaseHelper.T_VERSION  +"(id, value) values(?,?)", new Object[] {
						id, value });
			}else{
				db.execSQL(updateSql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(dbCursor != null){
				dbCursor.close();
			}
			closeDB();
		}
	}
}
