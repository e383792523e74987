/*
 * A ListView that lets the user drag its content past the top or bottom edge and then animates it
 * back once the finger lifts. onTouchEvent records the down Y and turns movement into a scroll
 * offset, mDistance, and run, posted on release, steps that offset back to zero. Each touch-down
 * also hides the soft keyboard once setParameter has supplied both views.
 */
package cn.norvevik.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.dravetra.util.AppUtil;

public class PullPushReturnListView
  extends ListView
  implements Runnable
{
  private float mLastDownY = 0.0F;
  private int mDistance = 0;
  private int mStep = 10;
  private boolean mPositive = false;
  private Activity context = null;
  private EditText editText = null;
  
  public PullPushReturnListView(Context context)
  {
    super(context);
  }
  
  public PullPushReturnListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public PullPushReturnListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public void setParameter(Context activity, EditText editext)
  {
    // The context passed in must be an Activity, or this cast throws.
    this.context = ((Activity)activity);
    this.editText = editext;
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    case 0: 
      if ((this.context != null) && (this.editText != null)) {
        AppUtil.hideSoftInput(this.context, this.editText);
      }
      // While a return animation runs, mDistance is nonzero, so the down goes to ListView
      // unconsumed.
      if ((this.mLastDownY == 0.0F) && (this.mDistance == 0))
      {
        this.mLastDownY = event.getY();
        return true;
      }
      break;
    case 2: 
      if ((this.mLastDownY != 0.0F) && (getChildCount() > 0))
      {
        // Half the finger travel: down at 300, move to 380 gives -40, pulling content below the
        // top.
        this.mDistance = ((int)(this.mLastDownY - event.getY()) / 2);
        if (((this.mDistance < 0) && (getFirstVisiblePosition() == 0) && (getChildAt(0).getTop() >= 0))
          || ((this.mDistance > 0) && (getLastVisiblePosition() == getCount() - 1) && (getChildAt(getChildCount() - 1).getBottom() <= getHeight())))
        {
          scrollTo(0, this.mDistance);
          return true;
        }
        scrollTo(0, 0);
        this.mDistance = 0;
      }
      break;
    case 1: 
      if (this.mDistance != 0)
      {
        this.mStep = 1;
        this.mPositive = (this.mDistance >= 0);
        post(this);
        return true;
      }
      this.mLastDownY = 0.0F;
      this.mDistance = 0;
    }
    return super.onTouchEvent(event);
  }
  
  public void run()
  {
    // Steps grow 1, 2, 3…, so an offset of 40 goes 39, 37, 34, 30, 25, 19, 12, 4, -5.
    this.mDistance += (this.mDistance > 0 ? -this.mStep : this.mStep);
    scrollTo(0, this.mDistance);
    // Passing zero ends the animation and resets the gesture state.
    if (((this.mPositive) && (this.mDistance <= 0)) || ((!this.mPositive) && (this.mDistance >= 0)))
    {
      scrollTo(0, 0);
      this.mDistance = 0;
      this.mLastDownY = 0.0F;
    }
    else
    {
      this.mStep += 1;
      postDelayed(this, 10L);
    }
  }
}
