package cn.dravetra.ui.member;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.PrizeBean;
import cn.dravetra.protocol.requestBean.ReqPrizeListBean;
import cn.dravetra.protocol.responseBean.RspPrizeListBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.PrizeListServiceImpl;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.ImageLoaderUtil;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.util.List;

/**
 * 我的奖品（中奖记录）：按版本号同步到本地后显示，更早的从服务器分页取
 */
public class PrizeListActivity extends BaseActivity implements View.OnClickListener {
	private XListView lvPrize;            // 奖品列表
	private List<PrizeBean> prizeList;
	private MemberListAdapter<PrizeBean> adapter;
	private PrizeListServiceImpl pls;
	private NetDataLoader net;

	// 上拉加载更多监听
	XListView.IXListViewListener ln = new XListView.IXListViewListener() {

		public void onRefresh() {
		}

		public void onLoadMore() {
			setPrizeListView(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_list);

		initView();
		setPrizeListView(false);
	}

	private void initView() {
		net = new NetDataLoader();
		pls = new PrizeListServiceImpl(this);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		((TextView) findViewById(R.id.member_list_title)).setText("我的奖品");
		lvPrize = (XListView) findViewById(R.id.member_list_view);
		lvPrize.setIXListViewListener(ln);
		lvPrize.setPullRefreshEnable(false);
		AppUtil.addLoading(this);
	}

	/**
	 * 请求数据显示列表
	 */
	private void setPrizeListView(final boolean isShowMore) {
		ReqPrizeListBean request = new ReqPrizeListBean();
		String keyvalue = Encry.md5s(getString(R.string.siteId) + getString(R.string.SECKEY)); // 获取加密密钥
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		if (isShowMore) {
			int created = prizeList.get(0).getCreated();
			for (PrizeBean p : prizeList) { // 比已显示的都早的
				created = Math.min(created, p.getCreated());
			}
			request.setCreated(created);
			request.setIsreceive(1); // 含已领取的
		}
		pls.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				if (!isShowMore) { // 初始化：显示本地的
					AppUtil.removeLoading(PrizeListActivity.this);
					prizeList = pls.getPrizeList();
					if (prizeList != null) {
						adapter = new MemberListAdapter<PrizeBean>(PrizeListActivity.this, prizeList) {

							@Override
							protected void setView(Holder h, PrizeBean p) {
								h.pic.setVisibility(View.VISIBLE);
								if (p.getPicUrl() != null && !p.getPicUrl().equals("")) {
									ImageLoaderUtil.instance.setImageDrawable(p.getPicPath(), p.getPicUrl(), h.pic, true);
								} else {
									h.pic.setImageResource(R.drawable.lucky_product_default);
								}
								h.title.setText(p.getName());
								h.info.setText("奖品:" + p.getProductName());
								h.time.setText("中奖时间:" + AppUtil.formatToString(p.getCreated(), true));
								h.status.setText(p.getIsReceive() == 1 ? "已领取" : "未领取");
							}
						};
						lvPrize.setAdapter(adapter);
						if (prizeList.size() >= 20) // 本地满一页时可加载更多
							lvPrize.setPullLoadEnable(true);
					} else {
						lvPrize.setAdapter(new ListNoDataAdapter(PrizeListActivity.this, "您还没有中奖记录"));
					}
				} else { // 加载更多
					RspPrizeListBean response = pls.getResponse();
					if (response != null && response.getPrizeList() != null) {
						prizeList.addAll(response.getPrizeList());
						adapter.notifyDataSetChanged();
					} else {
						lvPrize.setPullLoadEnable(false); // 没有更多时不启用
					}
					lvPrize.stopLoadMore();
				}
			}
		};
		net.loadData(pls, callback, isShowMore ? 1 : 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			break;
		}
	}

}
