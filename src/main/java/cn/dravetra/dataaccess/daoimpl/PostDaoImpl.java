/*
 * Keeps a local SQLite table of posts, each an integer id with a name, and offers batch insert,
 * update and delete plus full and single-row reads. Each method sets the shared db field from
 * dataBaseHelper and calls closeDB at the end. Failures are logged under the tag "appshop" and
 * reported as false or as empty results.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.PostBean;

import java.util.ArrayList;
import java.util.List;

public class PostDaoImpl extends BaseDao {

	public PostDaoImpl(Context context) {
		super(context);
	}

	/** 将该结果集插入到数据库 **/
	public boolean insert(List<PostBean> postList) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Rows are inserted one execSQL at a time with bound arguments. If a later row throws,
			// the rows written before it remain and the method returns false.
			for (int i = 0; i < postList.size(); i++) {
				PostBean post = postList.get(i);
				//插入
				db.execSQL("insert into " + DataBaseHelper.T_POST
						+ "(id, name) " + "values(?,?)",
						new Object[] { Integer.valueOf(post.getId()),
								post.getName() });
			}
			flag = true;
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}

	/** 删除该结果集在数据库中的所有数据 **/
	public boolean delete(Integer[] ids) {
		boolean flag = false;
		// A null or empty array returns false without opening the database.
		if (ids == null || ids.length == 0) {
			closeDB();
			return flag;
		}
		try {
			String CampaignDeleteAction = "delete from " + DataBaseHelper.T_POST + " WHERE id in(";
			// The ids are written into the SQL as literals; for example, {3,5,8} gives "delete
			// from <T_POST> WHERE id in(3,5,8)".
			for (int i = 0; i < ids.length; i++) {
				if (i != ids.length - 1) {
					CampaignDeleteAction += ids[i] + ",";
				} else {
					CampaignDeleteAction += ids[i] + ")";
				}
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(CampaignDeleteAction);
			flag = true;
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}

	public List<PostBean> query() {
		// Returns an empty list, never null, when the table is empty or the read fails.
		List<PostBean> postList = new ArrayList<PostBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String str = "select * from " + DataBaseHelper.T_POST + " order by id";
			Cursor cursor = db.rawQuery(str, null);
			PostBean post;
			while (cursor.moveToNext()) {
				post = new PostBean();
				post.setId(cursor.getInt(cursor.getColumnIndex("id")));
				post.setName(cursor.getString(cursor.getColumnIndex("name")));
				postList.add(post);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return postList;
	}
	
	public PostBean queryBean(int postid) {
		// Always returns a bean; when no row has postid, its fields keep their defaults.
		PostBean post = new PostBean();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String str = "select * from " + DataBaseHelper.T_POST 
					+ " where id = " + postid;
			Cursor cursor = db.rawQuery(str, null);

			if (cursor.moveToNext()) {
				post.setId(cursor.getInt(cursor.getColumnIndex("id")));
				post.setName(cursor.getString(cursor.getColumnIndex("name")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return post;
	}

	/** 更新数据库 **/
	public boolean update(List<PostBean> postList) {
		boolean flag = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			// Only the name column changes, matched by id. A post whose id is not in the table
			// changes nothing, yet the method still returns true.
			for (int i = 0; i < postList.size(); i++) {
				PostBean post = postList.get(i);
				//更新
				db.execSQL("update " + DataBaseHelper.T_POST + " set name = ?"
						+ " where id = ?",
						new Object[] { post.getName(), Integer.valueOf(post.getId()) });
			}
			flag = true;
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return flag;
	}
}
