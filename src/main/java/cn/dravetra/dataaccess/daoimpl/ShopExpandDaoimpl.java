/*
 * Stores and reads shop expansion tag rows in the T_SHOP_EXPAND table, using the db field and
 * dataBaseHelper inherited from BaseDao. Each method opens its own writable or readable database
 * and runs its statement. It catches every exception by printing the stack trace and calls closeDB
 * in finally, so the methods need no particular call order. insert and delete report success as a
 * boolean, while query maps each row back into an ExpandTagBean.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.dravetra.dataaccess.bean.ExpandTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道DAO
 */
public class ShopExpandDaoimpl extends BaseDao {

    private Context context;

    public ShopExpandDaoimpl(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 添加频道
     */
    public boolean insert(List<ExpandTagBean> expandTagBeans) {
        // The result stays false for a null or empty list and for any exception. With an empty
        // list the database is never opened, but closeDB still runs in finally.
        boolean result = false;
        try {
            if (null != expandTagBeans && expandTagBeans.size() > 0) {
                db = dataBaseHelper.getWritableDatabase();
                for (int i = 0; i < expandTagBeans.size(); i++) {
                    ExpandTagBean expandTagBean = expandTagBeans.get(i);
                    // Each bean is written by its own execSQL with bound arguments, and no
                    // transaction wraps the loop. If bean 3 of 5 throws, beans 1 and 2 are already
                    // written and the method returns false.
                    db.execSQL("insert into " + DataBaseHelper.T_SHOP_EXPAND
                            + "(id, name, img_url, img_path, sort_order) "
                            + "values(?,?,?,?,?)", new Object[] {
                            expandTagBean.getId(), expandTagBean.getName(),
                            expandTagBean.getImgUrl(),
                            expandTagBean.getImgPath(),
                            expandTagBean.getSortOrder()
                    });
                }
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDB();
        }
        return result;
    }

    /**
     * 删除频道
     */
    public boolean delete(int[] idArray) {
        boolean result = false;
        try {
            if (null != idArray && idArray.length != 0) {
                // For idArray {3, 5, 9} the loop builds "delete from <table> WHERE id in(3,5,9)".
                // Every id except the last gets a trailing comma, and the last one closes the
                // parenthesis. A null or empty array skips this step, so the method returns false.
                String sqlStr = "delete from " + DataBaseHelper.T_SHOP_EXPAND + " WHERE id in(";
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
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDB();
        }
        return result;
    }

    /**
     * 查询频道
     */
    public List<ExpandTagBean> query() {
        List<ExpandTagBean> expandTagBeans = new ArrayList<ExpandTagBean>();
        Cursor cursor = null;
        try {
            db = dataBaseHelper.getReadableDatabase();
            // Rows come back with the highest sort_order first, and rows with equal sort_order
            // have no defined order. The list is created before the try, so an empty table or an
            // error returns an empty list, never null.
            String sqlStr = "select * from " + DataBaseHelper.T_SHOP_EXPAND
                    + " order by sort_order desc";
            cursor = db.rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                ExpandTagBean expandTagBean = new ExpandTagBean();
                expandTagBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                expandTagBean.setName(cursor.getString(cursor
                        .getColumnIndex("name")));
                expandTagBean.setImgUrl(cursor.getString(cursor
                        .getColumnIndex("img_url")));
                expandTagBean.setImgPath(cursor.getString(cursor
                        .getColumnIndex("img_path")));
                expandTagBean.setSortOrder(cursor.getInt(cursor
                        .getColumnIndex("sort_order")));
                expandTagBeans.add(expandTagBean);
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDB();
        }

        return expandTagBeans;
    }

}
