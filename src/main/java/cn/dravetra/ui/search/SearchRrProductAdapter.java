package cn.dravetra.ui.search;

import android.app.Activity;

import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.ui.shopindex.firstpage.ScanRecordAdapter;

import java.util.List;

/**
 * 商品列表（小图）适配器：搜索结果、类目商品等共用，一行的样子同浏览记录（search_product_item）
 */
public class SearchRrProductAdapter extends ScanRecordAdapter {

	public SearchRrProductAdapter(Activity activity, List<ProductBean> productBeans) {
		super(activity, productBeans);
	}
}
