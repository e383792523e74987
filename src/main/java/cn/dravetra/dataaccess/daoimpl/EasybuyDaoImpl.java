/*
 * Stores and reads quick-purchase records in the T_EASY_BUY table through the dataBaseHelper
 * inherited from BaseDao. Each method opens a writable or readable database into the shared db
 * field, does its work and calls closeDB in finally, so every call reopens the database itself.
 * Inserts and both queries are tied to the current user through Constants.USER_ID, while delete
 * and update match rows by id alone. Exceptions are caught inside each method and show up only
 * through the return value.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.EasyBuyBean;
import cn.dravetra.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速购买
 */
public class EasybuyDaoImpl extends BaseDao
{
    public EasybuyDaoImpl(Context context)
    {
        super(context);
    }
    
    /**
     * 新建快速购买
     * 
     * @param data 快速购买信息列表
     * @return 始终为-1
     */
    public long insert(List<EasyBuyBean> data)
    {
        // This value is never reassigned, so the caller gets -1 in every case: rows inserted,
        // empty or null list, or an exception. The result cannot tell success from failure.
        long resultCode = -1L;
        if (data == null || data.size() == 0)
        {
            return resultCode;
        }
        
        // One ContentValues object is reused for every bean, and clearing it after each insert
        // keeps one bean's values from leaking into the next row.
        ContentValues cv = new ContentValues();
        try
        {
            db = dataBaseHelper.getWritableDatabase();
            
            for (EasyBuyBean eb : data)
            {
                // Every row is tagged with the current user's id, which is what lets query and
                // queryDefault find it again through their user_id filter.
                cv.put("user_id", Constants.USER_ID);
                cv.put("id", eb.getId());
                cv.put("easy_name", eb.getEasyname());
                cv.put("consignee", eb.getConsignee());
                cv.put("mobile", eb.getMobile());
                cv.put("address", eb.getAddress());
                cv.put("province", eb.getProvince());
                cv.put("city", eb.getCity());
                cv.put("area", eb.getArea());
                cv.put("zip_code", eb.getZipCode());
                cv.put("payway", eb.getPayway());
                cv.put("payment", eb.getPayment());
                cv.put("post_id", eb.getPostId());
                cv.put("send_time", eb.getSendTime());
                cv.put("is_sure", eb.getIssure());
                cv.put("invoice_type", eb.getInvoiceType());
                cv.put("invoice_title_type", eb.getInvoiceTitleType());
                cv.put("invoice_title_cont", eb.getInvoiceTitleCont());
                cv.put("updatetime", eb.getUpdatetime());
                cv.put("is_default", eb.getIsDefault());
                // Each bean is a separate insert with no enclosing transaction, and the returned
                // row id is ignored. If an exception stops the loop, rows already inserted stay in
                // the table.
                db.insert(DataBaseHelper.T_EASY_BUY, null, cv);
                cv.clear();
            }
        }
        catch (Exception e)
        {
            return resultCode;
        }
        finally
        {
            closeDB();
        }
        
        return resultCode;
    }
    
    /**
     * 删除快速购买
     * 
     * @param ids 要删除的快速购买ID
     * @return -1加上删除的条数
     */
    public int delete(int[] ids)
    {
        // Starts at -1 and adds each per-id delete count. Deleting two existing ids gives -1 + 1 +
        // 1 = 1, and ids that match nothing give -1, the same as a null or empty array.
        int resultCode = -1;
        if (ids == null || ids.length == 0)
        {
            return resultCode;
        }
        
        try
        {
            db = dataBaseHelper.getWritableDatabase();
            for (int i = 0; i < ids.length; i++)
            {
                // The int id is concatenated straight into the where clause, one statement per id.
                // The user_id column is not part of the condition.
                int code = db.delete(DataBaseHelper.T_EASY_BUY, "id=" + ids[i], null);
                resultCode += code;
            }
        }
        catch (Exception e)
        {
            // The partial sum reached so far is returned, and deletes done before the exception
            // stay applied.
            return resultCode;
        }
        finally
        {
            closeDB();
        }
        
        return resultCode;
    }
    
    /**
     * 修改快速购买
     * 
     * @param eb 快速购买信息
     * @param defaultset true:只修改默认设置 false:修改全部信息
     * @return 修改的条数，失败为-1
     */
    public int update(EasyBuyBean eb, boolean defaultset)
    {
        int resultCode = -1;
        if (eb == null)
        {
            return resultCode;
        }
        
        ContentValues cv = new ContentValues();
        try
        {
            db = dataBaseHelper.getWritableDatabase();
            // When defaultset is true, only is_default is written below. This lets a caller flip
            // the default flag without supplying the rest of the record.
            if (!defaultset)
            {
                cv.put("easy_name", eb.getEasyname());
                cv.put("consignee", eb.getConsignee());
                cv.put("mobile", eb.getMobile());
                cv.put("address", eb.getAddress());
                cv.put("province", eb.getProvince());
                cv.put("city", eb.getCity());
                cv.put("area", eb.getArea());
                cv.put("zip_code", eb.getZipCode());
                cv.put("payway", eb.getPayway());
                cv.put("payment", eb.getPayment());
                cv.put("post_id", eb.getPostId());
                cv.put("send_time", eb.getSendTime());
                cv.put("is_sure", eb.getIssure());
                cv.put("invoice_type", eb.getInvoiceType());
                cv.put("invoice_title_type", eb.getInvoiceTitleType());
                cv.put("invoice_title_cont", eb.getInvoiceTitleCont());
                cv.put("updatetime", eb.getUpdatetime());
            }
            cv.put("is_default", eb.getIsDefault());
            // Matches by id only. The result is the number of rows changed, 0 when no row has that
            // id, and stays -1 if an exception is thrown before or during the update.
            resultCode = db.update(DataBaseHelper.T_EASY_BUY, cv, "id=" + eb.getId(), null);
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeDB();
        }
        
        return resultCode;
    }
    
