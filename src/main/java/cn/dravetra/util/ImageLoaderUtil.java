/*
 * Loads images asynchronously and fits each one to its target view through one of several
 * callbacks. Every public method passes a local path, a URL, the view and a flag to a shared
 * loader, together with a callback. The ImageView callbacks take the loaded bitmap and the view.
 * They scale the bitmap with calculateScale so it covers the size of the drawable already in the
 * view, centre-crop it to that size, and in one case round it. The background callback sets the
 * drawable as a view background and can also write it to the local path. Callers reach all of this
 * through the single static instance.
 */
package cn.dravetra.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.dravetra.common.FileIOUtil;
import cn.dravetra.common.ImageDispose;
import cn.dravetra.common.ImageUtil;

import java.io.File;
import java.io.IOException;

//专门储存图片，返回Drawable格式
public class ImageLoaderUtil{
	/**
	 * Created eagerly when the class loads. Because the constructor is private, this is the only
	 * instance, so every caller shares the same loaders and callbacks.
	 */
	public static ImageLoaderUtil instance = new ImageLoaderUtil();
	
	/**
	 * Created on the first setBackgroundDrawable call and reused after that; the ImageView methods
	 * use asyncImageLoader instead.
	 */
	private AsyncImageBackgroundLoader asyncImageBackgroundLoader;
	private ImageLoaderUtil(){}
	
