/*
 * Shows the products of one shop category in two interchangeable list styles and lets the user
 * page through the top-level categories. initCatList must run after onCreateView, because it needs
 * the views and service that onCreateView and initView set up. It builds the category pages, then
 * loads the first category through refreshlistView, requestDataFromNet and showData. showData
 * drops sold-out items and binds the shared productList to both adapters. Pull-to-refresh reloads
 * from the start. Load-more appends a page and extends newProductList, the rows of the big-picture
 * view. Switching style runs a two-half 3D rotation, and SwapViews swaps the visible list between
 * the halves.
 */
package cn.dravetra.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.AppShopApplication;
import cn.dravetra.dataaccess.bean.DoubleProductBean;
import cn.dravetra.dataaccess.bean.NewProductBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductCatBean;
import cn.dravetra.dataaccess.daoimpl.CatScanDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyProductBean;
import cn.dravetra.protocol.responseBean.RspBodyProductBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.goods.ProductCatServiceImpl;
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

/**
 *
 *商品列表碎片视图
 *
 */
public class GoodsContentFragment extends Fragment implements View.OnClickListener {

	/**
	 * Rebuilt on every AddLoading call, so the loading view is always centred in mainLayout.
	 */
	private RelativeLayout.LayoutParams pbLP; // 加载视图参数
	private ImageView productCatButton; // 所有商品分类按钮
	private ImageView productListBtn; // 小图浏览
	private ImageView productListCascadeBtn; // 大图浏览
	private XListView productListView; // 列表浏览视图
	private XListView productListCascadeView; // 大图浏览视图
	private RelativeLayout mainLayout; // 旋转父容器
	private TextView appTopTextView; // 首层分类名称
	private ImageView imagePrevious; // 向前滑动
	private ImageView imageNext; // 向后滑动
	private RelativeLayout productCatRelativeLayout; // 首层分类列表父容器
	private SlidingMenuViewPager viewPager;
	/**
	 * Holds one pager page for each group of up to three category names. Its size decides which
	 * paging arrows onPageSelected shows.
	 */
	private ArrayList<View> menuViews;
	/**
	 * Index of the current category page. onPageSelected and the arrow clicks keep it in step with
	 * the pager.
	 */
	private int pagerIndex=0;

	/**
	 * Category being shown. Load-more requests read it, so refreshstate and initCatList must set
	 * it before a load.
	 */
	private int catId;
	/**
	 * Current products after sold-out items are removed. Both adapters are built from it, the
	 * detail screen receives it, and load-more appends to it.
	 */
	private List<ProductBean> productList;
	private LoadingUI loadingUI;

	/**
	 * Rows for the big-picture view built by getNewDataList. Each row holds one big product or a
	 * pair of small ones.
	 */
	private List<NewProductBean> newProductList;

	/* 以下属于大图显示所需 */
	private ProductListCascadeAdapter productListCascadeAdapter;
	/**
	 * 1 means the big-picture cascade list is visible; any other value means the small list. It
	 * also decides which list's refresh or footer state is stopped after a load.
	 */
	private int proListStyle;
	private SharedPreferences settings;
	private List<ProductCatBean> catList;
	private ProductCatBean productCatBean;
	private ProductListServiceImpl productListServiceImpl;

	private AppShopApplication application;
	private NetDataLoader netDataLoader;
	private int bigPicWidth;
	private int smallPicWidth;

	SearchRrProductAdapter productListAdapter;// 小图片商品适配器

	/* 以下为开启动画所用 */
	private float depthZ = 200;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutView = null;
		
		// Build.VERSION.SDK is a string, hence parseInt. Above level 10 the layout is inflated
		// into a white full-size FrameLayout, and the returned root is that FrameLayout, whose
		// children findViewById still reaches.
		if(Integer.parseInt(Build.VERSION.SDK) > 10){
			FrameLayout content = new FrameLayout(this.getActivity());
			content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			content.setBackgroundColor(getResources().getColor(R.color.white));
			layoutView = inflater.inflate(R.layout.product_list_cascade2, content);
		}else{
			layoutView = inflater.inflate(R.layout.product_list_cascade2, null);
		}

