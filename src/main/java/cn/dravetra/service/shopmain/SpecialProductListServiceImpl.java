/*
 * Fetches the special product list from the server and exposes the last reply, without any local
 * table. A caller can supply a prepared request through setReqBodyProductBean before calling
 * updateData. updateData adds the site id and an MD5 digest of site id plus SECKEY, then posts the
 * request to accessLink plus the special product path. getMoreData sends the same request bean
 * with version -1 to the same path. getProductList, getMoreProductList and getPicList all read
 * from whichever reply arrived last.
 */
package cn.dravetra.service.shopmain;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.protocol.requestBean.ReqBodyProductBean;
import cn.dravetra.protocol.responseBean.RspBodyProductBean;
import cn.dravetra.protocol.service.ProductListProtocolImpl;
import cn.dravetra.protocol.service.SpecialProductListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class SpecialProductListServiceImpl extends BaseService {

	/**
	 * Holds the context passed to the constructor, which updateData and getMoreData use to read
	 * the string resources.
	 */
	private Context context;
	private String keyValue;
	private String url = "";
	
	private ReqBodyProductBean reqBodyProductBean;
	private RspBodyProductBean rspBodyProductBean;
	
	public SpecialProductListServiceImpl(Context context) {
		super(context);
		this.context = context;
		reqBodyProductBean = new ReqBodyProductBean();
		rspBodyProductBean = new RspBodyProductBean();
	}

	public void setReqBodyProductBean(ReqBodyProductBean reqBodyProductBean) {
		this.reqBodyProductBean = reqBodyProductBean;
	}

	public RspBodyProductBean getRspBodyProductBean() {
		return rspBodyProductBean;
	}
	
	/**
	 * Returns the product list of the last reply. Any exception raised while reading it is
	 * printed, and null is returned.
	 */
	public List<ProductBean> getProductList(int catId,boolean isFirstCat) {
		
		List<ProductBean> productBeans = null;
		try {
			
				productBeans = rspBodyProductBean.getProductList() ;
			return productBeans;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return productBeans;
	}
	
	
	/**
	 * Returns the picture list carried by the last reply, or prints any exception and returns
	 * null.
	 */
	public List<ProductPicBean> getPicList(int pid) {
		
		List<ProductPicBean> pictureBeans = null;
		try {
			pictureBeans = rspBodyProductBean.getProductPics();
			return pictureBeans;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pictureBeans;
		
	}
	
	@Override
	public void updateData() throws IOException, JSONException {
			
			keyValue=Encry.md5s(Integer.parseInt(context.getResources().getString(R.string.siteId))+
					context.getResources().getString(R.string.SECKEY));
			reqBodyProductBean.setKeyvalue(keyValue);
			reqBodyProductBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
			url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_SPECIAL_PRODUCT_LIST);
			rspBodyProductBean = (RspBodyProductBean) SpecialProductListProtocolImpl.dataProcess(reqBodyProductBean, url);
			 
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		 
		 keyValue=Encry.md5s(Integer.parseInt(context.getResources().getString(R.string.siteId))+
					context.getResources().getString(R.string.SECKEY));
		 	reqBodyProductBean.setKeyvalue(keyValue);
		 	// Setting version -1 changes the shared request bean, so a later updateData also sends
		 	// -1 unless the caller replaces the bean.
		 	reqBodyProductBean.setVer(-1);
			reqBodyProductBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		 	// 加载更多同样走专题商品接口
			url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_SPECIAL_PRODUCT_LIST);
			rspBodyProductBean = (RspBodyProductBean) SpecialProductListProtocolImpl.dataProcess(reqBodyProductBean, url);
			
			 
	}

	/**
	 * Unlike getProductList, this method lets any exception from reading the reply reach the
	 * caller.
	 */
	public List<ProductBean> getMoreProductList() {
		return rspBodyProductBean.getProductList();
	}
	
}
