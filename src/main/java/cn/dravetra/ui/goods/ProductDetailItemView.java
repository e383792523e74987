/*
 * Builds one product's detail screen as a FrameLayout: a list view whose header rows hold an image
 * gallery, prices and counts, buy buttons and a description, with user comments loaded as the
 * list's rows. The constructor runs setupViews, then initData, then initView, which fills each
 * header, wires the buttons and starts the first comment request. Every click arrives in onClick
 * and is routed by view id; gallery images fall to the default branch. Further comment pages are
 * fetched through onLoadMore using the last comment's created value as a cursor. Easy-buy works
 * out the order total and a full-reduce saving in shared fields before the order screen opens.
 */
package cn.dravetra.ui.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.AppShopApplication;
import cn.dravetra.PublicMethod;
import cn.dravetra.common.ImageDispose;
import cn.dravetra.dataaccess.bean.CommentListBean;
import cn.dravetra.dataaccess.bean.FullReduceBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.dataaccess.bean.ReduceBean;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ReduceDaoImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.comment.CommentPublishServiceimpl;
import cn.dravetra.service.goods.ProductDetilCommentServiceImpl;
import cn.dravetra.service.goods.ProductListServiceImpl;
import cn.dravetra.ui.member.AddOrEditEasybuyActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.order.FillInOrderActivity;
import cn.dravetra.ui.share.ShareActivity;
import cn.dravetra.ui.share.ShareWeiXinListActivity;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.ButtonUtils;
import cn.dravetra.util.Constants;
import cn.dravetra.util.ImageLoaderAddLoadingUtil;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.LoadingView;
import cn.norvevik.component.view.XListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.valvavio.android.tools.ui.PageControl;
import uk.co.valvavio.android.tools.ui.SwipeView;

public class ProductDetailItemView extends FrameLayout implements View.OnClickListener, XListView.IXListViewListener {

	// 区分各项状态
	private int num = 140; // 评论内容字符数目
	private int wordCountLeft = num;// 评论剩余字数
	private View view;
	private CommentAdapter commentAdapter;
	private List<CommentListBean> commentListBeans;
	Button commentButton;
	// 商品内容相关变量
	private ProductBean productBean;
	private ProductPicBean productPicBean;
	private XListView productDetailList;
	private List<ProductPicBean> productPicBeans;
	// 商品图片相关变量
	private SwipeView mSwipeView;
	private int pageIndex;
	private RelativeLayout.LayoutParams pbLP;
	private RelativeLayout productDetailLayout;
	// 商品参数内容相关变量
	private RelativeLayout attributeLayout;
	private RelativeLayout buttonLayout;
	private TextView addToCar;
	private RelativeLayout descLayout;
	private Bitmap bitmap;
	// 评论提交相关变量
	private View alertMsgLayout;
	private RelativeLayout swipeViewLayout;
	private RelativeLayout msgSucc;
	private RelativeLayout msgFail;
	private Toast toast;
	private EditText editText;
	private ProductDaoImpl productDaoImpl;
	// 用于商品评论相关变量
	private int type;
	private int created;
	private int productId;
	private ProductListServiceImpl productListServiceImpl;
	private LoadingUI loadingUI;
	// 用于商品分享相关数据变量
	private ImageView shareImage;
	private ImageView likeImage;
	private ImageView collectImage;
	private ImageView weixinImag;
	private PublicMethod publicMethod;
	private NetDataLoader netDataLoader = new NetDataLoader();
	private Activity activity;
	private double allMoney = 0;
	private TextView easyBuy;
	private  int isEasy;
	private double fullSave = 0;
	private double saveMoney = 0;
	private TextView commentTitle;
	/**
	 * Index of the first reduction tier whose price is at or above the order amount; -2 means
	 * getPosition found no such tier.
	 */
	private int fullIndex1 = -2;
	private int fullIndex2 = -2;
	private int fulSendId = 0;//默认为0，0即为无优惠
	/**
	 * Keeps the activity and product, builds the views, and only then reads the easy-buy flag,
	 * which onClick uses later when the easy-buy button is tapped.
	 */
	public ProductDetailItemView(Activity activity, ProductBean productBean) {
		super(activity);
		this.activity = activity;
		this.productBean = productBean;
		setupViews();
		isEasy = this.activity.getSharedPreferences(Constants.MEMBER_KEY, 0).getInt("is_easybuy", 0);
	}

