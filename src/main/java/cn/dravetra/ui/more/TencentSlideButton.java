package cn.dravetra.ui.more;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开关按钮（腾讯微博绑定）
 */
public class TencentSlideButton extends SlideButton {

	public TencentSlideButton(Context context) {
		super(context);
	}

	public TencentSlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
