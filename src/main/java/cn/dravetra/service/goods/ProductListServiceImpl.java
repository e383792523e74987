/*
 * Keeps a local product cache for one category in step with the server and serves it to callers.
 * updateData sends the cached version for the request's category. When the server answers with a
 * higher version, it rewrites the product, picture, browsing-record and cart tables, trims the
 * category to 20 rows and saves the new version. getMoreData fetches with version -1 and refreshes
 * only pictures, leaving the product list in the response for getMoreProductList. Both fetch
 * methods mutate the shared request bean and replace the response bean, so results are read only
 * after a call returns.
 */
package cn.dravetra.service.goods;

import android.content.Context;
import android.util.Log;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.dataaccess.bean.ProductVersionBean;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ProductVersionDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ScanProductDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyProductBean;
import cn.dravetra.protocol.responseBean.RspBodyProductBean;
import cn.dravetra.protocol.service.ProductListProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class ProductListServiceImpl extends BaseService {
	private Context context;
	/**
	 * Version stored locally for the category before the last updateData; if it was 0, it is
	 * raised to newProductVer after a non-null response.
	 */
	private int oldProductVer;
	/**
	 * Version the server returned in the last updateData; keeps its previous value when the
	 * response is null.
	 */
	private int newProductVer;
	private String url = "";
	private String keyValue;
	/**
	 * Shared by both fetch methods, which overwrite its key, version and site id, so a bean passed
	 * to setReqBodyProductBean is changed in place.
	 */
	private ReqBodyProductBean reqBodyProductBean;
	/**
	 * Replaced on every fetch and set to null first, so it is null after a request that returns
	 * null or throws.
	 */
	private RspBodyProductBean rspBodyProductBean;
	
	private ProductDaoImpl productDaoImpl;
	private ProductVersionDaoImpl productVersionDaoImpl;
	private ScanProductDaoImpl scanProductDaoImpl; // 浏览记录
	
	public ProductListServiceImpl(Context context) {
		super(context);
		this.context = context;
		productDaoImpl = new ProductDaoImpl(context);
		productVersionDaoImpl = new ProductVersionDaoImpl(context);
		scanProductDaoImpl = new ScanProductDaoImpl(context); // 浏览记录
		reqBodyProductBean = new ReqBodyProductBean();
		rspBodyProductBean = new RspBodyProductBean();
	}

	public void setReqBodyProductBean(ReqBodyProductBean reqBodyProductBean){
		this.reqBodyProductBean = reqBodyProductBean;
	}
	
	public RspBodyProductBean getRspBodyProductBean(){
		return rspBodyProductBean;
	}
	
	/**
	 * 查询商品信息
	 * @param catId  商品分类id
	 * @param isFirstCat  是否一级分类
	 */
	public List<ProductBean> getProductList(int catId, boolean isFirstCat){
		// Returns null rather than an empty list when the DAO query throws; the exception is only
		// printed.
		List<ProductBean> list = null;
		try{
			list = productDaoImpl.query(catId, isFirstCat);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据商品id查询图片
	 * @param pid  商品id
	 */
	public List<ProductPicBean> getPicList(int pid){
		// Null on a DAO exception, the same as getProductList.
		List<ProductPicBean> piclist = null;
		try{
			piclist = productDaoImpl.queryPic(pid);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return piclist;
	}

	/**
	 * 判断是否需要更新数据
	 */
	public boolean isNeedRefresh() {
		// True only after updateData has seen a higher server version, for example local 3 and
		// server 5. When the local version was 0, updateData copies the new version into
		// oldProductVer, so a first load returns false here.
		return newProductVer > oldProductVer;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		// Cleared first so a thrown network or parse exception leaves no stale response behind.
		rspBodyProductBean = null;
		ProductVersionBean productVersionBean = productVersionDaoImpl.query(
				reqBodyProductBean.getCatId());
		oldProductVer = productVersionBean.getVer(); // 当前更新标识
		// The site id resource is parsed and formatted again before it is joined with the SECKEY
		// resource, so "007" goes in as "7", and a non-numeric site id throws
		// NumberFormatException.
		keyValue = Encry.md5s(String.valueOf(Integer.parseInt(context
				.getResources().getString(R.string.siteId)))
				+ context.getResources().getString(R.string.SECKEY));
		reqBodyProductBean.setKeyvalue(keyValue);
		// Sends the cached category version, which the server answers with its own version.
		reqBodyProductBean.setVer(oldProductVer);
		reqBodyProductBean.setSiteId(Integer.parseInt(context.getResources().
				getString(R.string.siteId)));
		url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(R.string.INTERFACE_PRODUCT_LIST);
		
		rspBodyProductBean = (RspBodyProductBean) ProductListProtocolImpl.
				dataProcess(reqBodyProductBean,url);
		if(rspBodyProductBean!=null){
			int productVer = oldProductVer;
			if(rspBodyProductBean!=null){
				productVer = rspBodyProductBean.getVer();
				newProductVer = productVer;
			}
			// Tables are rewritten only for a newer server version; an equal or lower one leaves
			// all local data untouched.
			if (productVer > oldProductVer) {
				productVersionBean.setVer(productVer);
				productVersionBean.setCat_id(reqBodyProductBean.getCatId());
				// The category version row is saved before any product rows change, whether or not
				// the inserts below succeed.
				productVersionDaoImpl.update(productVersionBean);
				
				List<ProductBean> products = rspBodyProductBean.getProductList();
				List<ProductPicBean> productPics = rspBodyProductBean.getProductPics();
				
				// Ids of the returned products; their existing rows are deleted below and then
				// inserted again from the response.
				Integer[] cids = new Integer[products.size()];
				// 收集本次返回的商品id
				for(int i=0;i<cids.length;i++){ 
					ProductBean productBean = products.get(i);
					cids[i] = productBean.getId();
				}
				// 删除商品
				Integer[] delIds = rspBodyProductBean.getDelIds();
				if(delIds!=null){
					// One delete covers the ids from AppUtil.mergeIntArray of the returned ids and
					// the server's removed ids; removed ids are then also applied to browsing
					// records and the cart.
					productDaoImpl.delete(AppUtil.mergeIntArray(cids, delIds));
					// 更新浏览记录的缓存
					scanProductDaoImpl.update(delIds);
					if(delIds!=null && delIds.length>0){
						for (int i = 0; i < delIds.length; i++) {
							// 已删除的商品同时从购物车移除
							productDaoImpl.delFromCar(1, delIds[i]); 
						}
					}
				}else{
					// Without delIds, only the rows about to be inserted again are removed.
					productDaoImpl.delete(cids); // 删除本次修改的数据
				}
				boolean isUpdateSuccess = productDaoImpl.insert(products); // 更新商品信息
				boolean  picInsertSuccess = productDaoImpl.insertPic(productPics); // 更新图片信息
				
				// 该分类下商品超过20条时，删除最旧的多余数据
				int infoCount = productDaoImpl.queryInfoCount(reqBodyProductBean.getCatId());
				// Example: 27 rows in the category after insertion deletes the 7 oldest, leaving
				// 20.
				if(infoCount>20){
					productDaoImpl.deleteOldest(reqBodyProductBean.getCatId(), (infoCount-20));
				}	
				
				// Constants.VERDAO.update(8, productVer) runs only when both the product and the
				// picture inserts report success.
				if(isUpdateSuccess && picInsertSuccess){ 
					Constants.VERDAO.update(8,productVer); // 更新版本
				}
			}
			// First load: aligns the local version with the server's so later comparisons start
			// from it.
			if(oldProductVer == 0){
				oldProductVer = newProductVer;
			}
		} 
	}

	@Override
	public void getMoreData() throws IOException, JSONException {
		rspBodyProductBean = null; // 重置
		// 拼凑接口参数
		keyValue = Encry.md5s(String.valueOf(Integer.parseInt(context
				.getResources().getString(R.string.siteId)))
				+ context.getResources().getString(R.string.SECKEY));
		reqBodyProductBean.setKeyvalue(keyValue);
		// Sends -1 instead of the cached version; neither version field nor the version table is
		// touched here.
		reqBodyProductBean.setVer(-1);
		reqBodyProductBean.setSiteId(Integer.parseInt(context.getResources().
				getString(R.string.siteId)));
		url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(R.string.INTERFACE_PRODUCT_LIST);
		
		Log.e("ProductListServiceImpl", url);
		rspBodyProductBean = (RspBodyProductBean) ProductListProtocolImpl.
				dataProcess(reqBodyProductBean,url);
		if(rspBodyProductBean!=null){
			List<ProductBean> products = rspBodyProductBean.getProductList();
			// Only pictures are refreshed locally. Pictures of every returned product are deleted,
			// and new ones are inserted only if deletePics reports success; the products stay in
			// the response.
			Integer[] pids = new Integer[products.size()];
			for(int i=0;i<pids.length;i++){ // 收集商品id
				ProductBean productBean = products.get(i);
				pids[i] = productBean.getId();
			}
			boolean result = productDaoImpl.deletePics(pids);
			if(result){
				productDaoImpl.insertPic(rspBodyProductBean.getProductPics());
			}
			// Removed ids update browsing records only; unlike updateData, product rows and the
			// cart are left unchanged.
			if(rspBodyProductBean.getDelIds()!=null){
				Integer[] delIds = rspBodyProductBean.getDelIds();
				if(delIds.length>0){
					scanProductDaoImpl.update(delIds);
				}
			}
		}		
	}
	/**
	 * 返回商品列表
	 */ 
	public List<ProductBean> getMoreProductList(){
		// Null until a fetch returns a response, and null again after one that fails.
		return rspBodyProductBean==null?null:rspBodyProductBean.getProductList();
	}
}
