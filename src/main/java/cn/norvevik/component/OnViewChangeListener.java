/*
 * Callback that receives the index of the view changed to.
 */
package cn.norvevik.component;

public abstract interface OnViewChangeListener
{
  public abstract void OnViewChange(int index);
}
