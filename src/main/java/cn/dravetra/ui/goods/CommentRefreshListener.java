/*
 * On a pull-to-refresh of the comment list, sets the comment service's parameters to the product
 * id, 0 and the fragment's last comment time. It then loads through the fragment's loader with a
 * CommentRefreshLoadCallback.
 */
package cn.dravetra.ui.goods;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final GoodsDetailActivity.CommentFragment fragment;

	CommentRefreshListener(GoodsDetailActivity.CommentFragment commentFragment) {
		fragment = commentFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.mCommentService.setPatater(fragment.product.getId(), 0, fragment.getLastCommentTime());
		fragment.mLoader.loadData(fragment.mCommentService, new CommentRefreshLoadCallback(this), 0);
	}
}
