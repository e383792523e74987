/*
 * Shows a bitmap or drawable in an ImageView with a ProgressBar centered on top of it, inside the
 * FrameLayout that LoadingView supplies. The Bitmap and Drawable constructors fill the view at
 * once. The AttributeSet constructor only creates the ImageView and leaves isBg false, so nothing
 * appears until setImageViewSource is called. Both initUI versions follow the same steps and
 * differ only in how the image is applied.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.dravetra.common.FileLog;

public class LoadingImageView
  extends LoadingView
{
  /**
   * When true the image becomes the ImageView's background instead of its content.
   */
  private boolean isBg;
  private ImageView iv;
  ProgressBar pb;
  
  public LoadingImageView(Context context, Bitmap bitmap, boolean isBg)
  {
    super(context);
    this.mContext = context;
    this.isBg = isBg;
    this.iv = new ImageView(context);
    initUI(bitmap);
  }
  
  public LoadingImageView(Context context, Drawable drawable, boolean isBg)
  {
    super(context);
    this.mContext = context;
    this.isBg = isBg;
    this.iv = new ImageView(context);
    initUI(drawable);
  }
  
  public LoadingImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mContext = context;
    this.iv = new ImageView(context);
  }
  
  /**
   * Overrides the base version without storing the bitmap, so getBitmap keeps returning whatever
   * was stored before.
   */
  public void setImageViewSource(Bitmap bitmap)
  {
    initUI(bitmap);
  }
  
  public ImageView getIV()
  {
    return this.iv;
  }
  
  public ProgressBar getPb()
  {
    return this.pb;
  }
  
  protected void initUI(Bitmap bitmap)
  {
    if (bitmap != null) {
      try
      {
        this.pb = new ProgressBar(this.mContext);
        // WRAP_CONTENT (-2) size with gravity 17, which is Gravity.CENTER, keeps the spinner small
        // and centered over the image.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = 17;
        this.pb.setLayoutParams(lp);
        if (this.isBg) {
          this.iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
          this.iv.setImageBitmap(bitmap);
        }
        // FIT_XY stretches the image to fill the view in both directions, ignoring its aspect
        // ratio.
        this.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        this.iv.setAdjustViewBounds(true);
        
        // Index 0 then 1 puts the image underneath and draws the spinner above it.
        addView(this.iv, 0);
        addView(this.pb, 1);
      }
      catch (Exception e)
      {
        // Failures are only logged, so callers get no other signal.
        FileLog.log("CategoryView.initUI " + e.getMessage());
      }
    }
  }
  
  protected void initUI(Drawable drawable)
  {
    if (drawable != null) {
      try
      {
        this.pb = new ProgressBar(this.mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = 17;
        this.pb.setLayoutParams(lp);
        if (this.isBg) {
          this.iv.setBackgroundDrawable(drawable);
        } else {
          this.iv.setImageDrawable(drawable);
        }
        this.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        this.iv.setAdjustViewBounds(true);
        
        addView(this.iv, 0);
        addView(this.pb, 1);
      }
      catch (Exception e)
      {
        FileLog.log("CategoryView.initUI " + e.getMessage());
      }
    }
  }
}
