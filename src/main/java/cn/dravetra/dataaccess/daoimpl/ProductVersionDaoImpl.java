/*
 * Keeps one version number per product category in the product-version table, with batch insert,
 * batch delete by category id, lookup by category id and an upsert. Every method opens the
 * inherited db handle from dataBaseHelper, runs its SQL, logs any exception and closes the handle
 * in finally through closeDB, so no connection stays open between calls.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.ProductVersionBean;

import java.util.List;

public class ProductVersionDaoImpl extends BaseDao {

	/**
	 * 父类，兼容数据库操作相关功能
	 * 
	 * @param context
	 */
	public ProductVersionDaoImpl(Context context) {
		super(context);
	}

	/**
	 * 功能描述：批量插入商品版本
	 * 
	 * @param infoCatList
	 * @return
	 */
	public boolean insert(List<ProductVersionBean> infoCatList) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < infoCatList.size(); i++) {
				// Each row has its own try, so a row that fails is logged and skipped while the
				// rest are still inserted; the method still returns true, and an empty list
				// returns true with nothing written.
				try {
					ProductVersionBean infoVersionBean = infoCatList.get(i);
					String sqlStr = "insert into "
							+ DataBaseHelper.T_PRODUCT_VERSION
							+ "(cat_id,ver) values(?,?)";
					db.execSQL(
							sqlStr,
							new Object[] { infoVersionBean.getCat_id(),
									infoVersionBean.getVer() });
				} catch (Exception e) {
					Log.e("appshop", e.getMessage());
				}
			}
			return true;
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return false;
	}

	/**
	 * 功能描述：批量删除商品版本
	 * 
	 * @param ids
	 * @return
	 */
	public boolean delete(Integer[] ids) {
		// A null or empty array returns false before the database is opened, which also keeps the
		// SQL below from ending in an unclosed "in(".
		if (ids == null || ids.length == 0)
			return false;
		try {
			String sqlStr = "delete from " + DataBaseHelper.T_PRODUCT_VERSION
					+ " WHERE cat_id in(";
			// The last id closes the list, so ids {3, 5} give "... WHERE cat_id in(3,5)", deleting
			// every row with either category id.
			for (int i = 0; i < ids.length; i++) {
				if (i != ids.length - 1) {
					sqlStr += ids[i] + ",";
				} else {
					sqlStr += ids[i] + ")";
				}
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			return true;
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return false;
	}

	/**
	 * 功能描述：根据商品分类catId查询商品版本
	 * 
	 * @param cat_id
	 * @return
	 */
	public ProductVersionBean query(int cat_id) {
		ProductVersionBean infoVersionBean = new ProductVersionBean();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select * from "
					+ DataBaseHelper.T_PRODUCT_VERSION + " where cat_id="
					+ cat_id;
			Cursor cursor = db.rawQuery(sqlStr, null);
			// With no match the fresh bean is returned unchanged; with several matches the last
			// row's values overwrite the earlier ones.
			while (cursor.moveToNext()) {
				infoVersionBean.setCat_id(cursor.getInt(cursor
						.getColumnIndex("cat_id")));
				infoVersionBean.setVer(cursor.getInt(cursor
						.getColumnIndex("ver")));
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return infoVersionBean;
	}

	/**
	 * 功能描述：更新商品版本，不存在时插入
	 * @param infoVersionBean
	 * @return
	 */
	public boolean update(ProductVersionBean infoVersionBean) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			String sqlStr = "select count(cat_id) as count from "
					+ DataBaseHelper.T_PRODUCT_VERSION + " where cat_id=?";
			Cursor c = db.rawQuery(
					sqlStr,
					new String[] { String.valueOf(infoVersionBean.getCat_id()) });
			int count = 0;
			if (c.moveToNext()) {
				count = c.getInt(0);
			}
			c.close();
			// A count of zero inserts a new row; otherwise ver is set on every row with that
			// cat_id.
			if (count == 0) {
				db.execSQL("insert into "
						+ DataBaseHelper.T_PRODUCT_VERSION
						+ "(cat_id,ver) values(?,?)", new Object[] {
						infoVersionBean.getCat_id(), infoVersionBean.getVer() });
			} else {
				db.execSQL("update " + DataBaseHelper.T_PRODUCT_VERSION
						+ " set ver=? where cat_id=?", new Object[] {
						infoVersionBean.getVer(), infoVersionBean.getCat_id() });
			}
			return true;
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return false;
	}

}
