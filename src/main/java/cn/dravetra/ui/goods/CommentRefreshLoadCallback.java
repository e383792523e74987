/*
 * Callback for the load that CommentRefreshListener starts. When data arrives, it reaches the
 * comment fragment through that listener and calls onLoadMoreComplete.
 */
package cn.dravetra.ui.goods;

import cn.dravetra.service.BaseService;
import cn.dravetra.util.NetDataLoader;

class CommentRefreshLoadCallback implements NetDataLoader.DataCallback {
	final CommentRefreshListener listener;

	CommentRefreshLoadCallback(CommentRefreshListener commentRefreshListener) {
		listener = commentRefreshListener;
	}

	@Override
	public void dataLoaded(BaseService service) {
		listener.fragment.onLoadMoreComplete();
	}
}
