/*
 * Starts a background load for each picture in a list and then blocks the calling thread until
 * each picture's local file exists on disk. setBeans must be called before updateData, because
 * updateData reads both the list and the ImageView that setBeans creates. getMoreData does
 * nothing.
 */
package cn.dravetra.service.more;

import android.content.Context;
import android.widget.ImageView;

import cn.dravetra.dataaccess.bean.PicBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.AsyncImageLoaderAddLoading;
import cn.dravetra.util.ImageLoaderUtil;

import java.io.File;
import java.util.List;

public class MoreExpandPicServiceImpl extends BaseService {
	private List<PicBean> picBeans;
	private ImageView imageView;

	public MoreExpandPicServiceImpl(Context context) {
		super(context);

	}

	/**
	 * Replaces the list and creates a new ImageView, so images from later updateData calls go to
	 * this fresh view.
	 */
	public void setBeans(Context context, List<PicBean> picBeanList) {
		this.picBeans = picBeanList;
		this.imageView = new ImageView(context);
	}

	@Override
	public void updateData() {
		try {
			for (int i = 0; i < picBeans.size(); i++) {
				PicBean picBean = picBeans.get(i);
				AsyncImageLoaderAddLoading asyncImageLoader = new AsyncImageLoaderAddLoading();
                asyncImageLoader.loadImageFromUrl(picBean.getImgPath(), picBean.getImgrUrl());
				if (picBean.getImgrUrl() != null && !picBean.getImgrUrl().equals("")) {
					// Only pictures with a non-empty remote URL are also passed to the shared
					// ImageView.
					ImageLoaderUtil.instance.setImageDrawable(picBean.getImgPath(), picBean.getImgrUrl(), imageView, true);
				}
			}
			// wait until every image file exists on disk
			for (int k = 0; k < picBeans.size(); k++) {
				PicBean picbean = picBeans.get(k);
				File fileTmp = new File(picbean.getImgPath());
				// Polls every 50 ms with no time limit. An interrupt is printed and polling goes
				// on.
				while (!fileTmp.exists()) {

					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception ex){
			// Any exception, such as the null list when setBeans was never called, is printed and
			// swallowed, so callers see a normal return.
			ex.printStackTrace();
		}
	}

	@Override
	public void getMoreData() {
	}

}