	private void setupViews() {
		// The layout is inflated without a parent and attached by addView below, so lookups
		// through this view's own findViewById only work once that has happened.
		view = LayoutInflater.from(activity).inflate(R.layout.product_detail_list, null);
		commentButton = (Button) view.findViewById(R.id.send_comment_Button);
		ButtonUtils.highlight(commentButton);
		productDetailLayout = (RelativeLayout) view.findViewById(R.id.product_detail_layout);
		productDetailList = (XListView) findViewById(R.id.product_detil_ListView);
		// A loading indicator is centred over the detail layout and stays there until the first
		// comment request calls back.
		loadingUI = new LoadingUI(activity, getResources().getString(R.string.loading_tip));
		pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		productDetailLayout.addView(loadingUI, pbLP);
		addView(view);
		initData();
	}

	 public void recycle(){
		 
	 }
	 
	// 回到列表顶部
	public void reload() {
		// Position 0 is the first header, the image gallery, so this scrolls back to the top of
		// the page.
		productDetailList.setSelection(0);
	}

	private void initData() {
		publicMethod = new PublicMethod(activity);
		// With no product nothing is built; initView and the comment request only run for a
		// non-null product.
		if (productBean != null) {
			productDaoImpl = new ProductDaoImpl(activity);
			productPicBeans = productBean.getProductPicBeans();
			// Pictures already attached to the product are used as they are; otherwise they are
			// fetched by id through the product list service.
			if (productPicBeans != null && productPicBeans.size() > 0) {
				productPicBean = productPicBeans.get(0);

				// type and created set to 0 ask the comment service for the first page; productId
				// is only set here when at least one picture exists.
				productId = productBean.getId();
				type = 0;
				created = 0;
			} else {
				productListServiceImpl = new ProductListServiceImpl(activity);
				productPicBeans = productListServiceImpl.getPicList(productBean.getId());
				if (productBean.getProductPicBeans() != null) {
					// Fetched pictures are appended to the product's existing list when it has
					// one, otherwise the fetched list is set on the product below.
					productBean.getProductPicBeans().addAll(productPicBeans);
				}
				if (productPicBeans != null && productPicBeans.size() > 0) {
					productBean.setProductPicBeans(productPicBeans);
					productPicBean = productPicBeans.get(0);

					productId = productBean.getId();
					type = 0;
					created = 0;
				}
			}
			initView();
		}

		if (productPicBean != null) {
			// The cover picture's index is forced to 0 so tapping it opens the picture screen at
			// the first image.
			productPicBean.setIndex(0);
		}
	}



