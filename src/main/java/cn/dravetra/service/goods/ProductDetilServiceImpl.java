/*
 * Fetches one product's details. setParater stores the product id; updateData fills the reused
 * request bean with the site id, an MD5 key and that id and calls ProductDetilProtocolImpl.
 * getProductBean returns the resulting ProductBean. Without setParater, id 0 is sent. getMoreData
 * does nothing.
 */
package cn.dravetra.service.goods;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.requestBean.ProductDetilReqBean;
import cn.dravetra.protocol.service.ProductDetilProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

/**
 * 商品详情页，服务层实现
 */
public class ProductDetilServiceImpl extends BaseService
{
    /**
     * 产品详情页，请求接口
     */
    private ProductDetilReqBean productDetilReqBean;
    
    
    /**
     * Null until an update completes; a call that throws leaves the previous product in place.
     */
    private ProductBean productBean;
    
    private String url = "";
    
    private int productId;

	public ProductDetilServiceImpl(Context context)
	{
		super(context);
		this.productDetilReqBean = new ProductDetilReqBean();
	}
	
	/**
	 * 获取商品详情bean
	 * @return
	 */
	public ProductBean getProductBean(){
		return productBean;
	}

	@Override
	public void updateData() throws IOException, JSONException
	{
		// The site id is parsed and re-stringified before the key text is appended, then
		// MD5-hashed as in the other services.
		String keyValue = Integer.parseInt(context.getResources().getString(R.string.siteId))
				+ context.getResources().getString(R.string.SECKEY);
		keyValue = Encry.md5s(keyValue);
		this.productDetilReqBean.setKeyvalue(keyValue);
		this.productDetilReqBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		this.productDetilReqBean.setProductId(productId);
		this.url = context.getResources().getString(R.string.accessLink)
				+ context.getResources()
						.getString(R.string.INTERFACE_DETAIL);
		productBean = ProductDetilProtocolImpl.dataProcess(this.productDetilReqBean, this.url);
		return;	
	}
	
	/**
	 * 设置商品详情的参数
	 * @param productId
	 * 				商品ID
	 */
	public void setParater(int productId){
		this.productId = productId;
	}

	@Override
	public void getMoreData() {
		
	}
}
