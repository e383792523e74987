/*
 * Shopping cart screen that loads cart products from the local database on each resume, lists them
 * with a price footer, and lets the user delete items through a context menu, toggle select-all,
 * and check out. A full-reduce promotion is read once at creation and checked against the current
 * time. At checkout it turns the selected total into a discount: a percentage off above one
 * threshold, or a fixed reduction per price tier. When the total is within 80% of the next
 * threshold, a dialog shows the gap and offers to keep shopping or proceed. Checkout needs a
 * logged-in user; otherwise login opens, and a successful result resumes the same path into the
 * order form, passing totals, discount and selected ids as extras.
 */
package cn.dravetra.ui.shopcar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.AppShopApplication;
import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.FullReduceBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ReduceBean;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ReduceDaoImpl;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.order.FillInOrderActivity;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.Constants;
import cn.oblatec.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ShopCarIndexActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Index of the long-pressed row, stored in onCreateContextMenu and read again when the delete
	 * item is chosen.
	 */
	private int selectPosition;// 记录选择条的位置
	private ShopCartListAdapter shopCartListAdapter;// 购物车内数据适配器
	private ListView productList;// 购物车商品列表
	private ImageView seclectImg;// 购物车状态的现实按钮
	private ImageView unSeclectImg;
	private ProductDaoImpl productDaoImpl;// 商品数据操作类
	private AppShopApplication application;
	private List<ProductBean> productBeans;// 购物车内商品列表
	private TextView tvTotalNum;
	/**
	 * Promotion id sent to the order form; it stays 0 until an active promotion is applied in
	 * hasLoginAction.
	 */
	private int fulSendId = 0;
	private View priceView;// 购物车底部信息

	private TextView priceCount;
	private TextView saveText;
	private List<ProductBean> focusProductBeans;// 结算时商品列表

	/**
	 * allMoney and saveMoney are captured from the adapter when checkout is pressed, then reused
	 * after login returns or from the dialog.
	 */
	private double allMoney;
	private double saveMoney;
	private Dialog dialog;
	private FullReduceBean fullReduceBean;
	/**
	 * Set once in onCreate by hasAct; it stays false when there is no promotion or either time
	 * field is empty.
	 */
	private boolean hasActFull;
	private DecimalFormat dcmFmt;
	/**
	 * Index of the first price tier at or above the total, with -2 meaning no tier matched;
	 * fullIndex2 holds the tier before it.
	 */
	private int fullIndex1 = -2;
	private int fullIndex2 = -2;

	/**
	 * Promotion discount sent to the order form, rounded to two decimals in hasLoginAction.
	 */
	private double fullSave = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (AppShopApplication) getApplication();
		productDaoImpl = new ProductDaoImpl(this);
		ReduceDaoImpl ReduceDaoImpl = new ReduceDaoImpl(this);
		// The promotion is read once here, and later resumes reuse it without reading it again.
		fullReduceBean = ReduceDaoImpl.getFull();
		dcmFmt = new DecimalFormat("0.00");
		hasAct();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data must load before initListView, which reads productBeans.size() to decide on the
		// footer and hands the list to a new adapter.
		refreshData();
		initListView();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		// 获取当前选择的列表项
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
		selectPosition = acmi.position; // 得到当前选择的列表项的索引从0开始
		// The footer row sits at position productBeans.size(), so long-pressing it opens no menu.
		if (selectPosition < productBeans.size()) {
			menu.setHeaderTitle("操作");
			menu.add(1, 1, 1, "删除");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// 从购物车中删除商品，并将其分类加入待刷新集合
			ProductBean productBean = productBeans.get(selectPosition);
			application.setForRefresh.add(productBean.getCatId());
			productDaoImpl.delFromCar(1, productBean.getId());
			// An unselected row only leaves productIds. A selected row is also cut from the totals
			// and from selectedIds, and the count and price texts are recomputed before the row
			// leaves productBeans.
			shopCartListAdapter.productIds.remove(shopCartListAdapter.productIds.indexOf(productBean.getId()));
			if (shopCartListAdapter.selectedIds.indexOf(productBean.getId()) != -1) {
				shopCartListAdapter.cutCurrentItem(productBean, 0);
				shopCartListAdapter.selectedIds.remove(shopCartListAdapter.selectedIds.indexOf(productBean.getId()));
				shopCartListAdapter.getTotalNum();
				shopCartListAdapter.refreshTotalPrice();
			}
			productBeans.remove(selectPosition);
			// Once the cart is empty, the footer is removed so no price row remains.
			if (productBeans.size() == 0) {
				productList.removeFooterView(priceView);
			}
			shopCartListAdapter.refresh();
			break;
		}
		return true;
	}

	private void initListView() {
		// The whole layout is inflated again on every resume, so every view reference and the
		// adapter are rebuilt here.
		setContentView(R.layout.car_listview);
		productList = (ListView) findViewById(R.id.car_product_list);
		// dvider不能少
		productList.setDividerHeight(0);
		productList.setCacheColorHint(0);
		productList.setSelector(new BitmapDrawable());
		// 为购物车列表中的商品创建一个上下文菜单
		productList.setOnCreateContextMenuListener(this);
		priceView = getLayoutInflater().inflate(R.layout.car_price_layout, null);
		priceCount = (TextView) priceView.findViewById(R.id.price_text);
		saveText = (TextView) priceView.findViewById(R.id.save_text);
		// The footer is attached before setAdapter, and only when there are products.
		if (productBeans.size() > 0)
			productList.addFooterView(priceView);
		seclectImg = (ImageView) findViewById(R.id.seclect_img);
		unSeclectImg = (ImageView) findViewById(R.id.un_seclect_img);
		findViewById(R.id.select_all_layout).setOnClickListener(this);
		findViewById(R.id.account_button).setOnClickListener(this);
		tvTotalNum = (TextView) findViewById(R.id.product_count);

		// The adapter receives the footer's price and saving views plus the count view, and the
		// three calls after it run before the list is attached.
		shopCartListAdapter = new ShopCartListAdapter(this, productBeans, priceCount, saveText, tvTotalNum);
		shopCartListAdapter.getTotal();
		shopCartListAdapter.refreshTotalPrice();
		shopCartListAdapter.getTotalNum();
		productList.setAdapter(shopCartListAdapter);
		productList.setOnItemClickListener(shopCartListAdapter);
	}

	// 从数据库中获取购物车内商品
	private void refreshData() {
		productBeans = null;
		productBeans = productDaoImpl.queryCar(false);
	}

	public void setNodata() {
		findViewById(R.id.top_layout).setVisibility(View.GONE);
		findViewById(R.id.account_button).setVisibility(View.GONE);
	}

	/**
	 * The two images act as one checkbox, with exactly one of them visible.
	 */
	public void setAll() {
		seclectImg.setVisibility(View.VISIBLE);
		unSeclectImg.setVisibility(View.GONE);
	}

	public void setNotAll() {
		seclectImg.setVisibility(View.GONE);
		unSeclectImg.setVisibility(View.VISIBLE);
	}

	private void showDialogOfFull() {
		dialog = new Dialog(ShopCarIndexActivity.this, R.style.Theme_Transparent);
		dialog.setContentView(R.layout.act_full);
		TextView thetotal = (TextView) dialog.findViewById(R.id.act_full_total);
		TextView addprice = (TextView) dialog.findViewById(R.id.act_full_addprice);
		TextView name = (TextView) dialog.findViewById(R.id.act_full_name);
		TextView btnLeft = (TextView) dialog.findViewById(R.id.act_full_btn_left);
		TextView btnRight = (TextView) dialog.findViewById(R.id.act_full_btn_right);
		// Example: type 1 with total "100" and allMoney 85 shows "85.00元," followed by a gap of
		// "15.00元".
		thetotal.setText(new StringBuilder(String.valueOf(dcmFmt.format(allMoney))).append("元,").toString());
		String temp;
		// Type 0 measures the gap to the tier found by getPosition, so fullIndex1 must already be
		// set; type 1 measures it to the single threshold.
		if (fullReduceBean.getType() == 0)
			temp = new StringBuilder(
					String.valueOf(dcmFmt.format(fullReduceBean.getReduceBeans().get(fullIndex1).getPrice() - allMoney)))
							.append("元").toString();
		else
			temp = new StringBuilder(
					String.valueOf(dcmFmt.format(Integer.parseInt(fullReduceBean.getTotal()) - allMoney))).append("元")
							.toString();

		addprice.setText(temp);
		name.setText(fullReduceBean.getName());
		dialog.findViewById(R.id.act_full_btn_close).setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.act_full_btn_close:
			dialog.dismiss();
			break;
		case R.id.act_full_btn_left:
			// 继续购物
			fullSave = 0;
			Constants.context.setCurrent(1);
			dialog.dismiss();
			break;
		case R.id.act_full_btn_right:
			// 继续结算
			allMoney = shopCartListAdapter.getMoney();
			// 但也不能结算资金为0基本价
			if (allMoney > 0) {
				focusProductBeans = shopCartListAdapter.GetFocusBean();
				intent = new Intent(this, FillInOrderActivity.class);
				intent.putExtra("focusProductBeans", (Serializable) focusProductBeans);
				intent.putExtra("allMoney", allMoney);
				intent.putExtra("fulSaveMoney", fullSave);
				intent.putExtra("fulSendId", fulSendId);
				intent.putExtra("saveMoney", saveMoney);
				intent.putExtra("shop_cart", true);
				intent.putExtra("selectedIds", (Serializable) shopCartListAdapter.selectedIds);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.translate_state);
				dialog.dismiss();
			} else
				Toast.makeText(this, getResources().getString(R.string.no_product), Toast.LENGTH_LONG).show();
			break;
		case R.id.select_all_layout:
			// The current select-all state is read from the image visibility rather than from a
			// field.
			if (seclectImg.getVisibility() == View.GONE) {
				shopCartListAdapter.setAllSelected(true);
				seclectImg.setVisibility(View.VISIBLE);
				unSeclectImg.setVisibility(View.GONE);
			} else {
				shopCartListAdapter.setAllSelected(false);
				seclectImg.setVisibility(View.GONE);
				unSeclectImg.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.account_button:
			allMoney = shopCartListAdapter.getMoney();
			saveMoney = shopCartListAdapter.getAllSaveMoney();
			// A positive USER_ID counts as logged in; otherwise login opens with request code 105,
			// which onActivityResult handles.
			if (Constants.USER_ID > 0) {
				hasLoginAction(intent);
			} else {
				intent = new Intent(this, MemberLoginActivity.class);
				intent.putExtra("is_to_next", false);
				startActivityForResult(intent, 105);
			}
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			break;
		}
	}

	private void hasLoginAction(Intent intent) {
		// When the promotion is missing or inactive, fullSave and fulSendId keep their last
		// values.
		if (fullReduceBean != null && hasActFull) {
			fullSave = 0.0;
			fulSendId = fullReduceBean.getId();
			if (fullReduceBean.getType() == 1) {

				int fullMoney = Integer.parseInt(fullReduceBean.getTotal());
				// Integer division sets the dialog band: fullMoney 100 gives 80, so totals from 80
				// up to but not including 100 open the dialog and return without navigating.
				if (allMoney >= fullMoney * 8 / 10 && allMoney < fullMoney) {
					showDialogOfFull();
					return;
				} else if (allMoney >= fullMoney) {
					// The discount is read as tenths of the price paid: allMoney 120 with discount
					// "9" saves 120 - 108 = 12.
					fullSave = allMoney - allMoney * Double.parseDouble(fullReduceBean.getDiscount()) / 10;
				}

			} else if (fullReduceBean.getType() == 0) {

				List<ReduceBean> reduceBeans = fullReduceBean.getReduceBeans();
				// Trace with tiers 100→10 and 200→30: a total of 250 matches no tier and gets 30;
				// 150 gets the previous tier's 10 with no dialog, since 150 < 160; 170 opens the
				// dialog; exactly 200 gets 30.
				getPosition(reduceBeans, allMoney);
				if (fullIndex1 == -2) {
					fullSave = fullReduceBean.getReduceBeans().get(fullReduceBean.getReduceBeans().size() - 1)
							.getReduce();
				} else {
					int fullPrice = fullReduceBean.getReduceBeans().get(fullIndex1).getPrice();
					if (fullIndex1 != 0) {
						fullSave = fullReduceBean.getReduceBeans().get(fullIndex1 - 1).getReduce();
					}
					if (allMoney < fullPrice && allMoney >= fullPrice * 8 / 10) {
						showDialogOfFull();
						return;
					} else if (allMoney == fullPrice) {
						fullSave = fullReduceBean.getReduceBeans().get(fullIndex1).getReduce();
					}
				}
			}
			// Locale.US fixes '.' as the decimal separator so parseDouble can read the text back;
			// 12.3456 becomes 12.35.
			DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
			fullSave = Double.parseDouble(df.format(fullSave));
		}

		// A zero total shows a toast instead of opening the order form.
		if (allMoney > 0) {
			focusProductBeans = shopCartListAdapter.GetFocusBean();
			intent = new Intent(this, FillInOrderActivity.class);
			intent.putExtra("focusProductBeans", (Serializable) focusProductBeans);
			intent.putExtra("allMoney", allMoney);
			intent.putExtra("saveMoney", saveMoney);
			intent.putExtra("fulSaveMoney", fullSave);
			intent.putExtra("fulSendId", fulSendId);
			intent.putExtra("shop_cart", true);
			intent.putExtra("selectedIds", (Serializable) shopCartListAdapter.selectedIds);
			startActivity(intent);
		} else
			Toast.makeText(this, getResources().getString(R.string.no_product), Toast.LENGTH_LONG).show();
	}

	// 是否有满减活动
	private void hasAct() {
		if (fullReduceBean != null && !fullReduceBean.getStarttime().equals("")
				&& !fullReduceBean.getEndTime().equals("")) {
			// Times are stored as seconds, parsed as int and scaled to milliseconds; the window
			// excludes both ends.
			long starttime = Integer.parseInt(fullReduceBean.getStarttime()) * 1000L;
			long endtime = Integer.parseInt(fullReduceBean.getEndTime()) * 1000L;
			long currentTime = System.currentTimeMillis();
			if (currentTime > starttime && currentTime < endtime) {
				hasActFull = true;
			} else
				hasActFull = false;
		}
	}

	// 得出总资金所在等级的索引位置
	private void getPosition(List<ReduceBean> reduceBeans, double allMoney) {
		fullIndex1 = -2;
		fullIndex2 = -2;
		// Takes the first tier, in list order, whose price is at least the total; with tiers [100,
		// 200] and a total of 100, fullIndex1 is 0 and fullIndex2 is -1.
		for (int i = 0; i < reduceBeans.size(); i++) {
			if (allMoney <= reduceBeans.get(i).getPrice()) {
				fullIndex1 = i;
				fullIndex2 = i - 1;
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 105:
				Intent intent = null;
				// Login succeeded, so checkout resumes with the totals captured when the button
				// was pressed.
				hasLoginAction(intent);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so none of Activity's own
		// key-down handling runs and the event is reported as not consumed.
		return false;
	}
}
