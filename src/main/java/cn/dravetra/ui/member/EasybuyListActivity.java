package cn.dravetra.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.EasyBuyBean;
import cn.dravetra.protocol.requestBean.ReqDelEasybuyBean;
import cn.dravetra.protocol.requestBean.ReqEasyListBean;
import cn.dravetra.protocol.requestBean.ReqSetEasybuyBean;
import cn.dravetra.protocol.responseBean.RspDelEasybuyBean;
import cn.dravetra.protocol.responseBean.RspSetEasybuyBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.DelEasybuyServiceImpl;
import cn.dravetra.service.member.EasybuyListServiceImpl;
import cn.dravetra.service.member.SetEasybuyServiceImpl;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.util.List;

/**
 * 易购单列表：按版本号同步到本地后显示；点一行修改，长按设为默认或删除
 */
public class EasybuyListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private XListView lvEasybuy;          // 易购单列表
	private List<EasyBuyBean> easyList;
	private MemberListAdapter<EasyBuyBean> adapter;
	private EasybuyListServiceImpl els;
	private NetDataLoader net;
	private String keyvalue;
	private int position;                 // 长按的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_list);

		initView();
		setEasybuyListView();
	}

	private void initView() {
		net = new NetDataLoader();
		els = new EasybuyListServiceImpl(this);
		keyvalue = Encry.md5s(getString(R.string.siteId) + getString(R.string.SECKEY)); // 获取加密密钥
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		((TextView) findViewById(R.id.member_list_title)).setText("易购单");
		findViewById(R.id.member_list_add).setVisibility(View.VISIBLE);
		findViewById(R.id.member_list_add).setOnClickListener(this);
		lvEasybuy = (XListView) findViewById(R.id.member_list_view);
		lvEasybuy.setPullRefreshEnable(false);
		lvEasybuy.setOnItemClickListener(this);
		lvEasybuy.getRefreshableView().setOnCreateContextMenuListener(this);
	}

	/**
	 * 同步易购单后显示
	 */
	private void setEasybuyListView() {
		AppUtil.addLoading(this);
		ReqEasyListBean request = new ReqEasyListBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		els.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(EasybuyListActivity.this);
				easyList = els.getEasybuyList();
				if (easyList != null) {
					adapter = new MemberListAdapter<EasyBuyBean>(EasybuyListActivity.this, easyList) {

						@Override
						protected void setView(Holder h, EasyBuyBean e) {
							h.title.setText(e.getEasyname());
							h.info.setText(e.getConsignee() + "  " + e.getMobile());
							h.time.setText(e.getProvince() + e.getCity() + e.getArea() + e.getAddress());
							h.status.setText(e.getIsDefault() == 1 ? "默认" : "");
						}
					};
					lvEasybuy.setAdapter(adapter);
				} else {
					lvEasybuy.setAdapter(new ListNoDataAdapter(EasybuyListActivity.this, "您还没有易购单，请点“新增”添加"));
				}
			}
		};
		net.loadData(els, callback, 0);
	}

	/**
	 * 设为默认易购单
	 */
	private void setDefault() {
		final EasyBuyBean easy = easyList.get(position);
		AppUtil.addLoading(this);
		ReqSetEasybuyBean request = new ReqSetEasybuyBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setId(easy.getId());
		final SetEasybuyServiceImpl ses = new SetEasybuyServiceImpl(this);
		ses.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(EasybuyListActivity.this);
				RspSetEasybuyBean response = ses.getResponse();
				if (response != null && response.getRet() == 1) {
					for (EasyBuyBean e : easyList) { // 只有一个默认的
						e.setIsDefault(e == easy ? 1 : 0);
						ses.update(e, true);
					}
					adapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "已设为默认易购单", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "失败了，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		net.loadData(ses, callback, 0);
	}

	/**
	 * 删除易购单
	 */
	private void deleteEasybuy() {
		final EasyBuyBean easy = easyList.get(position);
		AppUtil.addLoading(this);
		ReqDelEasybuyBean request = new ReqDelEasybuyBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setId(easy.getId());
		final DelEasybuyServiceImpl des = new DelEasybuyServiceImpl(this);
		des.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(EasybuyListActivity.this);
				RspDelEasybuyBean response = des.getResponse();
				if (response != null && response.getRet() == 1) { // 删除成功
					des.delete(easy.getId());
					if (easyList.size() == 1) { // 删完了，会员不再有易购单
						getSharedPreferences(Constants.MEMBER_KEY, MODE_PRIVATE).edit().putInt("is_easybuy", 0).commit();
					}
					Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
					setEasybuyListView(); // 删掉默认的时服务器另选默认，重新同步
				} else {
					Toast.makeText(getApplicationContext(), "失败了，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		net.loadData(des, callback, 0);
	}

	// 长按事件响应
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		position = info.position - 1; // 由于列表有Header，减1才是真正的position
		if (easyList != null && position >= 0 && position < easyList.size()) {
			menu.setHeaderTitle("操作");
			menu.add(Menu.FIRST, Menu.FIRST, 1, "设为默认");
			menu.add(Menu.FIRST, Menu.FIRST + 1, 2, "删除");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			setDefault();
			break;
		case Menu.FIRST + 1:
			deleteEasybuy();
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (easyList != null && position > 0 && position - 1 < easyList.size()) { // 修改易购单
			Intent intent = new Intent(this, AddOrEditEasybuyActivity.class);
			intent.putExtra("easy_buy", easyList.get(position - 1));
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) { // 易购单已保存，重新同步
			setEasybuyListView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			break;
		case R.id.member_list_add: // 新增易购单
			startActivityForResult(new Intent(this, AddOrEditEasybuyActivity.class), 1);
			break;
		}
	}

}
