/*
 * Shows a product's pictures full screen in a swipeable pager, opened with a serialized
 * ProductBean and a starting page index in the intent. onCreate fixes portrait orientation without
 * a title bar and builds the pager only when the product has at least one picture. initpic then
 * wires an adapter that inflates one page per picture, plus a page listener that keeps the header
 * text in the form "short title(current/total)". The return button finishes the activity with a
 * slide-out animation.
 */
package cn.dravetra.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.oblatec.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

/**
 * 图片大图
 */
public class ProductPicActivity2 extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;// 分页控件
    private TextView descTextView;
    
    /**
     * Page to open first, read from the "index" extra with a default of 0.
     */
    private int index;
    
    private ProductBean productBean;
    private List<ProductPicBean> productPicBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.product_pic2);

        viewPager = (ViewPager) findViewById(R.id.product_pic_ViewPager);
        descTextView = (TextView) findViewById(R.id.pic_top_TextView);
        
        this.findViewById(R.id.top_return_Button).setOnClickListener(this);// 返回

        Intent intent = getIntent();
        productBean = (ProductBean) intent.getSerializableExtra("productBean");
        index = intent.getIntExtra("index", 0);
        // A missing product leaves the pager empty; getProductPicBeans must return a non-null list
        // here.
        if(productBean != null) {
        	productPicBeans = productBean.getProductPicBeans();
        	if(productPicBeans.size() > 0) {//有图片时才初始化
        		initpic();
        	}
        }
    }
    
    /**
     * Returns the activity so the anonymous adapter below, where this refers to the adapter, can
     * reach a Context for inflation.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * 初始化viewpager页
     */
    private void initpic() {

        final String shortTitle;
        
        // Titles longer than five characters are cut to the first five: "ABCDEFGH" becomes
        // "ABCDE", shown as "ABCDE(1/4)" for four pictures.
        if(productBean.getTitle().length() > 5) {
        	shortTitle = "" + productBean.getTitle().subSequence(0, 5);
        } else {
        	shortTitle = productBean.getTitle();
        }
        
        descTextView.setText(shortTitle + "(" + 1 + "/" + productPicBeans.size() + ")");

        final ImageLoader imageLoader = ImageLoader.getInstance();
        // The stub image shows while each picture loads; pictures are cached on disk and in
        // memory.
        final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().showStubImage(R.drawable.product_detil_default).build();

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's view is its own key object, so an identity comparison matches it.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return productPicBeans.size();
            }

            @Override
            public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
                arg0.removeView((View) arg2);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Inflated without attaching and then added explicitly, because the pager expects
                // instantiateItem to add the page and destroyItem to remove that same view.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.product_pic_item, container, false);
                final ImageView imageView = (ImageView) v.findViewById(R.id.product_pic_item_ImageView);
                final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.product_pic_item_ProgressBar);
                imageLoader.displayImage(productPicBeans.get(position).getPicUrl(), imageView, options, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The spinner is hidden only on a successful load; on failure it keeps
						// showing.
						progressBar.setVisibility(View.GONE);
					}
                });
                container.addView(v);
                return v;
            }

        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {//位置发生改变
            	// arg0 is zero-based, so page 0 shows as 1.
            	descTextView.setText(shortTitle + "(" + (arg0 + 1) + "/" + productPicBeans.size() + ")");
            }
        });
        
        // Called after the adapter and listener are set, so a non-zero start index also updates
        // the header counter.
        viewPager.setCurrentItem(index);
    }

    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.top_return_Button:// 顶部返回
                finish();
                // The reverse slide animation is applied after finish.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
        }
    }
}