	private void loadCommentData() {
		// publishComment replaces this loader, so it is rebuilt here only if it is missing.
		if (netDataLoader == null) {
			netDataLoader = new NetDataLoader();
		}
		ProductDetilCommentServiceImpl productDetilCommentServiceImpl = new ProductDetilCommentServiceImpl(activity);
		productDetilCommentServiceImpl.setPatater(productId, type, created);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				ProductDetilCommentServiceImpl productDetilCommentServiceImpl = (ProductDetilCommentServiceImpl) baseService;
				commentListBeans = productDetilCommentServiceImpl.getCommentListBeans();
				// A non-empty result gets a comment adapter; an empty one shows a single no-data
				// row, which leaves commentAdapter null so onLoadMore reports no more.
				if (commentListBeans.size() > 0) {
					commentAdapter = new CommentAdapter(activity, commentListBeans);
					productDetailList.setAdapter(commentAdapter);
				} else {
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(activity, getResources().getString(R.string.product_detail_nodata));
					productDetailList.setAdapter(listNoDataAdapter);
				}
				// The loading indicator is removed in both branches, once the first page has
				// arrived.
				productDetailLayout.removeView(loadingUI);
			}
		};

		netDataLoader.loadData(productDetilCommentServiceImpl, dataCallback, 0);
	}

	private void initView() {
		// Looked up again here, after addView in setupViews has attached the inflated layout to
		// this view.
		productDetailList = (XListView) findViewById(R.id.product_detil_ListView);
		findViewById(R.id.send_comment_Button).setOnClickListener(this);
		productDetailList.setCacheColorHint(Color.TRANSPARENT);
		productDetailList.setDividerHeight(0);
		productDetailList.setIXListViewListener(this);
		// Pull to refresh is off, so onRefresh stays empty, while pulling at the bottom calls
		// onLoadMore.
		productDetailList.setPullRefreshEnable(false);
		productDetailList.setPullLoadEnable(true);

		swipeViewLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.product_swipe_layout, null);
		attributeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.product_attribute_layout, null);
		buttonLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.product_button_layout, null);
		descLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.product_desc_layout, null);
		// 添加各部分相关层
		productDetailList.addHeaderView(swipeViewLayout);
		productDetailList.addHeaderView(attributeLayout);
		productDetailList.addHeaderView(buttonLayout);
		productDetailList.addHeaderView(descLayout);

		mSwipeView = (SwipeView) swipeViewLayout.findViewById(R.id.product_detail_swipe_view);
		PageControl mPageControl = (PageControl) findViewById(R.id.product_detil_page_control);

		// 添加商品照片
		supplyPic();

		mSwipeView.setPageControl(mPageControl);

		initAttributeLayout();
		initButtonLayout();
		initDescLayout();
		// 相关按钮
		shareImage = (ImageView) findViewById(R.id.product_share_img);
		likeImage = (ImageView) findViewById(R.id.product_like_img);
		collectImage = (ImageView) findViewById(R.id.product_collection_img);
		weixinImag = (ImageView) findViewById(R.id.product_weixin_img);

		// The tag strings set here are what onClick compares against to tell an already collected
		// or liked product, so the spellings must match exactly.
		if (publicMethod.isCollected(0, productBean.getId())) {
			collectImage.setImageResource(R.drawable.collected);
			collectImage.setTag("cllected");
		}
		collectImage.setOnClickListener(this);
		if (publicMethod.isEnjoyed(productBean.getId())) {
			likeImage.setImageResource(R.drawable.liked);
			likeImage.setTag("liked");
		}
		likeImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		weixinImag.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.submit_edittext);
		editText.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the full text after each change so afterTextChanged can check its length.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();

				// When the text goes past 140 characters the character just before the cursor
				// (through the selection end) is removed; with 141 characters and the cursor at
				// the end, index 140 is deleted.
				if (temp.length() > num) {
					Toast.makeText(activity, "140个字到了", Toast.LENGTH_LONG).show();
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					// setText fires this watcher again, but onTextChanged has then stored the
					// trimmed text, so the nested check finds it within the limit and does
					// nothing.
					editText.setText(s);
					editText.setSelection(tempSelection);
				}
			}
		});

		// Comments are requested last, after every header has been built.
		loadCommentData();
	}

	private void initDescLayout() {

		TextView titleText = (TextView) descLayout.findViewById(R.id.product_title_text);
		TextView descText = (TextView) descLayout.findViewById(R.id.product_desc_text);
		commentTitle = (TextView) descLayout.findViewById(R.id.comment_title);
		// The heading shows the comment count held on the product, and publishComment adds one to
		// it after each successful post.
		commentTitle.setText("用户评论(" + productBean.getCommNum() + ")");
		titleText.setText(productBean.getTitle());
		descText.setText(productBean.getContent());
	}

	private void initButtonLayout() {
		// The cart entry for this product tells how many units are already in the cart; it is
		// compared with the product's sum below.
		ProductBean newProductBean = productDaoImpl.queryCar(productBean.getId());
		easyBuy = (TextView) buttonLayout.findViewById(R.id.easy_buy_button);
		ButtonUtils.highlight(easyBuy);
		easyBuy.setOnClickListener(this);
		addToCar = (TextView) buttonLayout.findViewById(R.id.add_to_car);
		ButtonUtils.highlight(addToCar);
		addToCar.setOnClickListener(this);

		// A sum of 0 disables both buying buttons; so does a cart that already holds the full sum,
		// e.g. sum 3 with 3 in the cart.
		if (productBean.getSum() == 0) {
			noBuy();
			addToCar.setText(R.string.book_up);
		} else if (productBean.getSum() <= newProductBean.getBuyNum()) {
			noBuy();
			addToCar.setText(R.string.book_up);
			addToCar.setPadding(45, 15, 45, 15);
		}
		// A status of 0 is checked last, so its label replaces any label set above.
		if (productBean.getStatus() == 0) {
			noBuy();
			addToCar.setText(R.string.product_is_down);
		}
	}

	/**
	 * Both clickable and enabled are cleared so neither button reacts and both show their disabled
	 * look.
	 */
	private void noBuy() {
		addToCar.setClickable(false);
		easyBuy.setClickable(false);
		addToCar.setEnabled(false);
		easyBuy.setEnabled(false);
	}

	/**
	 * Pattern 0.00 always prints two decimals and at least one integer digit, so 12.5 gives 12.50
	 * and 0.5 gives 0.50.
	 */
	private String priceFormat(Double price) {
		DecimalFormat df = new DecimalFormat();
		String style = "0.00";// 定义要显示的数字的格式
		df.applyPattern(style);
		return df.format(price);
	}

	private void initAttributeLayout() {
		TextView specialText = (TextView) attributeLayout.findViewById(R.id.special_price_text);
		TextView marcketText = (TextView) attributeLayout.findViewById(R.id.marcket_price_text);
		TextView saleText = (TextView) attributeLayout.findViewById(R.id.sale_num);
		TextView enjoyText = (TextView) attributeLayout.findViewById(R.id.enjoy_num_text);
		TextView collectText = (TextView) attributeLayout.findViewById(R.id.collect_num_text);
		// A promotion price of 0 means there is no promotion: the special price is hidden and the
		// market price is shown plainly in black.
		if (productBean.getPromotionPrice() == 0) {
			specialText.setVisibility(View.GONE);
			attributeLayout.findViewById(R.id.special_price_img).setVisibility(View.GONE);
			marcketText.setTextColor(Color.BLACK);
			TextView tv = (TextView) attributeLayout.findViewById(R.id.marcket);
			tv.setTextColor(Color.BLACK);
		} else {
			specialText.setText(priceFormat(productBean.getPromotionPrice()));
			// setFlags replaces the paint's flags, so anti-aliasing is set again together with the
			// strike-through that marks the market price as replaced.
			marcketText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		marcketText.setText(priceFormat(productBean.getPrice()));
		saleText.setText(productBean.getSalenum() + "");
		enjoyText.setText(productBean.getLikes() + "");
		collectText.setText(productBean.getFavorites() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_comment_Button:
			// A user id above 0 is treated as signed in; otherwise the login screen opens with
			// is_to_next set to false.
			if (Constants.USER_ID > 0) {
				publishComment(editText.getText().toString());
			} else {
				Intent intent = new Intent(activity, MemberLoginActivity.class);
				intent.putExtra("is_to_next", false);
				activity.startActivity(intent);
			}

			break;
		// 分享商品页面
		case R.id.product_share_img:
			Intent intent_share = new Intent(activity, ShareActivity.class);
			intent_share.putExtra("weibo_share", true);
			intent_share.putExtra("weixin_share", false);
			String title = productBean.getTitle();
			intent_share.putExtra("title", title);
			String url = "http://" + getResources().getString(R.string.siteDomain) + "/product/view/" + productBean.getId();
			String shareContent = new StringBuilder(activity.getString(R.string.share)).append("[").append(title).append("]").append(" ").append(url).toString();
			intent_share.putExtra("content", shareContent);
			intent_share.putExtra("url", url);
			// The image passed to the share screen is the disc-cache file of the product's main
			// picture url.
			String imaPath = ImageLoader.getInstance().getDiscCache().get(productBean.getPictureurl()).getAbsolutePath();
			intent_share.putExtra("path", imaPath);
			activity.startActivity(intent_share);
			activity.overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
			break;
		case R.id.product_like_img:
			if (Constants.USER_ID > 0) {
				if (v.getTag() != null && v.getTag().equals("liked")) {
					Toast.makeText(activity, activity.getResources().getString(R.string.like_has_exist), Toast.LENGTH_SHORT).show();
				} else
					publicMethod.enjoy(productBean.getId(), likeImage);
			} else {
				Intent intent = new Intent(activity, MemberLoginActivity.class);
				intent.putExtra("is_to_next", false);
				activity.startActivity(intent);
			}
			break;
		case R.id.product_collection_img:
			if (Constants.USER_ID > 0) {
				if (v.getTag() != null && v.getTag().equals("cllected")) {
					Toast.makeText(activity, activity.getResources().getString(R.string.cllection_has_exist), Toast.LENGTH_SHORT).show();
				} else
					publicMethod.collection(0, productBean.getId(), collectImage);
			} else {
				Intent intent = new Intent(activity, MemberLoginActivity.class);
				intent.putExtra("is_to_next", false);
				activity.startActivity(intent);
			}
			break;
		case R.id.product_weixin_img:
			Intent intent = new Intent(activity, ShareWeiXinListActivity.class);
            intent.putExtra("productBean", productBean);
            intent.putExtra("type", 0);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
			break;
		case R.id.easy_buy_button:

			// Three paths: not signed in opens login, an easy-buy member goes straight to order
			// filling, and anyone else first edits the easy-buy address with request code 8.
			if (Constants.USER_ID == 0) {  //未登录跳转登录
				Intent intentEasy = new Intent(activity, MemberLoginActivity.class);
				intentEasy.putExtra("is_to_next", false);
				activity.startActivity(intentEasy);
			}else if(isEasy == 1){ //填充新订单
				Intent intentEasy = new Intent(activity, FillInOrderActivity.class);
				ArrayList<ProductBean> goods = new ArrayList<ProductBean>();
				goods.add(productBean);
				// Easy-buy always orders one unit of this product.
				productBean.setBuyNum(1);
				// With a promotion the total is the promotion price and the saving is the gap to
				// the list price, e.g. price 100 and promotion 80 give allMoney 80 and saveMoney
				// 20.
				if(productBean.getPromotionPrice()>0){
					allMoney = productBean.getPromotionPrice();
					saveMoney = productBean.getPrice() - productBean.getPromotionPrice(); // 计算节省钱数
				}else{
					allMoney = productBean.getPrice();
				}
				// Must run after allMoney is set, because the full-reduce rules are applied to
				// that amount.
				getFullReduce(productBean);
				intentEasy.putExtra("focusProductBeans", goods);
				intentEasy.putExtra("isFromDetil", true);
				intentEasy.putExtra("allMoney", allMoney);
				intentEasy.putExtra("saveMoney", saveMoney);
				intentEasy.putExtra("fulSaveMoney", fullSave);
				intentEasy.putExtra("fulSendId", fulSendId);
				activity.startActivity(intentEasy);
			}else{ // 添加或编辑常用地址页面
				Intent intentEasy = new Intent(activity,
						AddOrEditEasybuyActivity.class);
				intentEasy.putExtra("isFromDetil", true);
				activity.startActivityForResult(intentEasy, 8);
			}
			
			 // The slide transition is applied after whichever of the three screens was started.
			 activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);  
 		
			break;
		case R.id.add_to_car:
			ProductBean newProductBean = productDaoImpl.queryCar(productBean.getId());
			// The cart is checked before inserting, so a product whose cart quantity already
			// equals its sum is refused with a toast.
			if (productBean.getSum() <= newProductBean.getBuyNum()) {
				addToCar.setClickable(false);
				addToCar.setEnabled(false);
				Toast.makeText(activity, getResources().getString(R.string.reserve_empty), Toast.LENGTH_SHORT).show();
			} else {
				boolean ret = productDaoImpl.insertToCar(productBean);
				// After inserting, the cart is queried again; reaching the sum, e.g. sum 2 with
				// the cart going from 1 to 2, disables both buttons and queues the category id in
				// the application's refresh set.
				newProductBean = productDaoImpl.queryCar(productBean.getId());
				if (productBean.getSum() <= newProductBean.getBuyNum()) {
					AppShopApplication application = (AppShopApplication) activity.getApplication();
					application.setForRefresh.add(productBean.getCatId());
					addToCar.setClickable(false);
					addToCar.setEnabled(false);
					easyBuy.setEnabled(false);
					easyBuy.setClickable(false);
					addToCar.setText(R.string.book_up);
				}
				// The confirmation dialog is shown only when the insert reports success.
				if (ret) {
					showDialog();
				}
			}
			break;
		default:
			// Any other clicked view is a gallery image, whose tag holds its ProductPicBean, so
			// the picture screen opens at that picture's index.
			Intent intent_cover = new Intent(activity, ProductPicActivity2.class);
			ProductPicBean productPicBean = (ProductPicBean) v.getTag();
			intent_cover.putExtra("productBean", productBean);
			intent_cover.putExtra("index", productPicBean.getIndex());
			activity.startActivity(intent_cover);
		}
	}
	 /*
	 * 计算满送满减金额
	 */
	private void getFullReduce(ProductBean productBean) {
		// Reads the current full-reduce promotion and sets fulSendId and fullSave from allMoney;
		// both are then sent to the order screen.
		ReduceDaoImpl reduceDaoImpl = new ReduceDaoImpl(activity);
		FullReduceBean fullReduceBean = reduceDaoImpl.getFull();

		if (fullReduceBean != null) { // 防止本地空指针
			// Empty start or end times mean no usable promotion, and the method returns with no
			// change.
			if (fullReduceBean.getStarttime().equals("")
					|| fullReduceBean.getEndTime().equals("")) {
				return;
			}
			// Times are stored as seconds; multiplying by the long 1000L gives milliseconds in
			// long arithmetic, comparable with currentTimeMillis.
			long starttime = Integer.parseInt(fullReduceBean.getStarttime()) * 1000L;
			long endtime = Integer.parseInt(fullReduceBean.getEndTime()) * 1000L;

			long currentTime = System.currentTimeMillis();

			// Both bounds are exclusive, so the promotion does not apply at exactly its start or
			// end millisecond.
			if (currentTime > starttime && currentTime < endtime) { // 在活动进行时间内
				fulSendId = fullReduceBean.getId();  // 只有在满减满送活动期间 id才不为0
				if (fullReduceBean.getType() == 1) {// 折扣
					// 订单金额达到设定金额才执行打折
					int fullMoney = Integer.parseInt(fullReduceBean.getTotal());
					// The discount is given in tenths: total 100, discount 8 and allMoney 200 give
					// fullSave = 200 - 200 * 8 / 10 = 40; below the total fullSave is not changed.
					if (allMoney >= fullMoney) {
						fullSave = allMoney
								- (allMoney * Double
										.parseDouble(fullReduceBean
												.getDiscount())) / 10;
					}
				} else if (fullReduceBean.getType() == 0) {// 满减
					// 活动内容集合
					List<ReduceBean> reduceBeans = fullReduceBean
							.getReduceBeans();
					getPosition(reduceBeans, allMoney);//得出位置
					
					// Tiers [100 reduce 10, 200 reduce 30]: 250 finds no tier and takes the last
					// reduce, 30; 150 finds index 1 and takes the previous tier's 10; 200 equals
					// tier 1's price and takes 30.
					if (fullIndex1 == -2) {
						// 最后一个节点位置是-2 即订单金额大于最后节点处
						fullSave = fullReduceBean.getReduceBeans()
								.get(fullReduceBean.getReduceBeans().size() - 1)
								.getReduce();

					} else {
						int fullPrice = fullReduceBean.getReduceBeans()
								.get(fullIndex1).getPrice();

						// At index 0 there is no lower tier, so an amount below the first tier's
						// price, e.g. 80, leaves fullSave unchanged.
						if (fullIndex1 != 0) { // 减少金额索引。index为0时不取前一节点
							fullSave = fullReduceBean.getReduceBeans()
									.get(fullIndex1 - 1).getReduce();
						}
						if (allMoney == fullPrice) {
							fullSave = fullReduceBean.getReduceBeans()//恰好是节点满了则减少对应金额
									.get(fullIndex1).getReduce();
						}

					}
				}
				// The US symbols keep the decimal separator a dot, so parseDouble can read the
				// text back; 33.333 becomes 33.33.
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				fullSave = Double.parseDouble(df.format(fullSave));
			}
		}
	}
    /*
     * 得出金额位置
     */
	private void getPosition(List<ReduceBean> reduceBeans, double allMoney) {
		// Scans in list order and stops at the first tier whose price is at or above the amount;
		// if none matches both indexes keep their previous values.
		for (int i = 0; i < reduceBeans.size(); i++) {
			if (allMoney <= reduceBeans.get(i).getPrice()) {
				fullIndex1 = i;
				fullIndex2 = i - 1;
				break;
			}
		}
	}

	/**
	 * 添加商品照片
	 */
	private void supplyPic() {
		// The default picture is scaled to two thirds of the screen width, height kept in ratio
		// with integer maths: screen 720 and a 300x200 image give 480 by 720*200*2/3/300 = 320.
		bitmap = ImageDispose.drawableToBitmap(getResources().getDrawable(R.drawable.product_detil_default));
		bitmap = ImageDispose.zoomBitmap(bitmap, Constants.SCREEN_WIDTH * 2 / 3, Constants.SCREEN_WIDTH * bitmap.getHeight() * 2 / 3 / bitmap.getWidth());

		// Each picture gets its index and one empty page, so page positions match list positions.
		for (int i = 0; i < productPicBeans.size(); i++) {
			productPicBeans.get(i).setIndex(i);
			mSwipeView.addView(new FrameLayout(activity));
		}
		LoadingView loadingView = new LoadingImageView(activity, bitmap, false);
		if (productPicBeans != null && productPicBeans.size() > 0) {
			loadingView.getChildAt(0).setTag(productPicBeans.get(0));
		}
		// Image clicks go to onClick, whose default branch reads the picture from this tag.
		loadingView.getChildAt(0).setOnClickListener(this);
		loadingView = imageViewSetImage(loadingView);
		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.addView(loadingView);
		// Only the first two pages are filled now; SwipeImageLoader fills the others as the user
		// swipes.
		if (productPicBeans.size() > 0) {
			((FrameLayout) mSwipeView.getChildContainer().getChildAt(0)).addView(frameLayout);
		}
		if (productPicBeans.size() > 1) {
			LoadingView nextLoadingView = new LoadingImageView(activity, bitmap, false);
			nextLoadingView.getChildAt(0).setTag(productPicBeans.get(1));
			nextLoadingView.getChildAt(0).setOnClickListener(this);
			nextLoadingView = imageViewSetImage(nextLoadingView);
			FrameLayout nextFrameLayout = new FrameLayout(activity);
			nextFrameLayout.addView(nextLoadingView);
			((FrameLayout) mSwipeView.getChildContainer().getChildAt(1)).addView(nextFrameLayout);
		}
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}

	private LoadingView imageViewSetImage(LoadingView liv) {
		// The loader may hand back a different LoadingView, which is returned in place of the one
		// passed in.
		LoadingView livBack = liv;
		try {
			ProductPicBean productPicBean = (ProductPicBean) livBack.getChildAt(0).getTag();
			// The picture keeps a reference to the view that shows it.
			productPicBean.setLv(liv);
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(productPicBean.getThumbPicPath(), productPicBean.getThumbPicUrl(), liv);
			// A view that already has a parent cannot be added to another, so a returned view
			// still attached elsewhere is detached before the caller adds it to a new frame.
			if (livBack != liv && livBack.getParent() != null) {
				((FrameLayout) livBack.getParent()).removeView(livBack);
			}
			// The click listener is set on the returned view too, since it may not be the one
			// configured by the caller.
			livBack.getChildAt(0).setOnClickListener(this);
		} catch (Exception e) {
			// On any failure the error is logged and the view as it stands is returned, so callers
			// always get a view to add.
			Log.e("ProductDetailItemView", e.getMessage());
		}
		return livBack;
	}

	/**
	 * 
	 * @Title: publishComment
	 * @Description: 功能描述: 发布新评论
	 * @param: @param content 评论内容
	 * @return: void 返回类型
	 */
	private void publishComment(String content) {
		// Null and empty content are refused with a prompt before any request is made.
		if (content == null || "".equals(content)) {
			Toast.makeText(activity, getResources().getString(R.string.pls_input_comment), 1000).show();
		} else if (wordCountLeft < 0) {
			Toast.makeText(activity, getResources().getString(R.string.input_count_out), 1000).show();
		} else {
			try {
				// A fresh loader is used for each post, and the reload after success goes through
				// the same one.
				netDataLoader = new NetDataLoader();
				CommentPublishServiceimpl uiService = new CommentPublishServiceimpl(activity);

				uiService.setParameter(0, productBean.getId(), content);

				NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

					@Override
					public void dataLoaded(BaseService baseService) {
						CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) baseService;
						int result = publishCommentServiceimpl.getResult();
						// Result 1 is success, result 3 closes the screen with RESULT_CANCELED
						// after a toast, and any other result shows the failure message.
						if (result == 1) {
							// 发布成功之后刷新评论列表
							activity.setResult(Activity.RESULT_OK);
							ProductDetilCommentServiceImpl productDetilCommentServiceImpl = new ProductDetilCommentServiceImpl(activity);
							// The reload asks for the first page again with the stored type and
							// created values.
							productDetilCommentServiceImpl.setPatater(productId, type, created);

							NetDataLoader.DataCallback reloadCallback = new NetDataLoader.DataCallback() {
								@Override
								public void dataLoaded(BaseService baseService) {
									ProductDetilCommentServiceImpl productDetilCommentServiceImpl = (ProductDetilCommentServiceImpl) baseService;
									commentListBeans = productDetilCommentServiceImpl.getCommentListBeans();
									if (commentListBeans.size() > 0) {
										commentAdapter = new CommentAdapter(activity, commentListBeans);
										productDetailList.setAdapter(commentAdapter);
									}
									// The heading count is raised locally by one instead of being
									// read back from the server.
									productBean.setCommNum(productBean.getCommNum() + 1);
									commentTitle.setText("用户评论(" + productBean.getCommNum() + ")");
								}
							};

							netDataLoader.loadData(productDetilCommentServiceImpl, reloadCallback, 0);

							alertMsgLayout = activity.getLayoutInflater().inflate(R.layout.submit_success, null);
							msgSucc = (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_succ);
							// Alpha 0 makes the message layout's background fully transparent.
							msgSucc.setBackgroundColor(Color.argb(0, 0, 255, 0));
							toast = new Toast(activity);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setView(alertMsgLayout);
							toast.show();
							editText.setText("");
							editText.setHint("我也说一句");
						} else if (result == 3) {
							activity.setResult(Activity.RESULT_CANCELED);
							Toast.makeText(activity, getResources().getString(R.string.can_not_publish_comment), Toast.LENGTH_LONG).show();
							activity.finish();
						} else {
							alertMsgLayout = activity.getLayoutInflater().inflate(R.layout.submit_fail, null);
							msgFail = (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_fail);
							msgFail.setBackgroundColor(Color.argb(0, 0, 255, 0));
							toast = new Toast(activity);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setView(alertMsgLayout);
							toast.show();
						}
					}
				};

				netDataLoader.loadData(uiService, dataCallback, 0);

				// The keyboard is hidden as soon as the request is queued, without waiting for the
				// reply.
				AppUtil.hideSoftInput(activity, editText);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showDialog() {
		new AlertDialog.Builder(activity).setTitle("添加成功！").setMessage("商品已经成功加入购物车").setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).setPositiveButton("去购物车", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Sets 2 as current on the shared context, then restarts its intent with
				// FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above it when it is already
				// in the task.
				Constants.context.setCurrent(2);
				Intent intent = Constants.context.getIntent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}).show();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		ProductDetilCommentServiceImpl productDetilCommentServiceImpl = new ProductDetilCommentServiceImpl(activity);
		// The created value of the last loaded comment is the cursor for the next page; with
		// nothing loaded it falls back to 0, the first page.
		int created = commentListBeans != null && commentListBeans.size() > 0 ? commentListBeans.get(commentListBeans.size() - 1).getCreated() : 0;
		productDetilCommentServiceImpl.setPatater(productId, type, created);

		NetDataLoader.DataCallback loadMoreCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				ProductDetilCommentServiceImpl productDetilCommentServiceImpl = (ProductDetilCommentServiceImpl) baseService;
				List<CommentListBean> list = productDetilCommentServiceImpl.getCommentListBeans();
				// Rows are appended only when a comment adapter exists; while the no-data row is
				// showing, or when nothing comes back, a no-more toast is shown.
				if (commentAdapter != null && list.size() > 0) {
					commentListBeans.addAll(list);
					commentAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(activity, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}
				// Called on every reply so the list's load-more footer goes back to idle.
				productDetailList.stopLoadMore();
			}
		};

		netDataLoader.loadData(productDetilCommentServiceImpl, loadMoreCallback, 1);

	}

	/**
	 * Keeps pictures only on the current page and its neighbours: going forward fills the next
	 * page and empties the one two back, going back does the reverse.
	 */
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {
		@Override
		public void onPageChanged(int oldPage, int newPage) {
			pageIndex = newPage;
			// Moving from page 2 to 3 of 6 fills page 4 and empties page 1; the last page has no
			// next page to fill.
			if (newPage > oldPage) {
				if (newPage != mSwipeView.getPageCount() - 1) {
					LoadingView v = new LoadingImageView(activity, bitmap, false);
					ProductPicBean productPicBean = productPicBeans.get(newPage + 1);
					v.getChildAt(0).setTag(productPicBean);
					v.getChildAt(0).setOnClickListener(ProductDetailItemView.this);
					v = imageViewSetImage(v);
					FrameLayout frameLayout = new FrameLayout(activity);
					frameLayout.addView(v);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage + 1)).addView(frameLayout);
				}
				if (oldPage != 0) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage - 1)).removeAllViews();
				}
			} else {
				// Page 0 has no previous page, so only the page being left is cleared.
				if (newPage != 0) {
					LoadingView v = new LoadingImageView(activity, bitmap, false);
					ProductPicBean productPicBean = productPicBeans.get(newPage - 1);
					v.getChildAt(0).setTag(productPicBean);
					v.getChildAt(0).setOnClickListener(ProductDetailItemView.this);
					v = imageViewSetImage(v);
					FrameLayout frameLayout = new FrameLayout(activity);
					frameLayout.addView(v);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage - 1)).addView(frameLayout);
				}

				if (oldPage != mSwipeView.getPageCount() - 1) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage + 1)).removeAllViews();
				}
			}
		}
	}
}
