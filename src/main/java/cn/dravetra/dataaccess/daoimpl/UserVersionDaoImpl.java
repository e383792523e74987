/*
 * Keeps an int version value for each pair of user id and version key in T_USER_VERSION. query
 * returns the stored value, or 0 when none exists or an error occurs. update inserts the pair the
 * first time and overwrites its value on later calls, so it keeps one row per pair. Both methods
 * swallow exceptions silently and close the database in finally.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

/**
 * 用户版块版本号DAO
 */
public class UserVersionDaoImpl extends BaseDao {

    public UserVersionDaoImpl(Context context) {
        super(context);
    }

    /**
     * 查询版本号
     */
    public int query(int id, int key) {
        int result = 0;
        db = dataBaseHelper.getReadableDatabase();
        String sqlString = "select ver_value from "
                + DataBaseHelper.T_USER_VERSION + " where user_id=" + id
                + " and ver_key=" + key;
        try {
            Cursor cursor = db.rawQuery(sqlString, null);
            // If several rows match, the last one read wins; if none match, the result stays 0.
            while (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex("ver_value"));
            }
            cursor.close();
        } catch (Exception ex) {
        } finally {
            closeDB();
        }

        return result;
    }

    /**
     * 更新版本号
     */
    public void update(int id, int key, int ver) {
        Cursor cursor = null;
        try {
            db = dataBaseHelper.getWritableDatabase();

            String sqlString = "select * from "
                    + DataBaseHelper.T_USER_VERSION + " where user_id=" + id
                    + " and ver_key=" + key;
            cursor = db.rawQuery(sqlString, null);
            // The existence check chooses between insert and update. The first update for user 5
            // and key 2 inserts the row (5, 2, ver); later calls overwrite ver_value in place.
            if (cursor.getCount() == 0) {
                db.execSQL("insert into " + DataBaseHelper.T_USER_VERSION
                        + "(user_id,ver_key,ver_value) values(?,?,?)",
                        new Object[] {
                                id, key, ver
                        });
            } else {
                String sqlString1 = "update "
                        + DataBaseHelper.T_USER_VERSION + " set ver_value="
                        + ver + " where user_id=" + id + " and ver_key=" + key;
                db.execSQL(sqlString1);
            }
        } catch (Exception ex) {

        } finally {
            cursor.close();
            closeDB();
        }
    }

}
