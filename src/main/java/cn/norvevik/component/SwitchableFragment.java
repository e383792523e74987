package cn.norvevik.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import uk.co.valvavio.android.tools.ui.PageControl;

/**
 * 可左右切换的商品图片，可选显示页码指示点
 * 参数：images 图片地址数组，width 图片显示的宽高
 */
public class SwitchableFragment extends Fragment {
	private boolean mIndicaterEnabled = false;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * 图片点击监听
	 */
	public interface OnItemClickListener {
		public void onClick(int index);
	}

	public void enableIndicater(boolean enable) {
		mIndicaterEnabled = enable;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		String[] images = args.getStringArray("images");
		int width = args.getInt("width");
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		ViewPager pager = new ViewPager(getActivity());
		pager.setAdapter(new ImagePagerAdapter(getActivity(), images, ImageView.ScaleType.FIT_CENTER, options,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onClick((Integer) v.getTag());
						}
					}
				}));
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width));

		// 页码指示点
		if (mIndicaterEnabled) {
			final PageControl pageControl = new PageControl(getActivity());
			pageControl.setPageCount(images.length);
			pageControl.setCurrentPage(0);
			pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					pageControl.setCurrentPage(position);
				}
			});
			root.addView(pageControl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return root;
	}
}
