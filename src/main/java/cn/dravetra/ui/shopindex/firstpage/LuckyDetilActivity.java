/*
 * Shows the details of a lucky-draw item passed in the launching Intent under "luckyBean" by
 * filling text fields and building a swipeable picture gallery. supplyPic creates one empty
 * FrameLayout page per picture but fills only the first two. SwipeImageLoader then fills the page
 * ahead of the new page and clears the page two steps behind, so image views exist only near the
 * page being shown. Each image view is tagged with its LuckyPicBean, and a click opens
 * DrowPicActivity at that picture's index.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.common.ImageDispose;
import cn.dravetra.dataaccess.bean.LuckyBean;
import cn.dravetra.dataaccess.bean.LuckyPicBean;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.ImageLoaderAddLoadingUtil;
import cn.oblatec.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;

import java.util.List;

import uk.co.valvavio.android.tools.ui.PageControl;
import uk.co.valvavio.android.tools.ui.SwipeView;

public class LuckyDetilActivity extends BaseActivity implements View.OnClickListener{

	private SwipeView mSwipeView;

	private LuckyBean luckyBean;
	private List<LuckyPicBean> luckyPicBeans;
	
	private Bitmap bitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.supply_detail);

		// If the extra is missing, nothing is filled in and the layout stays blank.
		luckyBean=(LuckyBean)getIntent().getSerializableExtra("luckyBean");
		
		if(luckyBean!=null){
			luckyPicBeans=luckyBean.getLuckyPicBeans();
			mSwipeView = (SwipeView) findViewById(R.id.product_detail_swipe_view);
			PageControl supply_detil_page_control = (PageControl) findViewById(R.id.supply_detil_page_control);
			// With an empty picture list no pages are built, but the page control is still
			// attached.
			if(luckyPicBeans.size()>0){
				supplyPic();
			}
			mSwipeView.setPageControl(supply_detil_page_control);
			
			initView();
		}
		
	}
	
	private void initView(){
		
		TextView product_title=(TextView)findViewById(R.id.product_title);
		TextView product_value=(TextView)findViewById(R.id.product_value);
		TextView product_count=(TextView)findViewById(R.id.product_count);
		TextView product_date=(TextView)findViewById(R.id.product_date);
		TextView lucky_rule_desc=(TextView)findViewById(R.id.lucky_rule_desc);
		
		if(luckyBean.getProductName()!=null)product_title.setText(luckyBean.getProductName());
		
		// Concatenating with an empty string turns the price into text whatever its numeric type.
		product_value.setText(""+luckyBean.getProducPrice());
		
		product_count.setText(luckyBean.getProductSum()+"份");
		
		// Shows the period as start and end time joined by a dash, both formatted by AppUtil with
		// the same flag.
		product_date.setText(AppUtil.formatToString(luckyBean.getStartTime(), false)+"-"+AppUtil.formatToString(luckyBean.getEndTime(), false));
		
		lucky_rule_desc.setText(luckyBean.getDes());
		
	}

	/***
	 * 将商品图片加载到滑动视图
	 */
	private void supplyPic() {
		bitmap=ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.defaule_product));
		// Scales the placeholder to two thirds of the screen width while keeping its aspect ratio;
		// for a 720 wide screen and a 300x200 drawable the target is 480 by 720*200*2/3/300 = 320.
		// Multiplying before dividing keeps integer precision.
		bitmap=ImageDispose.zoomBitmap(bitmap, Constants.SCREEN_WIDTH * 2 / 3, Constants.SCREEN_WIDTH * bitmap.getHeight()*2/3 / bitmap.getWidth());
		
		// One empty page per picture keeps page numbers equal to list positions, and the stored
		// index is what onClick sends to the viewer.
		for (int i = 0; i < luckyPicBeans.size(); i++) {
			mSwipeView.addView(new FrameLayout(this));
			luckyPicBeans.get(i).setIndex(i);
		}
		
		LoadingView v = new LoadingImageView(this,bitmap,false);
		if (luckyPicBeans != null && luckyPicBeans.size() > 0)
		v.getChildAt(0).setTag(luckyPicBeans.get(0));
		v.getChildAt(0).setOnClickListener(this);
		v=imageViewSetImage(v);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(v);
		((FrameLayout) mSwipeView.getChildContainer().getChildAt(0))
				.addView(frameLayout);

		// Preloads the second page so the neighbour is ready before the first swipe.
		if (luckyPicBeans.size() > 1) {
			v = new LoadingImageView(this,bitmap,false);
			v.getChildAt(0).setTag(luckyPicBeans.get(1));
			v.getChildAt(0).setOnClickListener(this);
			v=imageViewSetImage(v);
			frameLayout = new FrameLayout(this);
			frameLayout.addView(v);
			((FrameLayout) mSwipeView.getChildContainer().getChildAt(1))
					.addView(frameLayout);
		}
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}
	
	/**
	 * Stores the view on its bean and asks the loader to show the thumbnail from the local path or
	 * URL. When the loader hands back a different view, that view is detached from its old parent
	 * so the caller can add it. Any exception is swallowed, and the view reached so far is
	 * returned.
	 */
	private LoadingView imageViewSetImage(LoadingView liv){
		LoadingView livBack=liv;
		try{
		
			LuckyPicBean productPicBean= (LuckyPicBean) livBack.getChildAt(0).getTag();
			productPicBean.setLv(liv);
	
			livBack=ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(
					productPicBean.getThumbPath(), productPicBean.getThumbUrl(), liv);
			
			if (livBack != liv) {
				if (livBack.getParent() != null) {
					((FrameLayout) livBack.getParent()).removeView(livBack);
				}
			}
			livBack.getChildAt(0).setOnClickListener(this);
	
		}catch(Exception e){}
		return livBack;
	}

	/***
	 * 图片滚动动态加载类
	 */
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {

		@Override
		public void onPageChanged(int oldPage, int newPage) {
			// Forward swipe: with 5 pages, going from 1 to 2 fills page 3 and clears page 0. On
			// the last page there is no page ahead to fill.
			if (newPage > oldPage) {
				if(newPage != mSwipeView.getPageCount() - 1){
					LoadingView v = new LoadingImageView(LuckyDetilActivity.this,bitmap,false);
					LuckyPicBean productPicBean=luckyPicBeans.get(newPage+1);
					v.getChildAt(0).setTag(productPicBean);
					v.getChildAt(0).setOnClickListener(LuckyDetilActivity.this);
					v=imageViewSetImage(v);
	
					FrameLayout frameLayout = new FrameLayout(LuckyDetilActivity.this);
					frameLayout.addView(v);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							newPage + 1)).addView(frameLayout);	
				}
				if(oldPage != 0){
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							oldPage - 1)).removeAllViews();	
				}
			} else {
				// Backward swipe mirrors this: fill the page before the new one, and clear the
				// page after the old one unless that was the last page.
				if(newPage != 0){
					LoadingView v = new LoadingImageView(LuckyDetilActivity.this,bitmap,false);
					LuckyPicBean productPicBean=luckyPicBeans.get(newPage-1);
					v.getChildAt(0).setTag(productPicBean);
					v.getChildAt(0).setOnClickListener(LuckyDetilActivity.this);
					v=imageViewSetImage(v);
	
					FrameLayout frameLayout = new FrameLayout(LuckyDetilActivity.this);
					frameLayout.addView(v);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							newPage - 1)).addView(frameLayout);	
				}
				if(oldPage != mSwipeView.getPageCount() - 1){
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(
							oldPage + 1)).removeAllViews();	
				}
			}
		}

	}

	public void back(View v){
		finish();
		overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back is handled here by finishing with the same slide as back(); other keys go to the
		// default handling.
		finish();
		overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Views with id 0 are ignored; every other click is expected to carry a LuckyPicBean tag.
		case 0:

			break;
		default:
			// 跳入图片浏览
			Intent intent = new Intent(this,DrowPicActivity.class);
			LuckyPicBean productPicBean=(LuckyPicBean) v.getTag();
			// The viewer receives the whole item plus the tapped picture's index, so it can open
			// all pictures at that position.
			intent.putExtra("luckyBean", luckyBean);
			intent.putExtra("index", productPicBean.getIndex());
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		}
		
	}
}
