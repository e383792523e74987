/*
 * Keeps a capped history of products, together with their picture rows, in two SQLite tables
 * linked by the picture table's productId column. insert prunes the oldest products and their
 * pictures, writes the product, then writes one picture row per ProductPicBean; query rebuilds
 * each product and attaches its pictures through queryPic. All methods take the shared db field
 * from the inherited dataBaseHelper, and most release it through closeDB in a finally block.
 * update only sets status to 0 for a batch of ids. Errors are logged and reported as false, zero
 * or an empty list.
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

public class ScanProductDaoImpl extends BaseDao {

	/**
	 * Used only to look up the log tag string resource.
	 */
	private Context context;

	public ScanProductDaoImpl(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns true after the product and all its pictures are written; when the id already exists
	 * at the start the whole branch is skipped and the result stays false.
	 */
	public boolean insert(ProductBean productBean) {
		boolean result = false;
		try{
			db = dataBaseHelper.getWritableDatabase();
			int count = 0;
			String sqlCount = "select count(id) as count from "+DataBaseHelper.T_SCAN_PRODUCT;
			Cursor cursorCount = db.rawQuery(sqlCount, null);
			// A row with this id means the product is already stored, and then nothing in either
			// table is changed.
			String recodesql = "select *from "+DataBaseHelper.T_SCAN_PRODUCT+" where id=" + productBean.getId();
			Cursor recodeCount = db.rawQuery(recodesql, null);
			if(!recodeCount.moveToNext()){
				while(cursorCount.moveToNext()){
					count = cursorCount.getInt(cursorCount.getColumnIndex("count"));
				}
				// keep the history short: drop the oldest products and their pictures
				if(count>19){
					// Pictures go first because both deletes pick their rows with the same
					// subquery over the product table; deleting the products first would make the
					// picture subquery match the next-oldest products, removing pictures of
					// products that stay and leaving the removed products' pictures behind.
					String sqlStrPic = "delete from "+DataBaseHelper.T_SCAN_PRODUCT_PIC+" where productId in (select id from "+DataBaseHelper.T_SCAN_PRODUCT+" order by key_id asc limit 0,"+(count-19)+")";
                    db.execSQL(sqlStrPic);
					String sqlStr = "delete from "+DataBaseHelper.T_SCAN_PRODUCT+" where id in (select id from "+DataBaseHelper.T_SCAN_PRODUCT+" order by key_id asc limit 0,"+(count-19)+")";
                    db.execSQL(sqlStr);
				}
				// Repeats the id lookup after pruning; if the row is found the method returns true
				// at once, and the finally block still runs closeDB.
				String sql = "select * from "+DataBaseHelper.T_SCAN_PRODUCT+" where id=" + productBean.getId();
				Cursor cursor = db.rawQuery(sql, null);
				if(cursor.moveToNext()){
					return true;
				}
				// Sixteen values bound in the same order as the column list; reordering either
				// side shifts data into the wrong columns.
				db.execSQL("insert into "+DataBaseHelper.T_SCAN_PRODUCT+"(id,title,promotionPrice,price,content,likes,favorites,salenum,unit,sortOrder,pictureurl,picturepath,picturename,status,sum,fre_type) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{
						productBean.getId(), 
						productBean.getTitle(), 
						productBean.getPromotionPrice(),
						productBean.getPrice(),
						productBean.getContent(), 
						productBean.getLikes(), 
						productBean.getFavorites(), 
						productBean.getSalenum(),
						productBean.getUnit(),
						productBean.getSortOrder(), 
						productBean.getPictureurl(), 
						productBean.getPicturepath(), 
						productBean.getPicturename(), 
						productBean.getStatus(), 
						productBean.getSum(),
						productBean.getFreType()
				});
				// Each picture row takes its productId from the picture bean itself, so queryPic
				// finds these pictures only under the id each bean carries; an empty list writes
				// no picture rows.
				List<ProductPicBean> productPicBeans = productBean.getProductPicBeans();
				for(int i=0;i < productPicBeans.size();i++){
					ProductPicBean productPicBean = productPicBeans.get(i);
					db.execSQL("insert into "+DataBaseHelper.T_SCAN_PRODUCT_PIC+"(productId,picPath,picUrl,picName,thumbPicPath,thumbPicUrl,thumbPicName) values(?,?,?,?,?,?,?)", 
							new Object[]{
							productPicBean.getProductid(), 
							productPicBean.getPicPath(), 
							productPicBean.getPicUrl(), 
							productPicBean.getPicName(), 
							productPicBean.getThumbPicPath(), 
							productPicBean.getThumbPicUrl(), 
							productPicBean.getThumbPicName() 
					});
				}
				result = true;
			}
		}catch(Exception e){
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}finally{
			closeDB();
		}
		return result;
	}

	public boolean delete() {
        boolean result = false;
        try{
        	String sqlStr = "delete from " + DataBaseHelper.T_SCAN_PRODUCT;
    		db = dataBaseHelper.getWritableDatabase();
    		db.execSQL(sqlStr);
    		result = true;
    	}catch(Exception e){
    		Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
    	}finally{
    		closeDB();
    	}
    	return result;
	}

	/**
	 * Builds products highest key_id first and fills each one's picture list through a separate
	 * queryPic call for its id.
	 */
	public List<ProductBean> query() {
		List<ProductBean> productBeans = new ArrayList<ProductBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from "+DataBaseHelper.T_SCAN_PRODUCT+" order by key_id desc";
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				ProductBean productBean = new ProductBean();
				productBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				productBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				productBean.setPromotionPrice(cursor.getDouble(cursor.getColumnIndex("promotionPrice")));
				productBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				productBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				productBean.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
				productBean.setFavorites(cursor.getInt(cursor.getColumnIndex("favorites")));
				productBean.setSalenum(cursor.getInt(cursor.getColumnIndex("salenum")));
				productBean.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
				productBean.setSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
				productBean.setPictureurl(cursor.getString(cursor.getColumnIndex("pictureurl")));
				productBean.setPicturepath(cursor.getString(cursor.getColumnIndex("picturepath")));
				productBean.setPicturename(cursor.getString(cursor.getColumnIndex("picturename")));
				productBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				productBean.setSum(cursor.getInt(cursor.getColumnIndex("sum")));
				productBean.setFreType(cursor.getInt(cursor.getColumnIndex("fre_type")));
				// Pictures are matched on this product's id against the picture table's productId
				// column.
				productBean.setProductPicBeans(queryPic(productBean.getId()));
				productBeans.add(productBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return productBeans;
	}

	/**
	 * Returns every picture row whose productId equals the given id, with no ordering applied, or
	 * an empty list when none match or an error is logged.
	 */
	public List<ProductPicBean> queryPic(int productId) {
		List<ProductPicBean> productPicBeans = new ArrayList<ProductPicBean>();
		try {
			db = dataBaseHelper.getReadableDatabase();
			String sql = "select * from "+DataBaseHelper.T_SCAN_PRODUCT_PIC+" where productId = "+productId;
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				ProductPicBean productPicBean = new ProductPicBean();
				productPicBean.setProductid(cursor.getInt(cursor.getColumnIndex("productId")));
				productPicBean.setPicPath(cursor.getString(cursor.getColumnIndex("picPath")));
				productPicBean.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
				productPicBean.setPicName(cursor.getString(cursor.getColumnIndex("picName")));
				productPicBean.setThumbPicPath(cursor.getString(cursor.getColumnIndex("thumbPicPath")));
				productPicBean.setThumbPicUrl(cursor.getString(cursor.getColumnIndex("thumbPicUrl")));
				productPicBean.setThumbPicName(cursor.getString(cursor.getColumnIndex("thumbPicName")));
				
				productPicBeans.add(productPicBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		} finally {
			closeDB();
		}
		return productPicBeans;
	}
	
	/**
	 * Counts product rows with a non-null id; 0 for an empty table or when an error is logged.
	 */
	public int queryInfoCount(){
		int result = 0;
		try{
			db = dataBaseHelper.getReadableDatabase();
			String sqlStr = "select count(id) as count from "+ DataBaseHelper.T_SCAN_PRODUCT;
			Cursor cursor = db.rawQuery(sqlStr, null);
			while(cursor.moveToNext()){
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if(cursor!=null){
				cursor.close();
			}
		}catch(Exception e){
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}finally{
			closeDB();
		}
		return result;
	}
	/**
	 * Sets status to 0 for all listed ids in one statement; a null or empty array returns false
	 * without touching the database.
	 */
	public boolean update(Integer[] productId){
		boolean result = false;
		try{
			if(productId!=null && productId.length!=0){
				String sqlStr = "update "+DataBaseHelper.T_SCAN_PRODUCT+" set status = 0 where id in(";
				// Puts a comma after every entry but the last, which gets the closing parenthesis
				// instead; for example {4, 7, 9} gives "in(4,7,9)".
				for(int i=0;i<productId.length;i++){
					if(i!=productId.length-1){
						sqlStr += productId[i]+",";
					}else{
						sqlStr += productId[i]+")";
					}
				}
				db = dataBaseHelper.getWritableDatabase();
				db.execSQL(sqlStr);
				result = true;
			}
		}catch(Exception e){
			// Logs under a fixed tag rather than the string resource the other methods use.
			Log.e("appvendor", e.getMessage());
		}
		return result;
	}
}