	public void setBackgroundDrawable(String imagePath,String imageUrl, View v,boolean isSave) {  
		if(asyncImageBackgroundLoader==null)
			asyncImageBackgroundLoader=new AsyncImageBackgroundLoader();  
		asyncImageBackgroundLoader.loadDrawable(imagePath,imageUrl, v, backroundCallback,isSave);
	}  
	//异步加载回调函数
	private AsyncImageBackgroundLoader.ImageCallback backroundCallback = new AsyncImageBackgroundLoader.ImageCallback() { 
        // Does nothing when the drawable is null. The drawable is cast to BitmapDrawable to reach
        // its pixels. The file is written only when isSave is set, nothing exists at localPath
        // yet, and the bitmap is non-null, so this callback never overwrites a file that is
        // already there.
        public void imageLoaded(String localPath, Drawable imageDrawable, View v, boolean isSave) {
        	try {
				if (imageDrawable != null) {
					v.setBackgroundDrawable(imageDrawable);
					Bitmap bm = ((BitmapDrawable) imageDrawable).getBitmap();
					File file = new File(localPath);
					if (isSave && !file.exists()&& bm != null)
						FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(bm), localPath);
				}
			} catch (IOException e) {
				// A failed write is only logged. The background was set before the write, so the
				// view still shows the image.
				Log.e("backroundCallback", e.getMessage());
			}
        }
	};
	/**
	 * One loader serves every ImageView method of this class.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();  

	/**
	 *@category 设置图片圆角
	 *@param imagePath 本地保存路径
	 *@param imageUrl 网络路径
	 *@param iv ImageView控件
	 *@return 异步加载的ImageView
	 */
	public ImageView setRoundImageDrawable(String imagePath,String imageUrl, ImageView iv,boolean checkContain) {
		return asyncImageLoader.loadDrawable(imagePath,imageUrl, iv, roundImageCallback,checkContain);
	}
	
	private AsyncImageLoader.ImageCallback roundImageCallback = new AsyncImageLoader.ImageCallback() { 
        // The target size is the intrinsic size of the drawable currently in iv, so iv needs a
        // placeholder drawable. With none, getDrawable() returns null, the resulting exception is
        // caught and printed, nothing is set on the view, and null is returned.
        public Bitmap imageLoaded(Bitmap bitmap, ImageView iv) {   
        	Bitmap bitmapDes = null;
        	try{
        		// Uses the larger of the two ratios so the scaled bitmap covers the target in both
        		// directions; the overhang is cropped below.
        		float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight(), 
        				iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight() );
        		// An exact size match skips both scaling and cropping.
        		if(bitmap.getWidth()==iv.getDrawable().getIntrinsicWidth()
        				&&bitmap.getHeight()==iv.getDrawable().getIntrinsicHeight()){
        			bitmapDes = bitmap;
        		}
        		else{
        			bitmapDes=ImageUtil.zoomImage(bitmap, scale);
        			// Centres the crop. For example, 400x300 into 100x100 gives a scale of
        			// 100/300, about 0.333. If zoomImage scales both sides by that factor, the
        			// result is about 133x100, so x=(133-100)/2=16, y=0, and the middle 100x100 is
        			// kept.
        			int x = (bitmapDes.getWidth() - iv.getDrawable().getIntrinsicWidth())/2;
        			int y = (bitmapDes.getHeight() - iv.getDrawable().getIntrinsicHeight())/2;
        			bitmapDes = Bitmap.createBitmap(bitmapDes,  x,  y, 
        					iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight());
        		}
        		// ImageUtil.roundImage is applied to the bitmap that is already cropped to the
        		// target size; its result is both shown and returned.
        		bitmapDes = ImageUtil.roundImage(bitmapDes);
        		iv.setImageBitmap(bitmapDes);
        	}catch(Exception e){ e.printStackTrace(); }
			// Returns the final bitmap, or whatever was assigned before an exception: null if the
			// failure came before any bitmap was produced.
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
	public ImageView setImageDrawable(String imagePath,String imageUrl, ImageView iv,boolean checkContain) {
		return asyncImageLoader.loadDrawable(imagePath,imageUrl, iv, imageCallback,checkContain);
	}
	
	private AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback() { 
        // Follows the same scale and centre-crop path as roundImageCallback, without the
        // roundImage step.
        public Bitmap imageLoaded(Bitmap bitmap, ImageView iv) {   
        	Bitmap bitmapDes = null;
        	try{
	        	float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight(), 
	    				iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight() );
	    		if(bitmap.getWidth()==iv.getDrawable().getIntrinsicWidth()
	    				&&bitmap.getHeight()==iv.getDrawable().getIntrinsicHeight()){
	    			bitmapDes = bitmap;
	    		}
	    		else{
	    			bitmapDes=ImageUtil.zoomImage(bitmap, scale);
	    			int x = (bitmapDes.getWidth() - iv.getDrawable().getIntrinsicWidth())/2;
	    			int y = (bitmapDes.getHeight() - iv.getDrawable().getIntrinsicHeight())/2;
	    			bitmapDes = Bitmap.createBitmap(bitmapDes,  x,  y, 
	    					iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight());
	    		}
        		iv.setImageBitmap(bitmapDes);
        	}catch(Exception e){ e.printStackTrace(); }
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
	public ImageView setImageDrawableZoom(String imagePath,String imageUrl, ImageView iv,boolean checkContain) {
		// Passes the same imageCallback as setImageDrawable, so the two methods behave
		// identically.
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
		// The imageCallbackNoCut parameter hides the field of the same name, so the caller's
		// callback is used here, not the built-in one.
		return asyncImageLoader.loadDrawable(imagePath,imageUrl, iv, imageCallbackNoCut,checkContain);
	}
	//缩放比例为1时直接使用原图
	private AsyncImageLoader.ImageCallback imageCallbackNoCut = new AsyncImageLoader.ImageCallback() { 
        public Bitmap imageLoaded(Bitmap bitmap, ImageView iv) {
        	Bitmap bitmapDes=null;
        	try{
	        	float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight(), 
	    				iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight() );
	    		// The original is kept only when the scale is exactly 1.0. For example, 200x100
	    		// into 200x50 gives ratios 1.0 and 0.5, so the scale is 1.0 and the 200x100 bitmap
	    		// is shown uncropped. Every other case is scaled and centre-cropped as in
	    		// imageCallback.
	    		if( scale==1.0f){
	    			bitmapDes = bitmap;
	    		}
	    		else{
	    			bitmapDes=ImageUtil.zoomImage(bitmap, scale);
	    			int x = (bitmapDes.getWidth() - iv.getDrawable().getIntrinsicWidth())/2;
	    			int y = (bitmapDes.getHeight() - iv.getDrawable().getIntrinsicHeight())/2;
	    			bitmapDes = Bitmap.createBitmap(bitmapDes,  x,  y, 
	    					iv.getDrawable().getIntrinsicWidth(), iv.getDrawable().getIntrinsicHeight());
	    		}
        		iv.setImageBitmap(bitmapDes);
        	}catch(Exception e){ e.printStackTrace(); }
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
		// Same as setImageDrawableNoCut, but always with the built-in imageCallbackNoCut.
		return asyncImageLoader.loadDrawable(imagePath,imageUrl, iv, imageCallbackNoCut,checkContain);
	}
	
	/**
	 * 计算缩放的比率
	 * @param widthOrg
	 * @param heightOrg
	 * @param widthDes
	 * @param heightDes
	 * @return
	 */
	public static float calculateScale(int widthOrg, int heightOrg, int widthDes, int heightDes){  
        float scale = 0f, widthScale = 0f, heightScale = 0f;  
        // Returns the larger of the destination/source ratios for width and height. Float division
        // means a zero source side yields Infinity or NaN instead of throwing. If either ratio is
        // NaN, the comparison is false and the width ratio is returned.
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