    /**
     * Returns the current user's quick-purchase records with the most recently updated first, or
     * null instead of an empty list when no rows match or the query fails before any row is read.
     * Callers must check for null.
     */
    public List<EasyBuyBean> query()
    {
        List<EasyBuyBean> data = null;
        String sql = "select * from " + DataBaseHelper.T_EASY_BUY + " where user_id=" + Constants.USER_ID;
        // 最近更改条目排在前面
        sql += " order by updatetime desc ";
        
        try
        {
            db = dataBaseHelper.getReadableDatabase();
            Cursor c = db.rawQuery(sql, null);
            if (c.getCount() > 0)
            {
                data = new ArrayList<EasyBuyBean>();
                while (c.moveToNext())
                {
                    EasyBuyBean eb = new EasyBuyBean();
                    // Columns are looked up by name, so their order in the table does not matter.
                    // The mapping reads back the same columns insert writes, including id.
                    eb.setId(c.getInt(c.getColumnIndex("id")));
                    eb.setEasyname(c.getString(c.getColumnIndex("easy_name")));
                    eb.setConsignee(c.getString(c.getColumnIndex("consignee")));
                    eb.setMobile(c.getString(c.getColumnIndex("mobile")));
                    eb.setAddress(c.getString(c.getColumnIndex("address")));
                    eb.setProvince(c.getString(c.getColumnIndex("province")));
                    eb.setCity(c.getString(c.getColumnIndex("city")));
                    eb.setArea(c.getString(c.getColumnIndex("area")));
                    eb.setZipCode(c.getString(c.getColumnIndex("zip_code")));
                    eb.setPayway(c.getInt(c.getColumnIndex("payway")));
                    eb.setPayment(c.getString(c.getColumnIndex("payment")));
                    eb.setPostId(c.getInt(c.getColumnIndex("post_id")));
                    eb.setSendTime(c.getInt(c.getColumnIndex("send_time")));
                    eb.setIssure(c.getInt(c.getColumnIndex("is_sure")));
                    eb.setInvoiceType(c.getInt(c.getColumnIndex("invoice_type")));
                    eb.setInvoiceTitleType(c.getInt(c.getColumnIndex("invoice_title_type")));
                    eb.setInvoiceTitleCont(c.getString(c.getColumnIndex("invoice_title_cont")));
                    eb.setUpdatetime(c.getInt(c.getColumnIndex("updatetime")));
                    eb.setIsDefault(c.getInt(c.getColumnIndex("is_default")));
                    data.add(eb);
                }
            }
            c.close();
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeDB();
        }
        
        return data;
    }
    
    /**
     * 查询默认地址
     * 
     * @return 默认的快速购买信息，没有时为null
     */
    public EasyBuyBean queryDefault()
    {
        EasyBuyBean eb = null;
        // The limit of 0,1 returns at most one row. There is no order by, so if several of this
        // user's rows have is_default=1, the query does not fix which one comes back.
        String sql = "select * from " + DataBaseHelper.T_EASY_BUY + " where user_id=" + Constants.USER_ID
                + " and is_default=1 limit 0,1;";
        try
        {
            db = dataBaseHelper.getReadableDatabase();
            Cursor c = db.rawQuery(sql, null);
            // On a fresh cursor, moveToNext moves to the first row. It returns false when the user
            // has no default, so eb stays null.
            if (c.moveToNext())
            {
                eb = new EasyBuyBean();
                eb.setId(c.getInt(c.getColumnIndex("id")));
                eb.setEasyname(c.getString(c.getColumnIndex("easy_name")));
                eb.setConsignee(c.getString(c.getColumnIndex("consignee")));
                eb.setMobile(c.getString(c.getColumnIndex("mobile")));
                eb.setAddress(c.getString(c.getColumnIndex("address")));
                eb.setProvince(c.getString(c.getColumnIndex("province")));
                eb.setCity(c.getString(c.getColumnIndex("city")));
                eb.setArea(c.getString(c.getColumnIndex("area")));
                eb.setZipCode(c.getString(c.getColumnIndex("zip_code")));
                eb.setPayway(c.getInt(c.getColumnIndex("payway")));
                eb.setPayment(c.getString(c.getColumnIndex("payment")));
                eb.setPostId(c.getInt(c.getColumnIndex("post_id")));
                eb.setSendTime(c.getInt(c.getColumnIndex("send_time")));
                eb.setIssure(c.getInt(c.getColumnIndex("is_sure")));
                eb.setInvoiceType(c.getInt(c.getColumnIndex("invoice_type")));
                eb.setInvoiceTitleType(c.getInt(c.getColumnIndex("invoice_title_type")));
                eb.setInvoiceTitleCont(c.getString(c.getColumnIndex("invoice_title_cont")));
                eb.setUpdatetime(c.getInt(c.getColumnIndex("updatetime")));
                eb.setIsDefault(c.getInt(c.getColumnIndex("is_default")));
            }
            c.close();
        }
        catch (Exception e)
        {
            // Unlike the other methods here, this failure path logs the exception message, but it
            // still returns null just as when no default exists.
            Log.e("norvevik", e.getMessage());
        }
        finally
        {
            closeDB();
        }
        
        return eb;
    }
}
