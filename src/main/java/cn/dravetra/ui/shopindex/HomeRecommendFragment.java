/*
 * Shows a scrollable list of recommended products loaded through a network loader and a
 * recommendation service. update() requests the first page with loader mode 0, and
 * onUpdateCompleted refills mData in place. initView then binds the adapter and picks which pull
 * directions are allowed. Pulling up passes the last item's sort order to the service and requests
 * mode 1; those results are appended to the same list. mData is shared by the adapter, the saved
 * instance state and the detail-screen intent. The loader and service are created on first use by
 * whichever load path runs first, and the hosting HomeActivity shows the loading indicator.
 */
package cn.dravetra.ui.shopindex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.DelayUpdateFragment;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.shopmain.RecomProductServiceImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeRecommendFragment extends DelayUpdateFragment implements
		OnItemClickListener {
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private ProductRecmmendAdapter mAdapter;
	/**
	 * The adapter is built on this exact list instance, so later loads mutate it in place and call
	 * notifyDataSetChanged rather than replacing the reference.
	 */
	private List<ProductBean> mData;
	private RecomProductServiceImpl mRecommendService;
	private NetDataLoader mLoader;

	@Override
	public void onDestroyView() {
		// Only view references are dropped because the fragment can outlive its view; data, loader
		// and service survive, which is why later callbacks null-check mRefreshView and mAdapter.
		mRefreshView = null;
		mListView = null;
		mAdapter = null;
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_recommend,
				container, false);
		mRefreshView = (PullToRefreshListView) view
				.findViewById(R.id.product_recommend_list);
		// Pulling stays off until data arrives; initView enables it.
		mRefreshView.setMode(Mode.DISABLED);
		mRefreshView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						update();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Created here as well as in update(), since either path may be the first
						// to need them.
						if (mLoader == null) {
							mLoader = new NetDataLoader();
							mRecommendService = new RecomProductServiceImpl(
									getActivity());
						}
						// The next page is requested relative to the last shown item's sort order,
						// so results continue after what is already listed.
						int sortOrder = getLastSortOrder();
						mRecommendService.setparameter(sortOrder);
						showLoding();
						// Mode 1 is the load-more request, whose result onLoadMoreCompleted reads
						// from getMoreRecomProductBeanList; update() uses mode 0 for the first
						// page.
						mLoader.loadData(mRecommendService, new DataCallback() {

							@Override
							public void dataLoaded(BaseService baseService) {
								dismissLoding();
								onLoadMoreCompleted();
							}
						}, 1);
					}
				});
		mListView = mRefreshView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Reads the final element, so it needs a non-empty mData; pull-up is only enabled once
	 * initView has seen at least ten items.
	 */
	private int getLastSortOrder() {
		int index = mData.size() - 1;
		int sortOrder = mData.get(index).getSortOrder();
		return sortOrder;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onActivityCreated; the cast relies on the list's runtime class being
		// Serializable, such as the ArrayList created in onUpdateCompleted.
		if (mData != null) {
			outState.putSerializable("data", (Serializable) mData);
		}
	}

	@Override
	protected void onInit() {
		update();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores only when state exists and the fragment reports it was already initialised;
		// otherwise loading is left to onInit.
		if (savedInstanceState != null && hasAlreadyInit()) {
			mData = (List<ProductBean>) savedInstanceState
					.getSerializable("data");
			// A missing saved list means nothing was loaded before the view was destroyed, so a
			// fresh load starts instead.
			if (mData == null)
				update();
			else
				initView();
		}
	}

	private void initView() {
		if (mAdapter == null) {
			mAdapter = new ProductRecmmendAdapter(getActivity(), mData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// A full page of ten or more allows pull-up for more items; fewer is treated as the whole
		// list, so only refresh is offered. With 7 items, the mode is PULL_FROM_START.
		if (mData.size() >= 10)
			mRefreshView.setMode(Mode.BOTH);
		else
			mRefreshView.setMode(Mode.PULL_FROM_START);
	}

	private void showLoding() {
		HomeActivity activity = (HomeActivity) getActivity();
		activity.addLoading();
	}

	private void dismissLoding() {
		if (getActivity() != null) {
			HomeActivity activity = (HomeActivity) getActivity();
			activity.removeLoading();
		}
	}

	private void update() {
		showLoding();
		if (mLoader == null) {
			mLoader = new NetDataLoader();
			mRecommendService = new RecomProductServiceImpl(getActivity());
		}
		mLoader.loadData(mRecommendService, new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				// Skips all UI work when the fragment has been detached before the response
				// arrives.
				if (getActivity() != null) {
					dismissLoding();
					onUpdateCompleted();
				}
			}
		}, 0);
	}

	private void onLoadMoreCompleted() {
		if (mRefreshView != null)
			mRefreshView.onRefreshComplete();
		// A null page appends nothing, but the refresh spinner above is still stopped.
		if (mRecommendService.getMoreRecomProductBeanList() != null) {
			mData.addAll(mRecommendService.getMoreRecomProductBeanList());
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void onUpdateCompleted() {
		if (mData == null) {
			mData = new ArrayList<ProductBean>();
		}
		// Clearing and refilling keeps the instance the adapter wraps, so no new adapter is
		// needed.
		mData.clear();
		mData.addAll(mRecommendService.getRecomProductBeanList());
		// If the view is gone, the data is still stored and binding is skipped until a view exists
		// again.
		if (mRefreshView != null) {
			mRefreshView.onRefreshComplete();
			mRefreshView
					.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(
							getResources().getString(
									R.string.xlistview_header_last_time)
									+ new Date().toLocaleString());
			initView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("productList", (Serializable) mData);
		// Shifted by one for the header row the pull-to-refresh list places above the items, so
		// the first product (position 1) becomes index 0 in productList.
		intent.putExtra("currentItem", position - 1);
		intent.putExtra("type_of_from", 1);
		startActivity(intent);
		AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);

	}

	/**
	 * Each row has a square product image plus price, likes, comment count and title.
	 */
	static class ProductRecmmendAdapter extends
			ArrayAdapter<ProductBean> {
		private LayoutInflater mInflater;
		private int mWidth;
		private DisplayImageOptions options;

		public ProductRecmmendAdapter(Context context,
				List<ProductBean> objects) {
			super(context, 0, objects);
			mInflater = LayoutInflater.from(context);
			// The image edge is the screen width minus 60dp. For example, a 1080px screen at
			// density 3 gives a 180px margin and 900px images.
			int screendWidth = context.getResources().getDisplayMetrics().widthPixels;
			int margin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources()
							.getDisplayMetrics());
			mWidth = screendWidth - margin;

			// Images are cached in memory and on disk, and the view is cleared before each load so
			// a recycled row never shows the previous product. An empty URI shows the default
			// picture, and loaded images fade in over 280 ms after a 50 ms delay.
			options = new DisplayImageOptions.Builder().cacheInMemory()
					.cacheOnDisc().resetViewBeforeLoading()
					.showImageForEmptyUri(R.drawable.product_recommend_default_image)
					.delayBeforeLoading(50)
					.imageScaleType(ImageScaleType.EXACTLY)
					.displayer(new FadeInBitmapDisplayer(280)).build();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflation and view lookups happen only for new rows; the holder kept in the tag lets
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.adapter_product_recommend, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.iv = (ImageView) convertView
						.findViewById(R.id.product_recommend_product_image);
				// square image sized to the screen width minus the margin
				LayoutParams layoutParams = holder.iv.getLayoutParams();
				layoutParams.height = mWidth;
				layoutParams.width = mWidth;
				holder.iv.setLayoutParams(layoutParams);

				holder.comment = (TextView) convertView
						.findViewById(R.id.product_recommend_comment_text);
				holder.love = (TextView) convertView
						.findViewById(R.id.product_recommend_like_text);
				holder.price = (TextView) convertView
						.findViewById(R.id.product_recommend_price_text);
				holder.title = (TextView) convertView
						.findViewById(R.id.product_recommend_title_text);
				convertView.setTag(holder);
			}
			ProductBean product = getItem(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			final ImageView iv = holder.iv;
			// The listener only logs sizes once an image has loaded; display itself is handled by
			// the loader with the options above.
			ImageLoader.getInstance().displayImage(product.getPictureurl(), iv, options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(loadedImage!=null){
						Log.i("ImageLoader", "图片宽度："+loadedImage.getHeight());
						Log.i("ImageLoader", "ImageView宽度："+iv.getWidth());
					}
				}
			});
			// A positive promotion price takes precedence. A promotion price of 0 falls through to
			// the regular price, formatted with at most two decimals.
			if (product.getPromotionPrice() > 0) {
				holder.price.setText("￥"
						+ AppUtil.formatPrice("#.##", product.getPromotionPrice()));
			} else {
				holder.price.setText("￥"
						+ AppUtil.formatPrice("#.##", product.getPrice()));
			}
			holder.love.setText(product.getLikes() + "");
			holder.comment.setText(product.getCommNum() + "");
			holder.title.setText(product.getTitle());
			return convertView;
		}

		static class ViewHolder {
			ImageView iv;
			TextView title;
			TextView price;
			TextView comment;
			TextView love;
		}
	}

}
