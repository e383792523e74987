/*
 * Caches recommended products and their pictures in two SQLite tables, reached through the db
 * handle and helper inherited from BaseDao. insert writes each new product and passes its picture
 * list to insertPic; query reads products back by sortOrder and attaches each one's pictures
 * through queryPic. delete and deleteOldest remove product rows and the picture rows whose
 * productId matches, and queryInfoCount returns the product row count. Each method gets the
 * database itself, calls closeDB in its finally block, and logs errors under the TAG string
 * resource instead of throwing them.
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

public class RecomProductDaoImpl extends BaseDao{

	/**
	 * Used only to resolve the TAG string resource for log calls.
	 */
	private Context context;
	
	public RecomProductDaoImpl(Context context)
	{
		super(context);
		this.context = context;
	}
	
	/**
	 * Returns true once the loop finishes, even if some products failed, because each product's
	 * errors are caught and logged inside the loop. It returns false only for an error outside
	 * that loop, such as a null list. An empty list gives true and writes nothing.
	 */
	public boolean insert(List<ProductBean> productBeans)
	{
		Cursor cursor = null;
		boolean success = false;
		try
		{
			for(int i=0;i<productBeans.size();i++)
			{
				try
				{
					ProductBean productBean = productBeans.get(i);
					// insertPic ends with closeDB, so the writable handle is fetched again on
					// every pass instead of once before the loop.
					db = this.dataBaseHelper.getWritableDatabase();
					// The lookup matches on id alone, and the loop below only needs to know
					// whether at least one row came back.
					String sql = "select * from " + DataBaseHelper.T_RECOM_PRODUCT + " where id=" + productBean.getId();
					cursor = db.rawQuery(sql, null);
					boolean hasProduct = false;
					while(cursor.moveToNext())
					{
						hasProduct = true;
					}
					// products already stored are skipped
					if(!hasProduct)
					{
						// The seventeen columns, seventeen placeholders and args entries must stay
						// in the same order. The companyname column receives the bean's unit
						// value, which query reads back with setUnit.
						String insertSql = "insert into " + DataBaseHelper.T_RECOM_PRODUCT + "(id,title,content,price,promotionPrice,companyname,likes,saleNum,favorite,sortOrder,picpath,picurl,cateId,isBigPic,comm_num,sum,fre_type) " +
								"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
						Object[] args = {productBean.getId(),productBean.getTitle(),productBean.getContent(),productBean.getPrice(),productBean.getPromotionPrice(),productBean.getUnit(),productBean.getLikes(),
								productBean.getSalenum(),productBean.getFavorites(),productBean.getSortOrder(),productBean.getPicturepath(),productBean.getPictureurl(),productBean.getCatId(),productBean.getIsBigPic(),
								productBean.getCommNum(),productBean.getSum(),productBean.getFreType()};
						db.execSQL(insertSql, args);
						List<ProductPicBean> productPicBeans = productBean.getProductPicBeans();
						// Pictures are written only for a product inserted on this pass. A null or
						// empty list skips insertPic.
						if(productPicBeans != null && productPicBeans.size() > 0)
						{
							insertPic(productPicBeans);
						}
					}
				}
				catch(Exception e)
				{
					Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
				}
				finally
				{
					// Closed for each product because the same cursor variable is reassigned on
					// the next pass.
					if(cursor != null)
					{
						cursor.close();
					}
				}
			}
			success = true;
		}
		catch(Exception e)
		{
			success = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return success;
	}
	
	/**
	 * Writes one row per picture, keyed by the bean's productId, with no existence check, so
	 * calling it twice for one product stores its pictures twice. A row that throws is logged and
	 * skipped. The result is true unless something fails outside the loop.
	 */
	public boolean insertPic(List<ProductPicBean> productPicBeans)
	{
		boolean success = false;
		try
		{
			db = this.dataBaseHelper.getWritableDatabase();
			for(int i=0;i<productPicBeans.size();i++)
			{
				try
				{
					ProductPicBean productPicBean = productPicBeans.get(i);
					String sql = "insert into " + DataBaseHelper.T_RECOM_PRODUCT_PIC + "(productId,pic1path,pic1url,pic2path,pic2url) " +
							"values(?,?,?,?,?)";
					// The full-size path and URL go into the pic1 columns and the thumb values
					// into the pic2 columns, the same mapping queryPic reads back.
					Object[] args = {productPicBean.getProductid(),productPicBean.getPicPath(),productPicBean.getPicUrl(),productPicBean.getThumbPicPath(),productPicBean.getThumbPicUrl()};
					db.execSQL(sql, args);
				}
				catch(Exception e)
				{
					Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
				}
			}
			success = true;
		}
		catch(Exception e)
		{
			success = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return success;
	}
	
	/**
	 * Builds one IN list per table from the ids and runs both statements. For example, {3, 7}
	 * gives "id in(3,7)" for products and "productId in(3,7)" for pictures. A null or empty array
	 * runs no SQL, still calls closeDB, and returns false.
	 */
	public boolean delete(int[] idArray)
	{
		boolean success = false;
		if(idArray != null && idArray.length != 0)
		{
			String sql = "delete from " + DataBaseHelper.T_RECOM_PRODUCT + " WHERE id in(";
			for(int i=0;i<idArray.length;i++)
			{
				// Every id but the last is followed by a comma, and the last one closes the
				// parenthesis.
				if(i != idArray.length-1)
				{
					sql += idArray[i] +",";	
				}
				else
				{
					sql += idArray[i] +")";
				}
			}
			String pictureql = "delete from " + DataBaseHelper.T_RECOM_PRODUCT_PIC + " WHERE productId in(";
			for(int i=0;i<idArray.length;i++)
			{
				if(i != idArray.length-1)
				{
					pictureql += idArray[i] +",";	
				}
				else
				{
					pictureql += idArray[i] +")";
				}
			}
			try
			{
				db = this.dataBaseHelper.getWritableDatabase();
				db.execSQL(sql);
				db.execSQL(pictureql);
				success = true;
			}
			catch(Exception e)
			{
				success = false;
				Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
			}
			finally
			{
				this.closeDB();
			}
		}
		else
		{
			this.closeDB();
		}
		return success;
	}
	
	/**
	 * Removes the num product rows with the smallest key_id, together with their pictures. For
	 * example, num 5 drops the five rows with the lowest key_id. num is concatenated straight into
	 * the LIMIT clause.
	 */
	public boolean deleteOldest(int num)
	{
		boolean success = false;
		try
		{
			String sql = "delete from " + DataBaseHelper.T_RECOM_PRODUCT
					+ " where id in (select id from "
					+ DataBaseHelper.T_RECOM_PRODUCT + " order by key_id asc"
					+ " limit 0," + num + ")";
			String pictureql = "delete from " + DataBaseHelper.T_RECOM_PRODUCT_PIC
					+ " where productId in (select id from "
					+ DataBaseHelper.T_RECOM_PRODUCT + " order by key_id asc"
					+ " limit 0," + num + ")";
			db = dataBaseHelper.getWritableDatabase();		
			// Pictures are deleted first because their subquery selects ids from the product
			// table. If the products went first, that subquery would match nothing and their
			// pictures would stay behind.
			db.execSQL(pictureql);
			db.execSQL(sql);
			success = true;
		}
		catch(Exception e)
		{
			success = false;
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return success;
	}
	
	/**
	 * Returns products from highest to lowest sortOrder, each with its pictures attached. On an
	 * error it returns whatever rows were built before it, or an empty list.
	 */
	public List<ProductBean> query()
	{
		List<ProductBean> productList = new ArrayList<ProductBean>();
		try
		{		
			db = this.dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_RECOM_PRODUCT + " order by sortOrder desc";
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				ProductBean productBean = new ProductBean();
				productBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				productBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				productBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				productBean.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
				productBean.setPromotionPrice(cursor.getDouble(cursor.getColumnIndex("promotionPrice")));
				productBean.setUnit(cursor.getString(cursor.getColumnIndex("companyname")));
				productBean.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
				productBean.setSalenum(cursor.getInt(cursor.getColumnIndex("saleNum")));
				productBean.setFavorites(cursor.getInt(cursor.getColumnIndex("favorite")));
				productBean.setSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
				productBean.setPicturepath(cursor.getString(cursor.getColumnIndex("picpath")));
				productBean.setPictureurl(cursor.getString(cursor.getColumnIndex("picurl")));
				productBean.setCatId(cursor.getInt(cursor.getColumnIndex("cateId")));
				productBean.setIsBigPic(cursor.getInt(cursor.getColumnIndex("isBigPic")));
				productBean.setCommNum(cursor.getInt(cursor.getColumnIndex("comm_num")));
				productBean.setSum(cursor.getInt(cursor.getColumnIndex("sum")));
				// Status is not stored in the table, so every cached product comes back with
				// status 1.
				productBean.setStatus(1);
				productBean.setFreType(cursor.getInt(cursor.getColumnIndex("fre_type")));
				// Runs one extra picture query for each product row.
				List<ProductPicBean> productPicBeans = this.queryPic(productBean.getId());
				productBean.setProductPicBeans(productPicBeans);
				productList.add(productBean);
			}
			if(cursor != null)
			{
				cursor.close();
			}
		}
		catch(Exception e)
		{
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return productList;
	}
	
	/**
	 * Returns every picture row stored for the given product id, or an empty list if none match or
	 * the query fails.
	 */
	public List<ProductPicBean> queryPic(int productId)
	{
		List<ProductPicBean> productPicList = new ArrayList<ProductPicBean>();
		try
		{
			db = this.dataBaseHelper.getReadableDatabase();
			String sql = "select * from " + DataBaseHelper.T_RECOM_PRODUCT_PIC + " where productId=" + productId;
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				ProductPicBean productPicBean = new ProductPicBean();
				productPicBean.setProductid(cursor.getInt(cursor.getColumnIndex("productId")));
				productPicBean.setPicPath(cursor.getString(cursor.getColumnIndex("pic1path")));
				productPicBean.setPicUrl(cursor.getString(cursor.getColumnIndex("pic1url")));
				productPicBean.setThumbPicPath(cursor.getString(cursor.getColumnIndex("pic2path")));
				productPicBean.setThumbPicUrl(cursor.getString(cursor.getColumnIndex("pic2url")));
				productPicList.add(productPicBean);
			}
			if(cursor != null)
			{
				cursor.close();
			}
		}
		catch(Exception e)
		{
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return productPicList;
	}
	
	/**
	 * count(id) yields a single row, so the loop reads it once. The result is 0 if the query
	 * fails.
	 */
	public int queryInfoCount()
	{
		int num = 0;
		try
		{
			db = this.dataBaseHelper.getReadableDatabase();
			String sql = "select count(id) as count from "+DataBaseHelper.T_RECOM_PRODUCT;
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				num = cursor.getInt(cursor.getColumnIndex("count"));
			}
			if(cursor != null)
			{
				cursor.close();
			}
		}
		catch(Exception e)
		{
			Log.e(context.getResources().getString(R.string.TAG), e.getMessage());
		}
		finally
		{
			this.closeDB();
		}
		return num;
	}
	
}
