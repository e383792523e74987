/*
 * Keeps product categories in a local table. insert and update write a list of beans one statement
 * per bean, delete removes rows by an id list, and query lists the children of one parent id. Each
 * method opens the inherited db through dataBaseHelper and calls closeDB in finally. Errors are
 * logged under "appshop" and become false or an empty or partial list.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.ProductCatBean;

import java.util.ArrayList;
import java.util.List;

public class ProductCatDaoimpl extends BaseDao {

	/**
	 * 父类，兼容数据库操作相关功能
	 * @param context
	 */
	public ProductCatDaoimpl(Context context) {
		super(context);
	}
	
	/**
	 * 功能描述：批量插入商品分类信息
	 * 
	 * @param categoryList
	 * @return
	 */
	public boolean insert(List<ProductCatBean> categoryList) {
		// A null list throws on size() inside the try and ends in false; an empty list skips the
		// loop and returns true.
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < categoryList.size(); i++) {
				ProductCatBean productCatBean = categoryList.get(i);
				String sqlStr = "insert into "
						+ DataBaseHelper.T_PRODUCT_CAT
						+ "(id, parent_id, name, pic_url, pic_path, pic_name,sort_order) "
						+ "values(?,?,?,?,?,?,?)";
				// The row id comes from the bean, so the caller supplies the ids that delete and
				// update later match on.
				db.execSQL(sqlStr, new Object[] { productCatBean.getId(),
						productCatBean.getParentId(),
						productCatBean.getName(), productCatBean.getPicUrl(),
						productCatBean.getPicPath(),
						productCatBean.getPicName(),
						productCatBean.getSortOrder() });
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
	 * 功能描述：批量删除商品分类信息
	 * 
	 * @param ids
	 * @return
	 */
	public boolean delete(Integer[] ids) {
		if (ids == null || ids.length == 0)
			return false;
		try {
			String sqlStr = "delete from " + DataBaseHelper.T_PRODUCT_CAT
					+ " WHERE id in(";
			// For ids {4} the loop closes the list at once, giving "in(4)"; for {4,9} it gives
			// "in(4,9)".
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
	 * 功能描述：按父类id查询商品分类信息
	 * 
	 * @param pid
	 * @return
	 */
	public List<ProductCatBean> query(int pid) {
		// Created before the query, so no matches or a failure return an empty list, never null.
		List<ProductCatBean> categoryList = new ArrayList<ProductCatBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// pid is placed literally in the SQL; the highest sort_order comes first.
			String sqlStr = "select * from " + DataBaseHelper.T_PRODUCT_CAT + " where parent_id = " + pid+" order by sort_order desc";
			Cursor cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				ProductCatBean productCatBean = new ProductCatBean();
				productCatBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				productCatBean.setParentId(cursor.getInt(cursor
						.getColumnIndex("parent_id")));
				productCatBean.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				productCatBean.setPicUrl(cursor.getString(cursor
						.getColumnIndex("pic_url")));
				productCatBean.setPicPath(cursor.getString(cursor
						.getColumnIndex("pic_path")));
				productCatBean.setPicName(cursor.getString(cursor
						.getColumnIndex("pic_name")));
				productCatBean.setSortOrder(cursor.getInt(cursor
						.getColumnIndex("sort_order")));
				categoryList.add(productCatBean);
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			Log.e("appshop", e.getMessage());
		} finally {
			closeDB();
		}
		return categoryList;
	}

	/**
	 * 功能描述：批量更新商品分类信息
	 * 
	 * @param categoryList
	 * @return
	 */
	public boolean update(List<ProductCatBean> categoryList) {
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < categoryList.size(); i++) {
				ProductCatBean productCatBean = categoryList.get(i);
				String sqlStr = "update " + DataBaseHelper.T_PRODUCT_CAT
						+ " set parent_id = ?, name = ?, pic_url = ?,pic_path = ?, pic_name = ?, sort_order = ?"
						+ " where id = ?";
				// id is bound last to match "where id = ?"; a bean whose id has no row changes
				// nothing and still counts as success.
				db.execSQL(sqlStr,
						new Object[] { productCatBean.getParentId(),
								productCatBean.getName(),
								productCatBean.getPicUrl(),
								productCatBean.getPicPath(),
								productCatBean.getPicName(),
								productCatBean.getSortOrder(),
								productCatBean.getId() });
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
