package cn.dravetra.ui.shopindex.firstpage.luckyform;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮视图适配器接口
 */
public interface WheelViewAdapter {

    /**
     * 得到项目的数量
     */
    int getItemsCount();

    /**
     * 获取项目视图
     *
     * @param index       要获取的项目
     * @param convertView 重用可回收视图或为空
     * @param parent      将显示项目视图的父视图
     * @return 获取项目视图
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 得到空项目
     *
     * @param convertView 重用可回收视图或为空
     * @param parent      将显示项目视图的父视图
     * @return 空视图或为空
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     *注册观测器
     *
     * @param observer the observer 观察员
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     *取消注册观察者
     *
     * @param observer the observer 观察员
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
