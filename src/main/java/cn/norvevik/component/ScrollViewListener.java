/*
 * Callback that receives a ScrollView's new and previous scroll offsets.
 */
package cn.norvevik.component;

import android.widget.ScrollView;

public abstract interface ScrollViewListener
{
  public abstract void scrollViewListener(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
