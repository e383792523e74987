/*
 * Builds a centered vertical loading panel: a ProgressBar with a custom spinner drawable above a
 * white notice text, on a loading background. Only the two-argument constructor builds these
 * children. After the Context-only constructor noticeTV is null, so setText, setTextColor and
 * setVisiable need the other constructor.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.oblatec.R;

public class LoadingUI
  extends LinearLayout
{
  private String noticeStr;
  TextView noticeTV;
  
  public LoadingUI(Context context)
  {
    super(context);
    this.noticeStr = "";
  }
  
  public LoadingUI(Context context, String notice)
  {
    super(context);
    this.noticeStr = "";
    setOrientation(1);
    setGravity(17);
    setBackgroundResource(R.drawable.loading);
    this.noticeStr = notice;
    ProgressBar pb = new ProgressBar(context);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
    pb.setLayoutParams(lp);
    pb.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progerssbar_bg));
    
    // One wrap-content params object is shared by the panel, the spinner and the text.
    setLayoutParams(lp);
    addView(pb);
    
    this.noticeTV = new TextView(context);
    this.noticeTV.setText(this.noticeStr);
    // -1 is the ARGB value 0xFFFFFFFF, opaque white.
    this.noticeTV.setTextColor(-1);
    this.noticeTV.setTextSize(14.0F);
    this.noticeTV.setLayoutParams(lp);
    addView(this.noticeTV);
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    Log.v("onTouchEvent", "onTouchEvent");
    // Returning true marks every touch that reaches the panel as handled, so the parent's own
    // touch handling does not receive it.
    return true;
  }
  
  public void setText(String text)
  {
    this.noticeTV.setText(text);
  }
  
  public void setTextColor(int color)
  {
    this.noticeTV.setTextColor(color);
  }
  
  public void setVisiable(int visibility)
  {
    // Hides or shows only the text; the spinner stays visible.
    this.noticeTV.setVisibility(visibility);
  }
}
