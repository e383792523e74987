/*
 * Keeps the info (资讯) list in its table: batch insert, delete by ids, trimming the oldest rows,
 * listing by sort order, setting the read flag and counting rows. Each method opens the inherited
 * db, runs one statement, logs any error under the TAG string resource and closes the database in
 * finally. Results are booleans that report only whether an exception was thrown, not how many
 * rows changed.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 
 * 资讯表DaoImpl
 */
public class ActionInfoDaoImpl extends BaseDao{
	
	private Context context;
	
	/**
	 * 资讯详情DaoImpl 构造方法
	 * 
	 * @param context
	 */
	public ActionInfoDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 批量插入
	 * @param actionInfoBeans
	 */
	public boolean insert(List<ActionInfoBean> actionInfoBeans) {
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
				// Each bean gets its own statement. A failed row is logged and skipped while the
				// rest go on, and the method still returns true. A null list throws at size(),
				// which the outer catch turns into false.
				for(int i=0;i<actionInfoBeans.size();i++){
					try{
						ActionInfoBean actionInfoBean = actionInfoBeans.get(i);
						db.execSQL("insert into " + DataBaseHelper.T_ACTION_INFO + 
								"(id, title, content, updatetime, comment_count, imgurl, imgpath, sort_order,recommend,thumbPicUrl,thumbPicPath) values(?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] {	actionInfoBean.getId(),
											actionInfoBean.getTitle(),
											actionInfoBean.getContent(),
											actionInfoBean.getUpdatetime(),
											actionInfoBean.getComments(),
											actionInfoBean.getImgurl(),
											actionInfoBean.getImgpath(),
											actionInfoBean.getSortOrder(),
											actionInfoBean.getRecommend(),actionInfoBean.getThumbPicUrl(),actionInfoBean.getThumbPicPath() });
					} catch (Exception e) {
						Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
					}
				} 
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 批量删除
	 * 
	 * @param Integer
	 *            [] idArray
	 * @return
	 */
	public boolean delete(Integer[] idArray) {
		boolean result = false;
		try {
			// Null or empty input runs no SQL and returns false, though closeDB still runs in
			// finally.
			if (idArray != null && idArray.length != 0) {
				String sqlStr = "delete from " + DataBaseHelper.T_ACTION_INFO + " WHERE id in(";
				// The ids are joined into the SQL text. For {3, 7, 9} this gives "... WHERE id
				// in(3,7,9)", and for {5} it gives "in(5)".
				for (int i = 0; i < idArray.length; i++) {
					if (i != idArray.length - 1) {
						sqlStr += idArray[i] + ",";
					} else {
						sqlStr += idArray[i] + ")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
				result = true;
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	/**
	 * 删除最老的resultMaxNum条
	 * @param resultMaxNum
	 * @return
	 */
	public boolean deleteOldest(int resultMaxNum){
		boolean result = false;
		try {
			// Removes the resultMaxNum rows with the smallest key_id. For 10 the subquery ends in
			// "limit 0,10"; if the table has fewer rows, all of them go.
			String sqlStr = "delete from " + DataBaseHelper.T_ACTION_INFO
					+ " where key_id in (select key_id from " + DataBaseHelper.T_ACTION_INFO + " order by key_id asc limit 0,"+resultMaxNum+")";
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
	 * 查询资讯详情表并返回列表
	 * @return List<ActionInfoBean> ActionInfoBean的列表
	 */
	public List<ActionInfoBean> query() {
		//列表
		List<ActionInfoBean> hotList = new ArrayList<ActionInfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Highest sort_order comes first in the returned list.
			String sql = "select * from " + DataBaseHelper.T_ACTION_INFO + " order by sort_order desc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ActionInfoBean actionInfoBean = new ActionInfoBean();
				actionInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				actionInfoBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				actionInfoBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				// updatetime and comment_count are read as int values.
				actionInfoBean.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
				actionInfoBean.setComments(cursor.getInt(cursor.getColumnIndex("comment_count")));
				actionInfoBean.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
				actionInfoBean.setImgpath(cursor.getString(cursor.getColumnIndex("imgpath")));
				actionInfoBean.setSortOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
				actionInfoBean.setRecommend(cursor.getInt(cursor.getColumnIndex("recommend")));
				actionInfoBean.setThumbPicUrl(cursor.getString(cursor.getColumnIndex("thumbPicUrl")));
				actionInfoBean.setThumbPicPath(cursor.getString(cursor.getColumnIndex("thumbPicPath")));
				// On an error, rows read so far are still returned; the list is never null.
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
	 * 更新已读未读
	 * @param id 已读ID
	 * @param isRead 已读未读
	 * @return 更新是否成功
	 */
	public boolean updateReadStatus(int id,boolean isRead){
		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// isRead and id are bound as parameters. Every row with this id is updated, and true
			// is returned even when no row matches.
			db.execSQL("update " + DataBaseHelper.T_ACTION_INFO +" set is_read = ? where id = ?", new Object[] {isRead,id});
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
	
	/**
	 * 查询资讯数量
	 * @return
	 */
	public int queryInfoCount(){
		int result = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			// The alias "count" lets getColumnIndex find the result column; count(id) skips null
			// ids. The query yields one row, so the loop runs once, and the method gives 0 on an
			// error.
			String sqlStr = "select count(id) as count"+" from "+DataBaseHelper.T_ACTION_INFO;
			Cursor cursor = db.rawQuery(sqlStr, null);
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
