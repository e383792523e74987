package cn.dravetra.ui.goods;

import cn.dravetra.service.BaseService;
import cn.dravetra.util.NetDataLoader;

class GoodsDetailActivityCommentFragmentClosure2 implements NetDataLoader.DataCallback {
	final GoodsDetailActivity.CommentFragment fragment;

	GoodsDetailActivityCommentFragmentClosure2(GoodsDetailActivity.CommentFragment commentFragment) {
		fragment = commentFragment;
	}

	@Override
	public void dataLoaded(BaseService service) {
		fragment.onRefreshComplete();
	}
}
