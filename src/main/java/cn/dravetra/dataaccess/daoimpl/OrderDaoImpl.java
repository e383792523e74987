/*
 * Stores orders, their products and those products' pictures in three local SQLite tables, and
 * tags each inserted row with Constants.USER_ID. Most methods open a database through the
 * inherited dataBaseHelper into the shared db field and release it with closeDB in a finally
 * block, so one instance should not be used from overlapping calls. Product rows and picture rows
 * are linked by the pair of order ID and product ID: insertPdt writes both, deletePdt removes both
 * with the same arguments, and queryPdt reads the pictures back for each product. Exceptions are
 * caught without logging and show up only as a -1 or null result.
 */
package cn.dravetra.dataaccess.daoimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.dravetra.dataaccess.bean.OrderBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class OrderDaoImpl extends BaseDao {

	public OrderDaoImpl(Context context) {
		super(context);
	}

	/** 插入 **/
	public long insert(List<OrderBean> orders) {
		// Returns -1 for a null or empty list. Otherwise it returns the row ID from the last
		// insert in the loop, so the IDs of earlier rows are not reported. It is also -1 if that
		// last insert failed (SQLiteDatabase.insert returns -1 on error) or if an exception
		// stopped the loop early.
		long flag = -1;
		if(orders == null || orders.size() == 0) {
			return flag;
		}
		// One ContentValues is reused for every order and cleared after each insert, so no column
		// from one order carries over into the next.
		ContentValues values = new ContentValues();
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (OrderBean order : orders) {
				
				// user_id comes from Constants rather than from the bean, which ties the row to
				// the user that query later filters on.
				values.put("user_id", Constants.USER_ID);
				values.put("id", order.getId());
				values.put("billno", order.getBillno());
				values.put("transaction_id", order.getTransactionId());
				values.put("pay_result", order.getPayresult());
				values.put("price", order.getPrice());
				values.put("contact_remark", order.getContactRemark());
				values.put("create_time", order.getCreateTime());
				values.put("pay_time", order.getPayTime());
				values.put("confirm_time", order.getConfirmTime());
				values.put("contact_address", order.getContactAddress());
				values.put("zip_code", order.getZipCode());
				values.put("contact_mobile", order.getContactMobile());
				values.put("contact_name", order.getContactName());
				values.put("updatetime", order.getUpdatetime());
				values.put("logistics", order.getLogistics());
				values.put("logistics_num", order.getLogisticsNum());
				values.put("url", order.getUrl());
				values.put("product_sum", order.getProductSum());
				values.put("pic", order.getPic());
				values.put("pic_path", order.getPicPath());
				
				flag = db.insert(DataBaseHelper.T_ORDER, null, values);
				values.clear();
			}
		} catch (Exception e) {
		} finally {
			closeDB();
		}
		
		return flag;
	}

	/** 修改 **/
	public int update(OrderBean order) {
		// Returns the number of rows changed, which is 0 when no row has this order's id. It
		// returns -1 for a null order or when an exception occurs.
		int flag = -1;
		if(order == null) {
			return flag;
		}
		ContentValues values = new ContentValues();
		
		// The id column is left out of the values because it is only used to find the row; user_id
		// is not rewritten either.
		values.put("billno", order.getBillno());
		values.put("transaction_id", order.getTransactionId());
		values.put("pay_result", order.getPayresult());
		values.put("price", order.getPrice());
		values.put("contact_remark", order.getContactRemark());
		values.put("create_time", order.getCreateTime());
		values.put("pay_time", order.getPayTime());
		values.put("confirm_time", order.getConfirmTime());
		values.put("contact_address", order.getContactAddress());
		values.put("zip_code", order.getZipCode());
		values.put("contact_mobile", order.getContactMobile());
		values.put("contact_name", order.getContactName());
		values.put("updatetime", order.getUpdatetime());
		values.put("logistics", order.getLogistics());
		values.put("logistics_num", order.getLogisticsNum());
		values.put("url", order.getUrl());
		values.put("product_sum", order.getProductSum());
		values.put("pic", order.getPic());
		values.put("pic_path", order.getPicPath());
		
		try {
			db = dataBaseHelper.getWritableDatabase();
			flag = db.update(DataBaseHelper.T_ORDER, values, 
					"id=?", new String[] {order.getId()+""});
		} catch (Exception e) {
		} finally {
			closeDB();
		}
		
		return flag;
	}

	/** 删除 **/
	public int delete(int orderId) {
		// Removes only the order row. Its product and picture rows stay until deletePdt is called
		// for each product.
		int flag = -1;
		String[] selectArgs = {orderId+""};
		try {
			db = dataBaseHelper.getWritableDatabase();
			flag = db.delete(DataBaseHelper.T_ORDER, 
					"id=?", selectArgs);
		} catch (Exception e) {
		} finally {
			closeDB();
		}
		
		return flag;
	}
	
	/** 删除产品 **/
	public int deletePdt(int orderId, int pdtId) {
		// The result counts only deleted product rows; the count from the picture delete is
		// discarded. The same arguments fit both tables because picture rows store the product ID
		// in their id column.
		int flag = -1;
		String[] selectArgs = {orderId+"",pdtId+""};
		try {
			db = dataBaseHelper.getWritableDatabase();
			flag = db.delete(DataBaseHelper.T_ORDER_PRODUCT, 
					"order_id=? and id=?", selectArgs);
			db.delete(DataBaseHelper.T_ORDER_PRODUCT_PIC, 
					"order_id=? and id=?", selectArgs);
		} catch (Exception e) {
		} finally {
			closeDB();
		}
		
		return flag;
	}
	
	/** 查询 **/
	public List<OrderBean> query(int type, int time) {
		// Stays null when no row matches or the query throws, so callers get null rather than an
		// empty list.
		List<OrderBean> orders = null;
		StringBuilder sql = new StringBuilder("select * from " + DataBaseHelper.T_ORDER + " where user_id=" + Constants.USER_ID);
		
		// A type of 0 selects orders newer than time; any other value selects older ones. For
		// example, type=0 and time=1000 give "select * from <T_ORDER> where user_id=<USER_ID> and
		// create_time>1000 order by create_time desc limit 0,20".
		if(type == 0) {
			sql.append(" and create_time>").append(time);
		} else {
			sql.append(" and create_time<").append(time);
		}
		// Returns at most 20 rows, newest first, starting at offset 0. Paging with a smaller time
		// and type != 0 fetches the next older batch.
		sql.append(" order by create_time desc limit 0,20");
		
		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), null);
			if(cursor.getCount() > 0) {
				orders = new ArrayList<OrderBean>();
				OrderBean order;
				while (cursor.moveToNext()) {
					order = new OrderBean();
					order.setId(cursor.getInt(cursor.getColumnIndex("id")));
					order.setBillno(cursor.getString(cursor.getColumnIndex("billno")));
					order.setTransactionId(cursor.getString(cursor.getColumnIndex("transaction_id")));
					order.setPayresult(cursor.getInt(cursor.getColumnIndex("pay_result")));
					order.setPrice(cursor.getString(cursor.getColumnIndex("price")));
					order.setContactRemark(cursor.getString(cursor.getColumnIndex("contact_remark")));
					order.setCreateTime(cursor.getInt(cursor.getColumnIndex("create_time")));
					order.setPayTime(cursor.getInt(cursor.getColumnIndex("pay_time")));
					order.setConfirmTime(cursor.getInt(cursor.getColumnIndex("confirm_time")));
					order.setContactAddress(cursor.getString(cursor.getColumnIndex("contact_address")));
					order.setZipCode(cursor.getString(cursor.getColumnIndex("zip_code")));
					order.setContactMobile(cursor.getString(cursor.getColumnIndex("contact_mobile")));
					order.setContactName(cursor.getString(cursor.getColumnIndex("contact_name")));
					order.setUpdatetime(cursor.getInt(cursor.getColumnIndex("updatetime")));
					order.setLogistics(cursor.getString(cursor.getColumnIndex("logistics")));
					order.setLogisticsNum(cursor.getString(cursor.getColumnIndex("logistics_num")));
					order.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					order.setProductSum(cursor.getInt(cursor.getColumnIndex("product_sum")));
					// is_comment is read here, but neither insert nor update in this class writes
					// it.
					order.setIsComment(cursor.getInt(cursor.getColumnIndex("is_comment")));
					order.setPic(cursor.getString(cursor.getColumnIndex("pic")));
					order.setPicPath(cursor.getString(cursor.getColumnIndex("pic_path")));
					
					orders.add(order);
				}
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			closeDB();
		}
		
		return orders;
	}
	
	/** 插入 **/
	public long insertPdt(List<ProductBean> pdts) {
		// As in insert, the result is the row ID of the last product insert, or -1. The results of
		// the picture inserts are not counted.
		long flag = -1;
		if(pdts == null || pdts.size() == 0) {
			return flag;
		}
		// The shared values are cleared after each product row and after each picture row.
		// Otherwise product columns such as title or pic would be sent along with the picture
		// insert.
		ContentValues values = new ContentValues();
		try {
			db = dataBaseHelper.getWritableDatabase();
			for (ProductBean pdt : pdts) {
				
				values.put("user_id", Constants.USER_ID);
				values.put("order_id", pdt.getOrderId());
				values.put("id", pdt.getId());
				values.put("product_num", pdt.getProductNum());
				values.put("title", pdt.getTitle());
				values.put("promotion_price", pdt.getPromotionPrice());
				values.put("price", pdt.getPrice());
				values.put("content", pdt.getContent());
				values.put("unit", pdt.getUnit());
				values.put("salenum", pdt.getSalenum());
				values.put("likes", pdt.getLikes());
				values.put("favorites", pdt.getFavorites());
				values.put("pic", pdt.getPictureurl());
				values.put("pic_path", pdt.getPicturepath());
				values.put("sort_order", pdt.getSortOrder());
				values.put("cate_id", pdt.getCatId());
				values.put("is_big_pic", pdt.getIsBigPic());
				values.put("comm_num", pdt.getCommNum());
				values.put("is_comment", pdt.getIsComment());
				values.put("sum", pdt.getSum());
				values.put("fre_type", pdt.getFreType());
				
				flag = db.insert(DataBaseHelper.T_ORDER_PRODUCT, null, values);
				values.clear();
				
				//插入图片
				if(pdt.getProductPicBeans() != null) {
					for(ProductPicBean pic: pdt.getProductPicBeans()) {
						values.put("user_id", Constants.USER_ID);
						values.put("order_id", pic.getOrderId());
						// The picture's id column holds the product ID. Together with order_id,
						// this links the picture to its product row and is the key that deletePdt
						// and queryPdt use.
						values.put("id", pic.getProductid());
						values.put("img_url", pic.getPicUrl());
						values.put("img_path", pic.getPicPath());
						values.put("thumb_url", pic.getThumbPicUrl());
						values.put("thumb_path", pic.getThumbPicPath());
						
						db.insert(DataBaseHelper.T_ORDER_PRODUCT_PIC, null, values);
						values.clear();
					}
				}
			}
		} catch (Exception e) {
		} finally {
			closeDB();
		}
		
		return flag;
	}
	
	/** 查询 产品 **/
	public List<ProductBean> queryPdt(int orderId) {
		// Stays null when the order has no products or the query throws.
		List<ProductBean> pdts = null;
		StringBuilder sql = new StringBuilder("select * from " + DataBaseHelper.T_ORDER_PRODUCT + " where order_id=?");
		String[] selectArgs = {orderId+""};

		try {
			db = dataBaseHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), selectArgs);
			if(cursor.getCount() > 0) {
				pdts = new ArrayList<ProductBean>();
				ProductBean pdt;
				while (cursor.moveToNext()) {
					pdt = new ProductBean();
					
					pdt.setOrderId(cursor.getInt(cursor.getColumnIndex("order_id")));
					pdt.setId(cursor.getInt(cursor.getColumnIndex("id")));
					pdt.setProductNum(cursor.getInt(cursor.getColumnIndex("product_num")));
					pdt.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					pdt.setPromotionPrice(cursor.getDouble(cursor.getColumnIndex("promotion_price")));
					pdt.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
					pdt.setContent(cursor.getString(cursor.getColumnIndex("content")));
					pdt.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
					pdt.setSalenum(cursor.getInt(cursor.getColumnIndex("salenum")));
					pdt.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
					pdt.setFavorites(cursor.getInt(cursor.getColumnIndex("favorites")));
					pdt.setPictureurl(cursor.getString(cursor.getColumnIndex("pic")));
					pdt.setPicturepath(cursor.getString(cursor.getColumnIndex("pic_path")));
					pdt.setSortOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
					pdt.setCatId(cursor.getInt(cursor.getColumnIndex("cate_id")));
					pdt.setIsBigPic(cursor.getInt(cursor.getColumnIndex("is_big_pic")));
					pdt.setCommNum(cursor.getInt(cursor.getColumnIndex("comm_num")));
					pdt.setIsComment(cursor.getInt(cursor.getColumnIndex("is_comment")));
					pdt.setSum(cursor.getInt(cursor.getColumnIndex("sum")));
					pdt.setFreType(cursor.getInt(cursor.getColumnIndex("fre_type")));
					
					// For each product row, a second query reads that product's pictures by order
					// ID and product ID. Its cursor is closed before the product is added, so only
					// the outer cursor stays open across iterations.
					String sql2 = "select * from " + DataBaseHelper.T_ORDER_PRODUCT_PIC + " where order_id=? and id=?";
					String[] selectArgs2 = {new StringBuilder().append(orderId).toString(), new StringBuilder().append(pdt.getId()).toString()};
					Cursor cursor2 = db.rawQuery(sql2, selectArgs2);
					ProductPicBean picBean;
					// When a product has no pictures, setProductPicBeans is not called, so the
					// bean keeps its default list value.
					if(cursor2.getCount() > 0) {
						List<ProductPicBean> ppb = new ArrayList<ProductPicBean>();
						while (cursor2.moveToNext()) {
							picBean = new ProductPicBean();
							picBean.setOrderId(cursor2.getInt(cursor2.getColumnIndex("order_id")));
							picBean.setProductid(cursor2.getInt(cursor2.getColumnIndex("id")));
							picBean.setPicUrl(cursor2.getString(cursor2.getColumnIndex("img_url")));
							picBean.setPicPath(cursor2.getString(cursor2.getColumnIndex("img_path")));
							picBean.setThumbPicUrl(cursor2.getString(cursor2.getColumnIndex("thumb_url")));
							picBean.setThumbPicPath(cursor2.getString(cursor2.getColumnIndex("thumb_path")));
							
							ppb.add(picBean);
						}
						pdt.setProductPicBeans(ppb);
					}
					cursor2.close();
					pdts.add(pdt);
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
		return pdts;
	}
}
