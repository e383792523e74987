/*
 * Keeps one row per user and draw in the lucky-detail table, recording how many draws remain and
 * the day they were counted for. queryDraw is the entry point. It reads the row, creates one with
 * 10 remaining if none exists, or resets the count to 10 through updateToDraw when the stored day
 * string differs from today's, and returns the bean in each case. Every method opens the database
 * from the inherited helper into the shared db field and closes it in finally.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.DrawForUserBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.util.Calendar;

public class LuckyDetilDaoImpl extends BaseDao {
	/**
	 * Held only to resolve the log tag string when an operation fails.
	 */
	private Context context;

	public LuckyDetilDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	public boolean insertToDraw(DrawForUserBean drawForUserBean) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();

			// The remaining count is always written as 10, whatever residueNum the bean carries;
			// only userId, date and drawId come from the bean.
			db.execSQL("insert into " + DataBaseHelper.T_LUCKY_DETIL
					+ "(userId,date,drawId,residueNum) values(?,?,?,?)", new Object[] {
					drawForUserBean.getUserId(),
					drawForUserBean.getData(),
					drawForUserBean.getDrawId(),
					10});
			result = true;
		} catch (Exception e) {
			// Any failure is logged and leaves result false, so callers get false instead of an
			// exception.
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
	
	public boolean updateToDraw(DrawForUserBean drawForUserBean) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
				// Rows are matched on both drawId and userId; if none matches, execSQL still
				// succeeds and true is returned.
				String sqlStr = "update " + DataBaseHelper.T_LUCKY_DETIL + " set residueNum = ?, date = ?"
						+ " where drawId = ? and userId = ?";
				db.execSQL(sqlStr, new Object[] {
						drawForUserBean.getResidueNum(),
						drawForUserBean.getData(),
						drawForUserBean.getDrawId(),
						drawForUserBean.getUserId()});
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	public DrawForUserBean queryDraw(int userId, int drawId) {
		DrawForUserBean drawForUserBean = null;
		Cursor cursor = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_LUCKY_DETIL + " where userId=" + Constants.USER_ID
					+ " and drawId="+drawId;
			cursor = db.rawQuery(sql, null);
			// Only the first matching row is read.
			if (cursor.moveToNext()) {
				drawForUserBean = new DrawForUserBean();
				drawForUserBean.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
				drawForUserBean.setDrawId(cursor.getInt(cursor.getColumnIndex("drawId")));
				drawForUserBean.setResidueNum(cursor.getInt(cursor.getColumnIndex("residueNum")));
				drawForUserBean.setData(cursor.getString(cursor.getColumnIndex("date")));
				
				// 日期变化时重置剩余次数
				String newString = this.getDataString();
				if(!newString.equals(drawForUserBean.getData())){
					drawForUserBean.setData(newString);
					drawForUserBean.setResidueNum(10);
					updateToDraw(drawForUserBean);
				}
			} else {
				// With no stored row, a fresh bean with 10 remaining and today's day string is
				// inserted and returned, so null comes back only if an exception is thrown before
				// a bean is created.
				drawForUserBean = new DrawForUserBean();
				drawForUserBean.setDrawId(drawId);
				drawForUserBean.setUserId(Constants.USER_ID);
				drawForUserBean.setResidueNum(10);
				drawForUserBean.setData(this.getDataString());
				insertToDraw(drawForUserBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return drawForUserBean;
	}
	
	/**
	 * Builds the day key by joining year, Calendar's zero-based month index and day of month with
	 * no separators or padding; for example, month index 0 and day 7 append "07". The key is only
	 * compared for equality against the stored date, to detect a new day.
	 */
	private String getDataString(){
		Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);  
        int month = c.get(Calendar.MONTH);   
        int date = c.get(Calendar.DATE);  
        String newDate = year+""+month+""+date;
        return newDate;
	}
}
