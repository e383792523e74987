/*
 * Loads images asynchronously into ImageViews through one shared loader. Each image is scaled to
 * cover the size of the drawable already in the view and then centre-cropped to that size. The
 * main callback also clears any animation on the view before showing the bitmap, so an animation
 * running during the load stops when the image arrives. Failures in the built-in callbacks are
 * logged with Log.e rather than printed.
 */
package cn.dravetra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.dravetra.common.ImageUtil;

//图片异步加载管理器
public class ImageLoaderUtilAnimation{
	/**
	 * Created when the class loads. There is no private constructor, so other instances can still
	 * be made, each with its own loader and stored context.
	 */
	public static ImageLoaderUtilAnimation instance = new ImageLoaderUtilAnimation();
	private Animation animation = null;
	private Context mContext;
	
	/**
	 * Shared by every public method of this object.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();  
	
	public ImageView setImageDrawable(String imagePath,String imageUrl, ImageView iv,boolean checkContain,Context context) {
		// The context is kept on the shared object, so each call replaces the one stored by the
		// previous call.
		mContext = context;
		return asyncImageLoader.loadDrawable(imagePath,imageUrl, iv, imageCallback,checkContain);
	}
	
	/**
	 *@category 设置图片
	 *@param imagePath 本地保存路径
	 *@param imageUrl 网络路径
	 *@param iv ImageView控件
	 *@return 异步加载的ImageView
	 */
	public ImageView setImageDrawableZoom(String imagePath,String imageUrl, ImageView iv,boolean checkContain) {
		// Passes the same imageCallback as setImageDrawable but leaves mContext unchanged.
		return asyncImageLoader.loadDrawable(imagePath,imageUrl, iv, imageCallback,checkContain);
	}
	
	/**
	 *@category 设置图片
	 *@param imagePath 本地保存路径
	 *@param imageUrl 网络路径
	 *@param iv ImageView控件
	 *@return 异步加载的ImageView
	 */
	public ImageView setImageDrawableNoCut(String imagePath,String imageUrl, ImageView iv, 
			AsyncImageLoader.ImageCallback imageCallbackNoCut,boolean checkContain) {
		// The parameter hides the imageCallbackNoCut field, so the caller's callback is the one
		// passed on.
		return asyncImageLoader.loadDrawable(imagePath,imageUrl, iv, imageCallbackNoCut,checkContain);
	}
	//缩放比例为1时直接使用原图
	private AsyncImageLoader.ImageCallback imageCallbackNoCut = new AsyncImageLoader.ImageCallback() { 
        public Bitmap imageLoaded(Bitmap bitmap, ImageView iv) {
        	Bitmap bitmapDes=null;
        	try{
	        	float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight(), 
	    				iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight() );
	    		// Only an exact scale of 1.0 skips the crop. An image whose matching ratio is the
	    		// larger one is therefore shown at its own size; all other cases are scaled and
	    		// centre-cropped as in imageCallback.
	    		if( scale==1.0f){
	    			bitmapDes= bitmap;
	    		}
	    		else{
	    			bitmapDes=ImageUtil.zoomImage(bitmap, scale);
	    			int x = (bitmapDes.getWidth() - iv.getDrawable().getIntrinsicWidth())/2;
	    			int y = (bitmapDes.getHeight() - iv.getDrawable().getIntrinsicHeight())/2;
	    			bitmapDes = Bitmap.createBitmap(bitmapDes,  x,  y, 
	    					iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight());
	    		}
        		iv.setImageBitmap(bitmapDes);
        	}catch(Exception e){ Log.e("norvevik", e.getMessage());}
			return bitmapDes;
        }
	};
	
	/**
	 *@category 设置图片
	 *@param imagePath 本地保存路径
	 *@param imageUrl 网络路径
	 *@param iv ImageView控件
	 *@return 异步加载的ImageView
	 */
	public ImageView setImageDrawableSaveNoCut(String imagePath,String imageUrl, ImageView iv, boolean checkContain) {
		// Always uses the built-in imageCallbackNoCut.
		return asyncImageLoader.loadDrawable(imagePath,imageUrl, iv, imageCallbackNoCut,checkContain);
	}
	
	private AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback() { 
        public Bitmap imageLoaded(Bitmap bitmap, ImageView iv) {
        	Bitmap bitmapDes = null;
        	try{
	        	float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight(), 
	    				iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight() );
	    		if(bitmap.getWidth()==iv.getDrawable().getIntrinsicWidth()
	    				&&bitmap.getHeight()==iv.getDrawable().getIntrinsicHeight()){
	    			bitmapDes = bitmap;
	    		}else{
	    			bitmapDes=ImageUtil.zoomImage(bitmap, scale);
	    			int x = (bitmapDes.getWidth() - iv.getDrawable().getIntrinsicWidth())/2;
	    			int y = (bitmapDes.getHeight() - iv.getDrawable().getIntrinsicHeight())/2;
	    			bitmapDes = Bitmap.createBitmap(bitmapDes,  x,  y, 
	    					iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight());
	    		}
	    		// The view's animation is cleared before the bitmap is set. An exception earlier
	    		// in the try skips this step, leaving any animation running.
	    		iv.clearAnimation();
        		iv.setImageBitmap(bitmapDes);
        	}catch(Exception e){ Log.e("norvevik", e.getMessage()); }
			return bitmapDes;
       }
	};
	/**
	 * 计算缩放的比率
	 * @param widthOrg
	 * @param heightOrg
	 * @param widthDes
	 * @param heightDes
	 * @return
	 */
	public static float calculateScale(int widthOrg, int heightOrg, int widthDes, int heightDes){  
        // Same rule as ImageLoaderUtil.calculateScale: the larger of the width and height ratios,
        // so the scaled image covers the target. For example, 400x300 into 100x100 gives max(0.25,
        // 0.333) = 0.333.
        float scale = 0f, widthScale = 0f, heightScale = 0f;  
        widthScale = (float)widthDes/(float)widthOrg;  
        heightScale = (float)heightDes/(float)heightOrg;  
        if(widthScale < heightScale){  
            scale = heightScale;  
        }else{  
            scale = widthScale;  
        }  
        return scale;  
	}
}
