/*
 * Keeps per-ad view counts in a table of id, created_time and scan_count. insert adds a row,
 * update sets the count for an id, queryOne looks up one id inside a time window, and query
 * exports all rows as JSON. Every method swallows exceptions silently and closes the database in
 * finally.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.dravetra.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 数据库访问层操作工具类 应用广告浏览DaoImpl
 *
 */
public class AdScanDaoImpl extends BaseDao {

    public AdScanDaoImpl(Context context) {
        super(context);
    }

    public void insert(int id, int createTime) {
        try {
            db = dataBaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("created_time", createTime);
            // A new row starts at a count of one.
            values.put("scan_count", 1);
            db.insert(DataBaseHelper.T_AD_SCAN, null, values);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
    }

    public void delete() {
        try {
            db = dataBaseHelper.getWritableDatabase();
            db.delete(DataBaseHelper.T_AD_SCAN, null, null);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
    }

    public void update(int id, int scan_count) {
        try {
            db = dataBaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("scan_count", scan_count);
            // The id is passed as a string argument, and every row with this id is updated
            // whatever its created_time.
            db.update(DataBaseHelper.T_AD_SCAN, values, "id=?",
                    new String[]{id + ""});
        } catch (Exception e) {
        } finally {
            closeDB();
        }
    }

    public int[] queryOne(int id) {
        int[] temp = null;
        try {
            db = dataBaseHelper.getReadableDatabase();
            // Matches only rows whose created_time is at least AppUtil.getTimePoint(0) and below
            // AppUtil.getTimePoint(1).
            String sql = "select * from " + DataBaseHelper.T_AD_SCAN
                    + " where id=" + id + " and created_time>="
                    + AppUtil.getTimePoint(0) + " and created_time<"
                    + AppUtil.getTimePoint(1);

            Cursor c = db.rawQuery(sql, null);
            // Only the first match is read, giving {id, scan_count}; with no match or on an error
            // the result is null.
            if (c.getCount() > 0) {
                c.moveToFirst();
                temp = new int[2];
                temp[0] = c.getInt(c.getColumnIndex("id"));
                temp[1] = c.getInt(c.getColumnIndex("scan_count"));
            }
            c.close();
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return temp;
    }

    public JSONArray query() {
        JSONArray array = null;
        try {
            db = dataBaseHelper.getReadableDatabase();
            String sql = "select * from " + DataBaseHelper.T_AD_SCAN;
            Cursor c = db.rawQuery(sql, null);
            // An empty table gives null rather than an empty array.
            if (c.getCount() > 0) {
                array = new JSONArray();
                while (c.moveToNext()) {
                    JSONObject json = new JSONObject();
                    // Columns are renamed for the JSON: id becomes ad_id, created_time becomes
                    // created and scan_count becomes visit_count.
                    json.accumulate("ad_id", c.getInt(c.getColumnIndex("id")));
                    json.accumulate("created",
                            c.getInt(c.getColumnIndex("created_time")));
                    json.accumulate("visit_count",
                            c.getInt(c.getColumnIndex("scan_count")));
                    array.put(json);
                }
                c.close();
            }
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return array;
    }

}
