package cn.dravetra.ui.shopindex.firstpage.luckyform;

/**
 * 轮的适配器接口
 */
public interface WheelAdapter {
    /**
     * 获取项目数量
     *
     * @return 项目数量
     */
    public int getItemsCount();

    /**
     * 从给定位置获取项目
     *
     * @param index 项目位置
     * @return 项目字符串或为空
     */
    public String getItem(int index);

    /**
     * 获取项目的最大长度
     *
     * @return 项目字符串的最大长度
     */
    public int getMaximumLength();
}
