/*
 * Shows the products of one category, passed in the intent as "productCatBean", in either a
 * cascade view or a plain list view, and switches between the two with a two-half 3D flip of the
 * main layout. refreshlistView loads the first page and rebuilds both adapters over the shared
 * productList. productListLoadMore appends the next page to that same list and then rebuilds
 * newProductList in place so that both adapters see the new items. Sold-out products are dropped
 * from every page. The proListStyle field decides which view is visible and which switch button is
 * clickable, and SwapViews flips it once the first half of the animation has finished.
 */
package cn.dravetra.ui.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.AppShopApplication;
import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.DoubleProductBean;
import cn.dravetra.dataaccess.bean.NewProductBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductCatBean;
import cn.dravetra.protocol.requestBean.ReqBodyProductBean;
import cn.dravetra.protocol.responseBean.RspBodyProductBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.goods.ProductListServiceImpl;
import cn.dravetra.ui.search.SearchRrProductAdapter;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.Constants;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.oblatec.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.Rotate3dAnimation;
import cn.norvevik.component.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ProductListCascadeActivity extends BaseActivity {
	private RelativeLayout mainLayout;
	private ProductListCascadeAdapter productListCascadeAdapter;
	SearchRrProductAdapter productListAdapter;
	/**
	 * 1 shows the cascade view and 2 shows the plain list view; it is read from preferences with 1
	 * as the default and then flipped by SwapViews.
	 */
	int proListStyle;
	private Context context;
	private XListView productListView;
	private XListView productListCascadeView;
	private ImageView productListBtn, productListCascadeBtn, productBackButton;
	private NetDataLoader netDataLoader;
	private LoadingUI loadingUI;
	private RelativeLayout.LayoutParams pbLP;
	private ProductListServiceImpl productListServiceImpl;
	private ProductCatBean productCatBean = null;
	private List<NewProductBean> newProductList;
	private List<ProductBean> productList;
	private RelativeLayout productSecondLayout;
	private SharedPreferences settings;
	private TextView appTopTextView;
	/**
	 * Widths handed to the cascade adapter: a big picture spans the screen less 40, and two small
	 * pictures share the remaining width less a 20 gap.
	 */
	private int bigPicWidth, smallPicWidth;
	private AppShopApplication application;

	/**
	 * Depth passed to every Rotate3dAnimation so that both halves of the flip use the same
	 * perspective.
	 */
	private float depthZ = 200;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_lists_cascade);
		context = this;
		application = (AppShopApplication) getApplication();
		// The preferences file name is the app name string followed by "settingInfos"; the click
		// handlers write "proListStyle" to the same file.
		settings = getSharedPreferences(Constants.context.getResources().getString(R.string.appName)
				+ "settingInfos", 0);
		proListStyle = settings.getInt("proListStyle", 1);
		bigPicWidth = Constants.SCREEN_WIDTH - 40;
		// For example, with a SCREEN_WIDTH of 480, bigPicWidth is 440 and smallPicWidth is (440 -
		// 20) / 2 = 210.
		smallPicWidth = (bigPicWidth - 20) / 2;
		netDataLoader = new NetDataLoader();
		productListServiceImpl = new ProductListServiceImpl(context);

		// The rest of onCreate calls getName and getId on this bean, so the starting intent must
		// carry it.
		productCatBean = (ProductCatBean) getIntent().getSerializableExtra("productCatBean");

		mainLayout = (RelativeLayout) findViewById(R.id.product_list_relativeLayout);

		productBackButton = (ImageView) findViewById(R.id.product_back_btn);

		productListView = (XListView) findViewById(R.id.productListView);

		productListCascadeView = (XListView) findViewById(R.id.productListCascadeView);

		productListBtn = (ImageView) findViewById(R.id.product_list_img);
		productListCascadeBtn = (ImageView) findViewById(R.id.product_big_img);
		// Highlights the button of the current style; initLitener sets clickability again
		// afterwards, so the final clickable state comes from there.
		if (proListStyle == 1) {
			productListCascadeBtn.setClickable(false);
			productListBtn.setImageResource(R.drawable.product_list_switch_btn);// 非大图模式

			productListCascadeBtn.setImageResource(R.drawable.product_big_pic_btn2);// 大图模式
		} else {
			productListBtn.setClickable(false);
			productListBtn.setImageResource(R.drawable.product_list_switch_btn2);// 非大图模式

			productListCascadeBtn.setImageResource(R.drawable.product_big_pic_btn);// 大图模式
		}

		appTopTextView = (TextView) findViewById(R.id.app_top_TextView);
		productSecondLayout = (RelativeLayout) findViewById(R.id.product_second);

		String cName = productCatBean.getName();
		// Titles longer than six characters are cut; "ABCDEFGHI" becomes "ABCDEF...".
		if (cName.length() > 6) {
			cName = cName.substring(0, 6) + "...";
		}
		appTopTextView.setText(cName);
		// 初始化监听事件
		initLitener();

		// 刷新列表
		refreshlistView(productCatBean.getId(), true);

	}

	// 根据item的id，获取其在list中的index
	private int getIndex(ProductBean productBean) {
		// Matches by id and keeps the last index that matches; it returns 0 both for a null bean
		// and for a bean whose id is absent, so the detail page then opens on the first product.
		int index = 0;
		if (productBean != null) {
			int length = productList.size();
			for (int i = 0; i < length; i++) {
				ProductBean pb = productList.get(i);
				if (pb.getId() == productBean.getId()) {
					index = i;
				}
			}
			return index;
		} else {
			return index;
		}
	}

	private void initLitener() {
		// 切换按钮
		productListBtn.setOnClickListener(onClickListener);
		productListCascadeBtn.setOnClickListener(onClickListener);
		productBackButton.setOnClickListener(onClickListener);
		// Only the button for switching away from the current style can be pressed, so a second
		// click can't start a flip toward the style already shown.
		productListCascadeBtn.setClickable(proListStyle != 1);
		productListBtn.setClickable(proListStyle == 1);

		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row object comes from whichever adapter is bound; when the "no content"
				// adapter is bound, the cast can fail.
				ProductBean productBean = (ProductBean) parent.getItemAtPosition(position);
				int index = getIndex(productBean);
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				// The whole loaded list is sent with the index, so the detail screen can page
				// through its neighbours.
				intent.putExtra("productList", (Serializable) productList);
				intent.putExtra("currentItem", index);
				intent.putExtra("type_of_from", 0);
				context.startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		productListView.setPullRefreshEnable(true);
		productListView.setPullLoadEnable(true);
		productListView.setIXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (productCatBean != null) {
					refreshlistView(productCatBean.getId(), false);
				}
			}

			@Override
			public void onLoadMore() {
				// The sortOrder of the last loaded product serves as the cursor for the next page;
				// with nothing loaded, only the pull indicators are reset.
				if (productList != null && productList.size() > 0) {
					productListLoadMore(productList.get(productList.size() - 1).getSortOrder());
				} else {
					listViewOnLoad();
				}
			}
		});

		productListCascadeView.setPullRefreshEnable(true);
		productListCascadeView.setPullLoadEnable(true);
		productListCascadeView.setIXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (productCatBean != null) {
					refreshlistView(productCatBean.getId(), false);
				}
			}

			@Override
			public void onLoadMore() {
				if (productList != null && productList.size() > 0) {
					productListLoadMore(productList.get(productList.size() - 1).getSortOrder());
				} else {
					listViewCascadeOnLoad();
				}
			}
		});

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each switch click starts the first half of the flip, swaps the button images, saves
			// the new style and swaps which button is clickable; the views are swapped later, in
			// SwapViews.
			switch (v.getId()) {

			case R.id.product_big_img:
				// Turns the layout from 0 to -90 degrees, edge-on, so the hidden view can be
				// swapped in unseen.
				applyRotation(0, -90);
				productListBtn.setImageResource(R.drawable.product_list_switch_btn);
				productListCascadeBtn.setImageResource(R.drawable.product_big_pic_btn2);
				// 图片设为大图模式
				Context othersp = context;
				SharedPreferences othersettings = othersp.getSharedPreferences(
						Constants.context.getResources().getString(R.string.appName) + "settingInfos",
						0);
				// commit writes synchronously, so the choice is stored before the flip ends.
				othersettings.edit().putInt("proListStyle", 1).commit();

				productListBtn.setClickable(true);
				productListCascadeBtn.setClickable(false);

				break;
			case R.id.product_list_img:
				// Turns the layout the opposite way, from 0 to 90 degrees, for the switch to the
				// list view.
				applyRotation(0, 90);
				productListBtn.setImageResource(R.drawable.product_list_switch_btn2);
				productListCascadeBtn.setImageResource(R.drawable.product_big_pic_btn);
				// 图片设为列表模式
				Context sp = context;
				SharedPreferences settings = sp.getSharedPreferences(
						Constants.context.getResources().getString(R.string.appName) + "settingInfos",
						0);
				settings.edit().putInt("proListStyle", 2).commit();

				productListBtn.setClickable(false);
				productListCascadeBtn.setClickable(true);

				break;
			case R.id.product_back_btn:
				ProductListCascadeActivity.this.finish();
				ProductListCascadeActivity.this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			}
		}
	};

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(float start, float end) {
		// 以mainLayout中心为轴，从start角度旋转到end角度（前半段动画）
		final float centerX = mainLayout.getWidth() / 2.0f;
		// The centre is read at click time, so the flip pivots on the layout's current measured
		// size.
		final float centerY = mainLayout.getHeight() / 2.0f;
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY,
				depthZ, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// When this half ends, DisplayNextView posts SwapViews, which changes the visible list and
		// plays the second half.
		rotation.setAnimationListener(new DisplayNextView());

		mainLayout.startAnimation(rotation); // 开始动画
	}

	/**
	 * Loads the first page of catId; needLoading chooses between the full-screen loading view and
	 * the pull-to-refresh indicators, which are stopped when the data arrives.
	 */
	private void refreshlistView(final int catId, final boolean needLoading) {
		// 如显示等待界面，则显示加载动画
		if (needLoading) {
			// Removes any earlier loading view before adding a new one, so that repeated calls
			// never stack two spinners.
			productSecondLayout.removeView(loadingUI);
			AddLoading();
		}

		ReqBodyProductBean reqBodyProductBean = new ReqBodyProductBean();
		reqBodyProductBean.setCatId(catId);
		// A sortOrder of 0 asks for the first page; productListLoadMore sends the last item's
		// sortOrder instead.
		reqBodyProductBean.setSortOrder(0);
		reqBodyProductBean.setFirstCat(true);
		productListServiceImpl.setReqBodyProductBean(reqBodyProductBean);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			// 数据加载完则回调请求
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					boolean mustRefresh = false;
					// 取得加载到的数据
					ProductListServiceImpl productListServiceImpl = (ProductListServiceImpl) baseService;
					// Replaces productList with a new list, so the adapters built below must be
					// rebuilt and can't just be notified.
					productList = productListServiceImpl.getProductList(catId, true);

					if (productList != null && productList.size() > 0) {
						// Consumes this category's entry in the application's setForRefresh set,
						// keyed by the first product's category id, so the entry is removed only
						// once.
						if (application.setForRefresh.contains(productList.get(0).getCatId())) {
							mustRefresh = true;
							application.setForRefresh.remove(productList.get(0).getCatId());
						}

						Iterator<ProductBean> it = productList.iterator();

						while (it.hasNext()) {
							ProductBean p = it.next();
							// Drops products that are sold out, with a total of 0 or every unit
							// bought; the same rule is used in productListLoadMore.
							if (p.getSum() == 0 || p.getSum() == p.getBuyNum()) {
								it.remove();
							}
						}

					}

					// 返回产品集合为null或者长度为0则显示“暂无内容”
					if (productList == null || productList.size() == 0) {

						// One "no content" adapter is bound to both views, and pulling is turned
						// off so that no refresh or load-more can start on an empty list.
						ListNoDataAdapter listNoDataSearchAdapter = new ListNoDataAdapter((Activity) context,
								context.getResources().getString(R.string.no_content_now));
						productListCascadeView.setAdapter(listNoDataSearchAdapter);
						productListView.setAdapter(listNoDataSearchAdapter);
						productListCascadeView.setPullRefreshEnable(false);
						productListCascadeView.setPullLoadEnable(false);
						productListView.setPullLoadEnable(false);
						productListView.setPullRefreshEnable(false);
					} else {
						{ // 刷新后列表换成了新读出的数据，视图跟着换，否则加载更多加到视图看不到的列表里
							// 开启上拉、下拉
							productListCascadeView.setPullRefreshEnable(true);
							productListCascadeView.setPullLoadEnable(true);

							productListView.setPullLoadEnable(true);
							productListView.setPullRefreshEnable(true);
							// 把ProductBean转成NewProductBean
							newProductList = getNewDataList(productList);

							// Both adapters are built over the current productList, so that later
							// appends in productListLoadMore reach them through
							// notifyDataSetChanged.
							productListCascadeAdapter = new ProductListCascadeAdapter(context,
									newProductList, productList, bigPicWidth, smallPicWidth);
							// 绑定产品列表适配器
							productListCascadeView.setAdapter(productListCascadeAdapter);

							productListAdapter = new SearchRrProductAdapter(
									(Activity) context, productList);
							// 绑定产品列表适配器
							productListView.setAdapter(productListAdapter);

							// 根据列表样式切换显示
							if (proListStyle == 1) {
								productListCascadeView.setVisibility(View.VISIBLE);
								productListView.setVisibility(View.GONE);
							} else {
								productListCascadeView.setVisibility(View.GONE);
								productListView.setVisibility(View.VISIBLE);
							}

						}
					}
					// Only the indicator that was started is stopped: the loading view for the
					// first load, or the refresh header of the visible view.
					if (needLoading) {
						// 数据加载完成后移除加载动画
						productSecondLayout.removeView(loadingUI);
					} else {
						if (proListStyle == 1) {
							System.out.println("停止刷新----------------------------");
							listViewCascadeOnLoad();
						} else {
							listViewOnLoad();
						}
					}
				} catch (Exception e) {
				}

			}
		};
		// 加载数据
		netDataLoader.loadData(productListServiceImpl, dataCallback, 0);
	}

	/**
	 * Requests the page after firstDataSortOrder for the same category and appends it to
	 * productList; the finally block always stops the visible view's indicators.
	 */
	private void productListLoadMore(final int firstDataSortOrder) {
		ReqBodyProductBean reqBodyProductBean = new ReqBodyProductBean();
		reqBodyProductBean.setCatId(productCatBean.getId());
		// Despite its name, this parameter is the sortOrder of the last product loaded so far.
		reqBodyProductBean.setSortOrder(firstDataSortOrder);
		reqBodyProductBean.setFirstCat(true);
		productListServiceImpl.setReqBodyProductBean(reqBodyProductBean);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			// 数据加载完则回调请求
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					// 取得加载到的数据
					ProductListServiceImpl productListServiceImpl = (ProductListServiceImpl) baseService;
					// 加载到的数据
					RspBodyProductBean rspBodyProductBean = productListServiceImpl
							.getRspBodyProductBean();
					// 加载到的数据集合
					List<ProductBean> list = rspBodyProductBean.getProductList();
					// 去掉已售完的商品，同刷新时一样
					if (list != null) {
						Iterator<ProductBean> it = list.iterator();
						while (it.hasNext()) {
							ProductBean p = it.next();
							if (p.getSum() == 0 || p.getSum() == p.getBuyNum()) {
								it.remove();
							}
						}
					}
					// 集合为null或为空
					if (list == null || list.size() == 0) {
						Toast.makeText(context, context.getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();// 提示已经无数据
					}// 不为null则需要更新,需要把加载的数据加到集合中
					else {
						// The list is changed in place so that the adapters holding this reference
						// see the new items.
						productList.addAll(list);
						// 把ProductBean转成NewProductBean
						newProductList.clear();
						newProductList.addAll(getNewDataList(productList));
						productListCascadeAdapter.notifyDataSetChanged();

						productListAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {

				} finally {// 停止刷新、加载更多
					if (proListStyle == 1) {
						listViewCascadeOnLoad();
					} else {
						listViewOnLoad();
					}
				}
			}
		};
		// This request uses a different third argument from the first load, which passes 0.
		netDataLoader.loadData(productListServiceImpl, dataCallback, 1);
	}

	/**
	 * Builds a new loading view each time and centres it in productSecondLayout; refreshlistView
	 * removes the old one first.
	 */
	private void AddLoading() {
		// 获取进度条资源
		loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));

		// 宽高自适应并居中
		pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);

		// 按布局参数添加加载动画
		productSecondLayout.addView(loadingUI, pbLP);
	}

	// 停止刷新和加载更多，并更新刷新时间
	private void listViewCascadeOnLoad() {
		// Stops both kinds of pull on the cascade view and shows the current local time as the
		// last refresh time.
		productListCascadeView.stopRefresh();
		productListCascadeView.stopLoadMore();
		productListCascadeView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ new Date().toLocaleString());
	}

	/**
	 * 将ProductBean转换成流式产品的bean
	 * 
	 * @param productList
	 * @return
	 */
	private List<NewProductBean> getNewDataList(List<ProductBean> productList) {

		// Groups products into cascade rows, where a big picture gets a row of its own and small
		// pictures are paired. For example, small A, big B, small C gives the rows [B] and [A,C],
		// because A waits in the pending pair while B is added. A single small product left over
		// at the end still gets a row with an empty second slot.
		List<NewProductBean> newProductList = new ArrayList<NewProductBean>();

		if (productList.size() != 0) {

			DoubleProductBean doubleProductBean = new DoubleProductBean();
			NewProductBean newProductBean = new NewProductBean();

			int i = 0;
			for (ProductBean productBean : productList) {
				i++;
				// 大图
				if (productBean.getIsBigPic() == 1) {
					newProductBean.setProductBean(productBean);
					newProductList.add(newProductBean);

					newProductBean = new NewProductBean();
					// 最后一个，并且第一个不为Null
					if (i == productList.size() && doubleProductBean.getProductBeanFirst() != null) {
						newProductBean.setDoubleProductBean(doubleProductBean);
						newProductList.add(newProductBean);
					}

				} else {// 小图
					// A small product first fills the empty first slot; if it is also the last
					// product, that half-filled pair is emitted at once.
					if (doubleProductBean.getProductBeanFirst() == null) {// 第一个为null时
						doubleProductBean.setProductBeanFirst(productBean);
						if (i == productList.size()) {// 最后一个，直接设置对象
							newProductBean.setDoubleProductBean(doubleProductBean);
							newProductList.add(newProductBean);
						}
					} else {// 第一个不为null时，放入第二个
						// The second small product completes the pair, so the row is emitted and a
						// new row and pair are started.
						doubleProductBean.setProductBeanSecond(productBean);
						newProductBean.setDoubleProductBean(doubleProductBean);
						newProductList.add(newProductBean);

						newProductBean = new NewProductBean();
						doubleProductBean = new DoubleProductBean();
					}
				}

			}
		}

		return newProductList;

	}

	// 停止刷新和加载更多，并更新刷新时间
	private void listViewOnLoad() {
		// Does the same as listViewCascadeOnLoad, but for the plain list view.
		productListView.stopRefresh();
		productListView.stopLoadMore();
		productListView.setRefreshTime(context.getResources().getString(
				R.string.xlistview_header_last_time)
				+ new Date().toLocaleString());
	}

	/**
	 * ----------------------列表切换的翻转动画------------------
	 */

	/**
	 * This class listens for the end of the first half of the animation. It then posts a new action that effectively swaps the views when the container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		/**
		 * Listens to the first half of the flip and starts the view swap when that half ends.
		 */
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting runs the swap on a later pass of the UI thread, so it runs after the current
			// animation callback has returned.
			mainLayout.post(new SwapViews());
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second half of the animation.
	 */
	private final class SwapViews implements Runnable {

		@Override
		public void run() {
			// Swaps the visible view to the other style, flips proListStyle and saves it under
			// "productListStyle", then plays the second half back to 0 degrees.
			final float centerX = mainLayout.getWidth() / 2.0f;
			final float centerY = mainLayout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// The branch follows the style shown before the swap; from style 1 it switches to the
			// plain list and sets the style to 2.
			if (proListStyle == 1) {
				productListCascadeView.setVisibility(View.GONE);
				productListView.setVisibility(View.VISIBLE);
				// 点击之后立即将状态保存到本地
				settings.edit().putInt("productListStyle", 2).commit();
				proListStyle = 2;
				// Starts from -90 degrees, edge-on, and decelerates to flat, mirroring the
				// accelerating first half.
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, depthZ, false);
			} else {
				productListCascadeView.setVisibility(View.VISIBLE);
				productListView.setVisibility(View.GONE);
				// 点击之后立即将状态保存到本地
				settings.edit().putInt("productListStyle", 1).commit();
				proListStyle = 1;

				// Starts edge-on from the other side, at 90 degrees, and comes back to flat for
				// the cascade view.
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			mainLayout.startAnimation(rotation);
		}
	}

}
