/*
 * Hosts the shop home pager: a ViewPager whose page count and page types follow the availability
 * flags of an IndexServiceImpl, with a PageControl indicator kept in step. On first creation it
 * shows pages built from a locally created service and then starts a network load. The loaded
 * service arrives in dataLoaded, replaces mIndexService and calls initView, which installs a fresh
 * adapter so the page count changes together with the adapter. HomeAdapter reads mIndexService in
 * both getCount and getItem, so this shared field decides how many pages exist and which fragment
 * each page is.
 */
package cn.dravetra.ui.shopindex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dravetra.DelayUpdateFragment;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.shopmain.IndexServiceImpl;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;

import uk.co.valvavio.android.tools.ui.PageControl;

public class HomeFragment extends Fragment implements NetDataLoader.DataCallback {

    /**
     * Shared with HomeAdapter; null until the first page is built or a load completes, and while
     * it is null the pager has exactly one page.
     */
    private IndexServiceImpl mIndexService;

    private ViewPager mPager;

    private PageControl mControl;

    @Override
    public void onDestroyView() {
        // Cleared so that a load finishing after the view is gone only stores the service in
        // dataLoaded and does not touch dead views.
        mPager = null;
        mControl = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.shop_index_main, container, false);
        mPager = (ViewPager) root.findViewById(R.id.pager);
        mControl = (PageControl) root.findViewById(R.id.shop_page_control);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 优先加载缓存页面
        if (savedInstanceState == null) {
            mPager.setAdapter(new HomeAdapter(getChildFragmentManager()));
            // 再去服务器端加载数据
            loadData();
        } else {
            initView();
        }
    }

    private void loadData() {
        // 数据到达前页面仍用原来的 mIndexService，否则页数先变了，ViewPager 会抛异常
        IndexServiceImpl indexService = new IndexServiceImpl(getActivity());
        NetDataLoader loader = new NetDataLoader();
        loader.loadData(indexService, this, 0);
    }

    /**
     * Called by the home index page's pull-to-refresh to run another network load.
     */
    public void update() {
        loadData();
    }

    private void initView() {
        // 先把缓存渲染出来
        if (getActivity() != null) {
            // A new adapter is set rather than notifying the old one, so the pager rereads
            // getCount and recreates its pages from the current service.
            mPager.setAdapter(new HomeAdapter(getChildFragmentManager()));
            mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mControl.setCurrentPage(position);
                }
            });
            // 没有推荐产品和特价产品时隐藏控件
            if (mIndexService == null
                    || (!mIndexService.isRecommendUseable()
                    && !mIndexService.isSpecailOfferUseable())) {
                mControl.setVisibility(View.GONE);
            } else {
                // The indicator shows one dot per page, e.g. 3 when both the recommend and the
                // special-offer pages are usable.
                mControl.setPageCount(mPager.getAdapter().getCount());
                mControl.setCurrentPage(0);
                mControl.setVisibility(View.VISIBLE);
            }
        }
    }

    class HomeAdapter extends FragmentStatePagerAdapter {
        private DelayUpdateFragment mCurrentItem;

        public HomeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // startInit runs only when the primary page actually changes, so repeated calls for
            // the same page do nothing; the cast requires every page fragment to be a
            // DelayUpdateFragment.
            if (mCurrentItem != object) {
                mCurrentItem = (DelayUpdateFragment) object;
                mCurrentItem.startInit();
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                // 首页pager
                fragment = new HomeIndexFragment();
                // When no load has finished yet, the first page creates the service itself, and
                // that instance becomes the shared one that getCount reads.
                if (mIndexService == null) {
                    mIndexService = new IndexServiceImpl(getActivity());
                }
                ((HomeIndexFragment) fragment).setIndexService(mIndexService);
            } else if (position == 1) {
                // 有推荐时显示推荐，否则显示特价
                if (mIndexService.isRecommendUseable()) {
                    fragment = new HomeRecommendFragment();
                } else {
                    fragment = new HomeSpecailOfferFragment();
                }

            } else {
                // 特价
                fragment = new HomeSpecailOfferFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // 首页加上可用的推荐页和特价页
            int size = 1;
            if (mIndexService != null) {
                if (mIndexService.isRecommendUseable()) {
                    size += 1;
                }
                if (mIndexService.isSpecailOfferUseable()) {
                    size += 1;
                }
            }
            return size;
        }
    }

    @Override
    public void dataLoaded(BaseService baseService) {
        // The cast requires the loader to hand back the same service type it was given.
        mIndexService = (IndexServiceImpl) baseService;
        if (mPager != null) {
            initView();
        }
    }

}
