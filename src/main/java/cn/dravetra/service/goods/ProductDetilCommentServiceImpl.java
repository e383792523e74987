/*
 * Loads the comment list shown on a product's detail page. setPatater stores product id, type and
 * created. updateData clears the last reply, fills the reused request bean with the site id, an
 * MD5 key and those values, then calls ProductCommentProtocolImpl. getCommentListBeans exposes the
 * resulting list. getMoreData just reruns updateData, so the next page only differs if setPatater
 * changes the parameters first.
 */
package cn.dravetra.service.goods;

import android.content.Context;

import cn.dravetra.dataaccess.bean.CommentListBean;
import cn.dravetra.protocol.requestBean.ReqBodyProductCommentBean;
import cn.dravetra.protocol.responseBean.RspBodyProductCommentBean;
import cn.dravetra.protocol.service.ProductCommentProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * 商品详情页，评论列表
 */
public class ProductDetilCommentServiceImpl extends BaseService
{
    /**
     * 产品详情页，获取评论列表的请求
     */
    private ReqBodyProductCommentBean reqBodyProductCommentBean;
    /**
     * 产品详情页，获取评论列表的响应
     */
    private RspBodyProductCommentBean rspBodyProductCommentBean;
    
    private String url = "";
    
    private int productId;
    
    private int type;
    
    private int created;
    
    /**
     * Holds the same Context given to super; this class's methods read this field, which hides the
     * inherited one.
     */
    private Context context;

	public ProductDetilCommentServiceImpl(Context context)
	{
		super(context);
		this.context = context;
		// One request bean is reused, and every updateData overwrites all of its fields.
		reqBodyProductCommentBean = new ReqBodyProductCommentBean();
	}
	
	/**
	 * 商品详情的评价列表
	 * @return
	 * 				评价列表的bean
	 */
	public List<CommentListBean> getCommentListBeans(){
		// Null before the first update, and also when the last update threw after clearing the
		// reply.
		if(rspBodyProductCommentBean == null ){
			return null;
		} else {
			return rspBodyProductCommentBean.getCommentListBeans();
		}
	}

	@Override
	public void updateData() throws IOException, JSONException
	{
		// Cleared first so that if dataProcess throws, callers get null rather than the previous
		// product's comments.
		rspBodyProductCommentBean = null;
		String keyValue = Integer.parseInt(context.getResources().getString(R.string.siteId))
				+ context.getResources().getString(R.string.SECKEY);
		keyValue = Encry.md5s(keyValue);
		reqBodyProductCommentBean.setKeyValue(keyValue);
		reqBodyProductCommentBean.setSiteId(Integer.parseInt(context
				.getResources().getString(R.string.siteId)));
		reqBodyProductCommentBean.setProductId(productId);
		reqBodyProductCommentBean.setType(type);
		reqBodyProductCommentBean.setCreated(created);
		this.url = context.getResources().getString(R.string.accessLink)
				+ context.getResources()
						.getString(R.string.INTERFACE_PRODUCT_COMMENT);
		rspBodyProductCommentBean = ProductCommentProtocolImpl.dataProcess(
				reqBodyProductCommentBean, this.url);
	}
	
	/**
	 * 设置参数
	 * @param productId
	 * 					商品ID
	 * @param type
	 * 					请求类型
	 * @param created
	 */
	public void setPatater(int productId, int type, int created){
		this.productId = productId;
		this.type = type;
		this.created = created;
	}
	
	@Override
	public void getMoreData() throws IOException, JSONException {
		// Sends the same stored parameters again, e.g. product 5 with created 0 twice returns the
		// same page unless setPatater was called in between.
		updateData();
	}
}
