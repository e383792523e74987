/*
 * Wraps the shared Universal Image Loader singleton: each loadDrawable overload builds display
 * options with disk caching and RGB_565 bitmaps, starts displayImage for the URL, and returns the
 * passed view at once. The library does the fetching and caching. Each overload only supplies a
 * custom BitmapDisplayer that hands the decoded bitmap to a callback, and the callback interface
 * differs per overload.
 */
package cn.dravetra.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.norvevik.component.LoadingView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AsyncImageLoader {

    /**
     * One library instance serves all callers. It must already be initialised with a configuration
     * before displayImage is called, or the library throws.
     */
    private static final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
	 * 从网络上异步获取图片
	 * 
	 * @param imageUrl
	 *            图片的URL地址
	 * @param imageCallback
	 *            回调接口
	 * @return 传入的imageview
	 */
	public ImageView loadDrawable(final String imagePath, final String imageUrl,
			final ImageView iv, final ImageCallback imageCallback,
			boolean checkContain) {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public Bitmap display(Bitmap bitmap, ImageView imageView) {

                        // The displayer does not set the image itself. The callback both processes
                        // the bitmap and decides what the ImageView shows, and the bitmap it
                        // returns becomes the displayer's result.
                        return imageCallback.imageLoaded(bitmap, imageView);
                    }
                }).build();

        imageLoader.displayImage(imageUrl, iv, defaultOptions);

		return iv;
	}

	/**
	 * 从网络上异步获取图片，并在获取后显示一个加载框
	 * 
	 * @param imageUrl
	 *            图片的URL地址
	 * @param callback
	 *            回调接口，可以在回调接口中修改封装imageview的loadingview，比如停止loading
	 * @param lv
	 *            要修改的imageview封装的loadingview
	 * @return 传入的loadingview
	 */
	public LoadingView loadDrawable(final String imagePath, final String imageUrl,
			final LoadingView lv, final AddLoadingImageCallback callback) {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public Bitmap display(Bitmap bitmap, ImageView imageView) {

                        // The single LoadingView is wrapped in a list so this callback has the
                        // same shape as the batched one; here the list always holds exactly lv.
                        ArrayList<LoadingView> livList = new ArrayList<LoadingView>();
                        livList.add(lv);

                        // The bitmap is wrapped as a Drawable for the callback; the ImageView
                        // inside lv is only changed if the callback does it.
                        Drawable drawable= new BitmapDrawable(bitmap);

                        return callback.imageLoaded(imagePath, drawable,livList);
                    }
                }).build();

        imageLoader.displayImage(imageUrl, lv.getIV(), defaultOptions);

		return lv;
	}
    public interface ImageCallback {

        /**
         *1 图像加载后的回调接口  可在回调接口中处理加载完的图像
         * 2.设置图片缩放
         * @param loadedImage
         *            加载完成的图像
         */
        public Bitmap imageLoaded(Bitmap loadedImage, ImageView iv);

    }

    /**
     * Takes the callback type of AsyncImageLoaderAddLoading, so a handler written for that class
     * also works with this library-backed loader.
     */
    public LoadingView loadDrawable(String imagePath, String imageUrl,
			final LoadingView lv, final AsyncImageLoaderAddLoading.ImageCallback imageCallbackNoCut) {


        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public Bitmap display(Bitmap bitmap, ImageView imageView) {
                        ArrayList<LoadingView> livList = new ArrayList<LoadingView>();
                        livList.add(lv);
                        // Unlike the other overloads, this displayer sets the bitmap first. The
                        // callback then receives the ImageView's own drawable and returns nothing,
                        // and the unchanged bitmap is returned.
                        imageView.setImageBitmap(bitmap);
                        imageCallbackNoCut.imageLoaded(imagePath, imageView.getDrawable(),livList);
                        return bitmap;
                    }
                }).build();

        imageLoader.displayImage(imageUrl, lv.getIV(), defaultOptions);

		return lv;

	}

    public interface AddLoadingImageCallback {
        public Bitmap imageLoaded(String imagePath, Drawable drawable, List<LoadingView> livList);
    }

}
