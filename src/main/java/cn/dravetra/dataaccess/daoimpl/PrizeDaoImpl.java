/*
 * Stores and reads prize records and their pictures in two local SQLite tables, keyed by the
 * current user in Constants.USER_ID. insert writes each prize row followed by its picture rows.
 * query reads back up to 20 prizes and, for each one, the picture rows whose id equals the prize
 * id. delete and deleteOldest remove matching rows from both tables. Every method opens the
 * inherited db field through dataBaseHelper and calls closeDB in finally, and failures are logged
 * and returned as false, zero, null or a partly filled list rather than thrown.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.LuckyPicBean;
import cn.dravetra.dataaccess.bean.PrizeBean;
import cn.dravetra.dataaccess.bean.PrizePicBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class PrizeDaoImpl extends BaseDao {
	/**
	 * Kept only to look up the log tag string resource inside the catch blocks.
	 */
	private Context context;

	public PrizeDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 功能描述：批量插入奖品信息
	 * 
	 * @param prizeBeans
	 * @return
	 */
	public boolean insert(List<PrizeBean> prizeBeans) {
		// A null or empty list returns false without opening the database.
		if (prizeBeans == null || prizeBeans.size() == 0)
			return false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < prizeBeans.size(); i++) {
				PrizeBean prizeBean = prizeBeans.get(i);
				String sqlPrize = "insert into "
						+ DataBaseHelper.T_PRIZE
						+ "(user_id,id,name,start_time,end_time,is_receive,created,pic_url,pic_path,des,product_name,product_des,product_price,product_sum,win_num)"
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// user_id is taken from Constants.USER_ID rather than from the bean; the bind
				// values follow the column list one for one.
				db.execSQL(sqlPrize, new Object[] { Constants.USER_ID,
						prizeBean.getId(), prizeBean.getName(),
						prizeBean.getStartTime(), prizeBean.getEndTime(),
						prizeBean.getIsReceive(), prizeBean.getCreated(),
						prizeBean.getPicUrl(), prizeBean.getPicPath(),
						prizeBean.getDes(), prizeBean.getProductName(),
						prizeBean.getProductDes(), prizeBean.getProducPrice(),
						prizeBean.getProductSum(), prizeBean.getWinNum() });
				// Pictures are written with their own id, but query looks them up with id equal to
				// the prize id, so a picture is only read back if its id matches its prize's id.
				if (prizeBean.getLuckyPicBeans() != null
						&& prizeBean.getLuckyPicBeans().size() > 0) {
					for (int j = 0; j < prizeBean.getLuckyPicBeans().size(); j++) {
						LuckyPicBean luckyPicBean = prizeBean
								.getLuckyPicBeans().get(j);
						String sqlPicBean = "insert into "
								+ DataBaseHelper.T_PRIZE_PIC
								+ "(user_id,id,img_url,img_path,thumb_url,thumb_path)"
								+ " values(?,?,?,?,?,?)";
						db.execSQL(
								sqlPicBean,
								new Object[] { Constants.USER_ID,
										luckyPicBean.getId(),
										luckyPicBean.getImgUrl(),
										luckyPicBean.getImgPath(),
										luckyPicBean.getThumbUrl(),
										luckyPicBean.getThumbPath() });
					}
				}

			}
			// An exception on any row jumps to the catch and the method returns false; rows whose
			// statements already ran stay in place.
			return true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return false;
	}

	public List<PrizeBean> query() {
		// Stays null when the query matches no rows, so callers must check for null, unlike
		// queryPic, which returns an empty list.
		List<PrizeBean> list = null;
		Cursor cursor = null;
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Rows with is_receive 0 come before rows with is_receive 1, newest created first
			// within each group; limit 0,20 caps the result at 20 prizes.
			String sqlStr = "select * from " + DataBaseHelper.T_PRIZE
					+ " where user_id=" + Constants.USER_ID
					+ " order by is_receive asc,created desc limit 0,20";
			cursor = db.rawQuery(sqlStr, null);
			if (cursor.getCount() > 0) {
				list = new ArrayList<PrizeBean>();
				while (cursor.moveToNext()) {
					PrizeBean prizeBean = new PrizeBean();
					prizeBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
					prizeBean.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					prizeBean.setStartTime(cursor.getInt(cursor
							.getColumnIndex("start_time")));
					prizeBean.setEndTime(cursor.getInt(cursor
							.getColumnIndex("end_time")));
					prizeBean.setIsReceive(cursor.getInt(cursor
							.getColumnIndex("is_receive")));
					prizeBean.setCreated(cursor.getInt(cursor
							.getColumnIndex("created")));
					prizeBean.setPicUrl(cursor.getString(cursor
							.getColumnIndex("pic_url")));
					prizeBean.setPicPath(cursor.getString(cursor
							.getColumnIndex("pic_path")));
					prizeBean.setDes(cursor.getString(cursor
							.getColumnIndex("des")));
					prizeBean.setProductName(cursor.getString(cursor
							.getColumnIndex("product_name")));
					prizeBean.setProductDes(cursor.getString(cursor
							.getColumnIndex("product_des")));
					prizeBean.setProducPrice(cursor.getDouble(cursor
							.getColumnIndex("product_price")));
					prizeBean.setProductSum(cursor.getInt(cursor
							.getColumnIndex("product_sum")));
					prizeBean.setWinNum(cursor.getInt(cursor
							.getColumnIndex("win_num")));
					// 获取图片表数据
					String sqlPic = "select * from "
							+ DataBaseHelper.T_PRIZE_PIC + " where user_id = "
							+ Constants.USER_ID + " and id = "
							+ prizeBean.getId();
					// Runs one extra query per prize on the same open db, so 20 prizes cost 21
					// queries.
					Cursor cursorPic = db.rawQuery(sqlPic, null);
					if (cursorPic.getCount() > 0) {
						List<LuckyPicBean> pics = new ArrayList<LuckyPicBean>();
						while (cursorPic.moveToNext()) {
							PrizePicBean pic = new PrizePicBean();
							pic.setId(cursorPic.getInt(cursorPic
									.getColumnIndex("id")));
							pic.setImgPath(cursorPic.getString(cursorPic
									.getColumnIndex("img_path")));
							pic.setImgUrl(cursorPic.getString(cursorPic
									.getColumnIndex("img_url")));
							pic.setThumbUrl(cursorPic.getString(cursorPic
									.getColumnIndex("thumb_url")));
							pic.setThumbPath(cursorPic.getString(cursorPic
									.getColumnIndex("thumb_path")));
							pics.add(pic);
						}
						// setLuckyPicBeans is only called when at least one picture row exists;
						// the PrizePicBean rows fit a List<LuckyPicBean>, so PrizePicBean must be
						// a LuckyPicBean type.
						prizeBean.setLuckyPicBeans(pics);
						if (cursorPic != null)
							cursorPic.close();
					}
					list.add(prizeBean);
				}
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			closeDB();
		}
		return list;
	}

	/**
	 * Filters by the userId argument instead of Constants.USER_ID and returns every picture of
	 * that user across all prizes, or an empty list when none match or the query fails.
	 */
	public List<LuckyPicBean> queryPic(int userId) {
		List<LuckyPicBean> luckyPicBeans = new ArrayList<LuckyPicBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_PRIZE_PIC
					+ " where user_id = " + userId;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				PrizePicBean pic = new PrizePicBean();
				pic.setId(cursor.getInt(cursor.getColumnIndex("id")));
				pic.setImgPath(cursor.getString(cursor
						.getColumnIndex("img_path")));
				pic.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
				pic.setThumbUrl(cursor.getString(cursor
						.getColumnIndex("thumb_url")));
				pic.setThumbPath(cursor.getString(cursor
						.getColumnIndex("thumb_path")));
				luckyPicBeans.add(pic);
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return luckyPicBeans;
	}

	public int queryInfoCount() {
		int count = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			// Counts every prize row without a user_id filter; the aggregate yields a single row,
			// so the loop sets count once, and 0 is returned on failure.
			String sqlStr = "select count(id) as count from "
					+ DataBaseHelper.T_PRIZE;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return count;
	}

	public boolean delete(int... ids) {
		if (ids == null || ids.length == 0)
			return false;
		try {
			// For ids {3,7} this builds "delete from <table> WHERE id in(3,7)"; the same id list
			// is applied to the picture table below.
			String sqlStr = "delete from " + DataBaseHelper.T_PRIZE
					+ " WHERE id in(";
			for (int i = 0; i < ids.length; i++) {
				if (i != ids.length - 1) {
					sqlStr += ids[i] + ",";
				} else {
					sqlStr += ids[i] + ")";
				}
			}
			String sqlStr2 = "delete from " + DataBaseHelper.T_PRIZE_PIC
					+ " WHERE id in(";
			for (int i = 0; i < ids.length; i++) {
				if (i != ids.length - 1) {
					sqlStr2 += ids[i] + ",";
				} else {
					sqlStr2 += ids[i] + ")";
				}
			}
			// Both statements are built before the database is opened; the picture delete uses
			// literal ids, so running it after the prize delete still finds its rows.
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
			db.execSQL(sqlStr2);
			return true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return false;
	}

	public boolean deleteOldest(int n) {
		try {
			// The subquery selects the n prize rows with the smallest key_id, e.g. n=5 gives
			// "limit 0,5", across all users.
			String sqlStr = "delete from "
					+ DataBaseHelper.T_PRIZE
					+ " where id in (select id from "
					+ DataBaseHelper.T_PRIZE
					+ " order by key_id asc limit 0," + n + ")";
			String sqlStr2 = "delete from "
					+ DataBaseHelper.T_PRIZE_PIC
					+ " "
					+ "where id in (select id from "
					+ DataBaseHelper.T_PRIZE
					+ " order by key_id asc limit 0," + n + ")";
			db = dataBaseHelper.getWritableDatabase();
			// 图片的子查询依赖奖品表，需先删除图片
			db.execSQL(sqlStr2);
			db.execSQL(sqlStr);
			return true;
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return false;
	}

}
