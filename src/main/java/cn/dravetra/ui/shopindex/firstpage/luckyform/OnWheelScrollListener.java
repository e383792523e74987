package cn.dravetra.ui.shopindex.firstpage.luckyform;

/**
 * 滚动事件监听接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时被调用
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时被调用
     */
    void onScrollingFinished(WheelView wheel);
}
