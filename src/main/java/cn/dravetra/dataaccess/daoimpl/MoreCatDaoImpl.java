/*
 * Writes and reads category rows of the T_MORE_CAT table through the db handle and database helper
 * inherited from BaseDao. Each method opens the database itself and calls closeDB in finally, so
 * callers need no open or close order. Errors are logged under the app's TAG string, not thrown,
 * and show up as false or as an empty or partial list.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.MoreCatBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class MoreCatDaoImpl extends BaseDao {
	/**
	 * Kept only to look up the log tag resource in the catch blocks.
	 */
	private Context context;

	public MoreCatDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	public boolean insert(List<MoreCatBean> morecats) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < morecats.size(); i++) {
				// Each row has its own try, so a row whose insert throws is logged and skipped and
				// the loop goes on.
				try {
					MoreCatBean morecat = morecats.get(i);
					String insertSql = "insert into "
							+ DataBaseHelper.T_MORE_CAT
							+ "(id, name, imgpath, imgname, imgurl,sortOrder) values(?,?,?,?,?,?)";
					db.execSQL(insertSql, new Object[] { morecat.getId(),
							morecat.getName(), morecat.getImgpath(),
							morecat.getImgname(), morecat.getImgurl(),
							morecat.getSortOrder() });
				} catch (Exception e) {
					Log.e(context.getResources().getString(R.string.TAG),
							e.getMessage());
				}
			}

			// True even when rows were skipped; false comes only from a failure outside the
			// per-row try, such as a null list or no writable database.
			return true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG),
					e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}

	public boolean delete(int[] ids) {
		try {
			if (ids == null || ids.length == 0) {
				return false;
			}
			String sqlStr = "delete from " + DataBaseHelper.T_MORE_CAT
					+ " WHERE id in(";
			// Joins the ids with commas and closes the parenthesis after the last one: {3, 7, 9}
			// gives "... WHERE id in(3,7,9)".
			for (int i = 0; i < ids.length; i++) {
				if (i == ids.length - 1) {
					sqlStr += ids[i] + ")";
					break;
				}
				sqlStr += ids[i] + ",";
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			return true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG),
					e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}

	public List<MoreCatBean> query() {
		List<MoreCatBean> morecats = new ArrayList<MoreCatBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Highest sortOrder comes first.
			String sqlString = "select * from " + DataBaseHelper.T_MORE_CAT
					+ " order by sortOrder desc";
			Cursor cursor = db.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				MoreCatBean morecat = new MoreCatBean();
				morecat.setId(cursor.getInt(cursor.getColumnIndex("id")));
				morecat.setName(cursor.getString(cursor.getColumnIndex("name")));
				morecat.setImgpath(cursor.getString(cursor
						.getColumnIndex("imgpath")));
				morecat.setImgname(cursor.getString(cursor
						.getColumnIndex("imgname")));
				morecat.setImgurl(cursor.getString(cursor
						.getColumnIndex("imgurl")));
				morecat.setSortOrder(cursor.getInt(cursor
						.getColumnIndex("sortOrder")));
				morecats.add(morecat);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG),
					e.getMessage());
		} finally {
			closeDB();
		}
		// Never null: after an error it holds the rows read before the failure, possibly none.
		return morecats;
	}

}
