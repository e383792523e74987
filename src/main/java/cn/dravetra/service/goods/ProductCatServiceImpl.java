/*
 * Keeps the local category table in step with the server. getCategoryList reads categories under a
 * parent id from ProductCatDaoimpl. updateData sends the locally stored category version. If the
 * reply carries a higher version, it deletes the returned categories and any listed deleted ids,
 * inserts the returned categories, and saves the new version only if the insert succeeded. A
 * failed insert keeps the old version, so the next update asks for the same data again.
 */
package cn.dravetra.service.goods;

import android.content.Context;

import cn.dravetra.dataaccess.bean.ProductCatBean;
import cn.dravetra.dataaccess.daoimpl.ProductCatDaoimpl;
import cn.dravetra.protocol.requestBean.ReqBodyProductCatBean;
import cn.dravetra.protocol.responseBean.RspBodyProductCatBean;
import cn.dravetra.protocol.service.ProductCatProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * 分类业务层实现
 * 
 */
public class ProductCatServiceImpl extends BaseService
{
	/**
     * 分类dao实现
     */
    private ProductCatDaoimpl productCatDaoimpl;
    
    private String url = "";

	public ProductCatServiceImpl(Context context)
	{
		super(context);
		 productCatDaoimpl = new ProductCatDaoimpl(context);
	}
	
	/**
	 * 获取分类列表
	 * @param pid
	 * 				分类id
	 * @return
	 * 				商品分类的list
	 */
	public List<ProductCatBean> getCategoryList(int pid)
    {
        List<ProductCatBean> categoryList = null;
        
        try
        {
        	// Any exception is printed and swallowed, so a failed query and a query that returns
        	// null look the same to the caller.
        	categoryList = productCatDaoimpl.query(pid);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return categoryList;
    }

	@Override
	public void updateData() throws IOException, JSONException {
		ReqBodyProductCatBean reqBodyProductCatBean = new ReqBodyProductCatBean();
		//获取商品分类的版本号
		int oldProductCatVer = Constants.VERDAO.getVersion(7);
		//md5的密钥
        String keyValue = Integer.parseInt(context.getResources().getString(R.string.siteId))
        		+ context.getResources().getString(R.string.SECKEY);
        keyValue = Encry.md5s(keyValue);
        reqBodyProductCatBean.setKeyvalue(keyValue);
        reqBodyProductCatBean.setVer(oldProductCatVer);
        reqBodyProductCatBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
        url = context.getResources().getString(R.string.accessLink)
        		+ context.getResources().getString(R.string.INTERFACE_PRODUCT_CAT);
        RspBodyProductCatBean rspBodyProductCatBean = (RspBodyProductCatBean)ProductCatProtocolImpl.dataProcess(reqBodyProductCatBean, this.url);
		// No reply means no local change and no version update.
		if(rspBodyProductCatBean == null){
			return;
		}
		//新版本号
		int productCatVer = oldProductCatVer;
		if (rspBodyProductCatBean != null) {
			productCatVer = rspBodyProductCatBean.getVer();
		}
		// Example: stored version 3, reply 5 → sync and store 5; a reply of 3 or 2 changes
		// nothing.
		if (productCatVer > oldProductCatVer) {
			List<ProductCatBean> productCats = rspBodyProductCatBean.getCatList();
			// Every returned category is deleted before the insert, which clears the old rows of
			// any category the reply sends again.
			Integer[] cids = new Integer[productCats.size()];
			for (int i = 0; i < cids.length; i++) {
				ProductCatBean productBean = productCats.get(i);
				cids[i] = productBean.getId();
			}

			Integer[] catDelIds = rspBodyProductCatBean.getDelIds();
			// Server-listed deletions are merged into the same delete call, so removed categories
			// go along with the refreshed ones.
			if (catDelIds != null) {
				// 有要删除的分类
				productCatDaoimpl.delete(AppUtil.mergeIntArray(cids,
						catDelIds));
			} else {
				productCatDaoimpl.delete(cids);
			}
			
			boolean isUpdateSuccess = productCatDaoimpl.insert(productCats);
			if (isUpdateSuccess) {
				// The version advances only after a successful insert, keeping the stored version
				// tied to data actually written.
				Constants.VERDAO.update(7, productCatVer);
			}
		}
		return;	
	}

	@Override
	public void getMoreData() {
		
		
		
	}

}
