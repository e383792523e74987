/*
 * Builds a JSON order-list request from the request bean and sends it Base64- and URL-encoded,
 * appended to the server URL. It then parses the JSON reply into a response bean holding a list of
 * orders and a separate flat list of their products. The products are linked back to orders by
 * order id. For each order or product with an image URL, and for each product picture, it assigns
 * a local file path under the app's order directory, built from the current time in milliseconds
 * and ids. It returns null when the server sends nothing back.
 */
package cn.dravetra.protocol.service;

import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.OrderBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.requestBean.ReqOrderListBean;
import cn.dravetra.protocol.responseBean.RspOrderListBean;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的订单列表接口
 * 
 */
public class OrderListProtocolImpl extends ProtocolBase {
	/**
	 * 获取订单信息处理
	 * 
	 * @param reqOrderListBean
	 * @throws JSONException
	 * @throws IOException
	 */
	public static RspOrderListBean dataProcess(ReqOrderListBean reqOrderListBean, String server_url)
			throws IOException, JSONException {

		// Stays null unless the server returns a non-empty body, so callers must check for null
		// before using the result.
		RspOrderListBean rspOrderListBean = null;

		// With org.json, putOpt skips a null value, so bean fields that are unset are left out of
		// the request instead of being sent as null.
		JSONObject reqJsonObject = new JSONObject();
		// 秘钥
		reqJsonObject.putOpt("keyvalue", reqOrderListBean.getKeyvalue());
		// SiteId
		reqJsonObject.putOpt("site_id", reqOrderListBean.getSiteId());
		// 用户id
		reqJsonObject.putOpt("user_id", reqOrderListBean.getUserId());
		// 创建时间
		reqJsonObject.putOpt("createtime", reqOrderListBean.getCreatetime());
		// 获取条件
		reqJsonObject.putOpt("condition", reqOrderListBean.getCondition());
		// 版本号
		reqJsonObject.putOpt("ver", reqOrderListBean.getVer());
		// 最近更新时间
		reqJsonObject.putOpt("lasttime", reqOrderListBean.getLasttime());
		// 支付号
		reqJsonObject.putOpt("billno", reqOrderListBean.getBillno());

		// Base64 text can contain '+', '/' and '=', so it is URL-encoded before being appended. It
		// is appended directly, so server_url must already end with whatever prefix the payload
		// follows.
		String request_url = server_url
				+ URLEncoder.encode(StringUtils.encodeBase64(reqJsonObject.toString()), "UTF-8");
		String rspData = ProtocolBase.getDataByReqServer(request_url);
		System.out.println(request_url + "\n" + rspData);
		// File names below are concatenated directly onto this string, with no separator added
		// between it and the name.
		String pathstr = Constants.SDCARD_PATH + "/"
				+ Constants.context.getString(R.string.appName)
				+ Constants.context.getString(R.string.PATH_ORDER);
		String picNostr = "order";
		// A null or empty body returns null. A body that is not valid JSON throws JSONException
		// from the next line.
		if (rspData != null && !rspData.equals("")) {
			rspOrderListBean = new RspOrderListBean();
			JSONObject rspJsonObject = new JSONObject(rspData);
			// optInt and optString yield 0 and "" for missing keys, so absent fields become
			// defaults instead of failing.
			rspOrderListBean.setVer(rspJsonObject.optInt("ver"));
			rspOrderListBean.setClosetime(rspJsonObject.optInt("closetime"));
			rspOrderListBean.setTelephone(rspJsonObject.optString("telephone"));

			// Either array may be null when its key is missing. Each array is handled on its own,
			// and only non-empty ones set a list on the bean.
			JSONArray OrderArray = rspJsonObject.optJSONArray("orders");
			JSONArray productArray = rspJsonObject.optJSONArray("products");
			/* 添加订单信息 */
			if (OrderArray != null && OrderArray.length() > 0) {
				List<OrderBean> orderList = new ArrayList<OrderBean>();
				for (int i = 0; i < OrderArray.length(); i++) {
					 JSONObject json = OrderArray.optJSONObject(i);
					 OrderBean o = new OrderBean();
					 o.setId(json.optInt("id"));
					 o.setBillno(json.optString("billno"));
					 o.setConfirmTime(json.optInt("confirmtime"));
					 o.setContactAddress(json.optString("contact_address"));
					 o.setContactMobile(json.optString("contact_mobile"));
					 o.setContactName(json.optString("contact_name"));
					 o.setContactRemark(json.optString("contact_remark"));
					 o.setCreateTime(json.optInt("createtime"));
					 o.setLogistics(json.optString("logistics"));
					 o.setLogisticsNum(json.optString("logistics_num"));
					 o.setPayresult(json.optInt("payresult"));
					 o.setPayTime(json.optInt("paytime"));
					 o.setPic(json.optString("pic"));
					 o.setPrice(json.optString("price"));
					 o.setProductSum(json.optInt("product_sum"));
					 o.setTransactionId(json.optString("transaction_id"));
					 o.setUpdatetime(json.optInt("updatetime"));
					 o.setUrl(json.optString("url"));
					 o.setZipCode(json.optString("zip_code"));
					
					 // Example: an order with id 42 read at millisecond 12345 gets pathstr +
					 // "order_12345_42.png".
					 if(!o.getPic().equals("")){
					 String picPath = pathstr + picNostr + "_" +
					 System.currentTimeMillis() + "_"
					 + o.getId()+ ".png";
					 o.setPicPath(picPath);
					 }
					 orderList.add(o);
				}
				rspOrderListBean.setOrderList(orderList);
			}
			/* 添加商品关联信息 */
			if (productArray != null && productArray.length() > 0) {
				List<ProductBean> orderProductList = new ArrayList<ProductBean>();
				for (int i = 0; i < productArray.length(); i++) {
					JSONObject json = productArray.optJSONObject(i);
					ProductBean p = new ProductBean();
					// Unlike the opt calls, getInt throws JSONException when order_id, id, sum or
					// fre_type is missing or not numeric. That aborts the whole parse.
					p.setOrderId(json.getInt("order_id"));
					p.setId(json.getInt("id"));
					p.setProductNum(json.optInt("product_num"));
					p.setTitle(json.optString("title"));
					p.setPromotionPrice(json.optDouble("promotion_price"));
					p.setPrice(json.optDouble("price"));
					p.setContent(json.optString("content"));
					p.setUnit(json.optString("unit"));
					p.setSalenum(json.optInt("salenum"));
					p.setLikes(json.optInt("likes"));
					p.setFavorites(json.optInt("favorites"));
					p.setPictureurl(json.optString("pic"));
					p.setSortOrder(json.optInt("sort_order"));
					p.setCatId(json.optInt("cate_id"));
					p.setIsBigPic(json.optInt("is_big_pic"));
					p.setCommNum(json.optInt("comm_num"));
					p.setIsComment(json.optInt("is_comment"));
					p.setSum(json.getInt("sum"));
					p.setFreType(json.getInt("fre_type"));
					// Product paths follow the order pattern but carry no ".png" extension.
					if (!p.getPictureurl().equals("")) {
						String productPicPath = pathstr + picNostr + "_"
								+ System.currentTimeMillis() + "_" + p.getId();
						p.setPicturepath(productPicPath);
					}

					JSONArray jsonArray = json.optJSONArray("pics");
					if (jsonArray != null && jsonArray.length() > 0) {
						List<ProductPicBean> pics = new ArrayList<ProductPicBean>();
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonPic = jsonArray.optJSONObject(j);
							ProductPicBean pic = new ProductPicBean();
							pic.setOrderId(p.getOrderId());
							pic.setProductid(p.getId());
							// One timestamp is taken per picture and shared by the full-size and
							// thumbnail paths, which differ only in the pic1/pic2 tag.
							String currentTime = System.currentTimeMillis()
									+ "";
							String picNo1 = "pic1";
							String picNo2 = "pic2";
							// The index, time and order id are joined with no separator. For
							// example, j=0, time 12345, order 7 and product 9 give
							// "order_pic1_0123457_9".
							String picPath = pathstr + picNostr + "_" + picNo1
									+ "_" + j + currentTime + pic.getOrderId()
									+ "_" + pic.getProductid();
							pic.setPicUrl(jsonPic.optString("img_path"));
							pic.setPicPath(picPath);
							String thumbPicPath = pathstr + picNostr + "_"
									+ picNo2 + "_" + j + currentTime
									+ pic.getOrderId() + "_" + pic.getProductid();
							pic.setThumbPicUrl(jsonPic.optString("thumb_pic"));
							pic.setThumbPicPath(thumbPicPath);
							pics.add(pic);
						}
						p.setProductPicBeans(pics);
					}
					orderProductList.add(p);
				}
				// Products from all orders go into one list rather than under each OrderBean, so
				// consumers match them to orders by orderId.
				rspOrderListBean.setOrderProductList(orderProductList);
			}
		}
		return rspOrderListBean;
	}

}
