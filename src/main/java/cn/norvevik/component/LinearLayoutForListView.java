/*
 * Shows an adapter's items as stacked child views of a LinearLayout. setAdapter stores the adapter
 * and at once calls bindLinearLayout, which builds each item view and appends it. addFooter
 * appends a view, gives it the listener stored by setOnClickLinstener, and sets the flag that
 * removeFooter checks.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView
  extends LinearLayout
{
  private BaseAdapter adapter;
  private View.OnClickListener onClickListener = null;
  private boolean hasFooter = false;
  
  public LinearLayoutForListView(Context context)
  {
    super(context);
  }
  
  public LinearLayoutForListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Orientation 1 is VERTICAL; the Context-only constructor keeps LinearLayout's default
    // horizontal orientation.
    setOrientation(1);
  }
  
  public void bindLinearLayout()
  {
    int count = this.adapter.getCount();
    

    int index = 0;
    // Inserting from the current child count appends after any existing children; getView gets no
    // convertView and no parent.
    if (getChildCount() > 0) {
      index += getChildCount();
    }
    for (int i = 0; i < count; i++)
    {
      View v = this.adapter.getView(i, null, null);
      addView(v, index);
      index++;
    }
    Log.v("countTAG", "" + count);
  }
  
  public BaseAdapter getAdapter()
  {
    return this.adapter;
  }
  
  public void setAdapter(BaseAdapter adapter)
  {
    this.adapter = adapter;
    bindLinearLayout();
  }
  
  public View.OnClickListener getOnclickListner()
  {
    return this.onClickListener;
  }
  
  public void setOnClickLinstener(View.OnClickListener onClickListener)
  {
    this.onClickListener = onClickListener;
  }
  
  public void removeFooter(View footer)
  {
    if (this.hasFooter)
    {
      removeView(footer);
      this.hasFooter = false;
    }
  }
  
  public void addFooter(View footer)
  {
    addView(footer);
    footer.setOnClickListener(this.onClickListener);
    this.hasFooter = true;
  }
}
