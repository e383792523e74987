/*
 * Runs product searches and local keyword suggestions. setParameter stores keywords, sort order,
 * info type and page number. updateData or getMoreData then copies them into one reused request
 * bean, signs it, posts it to a resource-built address and keeps the reply for getProductBeans.
 * getAlertKeyword reads suggestion words through the DAO.
 */
package cn.dravetra.service.search;

import android.content.Context;

import cn.dravetra.dataaccess.bean.AlertBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.SearchProductDaoImpl;
import cn.dravetra.protocol.requestBean.SearchProductReqBean;
import cn.dravetra.protocol.responseBean.SearchProductRspBodyBean;
import cn.dravetra.protocol.service.SearchProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class SearchServiceImpl extends BaseService {
	private String url = ""; // 接口地址
	private Context context; // 应用程序上下文
	private SearchProductDaoImpl searchProductDaoImpl; // 联想搜索类对象
	private SearchProductReqBean searchProductReqBean; // 搜索商品请求类
	private SearchProductRspBodyBean searchProductRspBodyBean; // 搜索商品返回数据类
	/**
	 * These defaults are sent if setParameter is never called.
	 */
	private int orderType = -1; // 排序类型
	private int pageno = 1; // 页码
	private int info = 0; // 商品信息类型
	private String keywords = ""; // 关键词

	public SearchServiceImpl(Context context) {
		super(context);
		this.context = context;
		searchProductReqBean = new SearchProductReqBean();
		searchProductDaoImpl = new SearchProductDaoImpl(context);
		searchProductRspBodyBean = new SearchProductRspBodyBean();
	}

	/**
	 * 获取联想搜索的提示词
	 * 
	 * @param strWhere
	 *            ：关键字
	 * @return List<AlertBean> : 联想搜索提示词
	 */
	public List<AlertBean> getAlertKeyword(String strWhere) {
		// Stays null when the query throws, so callers must check for null instead of catching an
		// exception.
		List<AlertBean> dbList = null;
		try {
			dbList = searchProductDaoImpl.query(strWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbList;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		String keyValue;
		// parseInt throws NumberFormatException if the siteId resource is not an integer; the int
		// is then joined to the key text as a string, so site id 12 gives "12" followed by the
		// key, which Encry.md5s turns into the key value.
		int sitId = Integer.parseInt(context.getResources().getString(
				R.string.siteId));
		String seckey = context.getResources().getString(R.string.SECKEY);
		keyValue = Encry.md5s(sitId + seckey);
		searchProductReqBean.setKeyvalue(keyValue);
		searchProductReqBean.setSite_id(Integer.parseInt(context
				.getResources().getString(R.string.siteId)));
		searchProductReqBean.setKeywords(keywords);
		searchProductReqBean.setOrderType(orderType);
		searchProductReqBean.setInfo(info);
		searchProductReqBean.setPageno(pageno);
		url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(R.string.INTERFACE_SEARCH);
		// Replaces the stored reply that getProductBeans reads.
		searchProductRspBodyBean = SearchProtocolImpl.dataProcess(
				searchProductReqBean, url);
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		// Builds the same request as updateData, so a further page comes only from a larger pageno
		// set beforehand.
		String keyValue;
		keyValue = Encry.md5s(Integer.parseInt(context.getResources()
				.getString(R.string.siteId))
				+ context.getResources().getString(R.string.SECKEY));
		searchProductReqBean.setKeyvalue(keyValue);
		searchProductReqBean.setSite_id(Integer.parseInt(context
				.getResources().getString(R.string.siteId)));
		searchProductReqBean.setKeywords(keywords);
		searchProductReqBean.setOrderType(orderType);
		searchProductReqBean.setInfo(info);
		searchProductReqBean.setPageno(pageno);
		url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(R.string.INTERFACE_SEARCH);
		searchProductRspBodyBean = SearchProtocolImpl.dataProcess(
				searchProductReqBean, url);
	}

	/**
	 * Call this before updateData or getMoreData, which read these fields instead of taking
	 * arguments.
	 */
	public void setParameter(String keywords, int orderType, int info, int pageno) {
		this.keywords = keywords;
		this.orderType = orderType;
		this.info = info;
		this.pageno = pageno;
	}

	public List<ProductBean> getProductBeans() {
		// Before any fetch this reads the empty bean made in the constructor; if dataProcess
		// returned null, this throws NullPointerException.
		return searchProductRspBodyBean.getProductBeans();
	}
}
