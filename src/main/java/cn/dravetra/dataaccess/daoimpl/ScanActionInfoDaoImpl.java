/*
 * Stores a short browsing history of action-info records in one SQLite table and reads it back.
 * Every method gets a database from the inherited dataBaseHelper into the shared db field and
 * calls closeDB in its finally block, so each call stands alone and needs no particular call
 * order. insert caps the table by pruning the rows with the lowest key_id before adding a new id,
 * while query returns rows highest key_id first, so together they keep and show the most recent
 * entries. Failures are logged and turned into a false, zero or empty result instead of being
 * thrown.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class ScanActionInfoDaoImpl extends BaseDao {

	/**
	 * Kept only to resolve the log tag string resource in the catch blocks.
	 */
	private Context context;

	public ScanActionInfoDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns true once the writable database was obtained, including when the id already exists
	 * and nothing is written; only a failure outside the inner try gives false.
	 */
	public boolean insert(ActionInfoBean actionInfoBean) {
		boolean isSuccess = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			try {
				int count = 0;
				String sqlCount = "select count(id) as count from "
						+ DataBaseHelper.T_SCAN_ACTION_INFO;
				Cursor cursorCount = db.rawQuery(sqlCount, null);
				// Existence check by id; an empty result means the record is new and the
				// prune-and-insert branch runs.
				String sql = "select *from " + DataBaseHelper.T_SCAN_ACTION_INFO
						+ " where id =" + actionInfoBean.getId();
				Cursor cursor = db.rawQuery(sql, null);
				if (!cursor.moveToNext()) {
					// count(id) yields a single row, so the loop just reads that one value; an
					// empty table gives 0.
					while (cursorCount.moveToNext()) {
						count = cursorCount.getInt(cursorCount
								.getColumnIndex("count"));
					}
					// keep the history short: drop the oldest entries before adding a new one
					if (count > 19) {
						// Removes count - 19 rows with the lowest key_id, leaving 19 so the insert
						// below brings the total to 20; for example count 23 deletes the 4 oldest
						// rows, while a count of 19 or less removes nothing.
						String sqlStr = "delete from "
								+ DataBaseHelper.T_SCAN_ACTION_INFO
								+ " where id in (select id from "
								+ DataBaseHelper.T_SCAN_ACTION_INFO
								+ " order by key_id asc limit 0," + (count - 19)
								+ ")";
						db.execSQL(sqlStr);
					}
					// The eleven values are bound by position, so the getter order must match the
					// column list exactly or data lands in the wrong columns.
					db.execSQL(
						"insert into "
							+ DataBaseHelper.T_SCAN_ACTION_INFO
							+ "(id, title, content, updatetime, comment_count, imgurl, imgpath, sort_order,recommend,thumbPicUrl,thumbPicPath) values(?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { actionInfoBean.getId(),
							actionInfoBean.getTitle(),
							actionInfoBean.getContent(),
							actionInfoBean.getUpdatetime(),
							actionInfoBean.getComments(),
							actionInfoBean.getImgurl(),
							actionInfoBean.getImgpath(),
							actionInfoBean.getSortOrder(),
							actionInfoBean.getRecommend(),
							actionInfoBean.getThumbPicUrl(),
							actionInfoBean.getThumbPicPath() });
				}
			} catch (Exception e) {
				Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
			}
			isSuccess = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}

	public boolean delete() {
        boolean result = false;
        try{
        	String sqlStr = "delete from " + DataBaseHelper.T_SCAN_ACTION_INFO;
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
	 * Returns every stored row, highest key_id first, mapped column by column into new beans; on
	 * an error the rows read so far are returned.
	 */
	public List<ActionInfoBean> query() {
		List<ActionInfoBean> hotList = new ArrayList<ActionInfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from "
					+ DataBaseHelper.T_SCAN_ACTION_INFO+" order by key_id desc";
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				ActionInfoBean actionInfoBean = new ActionInfoBean();
				actionInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				actionInfoBean.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				actionInfoBean.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				actionInfoBean.setUpdatetime(cursor.getInt(cursor
						.getColumnIndex("updatetime")));
				actionInfoBean.setComments(cursor.getInt(cursor
						.getColumnIndex("comment_count")));
				actionInfoBean.setImgurl(cursor.getString(cursor
						.getColumnIndex("imgurl")));
				actionInfoBean.setImgpath(cursor.getString(cursor
						.getColumnIndex("imgpath")));
				actionInfoBean.setSortOrder(cursor.getInt(cursor
						.getColumnIndex("sort_order")));
				actionInfoBean.setRecommend(cursor.getInt(cursor
						.getColumnIndex("recommend")));
				
				actionInfoBean.setThumbPicUrl(cursor.getString(cursor.getColumnIndex("thumbPicUrl")));
				actionInfoBean.setThumbPicPath(cursor.getString(cursor.getColumnIndex("thumbPicPath")));
				hotList.add(actionInfoBean);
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
	 * Returns the number of rows with a non-null id, which is 0 for an empty table or when an
	 * error is logged.
	 */
	public int queryInfoCount(){
		int result = 0;
		try{
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from "+ DataBaseHelper.T_SCAN_ACTION_INFO;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while(cursor.moveToNext()){
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if(cursor!=null){
				cursor.close();
			}
		}catch(Exception e){
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}finally{
			closeDB();
		}
		return result;
	}
}
