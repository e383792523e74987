/*
 * Shows a member's products in two tabs, awaiting review (type 0) and already reviewed (type 1),
 * each in its own XListView with only one visible at a time. The shared type field decides which
 * tab setListView and loadMore request. Their callbacks read type when the response arrives, not
 * when the request was sent. The pending tab loads on create. The reviewed tab loads when first
 * opened and again after isRefresh is set by a successful onActivityResult. Later pages are
 * requested with the infoId of the last loaded item as a cursor.
 */
package cn.dravetra.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.protocol.requestBean.ReqMemberCommentListBean;
import cn.dravetra.protocol.responseBean.RspMemberCommentListBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.MemberCommentListServiceImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;
import cn.norvevik.component.view.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.List;

//商品待评论列表，商品已点评列表
public class MyCommentListActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Tab strip whose background switches between tab_bg1 and tab_bg2 to mark the selected tab.
	 */
	private View labelLayout;

	private TextView tvNoComment;
	private TextView tvComment;

	private XListView lvComment;
	private XListView lvNoComment;

	private NetDataLoader net;

	/**
	 * Messages shown through ListNoDataAdapter when a tab gets no data.
	 */
	private String tipNo = "暂无待评价的商品";
	private String tip = "暂无商品评价";

	// 标记商品评价列表
	private int type = 0;

	/**
	 * These lists back the adapters; loadMore appends new pages to them in place.
	 */
	private List<ProductBean> goodsList;
	private List<ProductBean> goodsListNo;

	private MemberCommentListAdapter adapter;
	private MemberNoCommentListAdapter adapterNo;

	/**
	 * True means the reviewed tab fetches again the next time it opens. It starts true so the
	 * first opening loads it.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_comment_list);

		initView();
		setListView();
	}

	private void initView() {
		net = new NetDataLoader();
		labelLayout = findViewById(R.id.member_comment_label_layout);
		findViewById(R.id.member_comment_back_btn).setOnClickListener(this);
		tvNoComment = (TextView) findViewById(R.id.no_comment_label);
		tvNoComment.setOnClickListener(this);
		tvComment = (TextView) findViewById(R.id.comment_label);
		tvComment.setOnClickListener(this);

		lvNoComment = (XListView) findViewById(R.id.no_comment_list);
		// Pull-to-refresh is off for both lists; pull-to-load is turned on only after a first page
		// of more than 10 items.
		lvNoComment.setPullRefreshEnable(false);
		lvNoComment.setOnItemClickListener(itemClickListener);
		lvNoComment.setIXListViewListener(ixlNo);

		lvComment = (XListView) findViewById(R.id.comment_list);
		lvComment.setPullRefreshEnable(false);
		lvComment.setIXListViewListener(ixl);

		// The pending list is shown first, matching the type 0 used by the initial setListView.
		setShowOrHide(View.VISIBLE, View.GONE);

		// Removed by the setListView callback.
		AppUtil.addLoading(MyCommentListActivity.this);
	}

	// 控制显示／隐藏两个listView
	private void setShowOrHide(int showlvNoComment, int showlvComment) {
		lvNoComment.setVisibility(showlvNoComment);
		lvComment.setVisibility(showlvComment);
	}

	// 显示空列表的提示
	private void showPrompt(XListView lvView, String tip) {
		// An empty result still leaves the list with a one-message adapter instead of no adapter.
		ListNoDataAdapter noDataAdapter = new ListNoDataAdapter(this, tip);
		lvView.setAdapter(noDataAdapter);
	}

	private void setListView() {
		ReqMemberCommentListBean request = new ReqMemberCommentListBean();
		final String keyvalue = Encry.md5s(getString(R.string.siteId)
				+ getString(R.string.SECKEY));
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		// Unlike loadMore, no infoId is set, which requests the first page.
		request.setType(type);

		final MemberCommentListServiceImpl mcls = new MemberCommentListServiceImpl(
				this);
		mcls.setRequest(request);

		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {

				AppUtil.removeLoading(MyCommentListActivity.this);

				RspMemberCommentListBean response = mcls
						.getResponse();
				// type is checked at callback time, so switching tabs before the response arrives
				// routes it to the tab selected by then.
				if (type == 0) { // 待评价
					if (response != null) {
						goodsListNo = response.getMemberCommentList();
						if (goodsListNo != null) {
							adapterNo = new MemberNoCommentListAdapter(
									MyCommentListActivity.this, goodsListNo);
							lvNoComment.setAdapter(adapterNo);

							// More than 10 items enables load-more; 11 items turns it on, exactly
							// 10 does not.
							if (goodsListNo.size() > 10) {
								lvNoComment.setPullLoadEnable(true);
							}
						} else {
							showPrompt(lvNoComment, tipNo);
						}

					} else {
						showPrompt(lvNoComment, tipNo);
					}
				} else if (type == 1) { // 已点评
					if (response != null) {
						goodsList = response.getMemberCommentList();
						if (goodsList != null) {
							// The reviewed list gets a bitmap divider 3 px high, but only when it
							// has data.
							Drawable d = new BitmapDrawable(
									BitmapFactory
											.decodeResource(
													MyCommentListActivity.this
															.getResources(),
													R.drawable.product_divide));
							lvComment.setDivider(d);
							lvComment.setDividerHeight(3);
							adapter = new MemberCommentListAdapter(
									MyCommentListActivity.this, goodsList);
							lvComment.setAdapter(adapter);

							if (goodsList.size() > 10) {
								lvComment.setPullLoadEnable(true);
							}
						} else {
							// The divider is cleared so none appears around the prompt row.
							lvComment.setDivider(null);
							showPrompt(lvComment, tip);
						}
					} else {
						lvComment.setDivider(null);
						showPrompt(lvComment, tip);
					}
				}
			}
		};

		net.loadData(mcls, dataCallback, 0);
	}

	private void loadMore() {
		ReqMemberCommentListBean request = new ReqMemberCommentListBean();
		final String keyvalue = Encry.md5s(getString(R.string.siteId)
				+ getString(R.string.SECKEY));
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setType(type);
		// The last loaded item's infoId is the paging cursor; with 15 items loaded, the infoId at
		// index 14 is sent.
		if (type == 0) {
			request.setInfoId(goodsListNo.get(goodsListNo.size() - 1)
					.getInfoId());
		} else if (type == 1) {
			request.setInfoId(goodsList.get(goodsList.size() - 1).getInfoId());
		}

		final MemberCommentListServiceImpl mcls = new MemberCommentListServiceImpl(
				this);
		mcls.setRequest(request);

		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {

				RspMemberCommentListBean response = mcls
						.getResponse();
				if (type == 0) {
					if (response != null) {
						List<ProductBean> list = response.getMemberCommentList();
						if (list != null) {
							// New items go into the same list the adapter holds, and then
							// refresh() is called on the adapter.
							goodsListNo.addAll(list);
							adapterNo.refresh();
						} else {
							// A null list or null response ends paging by turning pull-to-load
							// off.
							lvNoComment.setPullLoadEnable(false);
						}
					} else {
						lvNoComment.setPullLoadEnable(false);
					}

					// Runs in every branch, so the load-more state ends whatever the result.
					lvNoComment.stopLoadMore();

				} else if (type == 1) {
					if (response != null) {
						List<ProductBean> list = response.getMemberCommentList();
						if (list != null) {
							goodsList.addAll(list);
							adapter.refresh();
						} else {
							lvComment.setPullLoadEnable(false);
						}
					} else {
						lvComment.setPullLoadEnable(false);
					}

					lvComment.stopLoadMore();
				}

			}
		};

		net.loadData(mcls, dataCallback, 0);
	}

	/**
	 * Only load-more does anything; the refresh callbacks are empty because pull-to-refresh is
	 * disabled.
	 */
	IXListViewListener ixlNo = new IXListViewListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			loadMore();

		}
	};

	IXListViewListener ixl = new IXListViewListener() {
		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			loadMore();
		}
	};

	/**
	 * Attached only to the pending list, so taps on the reviewed list open nothing.
	 */
	OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (parent.getId()) {

			case R.id.no_comment_list:
				// Positions are shifted down by one before indexing, so tapping position 1 opens
				// index 0. The whole list goes to GoodsDetailActivity along with the start index.
				if (goodsListNo != null && position - 1 < goodsListNo.size()) {
					// 跳转到商品详情页
					Intent intent = new Intent(getApplicationContext(),
							GoodsDetailActivity.class);
					intent.putExtra("productList",
							(Serializable) goodsListNo);
					intent.putExtra("currentItem", position - 1);
					startActivity(intent);
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Removes the item at this activity's own position extra (0 if absent) from the pending
		// list. It also sets isRefresh so the reviewed tab fetches again when next opened.
		if (resultCode == Activity.RESULT_OK) {
			AppUtil.addLoading(MyCommentListActivity.this, "刷新中...");
			int position = getIntent().getIntExtra("position", 0);
			goodsListNo.remove(position);
			adapterNo.refresh();
			isRefresh = true;
			AppUtil.removeLoading(MyCommentListActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.member_comment_back_btn:
			finish();
			break;

		// 待点评
		case R.id.no_comment_label:

			type = 0;// 待评价列表
			setShowOrHide(View.VISIBLE, View.GONE);

			labelLayout.setBackgroundResource(R.drawable.tab_bg1);

			// The pending list fetches only if it has never received an adapter.
			if (lvNoComment.getAdapter() == null) {
				setListView();
			}

			break;

		// 已点评
		case R.id.comment_label:
			type = 1;// 已评价列表
			setShowOrHide(View.GONE, View.VISIBLE);

			labelLayout.setBackgroundResource(R.drawable.tab_bg2);

			// isRefresh limits the reviewed fetch to the first opening or to the next opening
			// after a successful result.
			if (isRefresh) {
				AppUtil.addLoading(MyCommentListActivity.this);
				setListView();
				isRefresh = false;
			}

			break;
		}
	}

}
