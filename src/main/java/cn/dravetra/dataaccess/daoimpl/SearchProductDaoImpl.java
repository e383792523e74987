/*
 * Saves, deletes and looks up search keywords, each with a type, in the keyword table reached
 * through BaseDao's helper. Each method sets the inherited db field, runs one statement, logs any
 * exception under the app's tag and calls closeDB in its finally block, so failures come back as
 * false or an empty list rather than as exceptions.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.AlertBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class SearchProductDaoImpl extends BaseDao {

	private Context context;

	public SearchProductDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	public boolean insert(AlertBean alertBean) {
		boolean result = false;
		try{
			db = dataBaseHelper.getWritableDatabase();
			try {
				// REPLACE deletes any row that conflicts on a unique constraint before inserting,
				// so re-adding such a keyword does not fail on that constraint.
				db.execSQL("replace into "+DataBaseHelper.T_SERACH_KEYWORD+"(type,keywords) values(?,?)", new Object[]{alertBean.getType(),alertBean.getKeywords()});
			} catch (Exception e) {
				Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
			}
			result = true;
		}catch(Exception e){
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}finally{
			closeDB();
		}
		return result;
	}
	
	public boolean delete(String keywords){
		boolean result = false;
		try{
			// Null or empty input returns false without opening the database, though closeDB still
			// runs.
			if(keywords!=null && !keywords.equals("")){
				// LIKE with no added wildcards matches ASCII case-insensitively in SQLite, so
				// delete("Tea") also removes "tea".
				String sqlStr = "delete from "+DataBaseHelper.T_SERACH_KEYWORD+" WHERE keywords like ?";
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr, new Object[]{keywords});
				result = true;
			}
		
		}catch(Exception e){
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}finally{
			closeDB();
		}
		return result;
	}

	public List<AlertBean> query(String keyword) {
		List<AlertBean> alertBeans = new ArrayList<AlertBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_SERACH_KEYWORD
					+ " where keywords like ? order by id desc";
			// Wrapping in % makes a substring match, so "ab" finds "cabin". Results come back
			// highest id first.
			Cursor cursor = db.rawQuery(sql, new String[]{"%"+keyword+"%"});
			while (cursor.moveToNext()) {
				AlertBean alertBean = new AlertBean();
				alertBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				alertBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				alertBean.setKeywords(cursor.getString(cursor
						.getColumnIndex("keywords")));
				alertBeans.add(alertBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return alertBeans;
	}
}
