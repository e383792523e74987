/*
 * Gives views a press and focus highlight by applying a color-matrix filter. highlight installs a
 * touch listener and a focus listener. Both brighten the image on press or focus, and restore it
 * on release, cancel or focus loss. For an ImageView that has a drawable the filter goes on that
 * drawable; otherwise it goes on the view's background.
 */
package cn.dravetra.util;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ButtonUtils {

	/**按下或获得焦点时的颜色矩阵  RGB各增加50*/
	public static final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, 50,
			0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0 };
	/**恢复原色的颜色矩阵*/
	public static final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0,
			0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	/**
	 * 设置点击效果
	 * @param button
	 */
	public static void highlight(View button) {
		// Replaces any touch or focus listener already set on the view, since each setter holds a
		// single listener.
		button.setOnTouchListener(new Listener());
		button.setOnFocusChangeListener(new focusChangeListener());
	}

	/*
	 * 设置点击事件
	 */
	public static class Listener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v instanceof ImageView) {
					ImageView iv = (ImageView) v;
					if (iv.getDrawable() != null) {
						// BT_SELECTED is a 4x5 matrix that adds 50 to red, green and blue and
						// leaves alpha unchanged. A pixel (100, 120, 230) becomes (150, 170, 255),
						// with blue clamped at 255.
						iv.getDrawable().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED));
						return false;
					}
				}
				// Any view that is not an ImageView with a drawable must have a background;
				// otherwise getBackground() returns null here.
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_SELECTED));
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (v instanceof ImageView) {
					ImageView iv = (ImageView) v;
					if (iv.getDrawable() != null) {
						iv.getDrawable().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED));
						return false;
					}
				}
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_NOT_SELECTED));
			}
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs.
			return false;
		}
	}

	/*
	 * 设置焦点改变事件
	 */
	public static class focusChangeListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				if (v instanceof ImageView) {
					ImageView iv = (ImageView) v;
					if (iv.getDrawable() != null) {
						iv.getDrawable().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED));
						return;
					}
				}
				// Same drawable-or-background choice as the touch listener, keyed on focus instead
				// of press.
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_SELECTED));
			}else{
				if (v instanceof ImageView) {
					ImageView iv = (ImageView) v;
					if (iv.getDrawable() != null) {
						iv.getDrawable().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED));
						return;
					}
				}
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_NOT_SELECTED));
			}
		}
	}
}
