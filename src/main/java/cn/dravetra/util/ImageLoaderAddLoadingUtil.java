package cn.dravetra.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.dravetra.common.FileIOUtil;
import cn.dravetra.common.ImageDispose;
import cn.norvevik.component.LoadingView;

import java.io.File;
import java.io.IOException;
import java.util.List;

//带加载进度的图片加载：本地有图直接显示，否则下载后保存到本地再显示
public class ImageLoaderAddLoadingUtil {
	public static ImageLoaderAddLoadingUtil instance = new ImageLoaderAddLoadingUtil();

	private AsyncImageLoaderAddLoading asyncImageLoader = new AsyncImageLoaderAddLoading();

	private ImageLoaderAddLoadingUtil() {
	}

	/**
	 *@category 设置图片（不裁剪），并保存到本地
	 *@param imagePath 本地保存路径
	 *@param imageUrl 网络路径
	 *@param liv 带进度条的图片控件
	 *@return 异步加载的LoadingView
	 */
	public LoadingView setImageDrawableSaveNoCut(String imagePath, String imageUrl, LoadingView liv) {
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, liv, imageCallbackNoCut);
	}

	//加载完成：显示图片，隐藏进度条，本地没有时保存
	private AsyncImageLoaderAddLoading.ImageCallback imageCallbackNoCut = new AsyncImageLoaderAddLoading.ImageCallback() {
		public void imageLoaded(String imagePath, Drawable dr, List<LoadingView> livList) {
			if (dr == null || livList == null) {
				return;
			}
			for (LoadingView liv : livList) {
				ImageView iv = liv.getIV();
				if (iv != null) {
					iv.setImageDrawable(dr);
				} else {
					liv.setImageViewSource(dr);
				}
				if (liv.getPb() != null) {
					liv.getPb().setVisibility(View.GONE);
				}
				liv.setDownload(true);
			}
			try {
				File file = new File(imagePath);
				if (!file.exists() && dr instanceof BitmapDrawable) {
					Bitmap bm = ((BitmapDrawable) dr).getBitmap();
					if (bm != null) {
						FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(bm), imagePath);
					}
				}
			} catch (IOException e) {
				Log.e("ImageLoaderAddLoadingUtil", e.getMessage());
			}
		}
	};
}
