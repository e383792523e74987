package cn.dravetra.ui.shopindex.firstpage.luckyform;

/**
 * 轮
 * 物品点击接口
 */
public interface OnWheelClickedListener {
    /**
     * 项目点击
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
