package cn.norvevik.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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
		final String[] images = args.getStringArray("images");
		int width = args.getInt("width");
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		ViewPager pager = new ViewPager(getActivity());
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onClick(position);
						}
					}
				});
				container.addView(imageView);
				ImageLoader.getInstance().displayImage(images[position], imageView, options);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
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
