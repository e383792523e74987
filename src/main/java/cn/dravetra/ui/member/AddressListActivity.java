package cn.dravetra.ui.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.AddressInfoBean;
import cn.dravetra.protocol.requestBean.ReqAddOrEditAddressBean;
import cn.dravetra.protocol.requestBean.ReqAddressListBean;
import cn.dravetra.protocol.requestBean.ReqDelAddressBean;
import cn.dravetra.protocol.requestBean.ReqSetAddressBean;
import cn.dravetra.protocol.responseBean.RspAddOrEditAddressBean;
import cn.dravetra.protocol.responseBean.RspDelAddressBean;
import cn.dravetra.protocol.responseBean.RspSetAddressBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.AddOrEditAddressServiceImpl;
import cn.dravetra.service.member.AddressListServiceImpl;
import cn.dravetra.service.member.DelAddressServiceImpl;
import cn.dravetra.service.member.SetAddressServiceImpl;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.util.List;

/**
 * 收货地址列表：管理地址；带 need_mark 打开时选择一个地址，选中的设为默认地址后返回
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private XListView lvAddress;           // 地址列表
	private List<AddressInfoBean> addrList;
	private MemberListAdapter<AddressInfoBean> adapter;
	private AddressListServiceImpl als;
	private NetDataLoader net;
	private String keyvalue;
	private boolean needMark;              // 是否为选择地址
	private int position;                  // 长按的位置

	// 上拉加载更多监听
	XListView.IXListViewListener ln = new XListView.IXListViewListener() {

		public void onRefresh() {
		}

		public void onLoadMore() {
			List<AddressInfoBean> list = als.getAddressList(addrList.get(addrList.size() - 1).getUpdatetime());
			if (list != null) {
				addrList.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				lvAddress.setPullLoadEnable(false);
			}
			lvAddress.stopLoadMore();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_list);

		needMark = getIntent().getBooleanExtra("need_mark", false);
		initView();
		setAddressListView();
	}

	private void initView() {
		net = new NetDataLoader();
		als = new AddressListServiceImpl(this);
		keyvalue = Encry.md5s(getString(R.string.siteId) + getString(R.string.SECKEY)); // 获取加密密钥
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		((TextView) findViewById(R.id.member_list_title)).setText(needMark ? "选择收货地址" : "收货地址");
		findViewById(R.id.member_list_add).setVisibility(View.VISIBLE);
		findViewById(R.id.member_list_add).setOnClickListener(this);
		lvAddress = (XListView) findViewById(R.id.member_list_view);
		lvAddress.setIXListViewListener(ln);
		lvAddress.setPullRefreshEnable(false);
		lvAddress.setOnItemClickListener(this);
		lvAddress.getRefreshableView().setOnCreateContextMenuListener(this);
	}

	/**
	 * 取服务器上比本地新的地址存入本地，再显示
	 */
	private void setAddressListView() {
		AppUtil.addLoading(this);
		addrList = als.getAddressList(0);
		ReqAddressListBean request = new ReqAddressListBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		if (addrList != null) {
			request.setUpdatetime(addrList.get(0).getUpdatetime()); // 本地最近的更新时间
		}
		als.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(AddressListActivity.this);
				showList();
			}
		};
		net.loadData(als, callback, 0);
	}

	/**
	 * 显示本地的地址
	 */
	private void showList() {
		addrList = als.getAddressList(0);
		if (addrList != null) {
			adapter = new MemberListAdapter<AddressInfoBean>(this, addrList) {

				@Override
				protected void setView(Holder h, AddressInfoBean a) {
					h.title.setText(a.getName() + "  " + a.getMobile());
					h.info.setText(a.getProvince() + a.getCity() + a.getArea() + a.getAddress());
					h.time.setText("邮编:" + a.getZipcode());
					h.status.setText(a.getIsCheck() == 1 ? "默认" : "");
				}
			};
			lvAddress.setAdapter(adapter);
			if (addrList.size() >= 20) // 满一页时可加载更多
				lvAddress.setPullLoadEnable(true);
		} else {
			lvAddress.setAdapter(new ListNoDataAdapter(this, "您还没有收货地址，请点“新增”添加"));
		}
	}

	/**
	 * 新增（addr 为 null）或修改地址的对话框
	 */
	private void showEditDialog(final AddressInfoBean addr) {
		View v = getLayoutInflater().inflate(R.layout.address_edit, null);
		final EditText etName = (EditText) v.findViewById(R.id.address_edit_name);
		final EditText etMobile = (EditText) v.findViewById(R.id.address_edit_mobile);
		final EditText etProvince = (EditText) v.findViewById(R.id.address_edit_province);
		final EditText etCity = (EditText) v.findViewById(R.id.address_edit_city);
		final EditText etArea = (EditText) v.findViewById(R.id.address_edit_area);
		final EditText etAddress = (EditText) v.findViewById(R.id.address_edit_address);
		final EditText etZipcode = (EditText) v.findViewById(R.id.address_edit_zipcode);
		if (addr != null) {
			etName.setText(addr.getName());
			etMobile.setText(addr.getMobile());
			etProvince.setText(addr.getProvince());
			etCity.setText(addr.getCity());
			etArea.setText(addr.getArea());
			etAddress.setText(addr.getAddress());
			etZipcode.setText(addr.getZipcode());
		}
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(addr == null ? "新增收货地址" : "修改收货地址").setView(v)
		.setPositiveButton("确定", null).setNegativeButton("取消", null).show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AddressInfoBean edit = new AddressInfoBean();
				edit.setName(etName.getText().toString().trim());
				edit.setMobile(etMobile.getText().toString().trim());
				edit.setProvince(etProvince.getText().toString().trim());
				edit.setCity(etCity.getText().toString().trim());
				edit.setArea(etArea.getText().toString().trim());
				edit.setAddress(etAddress.getText().toString().trim());
				edit.setZipcode(etZipcode.getText().toString().trim());
				if (edit.getName().equals("") || edit.getMobile().equals("") || edit.getAddress().equals("")) {
					Toast.makeText(getApplicationContext(), "请填写收货人、手机和详细地址", Toast.LENGTH_SHORT).show();
					return;
				}
				if (addr != null) {
					edit.setId(addr.getId());
					edit.setIsCheck(addr.getIsCheck());
				}
				dialog.dismiss();
				saveAddress(edit, addr == null);
			}
		});
	}

	/**
	 * 提交新增或修改的地址，成功后存入本地
	 */
	private void saveAddress(final AddressInfoBean addr, final boolean isAdd) {
		AppUtil.addLoading(this);
		ReqAddOrEditAddressBean request = new ReqAddOrEditAddressBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setType(isAdd ? 0 : 1); // 1:修改
		request.setId(addr.getId());
		request.setName(addr.getName());
		request.setMobile(addr.getMobile());
		request.setProvince(addr.getProvince());
		request.setCity(addr.getCity());
		request.setArea(addr.getArea());
		request.setAddress(addr.getAddress());
		request.setZipcode(addr.getZipcode());
		final AddOrEditAddressServiceImpl aes = new AddOrEditAddressServiceImpl(this);
		aes.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(AddressListActivity.this);
				RspAddOrEditAddressBean response = aes.getResponse();
				if (response != null && response.getRet() == 1) {
					addr.setUpdatetime(response.getUpdatetime());
					if (isAdd) {
						addr.setId(response.getId());
						aes.insert(addr);
					} else {
						aes.update(addr);
					}
					showList();
					Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "失败了，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		net.loadData(aes, callback, 0);
	}

	/**
	 * 设为默认地址；选择地址时设好后返回
	 */
	private void setDefault(final AddressInfoBean addr) {
		AppUtil.addLoading(this);
		ReqSetAddressBean request = new ReqSetAddressBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setId(addr.getId());
		final SetAddressServiceImpl sas = new SetAddressServiceImpl(this);
		sas.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(AddressListActivity.this);
				RspSetAddressBean response = sas.getResponse();
				if (response != null && response.getRet() == 1) {
					AddressInfoBean old = als.getDefaultAddr(); // 取消原来的默认地址
					if (old != null) {
						old.setIsCheck(0);
						sas.update(old);
					}
					addr.setIsCheck(1);
					sas.update(addr);
					if (needMark) {
						setResult(RESULT_OK);
						finish();
						return;
					}
					for (AddressInfoBean a : addrList) {
						a.setIsCheck(a == addr ? 1 : 0);
					}
					adapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "已设为默认地址", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "失败了，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		net.loadData(sas, callback, 0);
	}

	/**
	 * 删除地址
	 */
	private void deleteAddress() {
		final AddressInfoBean addr = addrList.get(position);
		AppUtil.addLoading(this);
		ReqDelAddressBean request = new ReqDelAddressBean();
		request.setKeyvalue(keyvalue);
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setAddrId(addr.getId());
		final DelAddressServiceImpl das = new DelAddressServiceImpl(this);
		das.setRequest(request);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(AddressListActivity.this);
				RspDelAddressBean response = das.getResponse();
				if (response != null && response.getRet() == 1) { // 删除成功
					das.delete(addr.getId());
					showList();
					Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "失败了，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		net.loadData(das, callback, 0);
	}

	// 长按事件响应
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		position = info.position - 1; // 由于列表有Header，减1才是真正的position
		if (addrList != null && position >= 0 && position < addrList.size()) {
			menu.setHeaderTitle("操作");
			menu.add(Menu.FIRST, Menu.FIRST, 1, "修改");
			menu.add(Menu.FIRST, Menu.FIRST + 1, 2, "设为默认");
			menu.add(Menu.FIRST, Menu.FIRST + 2, 3, "删除");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			showEditDialog(addrList.get(position));
			break;
		case Menu.FIRST + 1:
			setDefault(addrList.get(position));
			break;
		case Menu.FIRST + 2:
			deleteAddress();
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (addrList != null && position > 0 && position - 1 < addrList.size()) {
			AddressInfoBean addr = addrList.get(position - 1);
			if (needMark) { // 选择地址
				setDefault(addr);
			} else {
				showEditDialog(addr);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			break;
		case R.id.member_list_add:
			showEditDialog(null);
			break;
		}
	}

}
