package cn.dravetra.ui.goods;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 滑动菜单适配器：每页一个分类菜单视图
 */
public class SlideMenuAdapter extends PagerAdapter {

	private ArrayList<View> menuViews;

	public SlideMenuAdapter(ArrayList<View> menuViews) {
		this.menuViews = menuViews;
	}

	@Override
	public int getCount() {
		return menuViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = menuViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
