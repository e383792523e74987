package cn.norvevik.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 一组网络图片的分页适配器（FlipFragment、SwitchableFragment 共用），点击的图片以 tag 带着它的序号
 */
class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private String[] images;
	private ImageView.ScaleType scaleType;
	private DisplayImageOptions options;
	private View.OnClickListener onClickListener;

	ImagePagerAdapter(Context context, String[] images, ImageView.ScaleType scaleType, DisplayImageOptions options,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.images = images;
		this.scaleType = scaleType;
		this.options = options;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(scaleType);
		imageView.setTag(position);
		imageView.setOnClickListener(onClickListener);
		container.addView(imageView);
		ImageLoader.getInstance().displayImage(images[position], imageView, options);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
