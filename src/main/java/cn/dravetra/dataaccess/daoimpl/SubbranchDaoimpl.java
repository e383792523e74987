/*
 * Keeps a local table of branch records in sync with a supplied list and reads it back, using the
 * database helper inherited from BaseDao. Each method puts a database handle in the shared db
 * field, runs its SQL, logs any exception instead of throwing it, and calls closeDB in finally.
 * insert replaces the whole table, delete removes rows by the id column, update edits rows matched
 * by branchId, and query returns every row as a Branch list.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.Branch;

import java.util.ArrayList;
import java.util.List;

/**
 * 便捷电话DAO
 */
public class SubbranchDaoimpl extends BaseDao {

    public SubbranchDaoimpl(Context context) {
        super(context);
    }

    /**
     * 添加便捷
     */
    public boolean insert(List<Branch> branchList) {
        boolean result = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            // The transaction makes the wipe and all inserts commit together; if any insert
            // throws, the table keeps its previous rows.
            db.beginTransaction();
            //先删除所有
            db.execSQL("delete from " + DataBaseHelper.T_SUB_BRANCH);
            for (int i = 0; i < branchList.size(); i++) {
                Branch branch = branchList.get(i);
                db.execSQL("insert into " + DataBaseHelper.T_SUB_BRANCH 
                		+ "(branchId,name,contactWay,address,coordinate) "
                        + "values(?,?,?,?,?)",
                        new Object[] {
                        		branch.getId(), branch.getName(),
                                branch.getContactWay(),branch.getAddress(),branch.getCoordinate()});
            }
            db.setTransactionSuccessful();
            // Reached only after every row was written, so a true result means the full list is
            // stored.
            result = true;
        } catch (Exception ex) {
            Log.e("norvevik", ex.getMessage());
        } finally {
            // endTransaction commits only when setTransactionSuccessful was called; otherwise it
            // rolls the delete and inserts back.
            db.endTransaction();
            closeDB();
        }
        return result;
    }

    /**
     * 删除便捷
     */
    public boolean delete(int[] idArray) {
        boolean result = false;
        try {
            // A null or empty array returns false without opening the database.
            if (null != idArray && idArray.length != 0) {
                String sqlStr = "delete from " + DataBaseHelper.T_SUB_BRANCH + " WHERE id in(";
                // Builds a literal id list, e.g. {3, 7} gives "delete from ... WHERE id in(3,7)";
                // it matches the id column, whereas insert and update use branchId.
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
            Log.e("norvevik", ex.getMessage());
        } finally {
            closeDB();
        }
        return result;
    }

    /**
     * 查询便捷
     */
    public List<Branch> query() {
        List<Branch> branchList = new ArrayList<Branch>();
        Cursor cursor = null;
        try {
            db = dataBaseHelper.getReadableDatabase();
            String sqlStr = "select * from " + DataBaseHelper.T_SUB_BRANCH;
            cursor = db.rawQuery(sqlStr, null);
            // Columns are looked up by name, so select * column order does not matter.
            while (cursor.moveToNext()) {
            	Branch branch = new Branch();
            	branch.setId(cursor.getInt(cursor.getColumnIndex("branchId")));
            	branch.setName(cursor.getString(cursor.getColumnIndex("name")));
            	branch.setContactWay(cursor.getString(cursor.getColumnIndex("contactWay")));
            	branch.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            	branch.setCoordinate(cursor.getString(cursor.getColumnIndex("coordinate")));
            	branchList.add(branch);
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e("norvevik", ex.getMessage());
        } finally {
            closeDB();
        }

        // Returns an empty list when the table has no rows or the query failed.
        return branchList;
    }
    
    /**
     * 更新便捷电话
     */
    public boolean update(List<Branch> branchList) {
        boolean result = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            // Runs without a transaction, so a failure partway leaves earlier rows updated and
            // returns false; a branch whose branchId has no row changes nothing.
            for (int i = 0; i < branchList.size(); i++) {
            	Branch branch = branchList.get(i);
                db.execSQL("update " + DataBaseHelper.T_SUB_BRANCH
                                + " set name = ?, contactWay = ?,"
                                + " address = ?, coordinate = ?"
                                + " where branchId = ?",
                        new Object[] {branch.getName(), branch.getContactWay(),
                                branch.getAddress(), branch.getCoordinate(), branch.getId()});
            }
            result = true;
        } catch (Exception ex) {
        	Log.e("norvevik", ex.getMessage());
        } finally {
            closeDB();
        }
        return result;
    }


}
