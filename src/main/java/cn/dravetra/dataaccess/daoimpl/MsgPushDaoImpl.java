/*
 * Records pushed-message entries (type id, info id, creation time) in T_MSG_PUSH, clears them all,
 * and reads them back as a JSON array. Errors only print a stack trace, and each method closes the
 * database in finally.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgPushDaoImpl extends BaseDao {

	public MsgPushDaoImpl(Context context) {
		super(context);
	}

	public void insert(int typeId, int infoId, int createdTime) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("type_id", typeId);
			values.put("info_id", infoId);
			values.put("created_time", createdTime);
			db.insert(DataBaseHelper.T_MSG_PUSH, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeDB();
		}
	}
	
	public void delete() {
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Null where clause and arguments delete every row.
			db.delete(DataBaseHelper.T_MSG_PUSH, null,null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeDB();
		}
	}
	
	public JSONArray query(){
		// Stays null when the table is empty or the query fails early, so callers must check for
		// null, not an empty array.
		JSONArray jsonArray = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlString = "select * from " + DataBaseHelper.T_MSG_PUSH;
			Cursor c = db.rawQuery(sqlString, null);
			if (c.getCount() > 0) {
				jsonArray = new JSONArray();
				while (c.moveToNext()) {
					JSONObject json = new JSONObject();
					
					// Keys are renamed: a row gives {"type":1,"info_id":20,"created":1500}.
					json.accumulate("type",c.getInt(c.getColumnIndex("type_id")));
					json.accumulate("info_id",c.getInt(c.getColumnIndex("info_id")));
					json.accumulate("created",c.getInt(c.getColumnIndex("created_time")));
					
					jsonArray.put(json);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeDB();
		}
		return jsonArray;
	}
	
}
