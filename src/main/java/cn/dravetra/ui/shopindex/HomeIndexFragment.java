/*
 * Builds the shop home page inside a pull-to-refresh scroll view: a search box filled from the
 * first stored keyword, then an optional banner carousel, a tag list and an optional bottom image,
 * each added as a child fragment to one container. On a fresh start the data comes from an
 * IndexServiceImpl that the parent must pass through setIndexService before onActivityCreated. On
 * restore, the fragment builds its own service and only reattaches the banner click listener.
 * Pulling down calls the parent HomeFragment's update. Banner taps are counted in a local store
 * and then open an activity chosen by ad type, and after layout the view may scroll so the banner
 * plus about two tags fill the screen.
 */
package cn.dravetra.ui.shopindex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dravetra.DelayUpdateFragment;
import cn.dravetra.dataaccess.bean.InfoBean;
import cn.dravetra.dataaccess.bean.KeyWordBean;
import cn.dravetra.dataaccess.daoimpl.AdScanDaoImpl;
import cn.dravetra.dataaccess.daoimpl.SearchKeywordDaoImpl;
import cn.dravetra.service.shopmain.IndexServiceImpl;
import cn.dravetra.ui.browser.BrowserActivity;
import cn.dravetra.ui.goods.ProductDetailActivity;
import cn.dravetra.ui.search.SearchIndexActivity;
import cn.dravetra.ui.shopindex.firstpage.ActionNewsActivity;
import cn.dravetra.ui.shopindex.firstpage.CatProductListActivity;
import cn.dravetra.ui.shopindex.firstpage.ExpandLabelActivity;
import cn.dravetra.ui.shopindex.firstpage.LuckyListActivity;
import cn.dravetra.util.AnimCommon;
import cn.oblatec.R;
import cn.norvevik.component.FlipFragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HomeIndexFragment extends DelayUpdateFragment {

    /**
     * Supplies the banner, tag and bottom-image data; initView uses it without a null check, so on
     * a fresh start it must be set before onActivityCreated.
     */
    private IndexServiceImpl mIndexService;

    /**
     * Held from onCreateView until onDestroyView, where it is set to null so the posted scroll
     * adjustment can tell the view is gone.
     */
    private PullToRefreshScrollView mPTR;

    /**
     * Label shown in the pull-to-refresh header; built from the creation time on a fresh start and
     * carried through saved state otherwise.
     */
    private String lastUpdatedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("HomeIndexFragment", "onCreate");
        if (savedInstanceState != null) {
            // On restore the label keeps the earlier time rather than showing the restore time.
            lastUpdatedTime = savedInstanceState.getString("last_updated_time");
        } else {
            lastUpdatedTime = "上次更新时间：" + new Date().toLocaleString();
        }
    }

    @Override
    public void onDestroy() {
        Log.e("HomeIndexFragment", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("last_updated_time", lastUpdatedTime);
        if (mPTR != null) {
            int top = mPTR.getRefreshableView().getScrollY();
            outState.putInt("top", top);
        }
    }

    public void setIndexService(IndexServiceImpl mIndexService) {
        this.mIndexService = mIndexService;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fresh start adds the child fragments; on restore the child FragmentManager
        // recreates them itself, so adding them again would duplicate them.
        if (savedInstanceState == null) {
            initView();
        } else {
            // 系统恢复的页面没有经过 HomeFragment 设置数据服务，广告从本地缓存读
            if (mIndexService == null) {
                // onInfoBeanClick reads the banner list from this service, so a restored page
                // needs one even without the parent setting it.
                mIndexService = new IndexServiceImpl(getActivity());
            }
            FlipFragment fragment = (FlipFragment) getChildFragmentManager().findFragmentByTag("banner");
            if (fragment != null) {
                // Reattach the click handler so taps on the restored banner still reach
                // onInfoBeanClick.
                fragment.setmOnImageItemClickListener(new FlipFragment.OnImageItemClickListener() {
                    @Override
                    public void onClick(int index) {
                        onInfoBeanClick(index);
                    }
                });
                ajustScrollPosition();
            }
        }
    }

    @Override
    public void onDestroyView() {
        mPTR = null;
        super.onDestroyView();
    }

    private void initView() {
        // 首页轮播广告
        List<InfoBean> infos = mIndexService.getTopList();
        if (infos != null && infos.size() > 0) {
            int width = getActivity().getResources().getDisplayMetrics().widthPixels;
            // 高度跟宽度16:11比例
            int height = (int) (width * (0.6875f));
            FlipFragment fragment = new FlipFragment();
            Bundle args = new Bundle();
            // Only the image URLs go to the carousel; the index of a tapped image points back into
            // this same list in onInfoBeanClick.
            String[] images = new String[infos.size()];
            for (int i = 0; i < infos.size(); i++) {
                images[i] = infos.get(i).getImgurl();
            }
            args.putStringArray("images", images);
            args.putInt("image_width", width);
            args.putInt("image_height", height);
            args.putInt("image_default", R.drawable.banner_default);
            fragment.setArguments(args);
            fragment.setmOnImageItemClickListener(new FlipFragment.OnImageItemClickListener() {
                @Override
                public void onClick(int index) {
                    onInfoBeanClick(index);
                }
            });
            // Each child is added in its own transaction to the same container, so they are
            // appended in commit order: banner, tags, bottom.
            getChildFragmentManager().beginTransaction().add(R.id.home_index_container, fragment, "banner").commit();
        }
        // 定义在首页的标签列表数据
        HomeTagFragment tagFragment = new HomeTagFragment();
        Bundle b = new Bundle();
        // The cast requires the list returned by getExpandList to implement Serializable, or a
        // ClassCastException is thrown here.
        b.putSerializable("tags", (Serializable) mIndexService.getExpandList());
        tagFragment.setArguments(b);
        getChildFragmentManager().beginTransaction().add(R.id.home_index_container, tagFragment, "tags").commit();
        // 有推荐或特价时加上底部图片
        if (mIndexService.isRecommendUseable() || mIndexService.isSpecailOfferUseable()) {
            getChildFragmentManager().beginTransaction().add(R.id.home_index_container, new BottomFragment(), "bottom").commit();
        }

        // Scrolling is adjusted only when a banner was added, because ajustScrollPosition looks up
        // the "banner" fragment and reads its view height.
        if (infos != null && infos.size() > 0) {
            // 调整位置逻辑
            ajustScrollPosition();
        }
    }

    private void ajustScrollPosition() {
        // 首先广告所占高度
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Skips the work if, between posting and running, the fragment was hidden, removed
                // or detached, or its view was destroyed.
                if (!isHidden() && !isRemoving() && !isDetached() && mPTR != null) {
                    Log.i("首页滚动条位置", "容器实际高度：" + mPTR.getHeight());
                    Fragment banner = getChildFragmentManager().findFragmentByTag("banner");
                    int h = mPTR.getHeight();
                    int sH = banner.getView().getHeight();
                    Log.i("首页滚动条位置", "广告栏高度：" + sH);
                    // 再说标签所占容器高度比例

                    Fragment tags = getChildFragmentManager().findFragmentByTag("tags");
                    int tH = tags.getView().getHeight();
                    Log.i("首页滚动条位置", "标签高度：" + tH);
                    ViewGroup group = (ViewGroup) tags.getView().findViewById(R.id.tags_container);
                    Log.i("首页滚动条位置", "标签层孩子数：" + group.getChildCount());
                    // Example: a tags view 600 px tall with 5 children counts as 600 × 2 / 5 = 240
                    // px; with two or fewer children the full height counts.
                    if (group.getChildCount() > 2) {
                        // 预留两个tag的高度
                        tH = tH * 2 / group.getChildCount();
                    }
                    // Example: banner 742 + tags 240 − container 900 = 82, so the view scrolls 82
                    // px. If the sum fits in the container, the result is zero or less and no
                    // scroll happens.
                    int scrollHeight = sH + tH - h;
                    if (scrollHeight > 0) {
                        mPTR.getRefreshableView().scrollTo(0, scrollHeight);
                    }
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("HomeIndexFragment", "onCreateView");
        View root = inflater.inflate(R.layout.fragment_home_index, container, false);
        // 搜索框
        TextView mSerchBox = (TextView) root.findViewById(R.id.search_edittext);
        // 读取第一个搜索关键字
        SearchKeywordDaoImpl searchKeywordDaoImpl = new SearchKeywordDaoImpl(getActivity());
        // With no stored keyword the box keeps the layout's own text; a stored but empty keyword
        // shows "搜索".
        KeyWordBean keyWordBean = searchKeywordDaoImpl.queryFirst();
        if (keyWordBean != null) {
            if (keyWordBean.getKeyword() != null && keyWordBean.getKeyword().length() > 0) {
                mSerchBox.setText(keyWordBean.getKeyword());
            } else {
                mSerchBox.setText("搜索");
            }
        }
        mSerchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动搜索页
                Intent intent = new Intent(getActivity(), SearchIndexActivity.class);
                startActivity(intent);
                AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        mPTR = (PullToRefreshScrollView) root.findViewById(R.id.home_index_scroll);
        // Only pulling down from the top triggers a refresh.
        mPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The check skips the refresh once the fragment is detached; the cast assumes this
                // fragment always sits inside a HomeFragment.
                if (getActivity() != null) {
                    HomeFragment parent = (HomeFragment) getParentFragment();
                    parent.update();
                }
            }
        });
        // Applied each time the view is rebuilt, using the string kept across saved state.
        mPTR.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdatedTime);
        return root;
    }

    public void onInfoBeanClick(int index) {
        // 首页广告位置点击事件处理
        InfoBean infoBean = mIndexService.getTopList().get(index);
        if (infoBean != null) {
            AdScanDaoImpl adScanDao = new AdScanDaoImpl(getActivity());
            // 获取该广告点击次数
            int[] times = adScanDao.queryOne(infoBean.getId());
            if (times == null)
                // 插入
                adScanDao.insert(infoBean.getId(), (int) (System.currentTimeMillis() / 1000));
            else
                // 点击次数更新
                adScanDao.update(times[0], times[1] + 1);
            Intent intent = null;
            // 1:新闻；3:抽奖活动；4:app网页；5:标签活动；6:自定义促销；7:自定义类目；8:产品
            switch (infoBean.getAdType()) {
                case 1:
                    // 新闻
                    intent = new Intent(getActivity(), ActionNewsActivity.class);
                    break;
                case 3:
                    // 抽奖活动
                    intent = new Intent(getActivity(), LuckyListActivity.class);
                    break;
                case 4:
                    // app网页
                    intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("url", infoBean.getUrl());
                    break;
                case 5:
                    // 标签活动
                    intent = new Intent(getActivity(), ExpandLabelActivity.class);
                    intent.putExtra("name", infoBean.getInfoName());
                    intent.putExtra("tag_id", infoBean.getInfoId());
                    break;
                case 6:
                    // 自定义促销
                    intent = new Intent(getActivity(), CatProductListActivity.class);
                    intent.putExtra("catId", infoBean.getInfoId());
                    intent.putExtra("isSpecialList", true);
                    intent.putExtra("title", infoBean.getInfoName());
                    break;
                case 7:
                    // 自定义类目
                    intent = new Intent(getActivity(), CatProductListActivity.class);
                    intent.putExtra("title", infoBean.getInfoName());
                    intent.putExtra("catId", infoBean.getInfoId());
                    break;
                case 8:
                    // 跳转到产品详情页
                    intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("productId", infoBean.getInfoId());
                    break;
                default:
                    break;
            }
            if (intent != null) {
                startActivity(intent);
                AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * Declared public static so the framework can recreate it through its no-argument constructor
     * when restoring child fragments.
     */
    public static class BottomFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // 底部背景图
            View v = inflater.inflate(R.layout.index_image_layout, container, false);
            return v;
        }
    }

    /**
     * Required by DelayUpdateFragment; this page needs no extra setup here, so the body is empty.
     */
    @Override
    protected void onInit() {
    }

}
