/*
 * Records stay durations in T_STAY_TIME as rows that pair an int created_time with a stay_time.
 * insert adds a row, update rewrites stay_time for a given created_time, and delete clears the
 * table. Three queries read back the newest created_time, the first row between two
 * AppUtil.getTimePoint bounds, or every row as JSON. Each method swallows exceptions without
 * logging and closes the database in finally, so a failure shows only as a default result: 0, null
 * or no change.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.dravetra.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class StayTimeDaoImpl extends BaseDao {

    public StayTimeDaoImpl(Context context) {
        super(context);
    }

    public void insert(int day, int stayTime) {
        try {
            db = dataBaseHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // insert does not look for an existing row with the same created_time, so two calls
            // with the same day store two rows. Changing the value stored for a day goes through
            // update.
            values.put("created_time", day);
            values.put("stay_time", stayTime);
            db.insert(DataBaseHelper.T_STAY_TIME, null, values);
        } catch (Exception ex) {
        } finally {
            closeDB();
        }
    }

    public void delete() {
        try {
            db = dataBaseHelper.getWritableDatabase();

            // A null where clause removes every row in the table.
            db.delete(DataBaseHelper.T_STAY_TIME, null, null);
        } catch (Exception ex) {
        } finally {
            closeDB();
        }
    }

    /**
     * 更新指定日期数据
     */
    public void update(int day, int stayTime) {
        try {
            db = dataBaseHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("stay_time", stayTime);
            // created_time is matched through a string argument. If no row has that day, nothing
            // changes and no row is created.
            db.update(DataBaseHelper.T_STAY_TIME, values, "created_time=?",
                    new String[] {
                        day + ""
                    });
        } catch (Exception ex) {
        } finally {
            closeDB();
        }
    }

    public int queryLast() {
        int day = 0;
        Cursor cursor = null;
        try {
            db = dataBaseHelper.getReadableDatabase();

            // Sorting in descending order and reading only the first row gives the largest
            // created_time. An empty table leaves day at 0, which the caller cannot tell apart
            // from a stored 0.
            String sqlString = "select created_time from "
                    + DataBaseHelper.T_STAY_TIME + " order by created_time desc";
            cursor = db.rawQuery(sqlString, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                day = cursor.getInt(cursor.getColumnIndex("created_time"));
            }
            cursor.close();
        } catch (Exception ex) {
        } finally {
            closeDB();
        }

        return day;
    }

    public int[] queryOne() {
        int[] stay = null;
        Cursor cursor = null;
        try {
            db = dataBaseHelper.getReadableDatabase();

            // Selects rows whose created_time is at least getTimePoint(0) and below
            // getTimePoint(1). Only the first row returned is used.
            String sqlString = "select * from "
                    + DataBaseHelper.T_STAY_TIME
                    + " where created_time>="
                    + AppUtil.getTimePoint(0)
                    + " and created_time<"
                    + AppUtil.getTimePoint(1);
            cursor = db.rawQuery(sqlString, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The array is allocated only when a row matched, so null means no row in range or
                // an error. Otherwise index 0 holds created_time and index 1 holds stay_time.
                stay = new int[2];
                stay[0] = cursor.getInt(cursor.getColumnIndex("created_time"));
                stay[1] = cursor.getInt(cursor.getColumnIndex("stay_time"));
            }
            cursor.close();
        } catch (Exception ex) {
        } finally {
            closeDB();
        }

        return stay;
    }

    public JSONArray query() {
        JSONArray result = null;
        Cursor cursor = null;
        try {
            db = dataBaseHelper.getReadableDatabase();

            String sqlString = "select * from " + DataBaseHelper.T_STAY_TIME;
            cursor = db.rawQuery(sqlString, null);
            if (cursor.getCount() > 0) {
                // The result stays null for an empty table rather than becoming an empty array.
                // Each row becomes an object such as {"created":20,"staytime":300}. Because each
                // object is fresh, accumulate simply sets the key.
                result = new JSONArray();
                while (cursor.moveToNext()) {
                    JSONObject json = new JSONObject();
                    json.accumulate("created",
                            cursor.getInt(cursor.getColumnIndex("created_time")));
                    json.accumulate("staytime",
                            cursor.getInt(cursor.getColumnIndex("stay_time")));
                    result.put(json);
                }
            }
            cursor.close();
        } catch (Exception ex) {
        } finally {
            closeDB();
        }

        return result;
    }

}
