package cn.norvevik.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 轮播广告：按参数中的图片地址分页显示，点击图片时回调其序号
 * 参数：images 图片地址数组，image_width / image_height 图片宽高，image_default 默认图片
 */
public class FlipFragment extends Fragment {
	private OnImageItemClickListener mOnImageItemClickListener;

	/**
	 * 图片点击监听
	 */
	public interface OnImageItemClickListener {
		public void onClick(int index);
	}

	public void setmOnImageItemClickListener(OnImageItemClickListener mOnImageItemClickListener) {
		this.mOnImageItemClickListener = mOnImageItemClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		String[] images = args.getStringArray("images");
		int imageDefault = args.getInt("image_default");
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.showStubImage(imageDefault).showImageForEmptyUri(imageDefault).showImageOnFail(imageDefault).build();

		ViewPager pager = new ViewPager(getActivity());
		pager.setLayoutParams(new ViewGroup.LayoutParams(args.getInt("image_width"), args.getInt("image_height")));
		pager.setAdapter(new ImagePagerAdapter(getActivity(), images, ImageView.ScaleType.FIT_XY, options,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnImageItemClickListener != null) {
							mOnImageItemClickListener.onClick((Integer) v.getTag());
						}
					}
				}));
		return pager;
	}
}
