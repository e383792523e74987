package cn.dravetra.ui.shopindex.firstpage.luckyform;

/**
 * 轮的值变化监听器
 */
public interface OnWheelChangedListener {
	/**
	 * 回调方法
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
