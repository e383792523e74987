/*
 * Keeps personal-center entries in T_THIRD_PAGE. Each entry is a ThridPageBean with a name, a
 * banner, three info slots (each an id, image URL and image path) and a sortOrder. insert adds
 * only beans whose id is not stored yet, delete removes chosen ids, and deleteOldest trims rows by
 * key_id. query reads all rows by descending sortOrder, and queryInfoCount counts them. Each
 * method opens the inherited db through dataBaseHelper, logs exceptions under a tag read from the
 * string resources, and closes the database in finally.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.ThridPageBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心信息DAO
 */
public class ThirdPageDaoImpl extends BaseDao {

    /**
     * The context is needed to resolve R.string.TAG for the error log in every catch block.
     */
    private Context context;

    public ThirdPageDaoImpl(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 添加个人中心信息
     */
    public boolean insert(List<ThridPageBean> thridPageBeans) {
        boolean result = false;
        try {
            // One writable connection serves every existence check and insert in the loop. A null
            // list throws at size() and is caught by the outer handler, so the method returns
            // false.
            db = dataBaseHelper.getWritableDatabase();
            Cursor cursor = null;
            for (int i = 0; i < thridPageBeans.size(); i++) {
                // Each bean has its own try, so a failure on one bean is logged and the loop moves
                // on to the next. result still becomes true once the loop ends, so true does not
                // prove that every bean was written.
                try {
                    ThridPageBean thridPageBean = thridPageBeans.get(i);
                    String sqlString = "select * from "
                            + DataBaseHelper.T_THIRD_PAGE + " where id="
                            + thridPageBean.getId();
                    cursor = db.rawQuery(sqlString, null);
                    // An existing row with the same id is left untouched rather than updated. If
                    // id 7 is stored with name A, inserting a bean with id 7 and name B keeps A.
                    if (!cursor.moveToNext()) {
                        // The column list, the fourteen placeholders and the Object array below
                        // must keep the same order, because the values bind by position.
                        db.execSQL(
                                "insert into "
                                        + DataBaseHelper.T_THIRD_PAGE
                                        + "(id,name,bannerUrl,bannerPath,infoId1,imgUrl1,imgPath1,infoId2,imgUrl2,imgPath2,infoId3,imgUrl3,imgPath3,sortOrder) "
                                        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[] {
                                        thridPageBean.getId(),
                                        thridPageBean.getName(),
                                        thridPageBean.getBannerUrl(),
                                        thridPageBean.getBannerPath(),
                                        thridPageBean.getInfoId1(),
                                        thridPageBean.getImgUrl1(),
                                        thridPageBean.getImgPath1(),
                                        thridPageBean.getInfoId2(),
                                        thridPageBean.getImgUrl2(),
                                        thridPageBean.getImgPath2(),
                                        thridPageBean.getInfoId3(),
                                        thridPageBean.getImgUrl3(),
                                        thridPageBean.getImgPath3(),
                                        thridPageBean.getSortOrder()
                                });
                    }
                } catch (Exception ex) {
                    Log.e(context.getResources().getString(R.string.TAG),
                            ex.getMessage());
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            result = true;
        } catch (Exception ex) {
            Log.e(context.getResources().getString(R.string.TAG),
                    ex.getMessage());
        } finally {
            closeDB();
        }
        return result;
    }

    /**
     * 删除个人中心信息
     */
    public boolean delete(int[] idArray) {
        boolean result = false;
        try {
            if (null != idArray && idArray.length != 0) {
                // The id list is built by appending each id with a comma and closing with a
                // parenthesis, so ids {1, 4} give "WHERE id in(1,4)". A null or empty array
                // returns false without opening the database.
                String sqlStr = "delete from " + DataBaseHelper.T_THIRD_PAGE
                        + " WHERE id in(";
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
            Log.e(context.getResources().getString(R.string.TAG),
                    ex.getMessage());
        } finally {
            closeDB();
        }
        return result;
    }

    /**
     * 删除前n多个数据
     */
    public boolean deleteOldest(int n) {
        boolean result = false;
        try {
            // The subquery picks the ids of the n rows with the lowest key_id; "limit 0,n" means
            // offset 0 and count n. The outer delete then removes every row that holds one of
            // those ids. With n = 2 and key_ids 1, 2 and 3, the rows with key_id 1 and 2 are
            // removed. n = 0 removes nothing, and a negative n removes all rows because SQLite
            // treats a negative limit as no limit.
            String sqlStr = "delete from " + DataBaseHelper.T_THIRD_PAGE
                    + " where id in (select id from "
                    + DataBaseHelper.T_THIRD_PAGE
                    + " order by key_id asc limit 0," + n + ")";
            db = dataBaseHelper.getWritableDatabase();
            db.execSQL(sqlStr);
            result = true;
        } catch (Exception ex) {
            Log.e(context.getResources().getString(R.string.TAG),
                    ex.getMessage());
        } finally {
            closeDB();
        }
        return result;
    }

    /**
     * 查询个人中心信息
     */
    public List<ThridPageBean> query() {
        List<ThridPageBean> thridPageBeans = new ArrayList<ThridPageBean>();
        Cursor cursor = null;
        try {
            db = dataBaseHelper.getReadableDatabase();
            // Rows come back with the highest sortOrder first. The list exists before the try, so
            // an error during the read returns whatever rows were already added, and an empty
            // table returns an empty list.
            String sqlString = "select * from "
                    + DataBaseHelper.T_THIRD_PAGE + " order by sortOrder desc";
            cursor = db.rawQuery(sqlString, null);
            while (cursor.moveToNext()) {
                ThridPageBean thridPageBean = new ThridPageBean();
                thridPageBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                thridPageBean.setName(cursor.getString(cursor
                        .getColumnIndex("name")));
                thridPageBean.setBannerUrl(cursor.getString(cursor
                        .getColumnIndex("bannerUrl")));
                thridPageBean.setBannerPath(cursor.getString(cursor
                        .getColumnIndex("bannerPath")));
                thridPageBean.setInfoId1(cursor.getInt(cursor
                        .getColumnIndex("infoId1")));
                thridPageBean.setImgUrl1(cursor.getString(cursor
                        .getColumnIndex("imgUrl1")));
                thridPageBean.setImgPath1(cursor.getString(cursor
                        .getColumnIndex("imgPath1")));
                thridPageBean.setInfoId2(cursor.getInt(cursor
                        .getColumnIndex("infoId2")));
                thridPageBean.setImgUrl2(cursor.getString(cursor
                        .getColumnIndex("imgUrl2")));
                thridPageBean.setImgPath2(cursor.getString(cursor
                        .getColumnIndex("imgPath2")));
                thridPageBean.setInfoId3(cursor.getInt(cursor
                        .getColumnIndex("infoId3")));
                thridPageBean.setImgUrl3(cursor.getString(cursor
                        .getColumnIndex("imgUrl3")));
                thridPageBean.setImgPath3(cursor.getString(cursor
                        .getColumnIndex("imgPath3")));
                thridPageBean.setSortOrder(cursor.getInt(cursor
                        .getColumnIndex("sortOrder")));
                if(thridPageBean.getName().equals("测试")){
                	System.out.println("");
                }
                thridPageBeans.add(thridPageBean);
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(context.getResources().getString(R.string.TAG),
                    ex.getMessage());
        } finally {
            closeDB();
        }

        return thridPageBeans;
    }

    /**
     * 查询个人中心信息条数
     */
    public int queryInfoCount() {
        int result = 0;
        try {
            db = dataBaseHelper.getReadableDatabase();
            // count(id) counts the rows with a non-null id and always yields exactly one result
            // row, so the loop reads it once. An error leaves the result at 0.
            String sqlStr = "select count(id) as count from "
                    + DataBaseHelper.T_THIRD_PAGE;
            Cursor cursor = db.rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex("count"));
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(context.getResources().getString(R.string.TAG),
                    ex.getMessage());
        } finally {
            closeDB();
        }
        return result;
    }

}
