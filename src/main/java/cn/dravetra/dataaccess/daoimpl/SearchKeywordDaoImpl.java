/*
 * Stores search keywords in the keyword table and reads them back in ascending id order. insert
 * writes a whole list with SQLite replace into, delete clears the table, query returns every
 * keyword and queryFirst only the one with the lowest id. Each method takes the shared db field
 * from the inherited dataBaseHelper and releases it with closeDB in finally, logging any error and
 * returning a default result.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.KeyWordBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordDaoImpl extends BaseDao {

	private Context context;

	public SearchKeywordDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Each bean's search count goes into the type column and its keyword into keywords; replace
	 * into deletes an existing row first only when a unique constraint clashes, otherwise it
	 * simply adds a row. Returns true once the writable database was obtained.
	 */
	public boolean insert(List<KeyWordBean> keyWordBeans) {
		boolean result = false;
		try{
			db = dataBaseHelper.getWritableDatabase();
			try {
				for(int i=0;i < keyWordBeans.size(); i++){
					db.execSQL("replace into "+DataBaseHelper.T_SERACH_KEYWORD+"(type,keywords) values(?,?)", new Object[]{keyWordBeans.get(i).getSearchcount(),keyWordBeans.get(i).getKeyword()});
				}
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
	
	public boolean delete(){
		boolean result = false;
		try{
			String sqlStr = "delete from " + DataBaseHelper.T_SERACH_KEYWORD;
    		db = dataBaseHelper.getWritableDatabase();
    		db.execSQL(sqlStr);
			result = true;
		}catch(Exception e){
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}finally{
			closeDB();
		}
		return result;
	}

	/**
	 * Only the keywords column is copied into each bean; its other fields keep their defaults.
	 */
	public List<KeyWordBean> query() {
		List<KeyWordBean> keyWordBeans = new ArrayList<KeyWordBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_SERACH_KEYWORD
					+ " order by id asc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				KeyWordBean keyWordBean = new KeyWordBean();
				keyWordBean.setKeyword(cursor.getString(cursor.getColumnIndex("keywords")));
				keyWordBeans.add(keyWordBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return keyWordBeans;
	}

	/**
	 * limit 0,1 yields at most the lowest-id row, so the loop runs once or not at all; an empty
	 * table returns a bean whose keyword was never set.
	 */
	public KeyWordBean queryFirst() {
		KeyWordBean keyWordBean = new KeyWordBean();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_SERACH_KEYWORD
					+ " order by  id limit 0,1";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				keyWordBean.setKeyword(cursor.getString(cursor.getColumnIndex("keywords")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return keyWordBean;
	
	}
}
