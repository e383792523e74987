package cn.dravetra.ui.member;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.CouponsBean;
import cn.dravetra.protocol.requestBean.ReqBodyCouponsListBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.CouponsListServiceImpl;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.util.List;

/**
 * 我的优惠券列表
 */
public class CouponsListActivity extends BaseActivity implements View.OnClickListener {
	private XListView lvCoupons;          // 优惠券列表
	private List<CouponsBean> couponsList;
	private MemberListAdapter<CouponsBean> adapter;
	private NetDataLoader net;
	private String[] statusNames = { "未使用", "已使用", "已过期" };

	// 上拉加载更多监听
	XListView.IXListViewListener ln = new XListView.IXListViewListener() {

		public void onRefresh() {
		}

		public void onLoadMore() {
			setCouponsListView(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_list);

		initView();
		setCouponsListView(false);
	}

	private void initView() {
		net = new NetDataLoader();
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		((TextView) findViewById(R.id.member_list_title)).setText("我的优惠券");
		lvCoupons = (XListView) findViewById(R.id.member_list_view);
		lvCoupons.setIXListViewListener(ln);
		lvCoupons.setPullRefreshEnable(false);
		AppUtil.addLoading(this);
	}

	/**
	 * 请求数据显示列表
	 */
	private void setCouponsListView(final boolean isShowMore) {
		ReqBodyCouponsListBean request = new ReqBodyCouponsListBean();
		String keyvalue = Encry.md5s(getString(R.string.siteId) + getString(R.string.SECKEY)); // 获取加密密钥
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setStatus(0); // 全部优惠券
		if (isShowMore) {
			request.setUpdatetime(couponsList.get(couponsList.size() - 1).getUpdatetime()); // 最后一条的更新时间
		}
		final CouponsListServiceImpl cls = new CouponsListServiceImpl(this);
		cls.request = request;
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				List<CouponsBean> list = cls.response == null ? null : cls.response.couponsList;
				if (!isShowMore) { // 初始化
					AppUtil.removeLoading(CouponsListActivity.this);
					couponsList = list;
					if (couponsList != null) {
						adapter = new MemberListAdapter<CouponsBean>(CouponsListActivity.this, couponsList) {

							@Override
							protected void setView(Holder h, CouponsBean c) {
								h.title.setText(c.getName());
								String usePrice = c.getUsePrice();
								h.info.setText("面值:￥" + c.getPrice()
										+ (usePrice == null || usePrice.equals("") || usePrice.equals("0") ? "" : "  满" + usePrice + "元可用"));
								h.time.setText("有效期:" + AppUtil.formatToString(c.getStarttime(), false) + " 至 "
										+ AppUtil.formatToString(c.getEndtime(), false));
								h.status.setText(c.getStatus() >= 0 && c.getStatus() < statusNames.length ? statusNames[c.getStatus()] : "");
							}
						};
						lvCoupons.setAdapter(adapter);
						if (couponsList.size() >= 10) // 满一页时可加载更多
							lvCoupons.setPullLoadEnable(true);
					} else {
						lvCoupons.setAdapter(new ListNoDataAdapter(CouponsListActivity.this, "您还没有优惠券"));
					}
				} else { // 加载更多
					if (list != null) {
						couponsList.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						lvCoupons.setPullLoadEnable(false); // 没有更多时不启用
					}
					lvCoupons.stopLoadMore();
				}
			}
		};
		net.loadData(cls, callback, 0);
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
