package cn.dravetra.ui.goods;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 商品分类滑动菜单的ViewPager
 */
public class SlidingMenuViewPager extends ViewPager {

	public SlidingMenuViewPager(Context context) {
		super(context);
	}

	public SlidingMenuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
