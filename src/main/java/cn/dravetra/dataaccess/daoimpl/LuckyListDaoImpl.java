/*
 * Caches lucky-draw activities in a list table and their pictures in a picture table, where each
 * picture row carries the id of its activity. insert writes activities with their pictures, and
 * query reads activities by descending sortOrder and attaches pictures through queryPic. delete
 * and deleteOldest remove activities together with the matching picture rows. Each method takes
 * the database from the inherited helper into the shared db field, logs and swallows exceptions,
 * and closes it in finally, returning false, zero or an empty list on failure.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.LuckyBean;
import cn.dravetra.dataaccess.bean.LuckyPicBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class LuckyListDaoImpl extends BaseDao {
	private Context context;

	public LuckyListDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	public boolean insert(List<LuckyBean> luckyBeans) {

		boolean result = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < luckyBeans.size(); i++) {
				LuckyBean luckyBean = luckyBeans.get(i);
				if(luckyBean != null){
					// Bean values are bound by position to the seventeen listed columns, so the
					// array order must match the column list exactly.
					db.execSQL(
							"insert into "
									+ DataBaseHelper.T_LUCKY_LIST+ "(id ,name ,startTime,endTime,picUrl,picPath,des,productName,productDes,productPrice,productSum,winNum,sortOrder,users,winUsersId,probability,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { 
									luckyBean.getId(), 
									luckyBean.getName(),
									luckyBean.getStartTime(),
									luckyBean.getEndTime(), 
									luckyBean.getPicUrl(),
									luckyBean.getPicPath(),
									luckyBean.getDes(),
									luckyBean.getProductName(),
									luckyBean.getProductDes(),
									luckyBean.getProducPrice(),
									luckyBean.getProductSum(),
									luckyBean.getWinNum(),
									luckyBean.getSortOrder(),
									luckyBean.getUsers(),
									luckyBean.getWinUsersId(),
									luckyBean.getProbability(),
									luckyBean.getStatus()
									});
					// result becomes true once any activity row is written and stays true even if
					// a later statement throws, so true does not mean the whole list was stored.
					result = true;
				}
				if(luckyBean.getLuckyPicBeans().size() > 0){
					for(int k = 0; k < luckyBean.getLuckyPicBeans().size(); k++){
						LuckyPicBean luckyPicBean = luckyBean.getLuckyPicBeans().get(k);
						// Picture rows are stored under their own id value; queryPic finds them by
						// matching that id to the activity id.
						db.execSQL(
								"insert into "
										+ DataBaseHelper.T_LUCKY_PIC+ "(id,imgUrl,imgPath,thumbUrl,thumbPath) values(?,?,?,?,?)",
								new Object[] { 
										luckyPicBean.getId(), 
										luckyPicBean.getImgUrl(),
										luckyPicBean.getImgPath(),
										luckyPicBean.getThumbUrl(), 
										luckyPicBean.getThumbPath() });
					}
				}
			}


		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;

	}

	public List<LuckyBean> query() {
		List<LuckyBean> luckyBeans = new ArrayList<LuckyBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Descending order puts the activity with the highest sortOrder first.
			String sql = "select * from " + DataBaseHelper.T_LUCKY_LIST+" order by sortOrder desc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				LuckyBean luckyBean = new LuckyBean();
				luckyBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				luckyBean.setName(cursor.getString(cursor.getColumnIndex("name")));
				luckyBean.setStartTime(cursor.getInt(cursor.getColumnIndex("startTime")));
				luckyBean.setEndTime(cursor.getInt(cursor.getColumnIndex("endTime")));
				luckyBean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				luckyBean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				luckyBean.setDes(cursor.getString(cursor.getColumnIndex("des")));
				luckyBean.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
				luckyBean.setProductDes(cursor.getString(cursor.getColumnIndex("productDes")));
				// productPrice is read back as a double, while startTime and endTime are read as
				// ints.
				luckyBean.setProducPrice(cursor.getDouble(cursor.getColumnIndex("productPrice")));
				luckyBean.setProductSum(cursor.getInt(cursor.getColumnIndex("productSum")));
				luckyBean.setWinNum(cursor.getInt(cursor.getColumnIndex("winNum")));
				luckyBean.setSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
				luckyBean.setUsers(cursor.getString(cursor.getColumnIndex("users")));
				luckyBean.setWinUsersId(cursor.getString(cursor.getColumnIndex("winUsersId")));
				luckyBean.setProbability(cursor.getString(cursor.getColumnIndex("probability")));
				luckyBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				// queryPic opens and closes the database itself, once for each activity row read
				// here.
				luckyBean.setLuckyPicBeans(queryPic(luckyBean.getId()));
				luckyBeans.add(luckyBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return luckyBeans;
	}
	
	public List<LuckyPicBean> queryPic(int Luckyid) {
		List<LuckyPicBean> luckyPicBeans = new ArrayList<LuckyPicBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			// The activity id is concatenated into the SQL text; every picture row with that id is
			// returned, or an empty list if there are none.
			String sql = "select * from " + DataBaseHelper.T_LUCKY_PIC+" where id = "+Luckyid;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				LuckyPicBean luckyPicBean = new LuckyPicBean();
				luckyPicBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				luckyPicBean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
				luckyPicBean.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
				luckyPicBean.setThumbUrl(cursor.getString(cursor.getColumnIndex("thumbUrl")));
				luckyPicBean.setThumbPath(cursor.getString(cursor.getColumnIndex("thumbPath")));
				
				luckyPicBeans.add(luckyPicBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return luckyPicBeans;
	}
	
	/**
	 * 查询本地抽奖活动总数
	 * */
	public int queryInfoCount(){
		int result = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			// count(id) yields a single row whose alias "count" is the column read below; if the
			// query fails, 0 is returned.
			String sqlStr = "select count(id) as count from " + DataBaseHelper.T_LUCKY_LIST ;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}

	public boolean delete(int[] idArray) {
		boolean result = false;
		try {
			// A null or empty array returns false before the database is opened, which also avoids
			// building "in(" with no closing parenthesis.
			if (idArray == null || idArray.length == 0) {
				return result;
			}
			String sqlStr = "delete from " + DataBaseHelper.T_LUCKY_LIST + " WHERE id in(";
			// The id list is built by appending a comma after each id except the last, which gets
			// the closing parenthesis; for example, {3, 7} gives "WHERE id in(3,7)".
			for (int i = 0; i < idArray.length; i++) {
				if (i != idArray.length - 1) {
					sqlStr = sqlStr + idArray[i] + ",";
				} else {
					sqlStr = sqlStr + idArray[i] + ")";
				}
			}
			// The same id list is applied to the picture table, so pictures stored under those
			// activity ids are removed too.
			String sqlStr2 = "delete from " + DataBaseHelper.T_LUCKY_PIC + " WHERE id in(";
			for (int i = 0; i < idArray.length; i++) {
				if (i != idArray.length - 1) {
					sqlStr2 = sqlStr2 + idArray[i] + ",";
				} else {
					sqlStr2 = sqlStr2 + idArray[i] + ")";
				}
			}
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			// The two deletes run as separate statements after both strings are built.
			db.execSQL(sqlStr2);
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
	public boolean deleteOldest(int n) {
		boolean result = false;
		try {
			// The subquery selects the ids of the first n rows by ascending key_id, written as
			// "limit 0,n"; for example, n = 3 targets the three lowest key_id rows, and n = 0
			// removes nothing.
			String sqlStr = "delete from " + DataBaseHelper.T_LUCKY_LIST + " where " + "id in (select id from "
					+ DataBaseHelper.T_LUCKY_LIST + " order by key_id asc limit " +
					""+0 + "," + n + ")";
			String sqlStr2 ="delete from " + DataBaseHelper.T_LUCKY_PIC + " where " + "id in (select id from "
					+ DataBaseHelper.T_LUCKY_LIST + " order by key_id asc limit " +
					""+0 + "," + n + ")";
			// Both statements use the same subquery, so they target the same n activities as long
			// as the picture delete runs first.
			db = dataBaseHelper.getWritableDatabase();
			// 图片删除依赖活动表的子查询，需先于活动删除执行
			db.execSQL(sqlStr2);
			db.execSQL(sqlStr);
			result = true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return result;
	}
}
