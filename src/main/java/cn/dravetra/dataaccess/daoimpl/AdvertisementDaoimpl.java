/*
 * Keeps a local copy of the top advertisement entries. insertTop writes InfoBean rows, deleteTop
 * removes rows by id, and queryTop reads them back with the highest sort_order first. Each call
 * opens the database through BaseDao's helper and closes it in finally. Write methods return true
 * only when at least one statement ran without an exception. queryTop returns an empty list, never
 * null.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;

import cn.dravetra.dataaccess.bean.InfoBean;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementDaoimpl extends BaseDao {
	private Context context;
	public AdvertisementDaoimpl(Context context) {
		super(context);
		this.context = context;
	}

	/** 添加广告*/
	public boolean insertTop(List<InfoBean> infoBeans) {
		boolean isSuccess = false;
		// A null list returns false. An empty list also returns false, because the size check
		// below skips the writes.
		if(null == infoBeans){
			this.closeDB();
			return isSuccess;
		}
		try {
			if(infoBeans.size() > 0){
				db = dataBaseHelper.getWritableDatabase();
				// Each element gets its own execSQL with bound parameters and no enclosing
				// transaction. A failure partway leaves the earlier rows written and returns
				// false.
				for (int i = 0; i < infoBeans.size(); i++) {
					InfoBean infoBean = infoBeans.get(i);
					String sqlStr = "insert into " + DataBaseHelper.T_ADV_TOP
							+"(id, imgUrl, url, adType, infoId, sort_order,info_name) values(?,?,?,?,?,?,?)";
					Object[] adv=new Object[]{infoBean.getId(),infoBean.getImgurl(),infoBean.getUrl(),
							infoBean.getAdType(), infoBean.getInfoId(), infoBean.getSortOrder(), infoBean.getInfoName()};
					db.execSQL(sqlStr, adv);
				}
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			this.closeDB();
		}
		return isSuccess;
	}
	
	/** 删除广告*/
	public boolean deleteTop(int[] topIds) {
		boolean isSuccess = false;
		if(null == topIds){
			this.closeDB();
			return isSuccess;
		}
		try {
			// An empty array returns false without building a statement.
			if(topIds.length != 0){
				String sqlStr = "delete from " + DataBaseHelper.T_ADV_TOP + " WHERE id in(";
				// Joins the ids into the IN list. For example, {3,7,9} gives "id in(3,7,9)", and
				// the last element closes the parenthesis.
				for (int i = 0; i < topIds.length; i++) {
					if(i != topIds.length-1){
						sqlStr += topIds[i]+",";
					}else{
						sqlStr += topIds[i]+")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			this.closeDB();
		}
		return isSuccess;
	}

	public List<InfoBean> queryTop() {
		// Created before the read so callers get an empty list, not null, when the table is empty
		// or the read throws.
		List<InfoBean> advTopList = new ArrayList<InfoBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select * from " + DataBaseHelper.T_ADV_TOP + " order by sort_order desc";
			Cursor cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				InfoBean infoBean = new InfoBean();
				infoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				infoBean.setImgurl(cursor.getString(cursor.getColumnIndex("imgUrl")));
				infoBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				infoBean.setAdType(cursor.getInt(cursor.getColumnIndex("adType")));
				infoBean.setInfoId(cursor.getInt(cursor.getColumnIndex("infoId")));
				infoBean.setSortOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
				infoBean.setInfoName(cursor.getString(cursor.getColumnIndex("info_name")));
				advTopList.add(infoBean);
			}
			if(cursor != null){
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			this.closeDB();
		}
		return advTopList;
	}
}
