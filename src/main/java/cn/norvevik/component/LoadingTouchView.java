/*
 * Stacks a TouchView showing a bitmap under a full-size overlay that holds a centered ProgressBar.
 * The overlay is a LoadingView.AppFrameLayout, whose dispatchTouchEvent consumes every event.
 * While it stays attached, touches that land on it therefore do not reach the TouchView beneath.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingTouchView
  extends LoadingView
{
  private TouchView tv;
  
  public LoadingTouchView(Context context, Bitmap bitmap, int w, int h, View.OnClickListener lister)
  {
    super(context);
    this.mContext = context;
    this.tv = new TouchView(context, w, h, lister);
    this.tv.setId(1);
    this.tv.setOnClickListening(lister);
    this.tv.setAdjustViewBounds(true);
    initUI(bitmap);
  }
  
  public TouchView getTv()
  {
    return this.tv;
  }
  
  protected void initUI(Bitmap bitmap)
  {
    if (bitmap != null) {
      try
      {
        FrameLayout fl = new LoadingView.AppFrameLayout(this.mContext);
        // MATCH_PARENT (-1) makes the overlay cover the whole view, while the spinner inside it
        // wraps its content and is centered by gravity 17.
        FrameLayout.LayoutParams lpf = new FrameLayout.LayoutParams(-1, -1);
        lpf.gravity = 17;
        fl.setLayoutParams(lpf);
        ProgressBar pb = new ProgressBar(this.mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = 17;
        pb.setLayoutParams(lp);
        this.tv.setImageBitmap(bitmap);
        this.tv.setAdjustViewBounds(true);
        addView(this.tv, 0);
        
        fl.addView(pb);
        addView(fl, 1);
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Empty, so setImageViewSource(Drawable) has no effect on this view.
   */
  protected void initUI(Drawable drawable) {}
}
