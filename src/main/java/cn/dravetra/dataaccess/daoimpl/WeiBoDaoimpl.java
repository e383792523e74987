/*
 * Stores and reads linked account records in the user table, such as uid, user name, oauth tokens,
 * expiry and profile image, mostly selected by weibo_type. Every method takes a database handle
 * from the helper inherited from BaseDao, runs one statement and calls closeDB in finally.
 * Failures are logged under the TAG string resource and reported as false, 0, an empty list or
 * null rather than thrown. The update method matches rows by weibo_user_id, while delete and
 * getUserInfo match by weibo_type.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.WeiBoBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除微博，列出所有的用户微博
 */
public class WeiBoDaoimpl extends BaseDao {
	
	/**
	 * Kept only to look up the TAG string resource used when logging failures.
	 */
	private Context context;

	public WeiBoDaoimpl(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * 插入微博用户信息
	 */ 
	public boolean insert(WeiBoBean userbean){
		// Becomes true once execSQL returns without throwing, and any exception leaves it false.
		boolean isSuccess = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// The eleven placeholders are bound in column order, and mac_addr comes from
			// Constants.MAC_ADDRESS, not from the bean.
			db.execSQL("insert into " + DataBaseHelper.T_USER+ 
					"(" +
					"uid,weibo_user_id,weibo_type,weibo_user_name,oauth_token,oauth_token_secret,expires_in,profile_image,profile_image_path,add_time,mac_addr" +
					") values(?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] {userbean.getUid(),userbean.getWeiboUserId(),userbean.getWeiboType(),userbean.getWeiboUserName(),
					userbean.getOauthToken(),userbean.getOauthTokenSecret(),userbean.getExpiresIn(),userbean.getProfileImage(),
					userbean.getProfileImagePath(),userbean.getAddTime(),Constants.MAC_ADDRESS});
			isSuccess = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
	
	/**
	 * 删除微博用户信息
	 * @param weibo_type
	 */
	public int delete(int weibo_type){
		int idx = 0;
		try {
			db = dataBaseHelper.getWritableDatabase();
			String sqlStr = "weibo_type=?";
			String[] params = new String[] { String.valueOf(weibo_type) };
			// SQLiteDatabase.delete returns the number of rows removed, so 0 means that no account
			// of this type was stored or that the call failed.
			idx = db.delete(DataBaseHelper.T_USER, sqlStr, params);
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return idx;
	}
	
	/**
	 * 查询本地已存储用户列表
	 */
	public List<WeiBoBean> query(){
		List<WeiBoBean> userBeanList = new ArrayList<WeiBoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			StringBuilder sql = new StringBuilder("select * from " + DataBaseHelper.T_USER);
			// "limit 0,2" caps the list at the first two stored rows, and mac_addr is not read
			// back into the beans.
			sql.append(" limit 0,2");
			Cursor dbCursor = db.rawQuery(sql.toString(),null);
			while (dbCursor.moveToNext()) {
				WeiBoBean bean = new WeiBoBean();
				bean.setUid(dbCursor.getInt(dbCursor.getColumnIndex("uid")));
				bean.setWeiboType(dbCursor.getInt(dbCursor.getColumnIndex("weibo_type")));
				bean.setProfileImage(dbCursor.getString(dbCursor.getColumnIndex("profile_image")));
				bean.setProfileImagePath(dbCursor.getString(dbCursor.getColumnIndex("profile_image_path")));
				bean.setWeiboUserName(dbCursor.getString(dbCursor.getColumnIndex("weibo_user_name")));
				bean.setWeiboUserId(dbCursor.getString(dbCursor.getColumnIndex("weibo_user_id")));
				bean.setOauthToken(dbCursor.getString(dbCursor.getColumnIndex("oauth_token")));
				bean.setOauthTokenSecret(dbCursor.getString(dbCursor.getColumnIndex("oauth_token_secret")));
				bean.setExpiresIn(dbCursor.getInt(dbCursor.getColumnIndex("expires_in")));
				bean.setAddTime(dbCursor.getInt(dbCursor.getColumnIndex("add_time")));
				
				userBeanList.add(bean);
			}
			if(dbCursor != null){
				dbCursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return userBeanList;
	}
	
	/**
	 * 取得指定用户微博信息
	 * @param weibo_type
	 */
	public WeiBoBean getUserInfo(int weibo_type){
		// Stays null when no row has this weibo_type or the query fails.
		WeiBoBean bean = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			StringBuilder sql = new StringBuilder("select * from " + DataBaseHelper.T_USER);
			sql.append(" where weibo_type = ");
			sql.append(weibo_type);
			// "limit 0,1" means the loop below fills the bean at most once.
			sql.append(" limit 0,1");
			
			Cursor dbCursor = db.rawQuery(sql.toString(),null);
			
			while (dbCursor.moveToNext()) {
				bean = new WeiBoBean();
				bean.setUid(dbCursor.getInt(dbCursor.getColumnIndex("uid")));
				bean.setWeiboUserId(dbCursor.getString(dbCursor.getColumnIndex("weibo_user_id")));
				bean.setWeiboType(dbCursor.getInt(dbCursor.getColumnIndex("weibo_type")));
				bean.setProfileImage(dbCursor.getString(dbCursor.getColumnIndex("profile_image")));
				bean.setProfileImagePath(dbCursor.getString(dbCursor.getColumnIndex("profile_image_path")));
				bean.setWeiboUserName(dbCursor.getString(dbCursor.getColumnIndex("weibo_user_name")));
				bean.setOauthToken(dbCursor.getString(dbCursor.getColumnIndex("oauth_token")));
				bean.setOauthTokenSecret(dbCursor.getString(dbCursor.getColumnIndex("oauth_token_secret")));
				bean.setExpiresIn(dbCursor.getInt(dbCursor.getColumnIndex("expires_in")));
				bean.setAddTime(dbCursor.getInt(dbCursor.getColumnIndex("add_time")));
			}
			if(dbCursor != null){
				dbCursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return bean;
	}
	
	/**
	 * 根据weibo_user_id更新WeiBo用户信息
	 */
	public boolean update(WeiBoBean userBean){
		boolean isSuccess = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Only uid is changed, and execSQL reports no row count, so true is returned even when
			// no row has that weibo_user_id.
			db.execSQL("update " + DataBaseHelper.T_USER + " set uid = ?" + " where weibo_user_id = ?",
					new Object[] { userBean.getUid(),userBean.getWeiboUserId() });
			isSuccess = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
}
