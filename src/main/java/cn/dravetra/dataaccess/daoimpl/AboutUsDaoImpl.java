/*
 * Stores and reads the "about us" record in its own table, using the db handle and dataBaseHelper
 * inherited from BaseDao. insert writes one row of eight columns, deleteAll empties the table, and
 * query reads it back into an RspBodyAboutUS. insert and query close the database in their finally
 * blocks and log any error under the TAG string resource.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.protocol.responseBean.RspBodyAboutUS;
import cn.oblatec.R;

/**
 * @description 
 * 关于我们DaoImpl
 */
public class AboutUsDaoImpl extends BaseDao {

	/**
	 * Shared field that query replaces with a new object on every call, so a bean returned earlier
	 * is not changed by later queries.
	 */
	RspBodyAboutUS rspBodyAboutUS;
	
	private Context context;
	
	/**
	 * 关于我们Dao 构造方法
	 * 
	 * @param context
	 */
	public AboutUsDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 插入关于我们
	 * @param rspBodyAboutUS
	 */
	public boolean insert(RspBodyAboutUS rspBodyAboutUS) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
				// Loop runs exactly once. Its inner catch logs a failed insert and goes on, so the
				// method still returns true.
				for(int i=0;i<1;i++){
					try{
						db.execSQL("insert into " + DataBaseHelper.T_MORE_ABOUT_US + 
								"(ver," +
								"logoPath," +
								"logoUrl," +
								"telephone," +
								"mobile," +
								"fax," +
								"email," +
								"desc)" +
									" values(?,?,?,?,?,?,?,?)",
									new Object[] {	
											rspBodyAboutUS.getVer(),
											rspBodyAboutUS.getLogoPath(),
											rspBodyAboutUS.getLogoUrl(),
											rspBodyAboutUS.getTelephone(),
											rspBodyAboutUS.getMobile(),
											rspBodyAboutUS.getFax(),
											rspBodyAboutUS.getEmail(),
											rspBodyAboutUS.getDesc()
											});
					} catch (Exception e) {
						Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
					}
				} 
			// Reached whenever opening the database did not throw, even if the insert itself
			// failed.
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 删除关于我们表
	 */
	public void deleteAll(){
		// Deletes every row with no condition; this method has no try block, so any SQL error
		// reaches the caller.
		String sqlStr = "delete from " + DataBaseHelper.T_MORE_ABOUT_US;
		db = dataBaseHelper.getWritableDatabase();
		db.execSQL(sqlStr);
	}
	
	
	/**
	 * 查询DB并返回关于我们
	 * @return
	 */
	public RspBodyAboutUS query(){
		//列表
		rspBodyAboutUS = new RspBodyAboutUS();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_MORE_ABOUT_US;
			Cursor cursor = db.rawQuery(sql, null);
			// Each row overwrites the same bean, so with several rows the last one read wins; with
			// none, the bean keeps its default values.
			while (cursor.moveToNext()) {
				//ver	logoPath	logoUrl	telephone	mobile	fax	email	desc
				rspBodyAboutUS.setVer(cursor.getInt(cursor.getColumnIndex("ver")));
				rspBodyAboutUS.setLogoPath(cursor.getString(cursor.getColumnIndex("logoPath")));
				rspBodyAboutUS.setLogoUrl(cursor.getString(cursor.getColumnIndex("logoUrl")));
				rspBodyAboutUS.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
				rspBodyAboutUS.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				rspBodyAboutUS.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				rspBodyAboutUS.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				rspBodyAboutUS.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		// Never null: on an error or an empty table the caller gets the fresh, unfilled bean.
		return rspBodyAboutUS;
	}
	
	
}
