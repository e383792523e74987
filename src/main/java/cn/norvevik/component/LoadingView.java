/*
 * Base for frame layouts that pair an image with a loading indicator. setImageViewSource stores a
 * bitmap, or passes a drawable, to the subclass's initUI, which builds the child views. Here getIV
 * and getPb return null and setImageMatrix does nothing unless a subclass overrides them. The
 * isDownload flag is only stored and read back.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public abstract class LoadingView
  extends FrameLayout
{
  protected Bitmap bitmap;
  protected Context mContext;
  protected boolean isDownload = false;
  
  public LoadingView(Context context)
  {
    super(context);
  }
  
  public LoadingView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public void setImageViewSource(Bitmap bitmap)
  {
    this.bitmap = bitmap;
    initUI(bitmap);
  }
  
  public Bitmap getBitmap()
  {
    return this.bitmap;
  }
  
  public ImageView getIV()
  {
    return null;
  }
  
  public ProgressBar getPb()
  {
    return null;
  }
  
  public void setImageViewSource(Drawable drawable)
  {
    initUI(drawable);
  }
  
  public void setImageMatrix(Matrix matrix) {}
  
  protected abstract void initUI(Bitmap bitmap);
  
  protected abstract void initUI(Drawable drawable);
  
  /**
   * Returns true from dispatchTouchEvent without calling super, so its children never see touches,
   * yet each event counts as handled.
   */
  protected class AppFrameLayout
    extends FrameLayout
  {
    public AppFrameLayout(Context context)
    {
      super(context);
    }
    
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
      return true;
    }
  }
  
  public boolean isDownload()
  {
    return this.isDownload;
  }
  
  public void setDownload(boolean isDownload)
  {
    this.isDownload = isDownload;
  }
}
