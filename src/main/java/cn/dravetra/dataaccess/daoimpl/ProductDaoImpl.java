/*
 * Keeps products, their pictures and a shopping cart in local SQLite tables, reached through the
 * db and dataBaseHelper fields inherited from BaseDao. Each method fetches a readable or writable
 * database itself, runs SQL built from the DataBaseHelper table constants, and most call closeDB
 * in a finally block. queryPic does not call closeDB, so query, which calls it once per row, still
 * finishes with its own closeDB. Most failures are caught and logged under a tag looked up through
 * the context, then reported as false, zero, an empty list or an unfilled bean. The cart tables
 * copy product columns and add buy_num, update_time and is_selected, so cart rows are kept apart
 * from the product rows that delete and deleteOldest remove.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDaoImpl extends BaseDao {
	
	/**
	 * Used here only to resolve the R.string.TAG log tag; the same context is also handed to
	 * BaseDao.
	 */
	private Context context;

	public ProductDaoImpl(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Each bean is inserted with its own try, so a row that fails is logged and skipped while the
	 * rest still go in. The result turns false only when the outer block throws, for example when
	 * the writable database cannot be opened, so true does not mean every row was stored.
	 */
	public boolean insert(List<ProductBean> list) {
		boolean isSuccess = true;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < list.size(); i++) {
				try {
					ProductBean bean = list.get(i);
					// The bean's unit value is written to the companyname column, and the query
					// methods read companyname back into setUnit, so the two mappings must change
					// together. The nineteen column names and the nineteen values in the array are
					// matched by position.
					db.execSQL("insert into "+DataBaseHelper.T_PRODUCT+"(id,title,content,price,promotionPrice,companyname,likes,saleNum,favorite,sortOrder,picpath,picurl,catId,parentCatId,isBigPic,comm_num,sum,freType,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] {bean.getId(),bean.getTitle(),bean.getContent(),bean.getPrice(),bean.getPromotionPrice(),bean.getUnit(),bean.getLikes(),bean.getSalenum(),bean.getFavorites(),bean.getSortOrder(),bean.getPicturepath(),bean.getPictureurl(),bean.getCatId(),bean.getParentCatId(),bean.getIsBigPic(),bean.getCommNum(),bean.getSum(),bean.getFreType(),bean.getStatus()});
				} catch (Exception e) {
					Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
				}
			}
		} catch (Exception e) {
			isSuccess = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
	
	/**
	 * Adds one unit of a product to the cart. When a cart row with the same id exists, its buy_num
	 * goes up by one and nothing else changes, including its stored pictures. Otherwise a full row
	 * is inserted with buy_num 1, is_selected 1 and update_time set to the current Unix time in
	 * seconds, and the bean's pictures are copied into the cart picture table.
	 */
	public boolean insertToCar(ProductBean bean) {
		boolean isSuccess = true;
		boolean state = false;
		try {
			db = dataBaseHelper.getWritableDatabase();
			
			String sqlStr = "select id from "+DataBaseHelper.T_PRODUCT_CAR+" where id ="+bean.getId();
			Cursor cursor = db.rawQuery(sqlStr, null);
			// Only the existence of a row matters here, so state is true as soon as the cursor
			// yields any row with this id.
			if (cursor.moveToNext()) {
				state = true;
			}
			if (state) {
				sqlStr = "update "+DataBaseHelper.T_PRODUCT_CAR+" set buy_num = buy_num+1  where id ="+bean.getId();
				db.execSQL(sqlStr);
			}else {
				// Twenty-one columns and twenty-one values are matched by position; the literal 1
				// in the seventeenth place is buy_num and the trailing 1 is is_selected. For
				// example, a call at 1700000000500 milliseconds stores update_time 1700000000.
				db.execSQL("insert into "+DataBaseHelper.T_PRODUCT_CAR+"(id,title,content,price,promotionPrice,companyname,likes,saleNum,favorite,sortOrder,picpath,picurl,catId,parentCatId,isBigPic,comm_num,buy_num,sum,freType,update_time,is_selected) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] {bean.getId(),bean.getTitle(),bean.getContent(),bean.getPrice(),bean.getPromotionPrice(),bean.getUnit(),bean.getLikes(),bean.getSalenum(),bean.getFavorites(),bean.getSortOrder(),bean.getPicturepath(),bean.getPictureurl(),bean.getCatId(),bean.getParentCatId(),bean.getIsBigPic(),bean.getCommNum(),1,bean.getSum(),bean.getFreType(),(int)(System.currentTimeMillis()/1000),1});
			
				List<ProductPicBean> picBeans = bean.getProductPicBeans();
				// Pictures are copied only on first insert; a null or empty picture list adds
				// none.
				if (picBeans!=null && picBeans.size()>0) {
					insertCarPic(picBeans);
				}
			}
		} catch (Exception e) {
			isSuccess = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
	
	/**
	 * @param type 0 时购买数量减一，否则从购物车中删除该产品及其图片
	 * @param productId 产品ID
	 */
	public boolean delFromCar(int type,int productId) {
		// With type 0, a cart row with buy_num 3 becomes 2; the row is not removed, whatever value
		// buy_num reaches. Any other type deletes the cart row and every cart picture whose
		// productId matches.
		boolean isSuccess = true;
		try {
			db = dataBaseHelper.getWritableDatabase();
			String sqlStr ="";
			if (type==0) {
				// "buy_num +-1" parses as buy_num plus negative one, that is a decrement by one.
				sqlStr = "update "+DataBaseHelper.T_PRODUCT_CAR+" set buy_num = buy_num +-1 where id ="+productId;
				db.execSQL(sqlStr);
			}else
			{
				sqlStr = "delete from "+DataBaseHelper.T_PRODUCT_CAR+" where id ="+productId;
				db.execSQL(sqlStr);
				db.execSQL("delete from "+DataBaseHelper.T_PRODUCT_CAR_PIC+" where productId ="+productId);
			}
		} catch (Exception e) {
			isSuccess = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
	
	/**
	 * Empties both cart tables, products first and then their pictures, with no filter.
	 */
	public boolean delFromCar () {
		boolean isSuccess = true;
		try {
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL("delete from "+DataBaseHelper.T_PRODUCT_CAR);
			db.execSQL("delete from "+DataBaseHelper.T_PRODUCT_CAR_PIC);
		} catch (Exception e) {
			isSuccess = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
	
	/**
	 * Returns false without touching the database for a null or empty array. For idArray {3, 7}
	 * the two statements become "delete from <product table> WHERE id in(3,7)" and "delete from
	 * <picture table> WHERE productId in(3,7)", and both run inside one transaction.
	 */
	public boolean delete(Integer[] idArray){
		boolean isSuccess = false;
		if(idArray != null && idArray.length != 0){
			db = dataBaseHelper.getWritableDatabase();
			try{
				db.beginTransaction();
				 
				String sqlStr = "delete from "+DataBaseHelper.T_PRODUCT+" WHERE id in(";
				// The last element closes the parenthesis instead of adding a comma, which is why
				// a one-element array {5} yields "in(5)".
				for (int i = 0;i < idArray.length;i++) {
					if(i != idArray.length -1)
						sqlStr += (idArray[i]+",");
					else
						sqlStr += (idArray[i]+")");
				}
				
				
				String sqlPicStr = "delete from "+DataBaseHelper.T_PRODUCT_PIC+" WHERE productId in(";
				for (int i = 0;i < idArray.length;i++) {
					if(i != idArray.length -1)
						sqlPicStr += (idArray[i]+",");
					else
						sqlPicStr += (idArray[i]+")");
				}
				
				db.execSQL(sqlStr);
				db.execSQL(sqlPicStr);
				
				
				// Set before the transaction is marked successful, so true is returned once both
				// deletes have executed.
				isSuccess = true;
				
				db.setTransactionSuccessful();
				db.endTransaction();
				
			} catch (Exception e) {
				Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
			} finally {
				closeDB();
			}	
		}
		return isSuccess;
	}
	
	/**
	 * @param catId 分类ID
	 * @param n 删除的最旧记录数
	 * @return boolean 成功标识
	 */
	public boolean deleteOldest(int catId, int n){
		// The picture delete runs first because its subquery reads the product rows that the
		// second statement removes; in the other order the subquery would find no ids and the
		// pictures would remain. With catId 5 and n 2, both subqueries pick the two rows of
		// category 5 with the smallest key_id.
		boolean isSuccess = true;
		try {
			String sqlStr = "delete from "+DataBaseHelper.T_PRODUCT+" where id in (select id from "+DataBaseHelper.T_PRODUCT+" where catId="
					+catId+" order by key_id asc limit 0,"+n+")";
			
			String sqlPicStr = "delete from "+DataBaseHelper.T_PRODUCT_PIC+" where productId in (select id from "+DataBaseHelper.T_PRODUCT+" where catId="
					+catId+" order by key_id asc limit 0,"+n+")";
			
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlPicStr);
			db.execSQL(sqlStr);
		} catch (Exception e) {
			isSuccess = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
	
	/**
	 * isFirstCat chooses whether catId is matched against parentCatId or against catId; rows come
	 * back highest sortOrder first. An empty list is returned when nothing matches or the query
	 * fails partway, in which case beans read before the failure are still returned.
	 */
	public List<ProductBean> query(int catId,boolean isFirstCat) {
		List<ProductBean> list = new ArrayList<ProductBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql;
			if (isFirstCat) {
				sql = "select * from "+DataBaseHelper.T_PRODUCT+" where parentCatId="+catId+" order by sortOrder desc;";
			}else {
				sql = "select * from "+DataBaseHelper.T_PRODUCT+" where catId="+catId+" order by sortOrder desc;";
			}
			
			
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ProductBean bean = new ProductBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				bean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				bean.setPromotionPrice(cursor.getDouble(cursor.getColumnIndex("promotionPrice")));
				bean.setUnit(cursor.getString(cursor.getColumnIndex("companyname")));
				bean.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
				bean.setSalenum(cursor.getInt(cursor.getColumnIndex("saleNum")));
				bean.setFavorites(cursor.getInt(cursor.getColumnIndex("favorite")));
				bean.setSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
				bean.setPicturepath(cursor.getString(cursor.getColumnIndex("picpath")));
				bean.setPictureurl(cursor.getString(cursor.getColumnIndex("picurl")));
				bean.setCatId(cursor.getInt(cursor.getColumnIndex("catId")));
				bean.setParentCatId(cursor.getInt(cursor.getColumnIndex("parentCatId")));
				bean.setIsBigPic(cursor.getInt(cursor.getColumnIndex("isBigPic")));
				bean.setCommNum(cursor.getInt(cursor.getColumnIndex("comm_num")));
				bean.setSum(cursor.getInt(cursor.getColumnIndex("sum")));
				bean.setFreType(cursor.getInt(cursor.getColumnIndex("freType")));
				bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				
				// buy_num is not a product column, so each product takes it from the cart row with
				// the same id, or 0 when the product is not in the cart.
				sql = "select buy_num from "+DataBaseHelper.T_PRODUCT_CAR+" where id="+bean.getId()+"";
				Cursor buyNumCursor = db.rawQuery(sql, null);
				if (buyNumCursor.moveToNext()) {
					bean.setBuyNum(buyNumCursor.getInt(0));
					System.out.println("设置BuyNUM"+"--------------------------------------------------------------------"+bean.getBuyNum());
				}else {
					bean.setBuyNum(0);
				}
				if (buyNumCursor != null) {
					buyNumCursor.close();
				}
				
				
				// queryPic reuses the open db and does not call closeDB, so the outer cursor's
				// loop continues after each picture lookup.
				List<ProductPicBean> picList = queryPic(bean.getId());
				bean.setProductPicBeans(picList);
				list.add(bean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}   finally {
			closeDB();
		}
		return list;		
	
	}
	
	/**
	 * With isSlected true, only cart rows whose is_selected is 1 are returned; otherwise all cart
	 * rows. Either way the most recently added row, by update_time, comes first. Each bean's
	 * pictures come from the cart picture table, not the product picture table.
	 */
	public List<ProductBean> queryCar(boolean isSlected) {
		List<ProductBean> list = new ArrayList<ProductBean>();
		Cursor cursor = null; 
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql;
			if (isSlected) {
				sql =  "select * from "+DataBaseHelper.T_PRODUCT_CAR+" where is_selected=1 order by update_time desc";
			}else {
				sql = "select * from "+DataBaseHelper.T_PRODUCT_CAR+" order by update_time desc";
			}
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ProductBean bean = new ProductBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				bean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				bean.setPromotionPrice(cursor.getDouble(cursor.getColumnIndex("promotionPrice")));
				bean.setUnit(cursor.getString(cursor.getColumnIndex("companyname")));
				bean.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
				bean.setSalenum(cursor.getInt(cursor.getColumnIndex("saleNum")));
				bean.setFavorites(cursor.getInt(cursor.getColumnIndex("favorite")));
				bean.setSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
				bean.setPicturepath(cursor.getString(cursor.getColumnIndex("picpath")));
				bean.setPictureurl(cursor.getString(cursor.getColumnIndex("picurl")));
				bean.setCatId(cursor.getInt(cursor.getColumnIndex("catId")));
				bean.setParentCatId(cursor.getInt(cursor.getColumnIndex("parentCatId")));
				bean.setIsBigPic(cursor.getInt(cursor.getColumnIndex("isBigPic")));
				bean.setCommNum(cursor.getInt(cursor.getColumnIndex("comm_num")));
				bean.setBuyNum(cursor.getInt(cursor.getColumnIndex("buy_num")));
				bean.setSum(cursor.getInt(cursor.getColumnIndex("sum")));
				bean.setFreType(cursor.getInt(cursor.getColumnIndex("freType")));
				List<ProductPicBean> picList = queryCarPic(bean.getId());
				bean.setProductPicBeans(picList);
				bean.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
				list.add(bean);
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}   finally {
			// Closing the cursor in finally covers the case where reading a row throws midway.
			if (cursor!=null) {
				cursor.close();
			}
			closeDB();
		}
		return list;
	}
	
	/**
	 * Sets is_selected on every cart row whose id is in the list. For list [4, 9] and selction 0
	 * the statement is "update <cart table> set is_selected = 0 where id in(4,9)". A null or empty
	 * list returns false before the database is opened.
	 */
	public boolean updateCar(List<Integer> list,int selction) {
		boolean sate = true;
		try {
			if (list==null || list.size()==0) {
				return false;
			}
			
			String sqlStr = "update "+DataBaseHelper.T_PRODUCT_CAR+" set is_selected = "+selction+" where id in(";
			for (int i = 0; i < list.size(); i++) {
				if (i!=list.size()-1) {
					sqlStr += (list.get(i)+",");
				}else {
					sqlStr+= (list.get(i)+")");
				}
			}
			
			db = dataBaseHelper.getWritableDatabase();
			db.execSQL(sqlStr);
		} catch (Exception e) {
			sate = false;
			// Logged under a fixed literal tag rather than the R.string.TAG resource.
			Log.e("norvevik", e.getMessage());
		}
		return sate;
	}
	
	/**
	 * Returns the cart row with this id, filled from its columns and its cart pictures. When no
	 * row matches or the query fails, the bean built at the start is returned with no setters
	 * applied, never null.
	 */
	public ProductBean queryCar(int id) {
		ProductBean bean = new ProductBean();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from "+DataBaseHelper.T_PRODUCT_CAR+" where id = "+id;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				bean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				bean.setPromotionPrice(cursor.getDouble(cursor.getColumnIndex("promotionPrice")));
				bean.setUnit(cursor.getString(cursor.getColumnIndex("companyname")));
				bean.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
				bean.setSalenum(cursor.getInt(cursor.getColumnIndex("saleNum")));
				bean.setFavorites(cursor.getInt(cursor.getColumnIndex("favorite")));
				bean.setSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
				bean.setPicturepath(cursor.getString(cursor.getColumnIndex("picpath")));
				bean.setPictureurl(cursor.getString(cursor.getColumnIndex("picurl")));
				bean.setCatId(cursor.getInt(cursor.getColumnIndex("catId")));
				bean.setParentCatId(cursor.getInt(cursor.getColumnIndex("parentCatId")));
				bean.setIsBigPic(cursor.getInt(cursor.getColumnIndex("isBigPic")));
				bean.setCommNum(cursor.getInt(cursor.getColumnIndex("comm_num")));
				bean.setBuyNum(cursor.getInt(cursor.getColumnIndex("buy_num")));
				bean.setSum(cursor.getInt(cursor.getColumnIndex("sum")));
				bean.setFreType(cursor.getInt(cursor.getColumnIndex("freType")));
				List<ProductPicBean> picList = queryCarPic(bean.getId());
				bean.setProductPicBeans(picList);
				bean.setIsSelected(cursor.getInt(cursor.getColumnIndex("is_selected")));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}   finally {
			closeDB();
		}
		return bean;
	}
	
	/**
	 * Counts products in one category through the count(id) alias; returns 0 if the query fails.
	 */
	public int queryInfoCount(int catId) {
		int count = 0;
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from "+DataBaseHelper.T_PRODUCT+" where catId="+catId;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext()) {
				count  = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if(cursor!=null){
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return count;
	}
	/**
	 * Same per-row pattern as insert: one failing picture is logged and skipped, and false is
	 * returned only when the outer block throws.
	 */
	public boolean insertPic(List<ProductPicBean> list) {
		boolean isSuccess = true;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < list.size(); i++) {
				try {
					ProductPicBean bean = list.get(i);
					db.execSQL("insert into "+DataBaseHelper.T_PRODUCT_PIC+"(productId,picPath,picUrl,thumbPicPath,thumbPicUrl) values(?,?,?,?,?)",
							new Object[] {bean.getProductid(),bean.getPicPath(),bean.getPicUrl(),bean.getThumbPicPath(),bean.getThumbPicUrl()});
				} catch (Exception e) {
					Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
				}
			}
		} catch (Exception e) {
			isSuccess = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
	
	/**
	 * Called by insertToCar after the new cart row has been inserted; the five columns match the
	 * values by position, as in insertPic.
	 */
	public boolean insertCarPic(List<ProductPicBean> list) {
		boolean isSuccess = true;
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (int i = 0; i < list.size(); i++) {
				try {
					ProductPicBean bean = list.get(i);
					db.execSQL("insert into "+DataBaseHelper.T_PRODUCT_CAR_PIC+"(productId,picPath,picUrl,thumbPicPath,thumbPicUrl) values(?,?,?,?,?)",
							new Object[] {bean.getProductid(),bean.getPicPath(),bean.getPicUrl(),bean.getThumbPicPath(),bean.getThumbPicUrl()});
				} catch (Exception e) {
					Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
				}
			}
		} catch (Exception e) {
			isSuccess = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
	
	/**
	 * The inner try swallows SQL errors, so a failed delete still returns true; false comes only
	 * when the database cannot be opened.
	 */
	public boolean DelPic(int productId) {
		boolean isSuccess = true;
		try {
			db = dataBaseHelper.getWritableDatabase();
		try {
			db.execSQL("delete from "+DataBaseHelper.T_PRODUCT_PIC+" where productId ="+productId);
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		} catch (Exception e) {
			isSuccess = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return isSuccess;
	}
	 
	 /**
	  * Deletes the product pictures of every id in the array in one statement, built the same way
	  * as in delete. A null or empty array returns false without opening the database.
	  */
	 public boolean deletePics(Integer[] idArray){
			boolean isSuccess = false;
			try{
				if(idArray != null && idArray.length != 0){
					String sqlStr = "delete from "+DataBaseHelper.T_PRODUCT_PIC+" WHERE productId in(";
					for (int i = 0;i < idArray.length;i++) {
						if(i != idArray.length -1)
							sqlStr += (idArray[i]+",");
						else
							sqlStr += (idArray[i]+")");
					}
					db = dataBaseHelper.getWritableDatabase();
					db.execSQL(sqlStr);
					isSuccess = true;
				}
			}catch(Exception e){
				Log.e("norvevik", e.getMessage());
			}finally{
				closeDB();
			}
			return isSuccess;
		}
	 
	 
	 /**
	  * Cart counterpart of DelPic, with the same rule that only a failure to open the database
	  * makes it return false.
	  */
	 public boolean DelCarPic(int productId) {
			boolean isSuccess = true;
			try {
				db = dataBaseHelper.getWritableDatabase();
			try {
				db.execSQL("delete from "+DataBaseHelper.T_PRODUCT_CAR_PIC+" where productId ="+productId);
			} catch (Exception e) {
				Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
			}
			} catch (Exception e) {
				isSuccess = false;
				Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
			} finally {
				closeDB();
			}
			return isSuccess;
		}	
	
	/**
	 * Returns all product pictures for one product id, or an empty list when there are none or the
	 * query fails. It does not call closeDB, leaving that to the caller.
	 */
	public List<ProductPicBean> queryPic(int pid) {
		List<ProductPicBean> list = new ArrayList<ProductPicBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from "+DataBaseHelper.T_PRODUCT_PIC+" where productId = "+pid;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ProductPicBean bean = new ProductPicBean();
				bean.setProductid(cursor.getInt(cursor.getColumnIndex("productId")));
				bean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				bean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				bean.setThumbPicPath(cursor.getString(cursor.getColumnIndex("thumbPicPath")));
				bean.setThumbPicUrl(cursor.getString(cursor.getColumnIndex("thumbPicUrl")));
				list.add(bean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}  
		return list;
	}
	
	/**
	 * Cart counterpart of queryPic; unlike queryPic it calls closeDB in its finally block.
	 */
	public List<ProductPicBean> queryCarPic(int pid) {
		List<ProductPicBean> list = new ArrayList<ProductPicBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from "+DataBaseHelper.T_PRODUCT_CAR_PIC+" where productId = "+pid;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ProductPicBean bean = new ProductPicBean();
				bean.setProductid(cursor.getInt(cursor.getColumnIndex("productId")));
				bean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				bean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				bean.setThumbPicPath(cursor.getString(cursor.getColumnIndex("thumbPicPath")));
				bean.setThumbPicUrl(cursor.getString(cursor.getColumnIndex("thumbPicUrl")));
				list.add(bean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return list;
	}
}
