/*
 * Side menu that lists product categories in an expandable list. It first shows one placeholder
 * group, then loads categories through NetDataLoader. On callback it rebuilds the adapter with the
 * top-level categories (parent 0) and each one's subcategories, and tells the host activity that
 * loading is done. Expanding a group collapses the others, and a group with no subcategories opens
 * ProductListCascadeActivity and records a visit instead. The host activity must implement
 * OnProductCatLoadingStateChangedListener.
 */
package cn.dravetra.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.dravetra.dataaccess.bean.ProductCatBean;
import cn.dravetra.dataaccess.daoimpl.CatScanDaoImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.goods.ProductCatServiceImpl;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsMenuFragment extends Fragment {
	private ProductCatListView exListView;// 商品分类ListView
	private ProductCatListAdapter adapter;// 商品分类Adapter
	private ProductCatBean productCatBean;// 一级分类实体
	private List<ProductCatBean> catList;// 一级分类列表
	private List<List<ProductCatBean>> childList;// 二级分类列表，二级分类包含在一级分类中
	private NetDataLoader netDataLoader;// 网络加载工具类
	private ProductCatServiceImpl productCatServiceImpl;// 网络数据服务

	/**
	 * Taken from the host activity in onCreateView; the cast there throws ClassCastException if
	 * the activity does not implement the interface.
	 */
	OnProductCatLoadingStateChangedListener loadingStateChangedListener;

	/**
	 * 分类加载状态改变事件
	 */
	public interface OnProductCatLoadingStateChangedListener {
		public void onLoading();

		public void onLoaded();
	}

	/*
	 * 一级分类展开处理
	 */
	private ExpandableListView.OnGroupExpandListener GroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {

			ProductCatBean productCatBean = catList.get(groupPosition);
			int groupCount = adapter.getGroupCount();

			// Collapsing every other group keeps at most one group open.
			for (int i = 0; i < groupCount; i++) {
				if (groupPosition != i) {
					exListView.collapseGroup(i);
				}
			}

			// Subcategories are read again from the service. An empty result makes the group act
			// as a leaf: it opens the product list, collapses itself again and counts a visit.
			List<ProductCatBean> productCatBeans = productCatServiceImpl.getCategoryList(productCatBean.getId());
			if (productCatBeans.size() == 0) {
				Intent intent = new Intent(getActivity(), ProductListCascadeActivity.class);
				intent.putExtra("productCatBean", productCatBean);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				exListView.collapseGroup(groupPosition);

				// 添加浏览记录
				CatScanDaoImpl catDao = new CatScanDaoImpl(getActivity());
				// queryOne gives null when there is no record, so a first visit inserts the
				// current time in seconds (1700000000123 ms becomes 1700000000). Later visits
				// update with scans[0] and scans[1] plus one.
				int scans[] = catDao.queryOne(productCatBean.getId());
				if (scans == null) {
					catDao.insert(productCatBean.getId(), (int) (System.currentTimeMillis() / 1000));
				} else {
					catDao.update(scans[0], scans[1] + 1);
				}
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_cat, null);
		exListView = (ProductCatListView) view.findViewById(R.id.cat_expandableListView);
		// Calling onLoading first lets the activity show its loading view while categories load.
		loadingStateChangedListener = (OnProductCatLoadingStateChangedListener) getActivity();
		loadingStateChangedListener.onLoading();
		netDataLoader = new NetDataLoader();
		exListView.setOnGroupExpandListener(GroupExpandListener);
		catList = new ArrayList<ProductCatBean>();
		// The placeholder with id 0 is its own group and both of its children, so the list has
		// content until real data replaces it.
		productCatBean = new ProductCatBean();
		productCatBean.setId(0);
		productCatBean.setName("默认分类");
		productCatBean.setParentId(0);
		catList.add(productCatBean);
		List<ProductCatBean> secondCatTmpList = new ArrayList<ProductCatBean>();

		childList = new ArrayList<List<ProductCatBean>>();
		secondCatTmpList.add(productCatBean);
		secondCatTmpList.add(productCatBean);
		childList.add(secondCatTmpList);

		adapter = new ProductCatListAdapter(getActivity(), exListView, catList, childList);
		exListView.setAdapter(adapter);
		productCatServiceImpl = new ProductCatServiceImpl(getActivity());

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService service) {
				// Replacing the field with the loader's service means later expand handling
				// queries the loaded data.
				productCatServiceImpl = (ProductCatServiceImpl) service;
				try {
					catList = productCatServiceImpl.getCategoryList(0);
					childList = new ArrayList<List<ProductCatBean>>();
					for (ProductCatBean productCatBean : catList) {
						List<ProductCatBean> secondCatList = new ArrayList<ProductCatBean>();
						secondCatList = productCatServiceImpl.getCategoryList(productCatBean.getId());
						childList.add(secondCatList);
					}
					// A new adapter is built because catList and childList now refer to new lists
					// that the old adapter does not hold.
					adapter = new ProductCatListAdapter(getActivity(), exListView, catList, childList);
					exListView.setAdapter(adapter);
					loadingStateChangedListener.onLoaded();
				} catch (Exception ex) {
					Log.e("norvevik",  ex.getMessage());
				}
				
			}
		};
		netDataLoader.loadData(productCatServiceImpl, dataCallback, 0);

		return view;
	}

}
