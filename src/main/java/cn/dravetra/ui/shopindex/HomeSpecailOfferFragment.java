/*
 * Shows a pull-to-refresh list of special-offer entries, each drawn as one wide banner above three
 * small product images. update() loads the first page through NetDataLoader and
 * ThirdPageServiceImpl with mode 0, then onUpdateCommpleted refills mData and initView binds it.
 * Pull-up sends the last entry's sort order with mode 1, and onLoadMoreCompleted appends what
 * comes back. mData is the same list the adapter displays, so it is only changed in place and then
 * followed by notifyDataSetChanged. The list and the last-updated label are carried across
 * recreation through the saved instance state.
 */
package cn.dravetra.ui.shopindex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravetra.DelayUpdateFragment;
import cn.dravetra.dataaccess.bean.ThridPageBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.shopmain.ThirdPageServiceImpl;
import cn.dravetra.ui.goods.ProductDetailActivity;
import cn.dravetra.ui.shopindex.firstpage.CatProductListActivity;
import cn.dravetra.util.AnimCommon;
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

public class HomeSpecailOfferFragment extends DelayUpdateFragment {

    /**
     * These three view references are nulled in onDestroyView, and the completion callbacks check
     * them before touching the UI.
     */
    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private ProductSpecailOfferAdapter mAdapter;

    /**
     * Holds the full label text (prefix plus time), built in onUpdateCommpleted and restored from
     * the saved state.
     */
    private String lastUpdateTime;

    /**
     * Created lazily together with mLoader, so a non-null mLoader implies a non-null service; the
     * service holds the results of the latest request.
     */
    private ThirdPageServiceImpl mSpecailService;
    /**
     * Stays null until the first update completes or a saved list is restored.
     */
    private List<ThridPageBean> mData;
    private NetDataLoader mLoader;

    @Override
    public void onDestroyView() {
        // Callbacks that arrive after the view is gone skip UI work through their null checks. The
        // adapter is dropped so initView builds a new one for the next ListView.
        mRefreshView = null;
        mListView = null;
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_specail,
                container, false);

        mRefreshView = (PullToRefreshListView) root
                .findViewById(R.id.product_specail_list);

