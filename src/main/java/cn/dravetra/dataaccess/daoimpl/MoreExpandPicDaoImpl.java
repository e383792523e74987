/*
 * Keeps per-category picture entries (image URL, local path, description, sort order) in the
 * T_MORE_EXPAND table, mapped to and from IntroduceBean. Rows are written as a batch, deleted by
 * an id list or by whole category, and read back for one category. Each method opens the inherited
 * database handle and releases it through closeDB in finally; failures are logged under the TAG
 * resource and become false or an empty or partial list.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.IntroduceBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class MoreExpandPicDaoImpl extends BaseDao {
	private Context context;

	public MoreExpandPicDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	public boolean insert(List<IntroduceBean> introduceBeans) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			// No try per row here, unlike MoreCatDaoImpl: the first row that throws ends the loop
			// and the method returns false, while rows inserted before it stay, as no transaction
			// wraps the loop.
			for (int i = 0; i < introduceBeans.size(); i++) {
				IntroduceBean introduceBean = introduceBeans.get(i);
				String insertSql = "insert into "
						+ DataBaseHelper.T_MORE_EXPAND
						+ "(id,cat_id,imgrurl,imgpath,desc,sort_order) values(?,?,?,?,?,?)";
				db.execSQL(insertSql, new Object[] { introduceBean.getId(),
						introduceBean.getCatId(), introduceBean.getImageUrl(),
						introduceBean.getImagePath(),
						introduceBean.getDesciption(),
						introduceBean.getSortOrder() });
			}
			return true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG),
					e.getMessage());
			return false;
		} finally {
			closeDB();
		}
	}

	public boolean delete(int[] idArray) {
		try {
			if (idArray == null || idArray.length == 0) {
				return false;
			}
			String sqlStr = "delete from " + DataBaseHelper.T_MORE_EXPAND
					+ " WHERE id in(";
			// Same comma list as in MoreCatDaoImpl: {4, 5} becomes "in(4,5)".
			for (int i = 0; i < idArray.length; i++) {
				if (i == idArray.length - 1) {
					sqlStr += idArray[i] + ")";
					break;
				}
				sqlStr += idArray[i] + ",";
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
	
	
	public List<IntroduceBean> query(int catid) {
		List<IntroduceBean> introduceBeans = new ArrayList<IntroduceBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// catid is an int, so the filter is always a plain number; sort_order with no
			// direction sorts ascending.
			String sqlString = "select * from " + DataBaseHelper.T_MORE_EXPAND + " where cat_id  ="+catid+" order by sort_order";
			Cursor cursor = db.rawQuery(sqlString, null);
			while (cursor.moveToNext()) {
				IntroduceBean introduceBean = new IntroduceBean();
				introduceBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				introduceBean.setCatId(cursor.getInt(cursor.getColumnIndex("cat_id")));
				introduceBean.setImageUrl(cursor.getString(cursor.getColumnIndex("imgrurl")));
				introduceBean.setImagePath(cursor.getString(cursor.getColumnIndex("imgpath")));
				introduceBean.setDesciption(cursor.getString(
						cursor.getColumnIndex("desc")));
				introduceBean.setSortOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
				
				introduceBeans.add(introduceBean);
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
		return introduceBeans;
	}

	/**
	 * Unlike delete, there is no guard here; a category with no rows still returns true.
	 */
	public boolean deleteAll(int catid) {
		try {
			String sqlStr = "delete from " + DataBaseHelper.T_MORE_EXPAND + " where cat_id =" + catid;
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

}