		// The big picture is the screen width less 40, and each small picture gets half of what
		// remains after a 20 gap. For example, a 720 screen gives 680 and (680 - 20) / 2 = 330.
		bigPicWidth = Constants.SCREEN_WIDTH - 40;
		smallPicWidth = (bigPicWidth - 20)/2;

		application = (AppShopApplication) getActivity().getApplication();

		netDataLoader = new NetDataLoader();
		// The preference file is named after the app name plus "settingInfos". onClick writes to
		// the same name when the style changes.
		settings = this.getActivity().getSharedPreferences(
				(Constants.context.getResources().getString(R.string.appName)
						+ "settingInfos"), Context.MODE_PRIVATE);
		// Falls back to 1, the cascade style, when no style has been stored.
		proListStyle = settings.getInt("proListStyle", 1);

		productListServiceImpl = new ProductListServiceImpl(getActivity());

		initView(layoutView);

		initLitener();
		return layoutView;
	}

	/**
	 * 初始化视图
	 */
	private void initView(View layoutView) {
		mainLayout = (RelativeLayout)layoutView.findViewById(R.id.product_list_relativeLayout);
		productCatRelativeLayout = (RelativeLayout)layoutView.findViewById(R.id.product_first_cat);
		productCatButton = (ImageView)layoutView.findViewById(R.id.product_cat_Button);
		productListBtn = (ImageView)layoutView.findViewById(R.id.product_list_img);
		productListCascadeBtn = (ImageView)layoutView.findViewById(R.id.product_big_img);
		productListCascadeView = (XListView)layoutView.findViewById(R.id.productListCascadeView);
		productListView = (XListView)layoutView.findViewById(R.id.productListView);
		appTopTextView = (TextView)layoutView.findViewById(R.id.app_top_TextView);
		imagePrevious = (ImageView)layoutView.findViewById(R.id.gallery_btn_left);
		imageNext = (ImageView)layoutView.findViewById(R.id.gallery_btn_right);
		menuViews=new ArrayList<View>();
		viewPager = (SlidingMenuViewPager) layoutView.findViewById(R.id.slideMenu2);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1,
					int arg2) {

			}
			@Override
			public void onPageSelected(int pos) {
				// 根据当前页决定左右翻页按钮是否显示
				int count = menuViews.size()-1;
				// count is the last page index. With three pages (count 2), page 0 shows only
				// Next, page 2 shows only Previous, and page 1 shows both.
				pagerIndex=pos;
				if(pos >=0 && pos < count){
					imageNext.setVisibility(View.VISIBLE);
				}else{
					imageNext.setVisibility(View.INVISIBLE);
				}
				if(pos > 0 && pos <= count){
					imagePrevious.setVisibility(View.VISIBLE);
				}else{
					imagePrevious.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Stores the intrinsic heights of the category button and arrow images in global Constants
		// as vertical offsets. Both ImageViews must already have a drawable in the layout.
		Drawable drawable = productCatButton.getDrawable();
		Constants.PRODUCT_LIST_TOP_Y = drawable.getIntrinsicHeight();
		Constants.PRODUCT_LIST_CAT_Y = Constants.PRODUCT_LIST_TOP_Y + imagePrevious.getDrawable().getIntrinsicHeight();
	}

	/**
	 * 初始化分类,并加载第一个分类的列表视图
	 */
	public void initCatList() {
		// Loads the categories under parent 0. If there are none, catId stays 0 and no pages are
		// built, but a load is still requested.
		ProductCatServiceImpl productCatServiceImpl = new ProductCatServiceImpl(getActivity());
		catList = productCatServiceImpl.getCategoryList(0);
		catId = 0;
		if (catList.size() > 0) {
			productCatRelativeLayout.setVisibility(View.VISIBLE);
			productCatBean = catList.get(0);
			catId = productCatBean.getId();
			String cName=productCatBean.getName();

			// Names longer than six characters are cut short. For example, an eight-character name
			// becomes its first six characters plus "...".
			if(cName.length() > 6){
				cName =cName.substring(0, 6) + "...";
			}
			appTopTextView.setText(cName);
			if(catList.size()>3){
				imageNext.setVisibility(View.VISIBLE);
			}
			// 每三个分类名组成一页滑动菜单
			List<String> menuAll=new ArrayList<String>();
			SlideMenuLayout2 menu=new SlideMenuLayout2(getActivity(),this);
			// Reset before SlideMenuLayout2 builds the pages.
			Constants.STORECATCOUNT=0;
			for (int i = 0; i < catList.size(); i++) {
				String nameString=catList.get(i).getName();
				menuAll.add(nameString);
				// Emits a page after every third name and after the last name. Seven categories
				// give pages of indices 0-2, 3-5 and 6.
				if(((i+1)%3==0 || i == catList.size()-1) && menuAll.size()>0){
					menuViews.add(menu.getSlideMenuLinerLayout(menuAll,Constants.SCREEN_WIDTH));
					menuAll=new ArrayList<String>();
				}
			}
		}
		if(menuViews.size() > 1){
			imageNext.setVisibility(View.VISIBLE);
		}
	    // The adapter receives every page collected in menuViews. The pager then returns to
	    // pagerIndex, and the first category loads with the loading overlay.
	    viewPager.setAdapter(new SlideMenuAdapter(menuViews));
	    viewPager.setCurrentItem(pagerIndex);
	    refreshlistView(catId, true);
	}

	private void initLitener() {
		productCatButton.setOnClickListener(this);
		productListBtn.setOnClickListener(this);
		productListCascadeBtn.setOnClickListener(this);
		imagePrevious.setOnClickListener(this);
		imageNext.setOnClickListener(this);

		// The button for the style already shown is disabled, so it cannot start a rotation to the
		// same style.
		if (proListStyle == 1) {
			productListCascadeBtn.setClickable(false);
		} else {
			productListBtn.setClickable(false);
		}

		productListCascadeView.setPullRefreshEnable(true);
		productListCascadeView.setPullLoadEnable(true);
		productListCascadeView.setIXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the selected category without the overlay.
				// productCatBean is null only when no category has been selected.
				if(productCatBean != null){
					refreshlistView(productCatBean.getId(), false);
				}
			}
			@Override
			public void onLoadMore() {
				// With nothing loaded there is no cursor, so only the footer is stopped. Otherwise
				// the last product's sortOrder becomes the paging cursor.
				if (productList == null || productList.isEmpty()) {
					productListCascadeView.stopLoadMore();
					return;
				}
				productListLoadMore(productList.get(productList.size()-1).getSortOrder());
			}

		});

		//小图片设置监听
		productListView.setPullRefreshEnable(true);
		productListView.setPullLoadEnable(true);
		productListView.setIXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if(productCatBean != null){
					refreshlistView(productCatBean.getId(), false);
				}
			}
			@Override
			public void onLoadMore() {
				if (productList == null || productList.isEmpty()) {
					productListView.stopLoadMore();
					return;
				}
				productListLoadMore(productList.get(productList.size()-1).getSortOrder());
			}

		});

		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ProductBean product;
				product = (ProductBean)parent.getItemAtPosition(position);
				// The detail screen's starting index is found by product id in productList rather
				// than taken from the list position.
				int mPosition = getIndex(product);
				Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
					// The whole list is passed as one Serializable extra, so the concrete list
					// type must be serializable.
					intent.putExtra("productList", (Serializable)productList);
					intent.putExtra("currentItem", mPosition);
					// 0 代表从商品列表点击进入
					intent.putExtra("type_of_from", 0);
					getActivity().startActivity(intent);
					AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
			}

		 });

	}

    /**
     * 返回商品在productList中的位置，找不到时返回0
     */
    private int getIndex(ProductBean pb){
    	// Scans the whole list and keeps the last index whose id matches. A null product or an id
    	// with no match gives 0.
    	int mPosition;
    	mPosition = 0;
    	if(pb != null){
    		int length = productList.size();
    		for(int i=0;i<length;i++){
    			ProductBean productBean = productList.get(i);
    			if(productBean.getId() == pb.getId()){
    				mPosition = i;
    			}
    		}
    	}
    	return mPosition;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_cat_Button:{

			// The host activity must be a GoodsIndexActivity2, or this cast fails. Its side menu
			// is toggled here.
			GoodsIndexActivity2 owner = (GoodsIndexActivity2) this.getActivity();
			owner.getMenu().toggle(false);
			break;
			}
		// Small-list button. The first rotation half starts, the button images swap, style 2 is
		// stored and this button is disabled. The views themselves are swapped later, in
		// SwapViews.
		case R.id.product_list_img: {
			/**
			 * 以下是切换动画
			 */
			applyRotation(0, 90);
			/**
			 * 以上是切换动画
			 */
			productListBtn.setImageResource(R.drawable.product_list_switch_btn2);
			productListCascadeBtn.setImageResource(R.drawable.product_big_pic_btn);

			//获取了SharedPreferences，写入
			this.getActivity().getSharedPreferences(
					(Constants.context.getResources().getString(R.string.appName)
							+ "settingInfos"), Context.MODE_PRIVATE).edit().putInt("proListStyle", 2).commit();
			productListBtn.setClickable(false);
			productListCascadeBtn.setClickable(true);
			break;
		}
		case R.id.gallery_btn_left:
			// The arrows are invisible at the ends of the pager, and invisible views get no
			// clicks, so stepping from here stays within the pages.
			pagerIndex--;
			viewPager.setCurrentItem(pagerIndex);
			break;
		case R.id.gallery_btn_right:
			pagerIndex++;
			viewPager.setCurrentItem(pagerIndex);
			break;
		// Big-picture button. It mirrors the small-list case, rotating the other way and storing
		// style 1.
		case R.id.product_big_img: {
			/**
			 * 以下是切换动画
			 */
			applyRotation(0, -90);
			/**
			 * 以上是切换动画
			 */
			productListBtn.setImageResource(R.drawable.product_list_switch_btn);
			productListCascadeBtn.setImageResource(R.drawable.product_big_pic_btn2);

			this.getActivity().getSharedPreferences(
					(Constants.context.getResources().getString(R.string.appName)
							+ "settingInfos"), Context.MODE_PRIVATE).edit().putInt("proListStyle", 1).commit();
			productListBtn.setClickable(true);
			productListCascadeBtn.setClickable(false);
			break;
		}
		default:
			break;
		}

	}

	private void refreshlistView(int catId, boolean needLoading){
		/**
		 * 显示加载界面
		 */
		if (needLoading) {
			// Any earlier overlay is removed before a new one is added, because AddLoading
			// replaces the loadingUI field and would lose the reference to the old one.
			mainLayout.removeView(loadingUI);
			AddLoading();
		}

		requestDataFromNet(catId, needLoading);
	}

	private void requestDataFromNet(final int catId, final boolean needLoading) {
		// Sort order 0 with the first-category flag marks a refresh. The request bean on the
		// shared service is replaced, and load-more uses the same service.
		ReqBodyProductBean reqBodyProductBean = new ReqBodyProductBean();
		reqBodyProductBean.setCatId(catId);
		reqBodyProductBean.setSortOrder(0); // 刷新时的sortOrder
		reqBodyProductBean.setFirstCat(true); // true刷新时的isFirstCat
		//提供获取产品列表信息的Service
		productListServiceImpl.setReqBodyProductBean(reqBodyProductBean);

		NetDataLoader.DataCallback dataCallback = (new NetDataLoader.DataCallback() {

			public void dataLoaded(BaseService baseService) {
				try {
					ProductListServiceImpl productListServiceImpl = (ProductListServiceImpl) baseService;
					// The refreshed list replaces productList entirely, and showData then rebinds
					// both views to it.
					productList = productListServiceImpl.getProductList(catId, true); // true 刷新
					showData(needLoading);
				} catch (Exception e) {
					// Any failure while reading or showing the data is only logged. The finally
					// block still clears the overlay or the pull state.
					Log.e("GoodsContentFragment", e.getMessage());
				} finally {
					// 隐藏加载界面
					if (needLoading) {
						mainLayout.removeView(loadingUI);
					} else {
						if (proListStyle == 1) {
							// 关闭下拉刷新
							listViewCascadeOnLoad();
						} else {
							listViewOnLoad();
						}
					}

				}
			}
		});
		// 刷新时第三个参数为0
		netDataLoader.loadData(productListServiceImpl, dataCallback, 0);
	}

	private void showData(boolean needLoading) {
		boolean mustRefresh = false; // 刷新状态
		if(productList!=null && productList.size()>0){
			// When the first product's category id is in the application's setForRefresh, that id
			// is removed from it, so each entry is used up once.
			if(application.setForRefresh.contains(productList.get(0).getCatId())){
				mustRefresh = true;
				application.setForRefresh.remove(productList.get(0).getCatId());
			}

			for (Iterator<ProductBean> it = productList.iterator(); it.hasNext(); ) {
				ProductBean p = it.next();
				// A product is dropped as sold out when its sum is 0 or its buyNum equals its sum.
				// Sum 10 with buyNum 10 is removed; sum 10 with buyNum 3 stays.
				if (p.getSum() == 0 || p.getSum()==p.getBuyNum()) {
					it.remove();
				}
			}
		}

		if (productList != null && productList.size() != 0) {
			{ // 刷新后列表换成了新读出的数据，视图跟着换，否则加载更多加到视图看不到的列表里
				productListCascadeView.setPullRefreshEnable(true); // 开启所有视图的拉动
				productListCascadeView.setPullLoadEnable(true);
				productListView.setPullLoadEnable(true);
				productListView.setPullRefreshEnable(true);
				// Both adapters are rebuilt on the new list, so later load-more appends land in
				// the list the views show.
				newProductList = getNewDataList(productList);
				productListCascadeAdapter = new ProductListCascadeAdapter(
						getActivity(), newProductList, productList, bigPicWidth, smallPicWidth);
				productListCascadeView.setAdapter(productListCascadeAdapter); // 一个adapter多视图流化
				productListAdapter = new SearchRrProductAdapter(getActivity(), productList);
				productListView.setAdapter(productListAdapter);

				if (proListStyle == 1) {
					productListCascadeView.setVisibility(View.VISIBLE);
					productListView.setVisibility(View.GONE);
				} else {
					productListCascadeView.setVisibility(View.GONE);
					productListView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// With no products, both views share one no-data adapter. Pulling is switched off so
			// that no refresh or load-more can start on an empty list.
			ListNoDataAdapter listNoDataSearchAdapter = new ListNoDataAdapter(getActivity(), getActivity().getResources().getString(R.string.no_content_now));
			productListCascadeView.setAdapter(listNoDataSearchAdapter);
			productListView.setAdapter(listNoDataSearchAdapter);

			productListCascadeView.setPullRefreshEnable(false);
			productListCascadeView.setPullLoadEnable(false);
			productListView.setPullLoadEnable(false);
			productListView.setPullRefreshEnable(false);
		}

		// 隐藏加载界面
		if (needLoading) {
			mainLayout.removeView(loadingUI);
		} else {
			if (proListStyle == 1) {
				listViewCascadeOnLoad();
			} else {
				listViewOnLoad();
			}
		}
	}

	/**
	 * 显示加载进度动画
	 */
	public void AddLoading() {
		// Creates a new loading view each call and centres it in mainLayout. The caller must
		// remove the previous one first.
		loadingUI = new LoadingUI(getActivity(), getActivity()
				.getResources().getString(R.string.loading_tip));
		pbLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.addView(loadingUI, pbLP);
	}

	/**
	 *
	 * 大图商品单独成一个ListView Cell，小图商品每两个组成一个Cell，故对数据队列进行重新排列组合
	 *
	 */
	private List<NewProductBean> getNewDataList(List<ProductBean> productList) {
		// Builds cascade rows. For example, the input S1, B1, S2, S3, S4 (S small, B big) gives
		// the rows [B1], [S1,S2], [S3,S4]: a big product gets its own row at once, while a small
		// one waits for a partner.
		List<NewProductBean> newProductList = new ArrayList<NewProductBean>();
		if (productList.size() != 0) {
			DoubleProductBean doubleProductBean = new DoubleProductBean();
			NewProductBean newProductBean = new NewProductBean();
			int i = 0;
			for (ProductBean productBean : productList) {
				i += 1;
				if (productBean.getIsBigPic() == 1) {
					newProductBean.setProductBean(productBean);
					newProductList.add(newProductBean);

					newProductBean = new NewProductBean(); // 重新创建
					// When a big product is last and a small one is still waiting, the small one
					// is added after it as a half row.
					if ((i == (productList.size())) && doubleProductBean.getProductBeanFirst() != null) {
						/**
						 * 最后一个元素时补上未配对的小图商品
						 */
						newProductBean.setDoubleProductBean(doubleProductBean);
						newProductList.add(newProductBean);
					}
				} else {
					if (doubleProductBean.getProductBeanFirst() == null) {
						doubleProductBean.setProductBeanFirst(productBean);
						/**
					    * 最后一个元素时补上未配对的小图商品
					    */
						if ((i == (productList.size()))) {
							newProductBean.setDoubleProductBean(doubleProductBean);
							newProductList.add(newProductBean);
						}
					} else {
						doubleProductBean.setProductBeanSecond(productBean);
						newProductBean.setDoubleProductBean(doubleProductBean);
						newProductList.add(newProductBean);
						newProductBean = new NewProductBean(); // 重新创建
						doubleProductBean = new DoubleProductBean();
					}
				}
			}
		}
		return newProductList;
	}


	public void refreshstate(String catName) {
		for (int i = 0; i < catList.size(); i++) {
			// Selects the category with this name. If no name matches, productCatBean keeps its
			// earlier value.
			if (catList.get(i).getName() == catName) {
				productCatBean = catList.get(i);
				break;
			}
		}

		// 设置TopText为所选分类的名字
		catId = productCatBean.getId();
		appTopTextView.setText(catName);

		// 重新加载一次列表
		refreshlistView(catId, true);

		// 分类扫描记录递增
		CatScanDaoImpl catDao = new CatScanDaoImpl(getActivity());
		// queryOne gives null when this category has no record yet. A new record gets catId and
		// the current time in seconds. Otherwise update receives times[0] and times[1] + 1.
		int[] times = catDao.queryOne(catId);
		if (times == null) {
			catDao.insert(
					catId, (int) (System.currentTimeMillis()/1000));
		} else {
			catDao.update(times[0], times[1] + 1);
		}
	}

	/**
	 * 由代码设置启用切换动画
	 *
	 * @param start
	 * @param end
	 */
	private void applyRotation(float start, float end) {
		// Find the center of the container
		float centerX = mainLayout.getWidth() / 2.0f;
		float centerY = mainLayout.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameters
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, depthZ, true);
		// The first half lasts 500 ms and accelerates around the container's centre at depth 200.
		// Fill-after holds the edge-on pose until SwapViews starts the second half.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		mainLayout.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting runs the swap on a later pass of the UI thread, after the animation callback
			// has returned.
			mainLayout.post(new SwapViews());
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {

		@Override
		public void run() {
			// Shows the other list and flips proListStyle. The second half then turns from ±90
			// back to 0 and decelerates, so the new list seems to come in from the edge.
			float centerX = mainLayout.getWidth() / 2.0f;
			float centerY = mainLayout.getHeight() / 2.0f;
			Rotate3dAnimation rotation = null;

			if (proListStyle == 1) {
				productListCascadeView.setVisibility(View.GONE);
				productListView.setVisibility(View.VISIBLE);
				settings.edit().putInt("productListStyle", 2).commit();
				proListStyle = 2;
				// -90 or 90
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
						depthZ, false);
			} else {
				productListCascadeView.setVisibility(View.VISIBLE);
				productListView.setVisibility(View.GONE);
				settings.edit().putInt("productListStyle", 1).commit();
				proListStyle = 1;
				// -90 or 90
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						depthZ, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			mainLayout.startAnimation(rotation);

		}
	}

	/**
	 * 以下是加载更多逻辑代码
	 */


	/**
	 * @param lastDataSortOrder 其实就是最后一个产品的sortOrder
	 */
	private void productListLoadMore(int lastDataSortOrder){

		// Uses the catId field and the last product's sortOrder as the cursor, so the server
		// returns the items after it.
		ReqBodyProductBean reqBodyProductBean = new ReqBodyProductBean();
        reqBodyProductBean.setCatId(catId);
        reqBodyProductBean.setSortOrder(lastDataSortOrder);
        reqBodyProductBean.setFirstCat(true); //nextpage always true
        productListServiceImpl.setReqBodyProductBean(reqBodyProductBean);

        NetDataLoader.DataCallback dataCallback = (new NetDataLoader.DataCallback() {
            public void dataLoaded(BaseService baseService) {
                try{
                	ProductListServiceImpl productListServiceImpl = (ProductListServiceImpl) baseService;
                	RspBodyProductBean rspBodyProductBean = productListServiceImpl.getRspBodyProductBean();
                    // This local list is the new page and hides the field. The field is reached
                    // through GoodsContentFragment.this.
                    List<ProductBean> productList = rspBodyProductBean.getProductList();//返回的商品列表数据；
                    // 去掉已售完的商品，同刷新时一样
                    if (productList != null) {
                        for (Iterator<ProductBean> it = productList.iterator(); it.hasNext(); ) {
                            ProductBean p = it.next();
                            if (p.getSum() == 0 || p.getSum()==p.getBuyNum()) {
                                it.remove();
                            }
                        }
                    }
                    if (productList == null
							|| productList.size() == 0) {
						// An empty page after filtering gives a no-more toast. The finally block
						// still stops the footer.
						Toast.makeText(getActivity(),
								getActivity().getResources()
										.getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
						return;
					}
                    //先把新商品添加到总列表
                    GoodsContentFragment.this.productList.addAll(productList);
					List<NewProductBean> newProductListTmp;

					// 上一页最后一个Cell只有一个小图商品时，用新数据的第一个补齐
					if(newProductList.get(newProductList.size() -1).getProductBean()== null
							&& newProductList.get(newProductList.size() -1)
							.getDoubleProductBean().getProductBeanSecond() == null){
						newProductList.get(newProductList.size() -1).getDoubleProductBean()
						.setProductBeanSecond(productList.get(0));
						productList.remove(0);
					}
					newProductListTmp = getNewDataList(productList);
					GoodsContentFragment.this.newProductList.addAll(newProductListTmp);


					// Both adapters are notified, so the hidden list also has the new items when
					// the style is switched.
					productListCascadeAdapter.notifyDataSetChanged(); //大图的加载
					productListAdapter.notifyDataSetChanged(); //小图片的加载


	            } catch (Exception e) {
	                e.printStackTrace();
	                Log.e("GoodsContentFragment", e.getMessage());
	            }finally {
	            	if (proListStyle == 1) {
						// 关闭下拉刷新
						listViewCascadeOnLoad();
					} else {
						listViewOnLoad();
					}
	            }
            }
        });
        // 1 marks a load-more request, as opposed to a refresh.
        netDataLoader.loadData(
        		productListServiceImpl, dataCallback, 1);

	}

	private void listViewCascadeOnLoad() {
		productListCascadeView.stopRefresh();
		productListCascadeView.stopLoadMore();
		// Header and footer are stopped first. The refresh-time label is set only while the
		// fragment is attached, because it needs the activity's resources.
		if (getActivity() == null) {
			return;
		}
		productListCascadeView.setRefreshTime(getActivity().getResources().getString(
				R.string.xlistview_header_last_time) + new Date().toLocaleString());
	}

	private void listViewOnLoad() {
		productListView.stopRefresh();
		productListView.stopLoadMore();
		if (getActivity() == null) {
			return;
		}
		productListView.setRefreshTime(getActivity().getResources().getString(
				R.string.xlistview_header_last_time) + new Date().toLocaleString());
	}
}
