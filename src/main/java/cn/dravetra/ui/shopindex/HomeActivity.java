package cn.dravetra.ui.shopindex;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import cn.dravetra.BaseActivity;
import cn.dravetra.util.AppUtil;
import cn.oblatec.R;

/**
 * 首页标签的根界面，承载 HomeFragment
 */
public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content_frame);
		// 重建时 HomeFragment 由系统恢复
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new HomeFragment()).commit();
		}
	}

	/**
	 * 显示加载提示（推荐页、特价页调用）
	 */
	public void addLoading() {
		AppUtil.addLoading(this);
	}

	public void removeLoading() {
		AppUtil.removeLoading(this);
	}

	// 返回键交给 AppMainActivity 处理（退出确认）
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
