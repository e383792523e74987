package cn.norvevik.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 可点击的图片视图，宽高由构造参数指定，点击时回调传入的监听
 */
public class TouchView extends ImageView {

	public TouchView(Context context, int w, int h, OnClickListener listener) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(w, h));
		setScaleType(ScaleType.FIT_CENTER);
		setOnClickListening(listener);
	}

	public void setOnClickListening(OnClickListener listener) {
		setOnClickListener(listener);
	}
}
