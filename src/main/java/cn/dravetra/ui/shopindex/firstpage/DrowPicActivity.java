/*
 * Shows a LuckyBean's pictures as a swipeable full-window gallery that opens at the picture
 * position passed in the starting intent. onCreate reads the bean and start index and only calls
 * initpic when the bean is present and has at least one picture. initpic builds one reusable page
 * view per picture and lazily loads each image when its page is created. A header label shows the
 * shortened item name plus the current position, and the back button closes the screen with a
 * slide animation.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.LuckyBean;
import cn.dravetra.dataaccess.bean.LuckyPicBean;
import cn.oblatec.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class DrowPicActivity extends BaseActivity implements OnClickListener{

	private LuckyBean luckyBean;
	private List<LuckyPicBean> luckyPicBeans;
	private ViewPager viewPager;
	private TextView descTextView;
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.product_pic2);
		viewPager = (ViewPager) findViewById(R.id.product_pic_ViewPager);
		descTextView = (TextView) findViewById(R.id.pic_top_TextView);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		Intent intent  =getIntent();
		// The bean arrives as a Serializable extra, and the start position defaults to 0 when the
		// "index" extra is absent.
		luckyBean =(LuckyBean) intent.getSerializableExtra("luckyBean"); 
		index = intent.getIntExtra("index", 0);
		// With no bean or an empty picture list, no adapter is attached and the pager stays blank.
		if (luckyBean != null) {
			luckyPicBeans = luckyBean.getLuckyPicBeans();
			if (luckyPicBeans.size() > 0) {
				initpic();
			}
		}

	}
	
	
	private void initpic() {
		String goodsName = "";
		// Names longer than five characters keep only their first five. For example, "ABCDEFGH"
		// becomes "ABCDE", so the label reads "ABCDE(1/n)".
		if (luckyBean.getName().length() > 5) {
			goodsName += luckyBean.getName().subSequence(0, 5);
		} else {
			goodsName = luckyBean.getName();
		}
		descTextView.setText(goodsName + "(1/" + luckyPicBeans.size() + ")");
		// The pages are inflated once up front and kept in this list. destroyItem only detaches a
		// view, so the same view is reattached when its page returns.
		final List<View> views = new ArrayList<View>(luckyPicBeans.size());
		
		for (int i = 0; i < luckyPicBeans.size(); i++) {
			View view = View.inflate(this,R.layout.product_pic_item, null) ;
			views.add(view);
		}

		
		final ImageLoader imageLoader = ImageLoader.getInstance();
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.showStubImage(R.drawable.product_detil_default)
		.build();
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View v, Object o) {
				// instantiateItem returns the page view itself as the key, so an identity check is
				// enough.
				return v == o;
			}
			@Override
			public int getCount() {
				return luckyPicBeans.size();
			}
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(views.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = views.get(position);
				final ImageView iv = (ImageView) view.findViewById(R.id.product_pic_item_ImageView);
				final ProgressBar pb =(ProgressBar) view.findViewById(R.id.product_pic_item_ProgressBar);
				// The stub drawable shows while loading and the image is cached on disk. The
				// spinner is hidden when loading completes.
				imageLoader.displayImage(luckyPicBeans.get(position).getImgUrl(), iv,options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						pb.setVisibility(View.GONE);
					}
					
				});
				container.addView(view);
				return view;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// This is a final copy so the anonymous listener can read the shortened name.
		final String capturedName = goodsName;
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// The page index is 0-based. Selecting the third of five pictures shows "(3/5)".
				descTextView.setText(capturedName + "(" + (index + 1) + "/" + luckyPicBeans.size() + ")");
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// The jump happens after the adapter and listener are set, so a non-zero start index also
		// updates the label through onPageSelected.
		viewPager.setCurrentItem(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_return_Button:
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out );
				break;
		}
	}

}