        // Restores the label here because onUpdateCommpleted only rebuilds it after a fresh load.
        if (savedInstanceState != null) {
            lastUpdateTime = savedInstanceState.getString("last_update_time");
            mRefreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                    lastUpdateTime);
        }
        // Pulling stays off until initView picks a mode from the data size, so neither pull can
        // fire before data exists.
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
                        if (mLoader == null) {
                            mLoader = new NetDataLoader();
                            mSpecailService = new ThirdPageServiceImpl(
                                    getActivity());
                        }

                        // getLastSortOrder needs a non-empty mData, which holds because pull-up is
                        // only enabled once initView has seen 20 or more entries.
                        mSpecailService.setparameter(getLastSortOrder());
                        showLoding();
                        // The final argument is 1 here and 0 in update. The callback reads
                        // getMoreThridPageBeans rather than getThridPageBeans.
                        mLoader.loadData(mSpecailService, new DataCallback() {
                            @Override
                            public void dataLoaded(BaseService baseService) {
                                dismissLoding();
                                onLoadMoreCompleted();
                            }
                        }, 1);
                    }
                });

        mListView = mRefreshView.getRefreshableView();

        return root;
    }

    @Override
    protected void onInit() {
        update();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Nothing is loaded here on a first start or before initialization; otherwise a saved list
        // is rebound without a request, and a missing one is fetched again.
        if (savedInstanceState != null && hasAlreadyInit()) {
            mData = (List<ThridPageBean>) savedInstanceState
                    .getSerializable("data");

            if (mData == null) {
                update();
            } else {
                initView();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mData != null) {
            // The cast works because mData is an ArrayList, either created in onUpdateCommpleted
            // or restored from this same key.
            outState.putSerializable("data", (Serializable) mData);
        }

        if (!TextUtils.isEmpty(lastUpdateTime)) {
            outState.putString("last_update_time", lastUpdateTime);
        }
    }

    private void showLoding() {
        // Has no null check, unlike dismissLoding, so it must only be called while attached to a
        // HomeActivity.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.addLoading();
    }

    private void dismissLoding() {
        // The load callback may run after the fragment has detached, in which case getActivity()
        // returns null and the indicator is left alone.
        if (getActivity() != null) {
            HomeActivity activity = (HomeActivity) getActivity();
            activity.removeLoading();
        }
    }

    private void update() {
        showLoding();

        if (mLoader == null) {
            mLoader = new NetDataLoader();
            mSpecailService = new ThirdPageServiceImpl(getActivity());
        }
        mLoader.loadData(mSpecailService, new DataCallback() {
            @Override
            public void dataLoaded(BaseService baseService) {
                dismissLoding();

                onUpdateCommpleted();
            }
        }, 0);

    }

    /**
     * Reads the entry at index size − 1. For example, 20 entries gives index 19. An empty list
     * would throw, so callers need data first.
     */
    private int getLastSortOrder() {
        int last = mData.size() - 1;
        return mData.get(last).getSortOrder();
    }

    /**
     * 加载更多完成
     */
    protected void onLoadMoreCompleted() {
        if (mRefreshView != null) {
            mRefreshView.onRefreshComplete();
        }

        // A null result appends nothing. The pull mode is not changed here, so it stays BOTH.
        if (mSpecailService.getMoreThridPageBeans() != null) {
            mData.addAll(mSpecailService.getMoreThridPageBeans());

            // update list
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 下拉更新完成
     */
    protected void onUpdateCommpleted() {
        if (mRefreshView != null) {
            mRefreshView.onRefreshComplete();

            // 更新最后更新时间
            lastUpdateTime = getResources().getString(
                    R.string.xlistview_header_last_time)
                    + new Date().toLocaleString();
            mRefreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                    lastUpdateTime);
        }

        // Fills the existing list in place rather than replacing it, so an adapter already built
        // on this list shows the new contents.
        if (mData == null)
            mData = new ArrayList<>();

        mData.clear();
        mData.addAll(mSpecailService.getThridPageBeans());

        initView();
    }

    /**
     * 加载列表
     */
    private void initView() {

        // If the view has been destroyed, the data is kept but not bound.
        if (mRefreshView != null) {

            // first load
            if (mAdapter == null) {
                // The adapter wraps mData directly, so later changes to mData need only
                // notifyDataSetChanged.
                mAdapter = new ProductSpecailOfferAdapter(getActivity(), mData);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

            // With 20 or more entries both pulls are enabled; with 15, for example, only pull-down
            // refresh is offered.
            if (mData.size() >= 20) {
                mRefreshView.setMode(Mode.BOTH);
            } else {
                mRefreshView.setMode(Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * Sizes and image options are computed once per adapter and reused for every row.
     */
    static class ProductSpecailOfferAdapter extends
            ArrayAdapter<ThridPageBean> {

        private LayoutInflater mInflater;
        Context mContext;

        int bannerWidth;
        private int bannerHeight;

        private int smallWidth;
        private int smallHeight;

        private DisplayImageOptions bannerOptions;
        private DisplayImageOptions smallOptions;

        public ProductSpecailOfferAdapter(Context context,
                                          List<ThridPageBean> objects) {
            super(context, 0, objects);
            mInflater = LayoutInflater.from(context);
            mContext = context;

            // Example: a 1080 px screen at density 3 makes 20dp equal 60 px, so the banner is 1020
            // px wide and (int)(1020 × 0.365) = 372 px high.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            bannerWidth = width
                    - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    20, context.getResources().getDisplayMetrics());

            bannerHeight = (int) (bannerWidth * 0.365f);

            // On the same screen, 24dp is 72 px, so each small image is (1080 − 72) / 3 = 336 px
            // wide and 168 px high.
            smallWidth = (int) ((width - TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context
                            .getResources().getDisplayMetrics())) / 3f);
            smallHeight = (int) (smallWidth * 0.5f);

            // Images are cached in memory and on disc, and the view is cleared before loading so a
            // recycled row does not keep its old picture. A banner-specific placeholder is shown
            // when the URL is empty.
            bannerOptions = new DisplayImageOptions.Builder().cacheInMemory()
                    .cacheOnDisc()
                    .resetViewBeforeLoading()
                    .showImageForEmptyUri(
                            R.drawable.product_special_default_banner_image)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(280)).build();
            // Copies every banner setting and overrides only the empty-URL placeholder for the
            // small images.
            smallOptions = new DisplayImageOptions.Builder().cloneFrom(bannerOptions)
                    .showImageForEmptyUri(R.drawable.product_special_default_small_image)
                    .build();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every listener, size and image below is set again on each
            // call.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.adapter_product_special, parent, false);
            }

            final ThridPageBean product = getItem(position);
            TextView title = (TextView) convertView
                    .findViewById(R.id.product_specail_title_text);
            title.setText(product.getName());

            ImageView banner = (ImageView) convertView
                    .findViewById(R.id.product_specail_banner_image);
            LayoutParams params = banner.getLayoutParams();
            params.width = bannerWidth;
            params.height = bannerHeight;
            banner.setLayoutParams(params);

            // The click captures this row's product, so a recycled view always opens the entry it
            // currently shows.
            banner.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            CatProductListActivity.class);
                    intent.putExtra("title", product.getName());
                    intent.putExtra("catId", product.getId());
                    intent.putExtra("isSpecialList", true);
                    mContext.startActivity(intent);
                    AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
                }
            });

            // The listener only logs the loaded bitmap width next to the target width and does not
            // change the display.
            ImageLoader.getInstance().displayImage(product.getBannerUrl(),
                    banner, bannerOptions, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                Log.i("ImageLoader",
                                        "图片宽度：" + loadedImage.getWidth());
                                Log.i("ImageLoader", "ImageView宽度：" + bannerWidth);
                            }

                        }
                    });

            ImageView left = (ImageView) convertView
                    .findViewById(R.id.product_specail_left_image);
            bindListenerAndDisplayImage(product.getInfoId1(), left,
                    product.getImgUrl1());

            ImageView middle = (ImageView) convertView
                    .findViewById(R.id.product_specail_middle_image);
            bindListenerAndDisplayImage(product.getInfoId2(), middle,
                    product.getImgUrl2());

            ImageView right = (ImageView) convertView
                    .findViewById(R.id.product_specail_right_image);
            bindListenerAndDisplayImage(product.getInfoId3(), right,
                    product.getImgUrl3());

            return convertView;

        }

        /**
         * The parameter named left receives the left, middle and right images alike.
         */
        private void bindListenerAndDisplayImage(final int infoId, ImageView left,
                                                 String imageUrl) {
            left.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    doOnClick(infoId);
                }

            });

            setLayoutParams(left);

            ImageLoader.getInstance().displayImage(imageUrl, left,
                    smallOptions);
        }

        private void setLayoutParams(ImageView left) {
            LayoutParams params = left.getLayoutParams();
            params.height = smallHeight;
            params.width = smallWidth;
            left.setLayoutParams(params);
        }

        /**
         * An infoId of 0 makes the image do nothing on click; any other value opens that product's
         * detail page.
         */
        final void doOnClick(int infoId) {
            if (infoId != 0) {
                Intent intent = new Intent(mContext,
                        ProductDetailActivity.class);
                intent.putExtra("productId", infoId);
                mContext.startActivity(intent);
                AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }
}
