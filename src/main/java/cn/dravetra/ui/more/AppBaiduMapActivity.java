package cn.dravetra.ui.more;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.Branch;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.more.ServiceServiceimpl;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.OperateUtil;
import cn.oblatec.R;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分店地图：地图上标出各分店，下方列出分店名称、地址、电话，点击拨打电话
 */
public class AppBaiduMapActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private MapView mapView;
	private ListView branchListView;
	private List<Branch> branchs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_baidu_map);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		branchListView = (ListView) findViewById(R.id.branch_list);
		branchListView.setOnItemClickListener(this);
		loadData();
	}

	/**
	 * 网络加载分店数据，存入本地后显示
	 */
	private void loadData() {
		AppUtil.addLoading(this);
		ServiceServiceimpl service = new ServiceServiceimpl(this);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(AppBaiduMapActivity.this);
				branchs = ((ServiceServiceimpl) baseService).getBranchs();
				showBranchs();
			}
		};
		new NetDataLoader().loadData(service, dataCallback, 0);
	}

	private void showBranchs() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (Branch branch : branchs) {
			// 坐标格式：经度,纬度
			try {
				String[] lonLat = branch.getCoordinate().split(",");
				GeoPoint point = new GeoPoint((int) (Double.parseDouble(lonLat[1].trim()) * 1E6),
						(int) (Double.parseDouble(lonLat[0].trim()) * 1E6));
				mapView.addPoint(point, branch.getName());
			} catch (Exception e) {
				Log.e("AppBaiduMapActivity", "坐标错误:" + branch.getCoordinate());
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", branch.getName());
			map.put("address", branch.getAddress());
			map.put("phone", branch.getContactWay());
			data.add(map);
		}
		branchListView.setAdapter(new SimpleAdapter(this, data, R.layout.branch_list_item,
				new String[] { "name", "address", "phone" },
				new int[] { R.id.branch_name, R.id.branch_address, R.id.branch_phone }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 拨打分店电话
		String phone = branchs.get(position).getContactWay();
		if (!TextUtils.isEmpty(phone)) {
			OperateUtil.ringUp(phone, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			break;
		default:
			break;
		}
	}
}
