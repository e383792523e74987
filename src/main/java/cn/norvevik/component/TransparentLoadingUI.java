package cn.norvevik.component;

import android.content.Context;
import android.graphics.Color;

/**
 * 透明背景的加载提示，与LoadingUI相同，只是不显示背景图
 */
public class TransparentLoadingUI extends LoadingUI {

	public TransparentLoadingUI(Context context, String notice) {
		super(context, notice);
		setBackgroundColor(Color.TRANSPARENT);
	}
}
