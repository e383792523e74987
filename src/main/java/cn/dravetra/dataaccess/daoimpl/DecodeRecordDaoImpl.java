/*
 * Saves, trims and reads back decoded contact records in one SQLite table, through the database
 * helper and the shared db field that BaseDao provides. insert first deletes rows that match the
 * new record, then deletes the oldest rows so that at most 20 remain after the add, then inserts.
 * query returns every row with the newest first, and deleteAll empties the table. Each method
 * assigns the shared db field and calls closeDB in its finally block.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.DecodRecpdeBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 解码记录的数据访问实现层
 */

public class DecodeRecordDaoImpl extends BaseDao {
    /**
     * Used only to look up the log tag string resource when an exception is caught.
     */
    private Context context;

    public DecodeRecordDaoImpl(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 作   用：插入解码记录数据
     * 参   数：解码记录信息对象
     *
     * @return 此操作是否成功
     */
    public boolean insert(DecodRecpdeBean decodeRecord) {
        boolean isSuccess = false;
        try {
            db = dataBaseHelper.getWritableDatabase();
            /**
             * 删除已经存在的数据
             */
            String deleteSql="delete from "+DataBaseHelper.T_DECODE_RECORD+" " +
                    "where (name=? and type=?) or (tel=? and tel<>'') or (email=? and email<>'')";
            System.out.println("删除数据");
            // This runs before the count, so entries for the same contact are dropped and are not
            // counted against the limit. The tel<>'' and email<>'' guards stop an empty tel or
            // email from matching every other row whose field is also empty.
            db.execSQL(deleteSql,new Object[]{decodeRecord.getName(),
            decodeRecord.getType(),decodeRecord.getTel(),decodeRecord.getEmail()});
            /**
             * 删除超过20条以外的数据记录
             */
            int count=0;//历史记录条数
            String countSql="select count(name) as count from "+DataBaseHelper.T_DECODE_RECORD;
            Cursor countCursor=db.rawQuery(countSql,null);
            // A count query gives a single row, so this loop reads it once.
            while(countCursor.moveToNext()){
                count=countCursor.getInt(countCursor.getColumnIndex("count"));
            }
            //如果历史记录超过20条,删除大于20条的数据
            if(count > 19){
                String sqlStr = "delete from "+DataBaseHelper.T_DECODE_RECORD+" where key_id in(select key_id from "+
                        DataBaseHelper.T_DECODE_RECORD+" order by key_id asc limit 0,"+(count-19)+")";
                db.execSQL(sqlStr);
            }
            /**
             * 插入数据
             */
            db.execSQL("insert into " + DataBaseHelper.T_DECODE_RECORD + "("
                            + "name,post,phone,tel,address,time,qq,website,email,orgnization,note,type) "
                            + "values(?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            decodeRecord.getName(),
                            decodeRecord.getPost(),
                            decodeRecord.getPhone(),
                            decodeRecord.getTel(),
                            decodeRecord.getAddress(),
                            decodeRecord.getTime(),
                            decodeRecord.getQQ(),
                            decodeRecord.getWebsite(),
                            decodeRecord.getEmail(),
                            decodeRecord.getOrgnization(),
                            decodeRecord.getNote(),
                            decodeRecord.getType()});
            // This is reached only when every statement has succeeded. No transaction wraps the
            // steps, so if the insert throws, the deletes already run stay applied and false is
            // returned.
            isSuccess = true;
            System.out.println("插入数据");
        } catch (Exception e) {
            Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
        } finally {
            closeDB();
        }

        return isSuccess;
    }

    /**
     * 作	用：删除所有的数据
     * 参	数：无
     *
     * @return 是否成功删除
     */

    public boolean deleteAll() {
        boolean isSuccess = false;
        // With no where clause, every row in the table is removed.
        String sqlStr = "delete from " + DataBaseHelper.T_DECODE_RECORD;
        try {
            db = dataBaseHelper.getWritableDatabase();
            db.execSQL(sqlStr);
            isSuccess = true;
        } catch (Exception e) {
            Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
        } finally {
            closeDB();
        }
        return isSuccess;
    }

    /**
     * 作   用：查询表中所有的数据
     * 参   数：无
     *
     * @return 获取的所有数据
     */
    public List<DecodRecpdeBean> query() {
        List<DecodRecpdeBean> decodeRecords = new ArrayList<DecodRecpdeBean>();
        try {
            db = dataBaseHelper.getReadableDatabase();
            // Ordering by key_id descending gives the newest first, the reverse of the ascending
            // order that insert uses to choose which old rows to delete.
            String sql = "select * from " + DataBaseHelper.T_DECODE_RECORD + " order by key_id desc";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                DecodRecpdeBean decodRecpdeBean = new DecodRecpdeBean();
                decodRecpdeBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                decodRecpdeBean.setOrgnization(cursor.getString(cursor.getColumnIndex("orgnization")));
                decodRecpdeBean.setPost(cursor.getString(cursor.getColumnIndex("post")));
                decodRecpdeBean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                decodRecpdeBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
                decodRecpdeBean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                decodRecpdeBean.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                decodRecpdeBean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                decodRecpdeBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                decodRecpdeBean.setQQ(cursor.getString(cursor.getColumnIndex("qq")));
                decodRecpdeBean.setNote(cursor.getString(cursor.getColumnIndex("note")));
                // Only type is read as an integer. Every other column is read as a string.
                decodRecpdeBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                decodeRecords.add(decodRecpdeBean);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
        } finally {
            closeDB();
        }

        // On an empty table or an early failure this returns an empty list, never null. If an
        // exception happens partway through the loop, the rows already read are still returned.
        return decodeRecords;
    }

}
