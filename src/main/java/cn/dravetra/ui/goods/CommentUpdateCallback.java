/*
 * Load callback bound to a comment fragment. Once the loader reports data loaded, it calls the
 * fragment's onRefreshComplete and ignores the service passed in.
 */
package cn.dravetra.ui.goods;

import cn.dravetra.service.BaseService;
import cn.dravetra.util.NetDataLoader;

class CommentUpdateCallback implements NetDataLoader.DataCallback {
	final GoodsDetailActivity.CommentFragment fragment;

	CommentUpdateCallback(GoodsDetailActivity.CommentFragment commentFragment) {
		fragment = commentFragment;
	}

	@Override
	public void dataLoaded(BaseService service) {
		fragment.onRefreshComplete();
	}
}
