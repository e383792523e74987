/*
 * Data-access methods for the info table, built on the inherited database helper. Each method gets
 * a database from the helper into the inherited db field, runs one statement or query, and calls
 * closeDB in a finally block. Errors are logged under the app's TAG string and reported as false,
 * an empty list or zero instead of being thrown. Because db is one shared field, a call that
 * starts replaces the connection of any call still running on the same instance.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.InfoBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class InfoDaoImpl extends BaseDao {
	/**
	 * Kept so each catch block can read the TAG string resource for logging.
	 */
	private Context context;

	public InfoDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	// 插入
	public boolean insert(List<InfoBean> hotInfoList) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < hotInfoList.size(); i++) {
				// The inner try lets one failing row be logged and skipped while the remaining
				// rows are still inserted.
				try {
					InfoBean infoBean = hotInfoList.get(i);
					db.execSQL("insert into " + DataBaseHelper.T_INFO
							+ "(id,imgurl) values(?,?)", new Object[] {
							infoBean.getId(), infoBean.getImgurl(),});
				} catch (Exception e) {
					Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
				}
			}
			// This is set once the loop ends, so true is returned even if some individual rows
			// failed.
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	public boolean delete(Integer[] idArray) {
		boolean result = false;
		try {
			// A null or empty array returns false before any database is opened, though the
			// finally block still runs closeDB.
			if (idArray == null || idArray.length == 0) {
				return result;
			}
			String sqlStr = "delete from " + DataBaseHelper.T_INFO + " WHERE id in(";
			// The ids are joined into the SQL text; for [1, 2, 3] this gives "delete from <table>
			// WHERE id in(1,2,3)".
			for (int i = 0; i < idArray.length; i++) {
				if (i != idArray.length - 1) {
					sqlStr = sqlStr + idArray[i] + ",";
				} else {
					sqlStr = sqlStr + idArray[i] + ")";
				}
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 按 key_id 删除最早的 n 条记录
	 */
	public boolean deleteOldest(int n) {
		boolean result = false;
		try {
			// The subquery sorts by key_id ascending and takes rows 0 to n-1, so n = 3 removes the
			// three lowest key_id rows; n = 0 removes nothing.
			String sqlStr = "delete from " + DataBaseHelper.T_INFO + " where " + "id in (select id from "
					+ DataBaseHelper.T_INFO + " order by key_id asc limit 0," + n + ")";
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	public List<InfoBean> query() {
		List<InfoBean> hotList = new ArrayList<InfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Rows come back newest update_time first, and only id and imgurl are copied into each
			// bean.
			String sql = "select * from " + DataBaseHelper.T_INFO + " order by update_time desc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				InfoBean infoBean = new InfoBean();
				infoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				infoBean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				hotList.add(infoBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}

		return hotList;
	}

	/**
	 * 更新阅读状态
	 */
	public boolean updateReadStatus(int id, boolean isRead) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// The flag and id are passed as bound arguments rather than joined into the SQL text.
			db.execSQL("update " + DataBaseHelper.T_INFO + " set is_read = ? where id = ?", new Object[] { isRead, id });
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}

		return result;
	}
	
	/**
	 * 查询本地消息总数
	 * */
	public int queryInfoCount(){
		int result = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from " + DataBaseHelper.T_INFO ;
			Cursor cursor = db.rawQuery(sqlStr, null);
			// count(id) yields one row, so the loop runs once; result stays 0 if the query fails.
			while (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
}
