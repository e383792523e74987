package cn.dravetra.ui.shopindex.firstpage.luckyform;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.oblatec.R;

/**
 * 抽奖轮的图片适配器：10张图片；isGray 为 true 时（抽奖未开始或已结束）图片显示为灰色
 */
public class WhellViewPicAdapter implements WheelViewAdapter {

	private static final int[] PICS = { R.drawable.wheel_pic0, R.drawable.wheel_pic1, R.drawable.wheel_pic2,
			R.drawable.wheel_pic3, R.drawable.wheel_pic4, R.drawable.wheel_pic5, R.drawable.wheel_pic6,
			R.drawable.wheel_pic7, R.drawable.wheel_pic8, R.drawable.wheel_pic9 };

	private Context context;
	private boolean isGray;
	private DataSetObservable dataSetObservable = new DataSetObservable();

	public WhellViewPicAdapter(Context context, boolean isGray) {
		this.context = context;
		this.isGray = isGray;
	}

	@Override
	public int getItemsCount() {
		return PICS.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(PICS[index]);
		if (isGray) {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
		}
		return imageView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}
}
