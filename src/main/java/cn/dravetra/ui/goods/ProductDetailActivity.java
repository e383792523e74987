/*
 * Shows one product's detail page: the product comes either as a serialized ProductBean in the
 * launching intent or, when only a productId is passed, from a network request in noDataInit.
 * havaDataInit then makes sure there is a picture list and asks for the first page of comments,
 * and initView runs only in that comment callback, so every view-dependent member assumes both
 * requests succeeded. Between startRecord and the overridden finish, a GoodsScanDaoImpl row
 * collects the view count and time spent on the page. Click handling covers sharing, like,
 * collect, the one-tap purchase flow, adding to the cart, posting comments and opening the picture
 * gallery.
 */
package cn.dravetra.ui.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.PublicMethod;
import cn.dravetra.common.ImageDispose;
import cn.dravetra.dataaccess.bean.CommentListBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.dataaccess.daoimpl.GoodsScanDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ScanProductDaoImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.comment.CommentPublishServiceimpl;
import cn.dravetra.service.goods.ProductDetilCommentServiceImpl;
import cn.dravetra.service.goods.ProductDetilServiceImpl;
import cn.dravetra.service.goods.ProductListServiceImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.member.AddOrEditEasybuyActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.order.FillInOrderActivity;
import cn.dravetra.ui.share.ShareActivity;
import cn.dravetra.ui.share.ShareWeiXinListActivity;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.ImageLoaderAddLoadingUtil;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;
import cn.norvevik.component.view.XListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.valvavio.android.tools.ui.PageControl;
import uk.co.valvavio.android.tools.ui.SwipeView;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	// 商品数据
	private ProductBean productBean;
	// 商品图片数据
	private ProductPicBean productPicBean;
	// 商品图片的集合
	private List<ProductPicBean> productPicBeans;
	// 商品评论数据
	private List<CommentListBean> commentListBeans;
	/**
	 * Scrolling list that carries four inflated header layouts (pictures, prices, buttons,
	 * description) followed by comment rows; set up in initView.
	 */
	private XListView productDetailList;
	private RelativeLayout swipeViewLayout;
	private RelativeLayout attributeLayout;
	private RelativeLayout buttonLayout;
	private RelativeLayout descLayout;
	/**
	 * Stays null when the first comment page is empty, because initView then installs a
	 * placeholder adapter instead; onLoadMore checks this to decide whether it can append.
	 */
	private CommentAdapter commentAdapter;

	private ProductDaoImpl productDaoImpl;
	private ScanProductDaoImpl scanProductDaoImpl;
	private ProductListServiceImpl productListServiceImpl;
	/**
	 * Created lazily by noDataInit or loadCommentData and replaced in publishComment; onLoadMore
	 * reuses whichever instance is current.
	 */
	private NetDataLoader netDataLoader;

	// 评论请求的参数
	private int productId;
	/**
	 * Comment-query parameter; havaDataInit sets it to 0 and every later comment request reuses it
	 * unchanged.
	 */
	private int type;
	/**
	 * First-page cursor for comments, set to 0 in havaDataInit; onLoadMore uses its own local
	 * cursor instead of this field.
	 */
	private int created;

	/**
	 * Kept as a field so publishComment can refresh the "用户评论(n)" count after a successful post.
	 */
	private TextView commentTitle;
	private ImageView shareImage, likeImage, collectImage, weixinImag;

	/**
	 * One page per product picture; pages are created empty and only the current page and its
	 * neighbours get image views (see SwipeImageLoader).
	 */
	private SwipeView mSwipeView;

	// 默认占位图片
	private Bitmap bitmap;
	private EditText editText;
	// 输入字数限制是140个字
	private int num = 140;
	// 当前剩余的字数
	private int wordCountLeft = num;
	/**
	 * Holds the custom success or failure toast built in publishComment.
	 */
	private Toast toast;
	private RelativeLayout msgSucc;
	private RelativeLayout msgFail;
	private PublicMethod publicMethod;
	private View alertMsgLayout;
	/**
	 * Read from the member preferences once in onCreate; a value of 1 sends the easy-buy button
	 * straight to the order form.
	 */
	private int isEasy;

	// 商品来源类型
	private int typeOfFrom;
	/**
	 * Passed to the scan-record insert only when positive.
	 */
	private int infoId;
	private int startTime;
	private int endTime;
	/**
	 * Scan row from goodsDao.queryOne: element 0 is passed back as the first argument of update,
	 * element 1 is the view count that gets incremented, element 2 is the accumulated stay in
	 * seconds.
	 */
	private int[] times;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_detail);
		// Both extras are read before branching: a bean alone means the data is ready, while a
		// productId without a bean means it must be fetched.
		Intent intent = this.getIntent();
		productBean = (ProductBean) intent.getSerializableExtra("productBean");
		productId = intent.getIntExtra("productId", 0);
		// Member preferences are read here only once, so a change made later on another screen is
		// not seen until the activity is recreated.
		SharedPreferences member = getSharedPreferences(Constants.MEMBER_KEY, Activity.MODE_PRIVATE);
		isEasy = member.getInt("is_easybuy", 0);

		typeOfFrom = intent.getIntExtra("type_of_from", 0);
		infoId = intent.getIntExtra("info_id", 0);
		// With productId 0 the bean from the intent is used directly; if the bean is also null
		// nothing is initialised and the screen stays empty.
		if (productId == 0) {
			if (productBean != null) {
				// 记录查看次数
				startRecord(productBean.getId());
				havaDataInit();
				saveScan();
			}
		} else {
			// The network path is taken only when an id is given without a bean; when both are
			// given, neither branch loads anything.
			if (productBean == null) {
				noDataInit();
			}
		}
	}

	/**
	 * 记录商品查看详情开始时间 时间默认格式：时间戳
	 */
	private void startRecord(int id) {
		// Seconds since the epoch, truncated to int so it fits the int columns used by goodsDao.
		startTime = (int) (System.currentTimeMillis() / 1000);
		// A product opened from a different source type is counted as a separate row, because the
		// lookup keys on both the id and typeOfFrom.
		times = goodsDao.queryOne(id, typeOfFrom);
		if (times == null) {// 如果查询结果为空则新增
			// Only a positive infoId is stored; otherwise the three-argument insert is used.
			if (infoId > 0) {
				goodsDao.insert(id, startTime, typeOfFrom, infoId);
			} else {
				goodsDao.insert(id, startTime, typeOfFrom);
			}
			// The row is read again after inserting so times holds the stored values, including
			// element 0 needed later by update.
			times = goodsDao.queryOne(id, typeOfFrom);
		} else {
			// For an existing row, the view count is passed as times[1] + 1 and 0 is passed in the
			// stay slot; the stay itself is added later in stopRecord.
			goodsDao.update(times[0], typeOfFrom, times[1] + 1, 0);
		}
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so goodsDao
	 * already exists when startRecord uses it even though it is declared below.
	 */
	private final GoodsScanDaoImpl goodsDao = new GoodsScanDaoImpl(this);

	/**
	 * 记录商品查看详情结束时间 格式：秒数
	 */
	private void stopRecord() {
		// Example: startTime 1000, endTime 1045 and times[2] 30 give 30 + 1045 - 1000 = 75 seconds
		// written back.
		endTime = (int) (System.currentTimeMillis() / 1000);
		// times stays null when startRecord never ran (for example, the product request returned
		// no bean), so nothing is written then.
		if (times != null) {
			// 停留时间更新为已有停留时间加上本次停留时长
			goodsDao.update(times[0], typeOfFrom, 0, times[2] + endTime - startTime);
		}

	}

	/**
	 * Network path for when only productId is known; the loading indicator shown here is removed
	 * either by the comment callback or by this callback itself.
	 */
	private void noDataInit() {
		AppUtil.addLoading(this);
		if (netDataLoader == null) {
			netDataLoader = new NetDataLoader();
		}
		ProductDetilServiceImpl productDetilServiceImpl = new ProductDetilServiceImpl(ProductDetailActivity.this);
		productDetilServiceImpl.setParater(productId);
		NetDataLoader.DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService requestService) {
				ProductDetilServiceImpl productDetilServiceImpl = (ProductDetilServiceImpl) requestService;
				productBean = productDetilServiceImpl.getProductBean();
				// 记录查看次数
				if (productBean != null) {
					startRecord(productBean.getId());
				}
				// havaDataInit also calls saveScan, so this path gets a browsing record even
				// though onCreate does not save one for it.
				havaDataInit();
				// 未能请求评论数据时，移除加载提示
				if (productPicBean == null) {
					AppUtil.removeLoading(ProductDetailActivity.this);
				}
			}
		};
		netDataLoader.loadData(productDetilServiceImpl, dataCallback, 0);
	}

	/**
	 * 获取到productBean后进行的处理
	 */
	private void havaDataInit() {
		// Created before the null check because initView and the like/collect handlers use
		// publicMethod unconditionally.
		publicMethod = new PublicMethod(ProductDetailActivity.this);
		if (productBean != null) {
			productDaoImpl = new ProductDaoImpl(this);
			// Pictures bundled with the bean are used as they are; otherwise they are fetched by
			// product id in the else branch.
			productPicBeans = productBean.getProductPicBeans();
			// 商品图片集合如果大于0，说明图片已经不需要再次从网络中获取，直接获取评论信息
			if (productPicBeans != null && productPicBeans.size() > 0) {
				productPicBean = productPicBeans.get(0);
				productId = productBean.getId();
				type = 0;
				created = 0;
				loadCommentData();
			} else {// 否则，图片不存在或者图片请求失败导致没有返回，需要重新获取
				// Fetches the picture list with getPicList for this product id.
				productListServiceImpl = new ProductListServiceImpl(ProductDetailActivity.this);
				productPicBeans = productListServiceImpl.getPicList(productBean.getId());
				// When the bean already has a (possibly empty) list, the fetched pictures are
				// appended to it; the next block then replaces the bean's list with the fetched
				// one anyway.
				if (productBean.getProductPicBeans() != null && productPicBeans != null) {
					productBean.getProductPicBeans().addAll(productPicBeans);
				}
				if (productPicBeans != null && productPicBeans.size() > 0) {
					productBean.setProductPicBeans(productPicBeans);
					productPicBean = productPicBeans.get(0);
					productId = productBean.getId();
					type = 0;
					created = 0;
					loadCommentData();
				}
			}
			// Runs whenever the bean is non-null, whether or not pictures were found.
			saveScan();
		}
		// Gives the first picture index 0 so a tap on it opens the gallery at the start; supplyPic
		// later numbers every picture.
		if (productPicBean != null) {
			productPicBean.setIndex(0);
		}
	}

	/**
	 * 保存浏览记录
	 */
	private void saveScan() {
		// The DAO is created on first use and then reused for later inserts.
		if (scanProductDaoImpl == null) {
			scanProductDaoImpl = new ScanProductDaoImpl(this);
		}
		scanProductDaoImpl.insert(productBean);
	}

	/**
	 * Runs only from the comment callback, so productBean, productPicBeans, commentListBeans and
	 * publicMethod are all set by then; calling it earlier would dereference nulls.
	 */
	private void initView() {
		productDetailList = (XListView) findViewById(R.id.product_detil_ListView);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		findViewById(R.id.send_comment_Button).setOnClickListener(this);

		// The literal evaluates to 0, i.e. a fully transparent cache colour hint.
		productDetailList.setCacheColorHint(00000000);
		productDetailList.setDividerHeight(0);
		// Pull-to-refresh is off, which is why onRefresh is empty; pulling up at the bottom
		// triggers onLoadMore.
		productDetailList.setPullRefreshEnable(false);
		productDetailList.setPullLoadEnable(true);
		productDetailList.setIXListViewListener(this);

		// Inflated without a parent and added as list headers in this order, so the list reads
		// pictures, prices, buttons, description, then comments.
		swipeViewLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.product_swipe_layout, null);
		attributeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.product_attribute_layout, null);
		buttonLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.product_button_layout, null);
		descLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.product_desc_layout, null);

		productDetailList.addHeaderView(swipeViewLayout);
		productDetailList.addHeaderView(attributeLayout);
		productDetailList.addHeaderView(buttonLayout);
		productDetailList.addHeaderView(descLayout);
		mSwipeView = (SwipeView) swipeViewLayout.findViewById(R.id.product_detail_swipe_view);

		// The page indicator is looked up from the activity's view hierarchy rather than from the
		// swipe header layout.
		PageControl mPageControl = (PageControl) findViewById(R.id.product_detil_page_control);

		// Creates and fills the swipe pages before the page control is attached to the swipe view.
		supplyPic();

		mSwipeView.setPageControl(mPageControl);
		// 如果评论数据大于零，则设置到listView中，否则在listView中显示暂无评论
		if (commentListBeans.size() > 0) {
			commentAdapter = new CommentAdapter(this, commentListBeans);
			productDetailList.setAdapter(commentAdapter);
		} else {
			cn.dravetra.ui.shopindex.ListNoDataAdapter listNoDataAdapter = new cn.dravetra.ui.shopindex.ListNoDataAdapter(this,getResources().getString(R.string.product_detail_nodata));
			productDetailList.setAdapter(listNoDataAdapter);
		}
		// All three header initialisers read productBean directly and assume it is non-null.
		initAttributeLayout();
		initButtonLayout();
		initDescLayout();

		// These icons are found through the activity's findViewById, not through a specific header
		// layout.
		shareImage = (ImageView) findViewById(R.id.product_share_img);
		likeImage = (ImageView) findViewById(R.id.product_like_img);
		collectImage = (ImageView) findViewById(R.id.product_collection_img);
		weixinImag = (ImageView) findViewById(R.id.product_weixin_img);
		// 已收藏的商品不能再收藏并且图片要置灰
		if (publicMethod.isCollected(0, productBean.getId())) {
			collectImage.setImageResource(R.drawable.collected);
		} else {
			collectImage.setOnClickListener(this);
		}
		// 已喜欢的商品不能再喜欢并且图片要置灰
		if (publicMethod.isEnjoyed(productBean.getId())) {
			likeImage.setImageResource(R.drawable.liked);
		} else {
			likeImage.setOnClickListener(this);
		}

		// Share and WeChat icons are always clickable, unlike like and collect.
		shareImage.setOnClickListener(this);
		weixinImag.setOnClickListener(this);
		// Comment input box; its text is sent by the send_comment_Button handler.
		editText = (EditText) findViewById(R.id.submit_edittext);
		// Limits the comment to num (140) characters by trimming the text after each change.
		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			// Only keeps a reference to the changed text so afterTextChanged can measure its
			// length.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 记录下当前的文本
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Cursor positions are read before editing so the cursor can be put back after the
			// text is replaced.
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// When over the limit, the character just before the cursor (through the selection
				// end) is deleted; setText then runs this watcher again, and since the length is
				// now within the limit it does not trim further.
				if (temp.length() > num) {
					Toast.makeText(ProductDetailActivity.this, "140个字到了", Toast.LENGTH_LONG).show();
					// 删除掉多余的中文
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					editText.setText(s);
					editText.setSelection(tempSelection);
				}
			}
		});

	}

	// 初始化商品描述界面的数据
	private void initDescLayout() {
		// Fills the title, description and comment-count header from productBean.
		TextView view = (TextView) descLayout.findViewById(R.id.product_title_text);
		TextView descText = (TextView) descLayout.findViewById(R.id.product_desc_text);
		commentTitle = (TextView) descLayout.findViewById(R.id.comment_title);
		// The count starts from the server's comment number and is raised by one locally after
		// each successful post.
		commentTitle.setText("用户评论(" + productBean.getCommNum() + ")");
		view.setText(productBean.getTitle());
		descText.setText(productBean.getContent());
	}

	/**
	 * 初始化叼键按钮的数据
	 */
	private void initButtonLayout() {
		// Sets the listeners for the easy-buy and add-to-cart buttons; the add-to-cart button is
		// then disabled when there is no stock.
		buttonLayout.findViewById(R.id.easy_buy_button).setOnClickListener(this);
		TextView addToCar = (TextView) buttonLayout.findViewById(R.id.add_to_car);
		addToCar.setOnClickListener(this);
		// getSum is treated as stock: zero or less disables the add-to-cart button.
		if (productBean.getSum() <= 0) {
			// This must come after setOnClickListener, which makes a view clickable again on
			// Android.
			addToCar.setClickable(false);
			addToCar.setBackgroundResource(R.drawable.product_addcar_disable);
			// Padding is set again because replacing the background with a resource can replace
			// the view's padding with the drawable's.
			addToCar.setPadding(45, 15, 45, 15);
		}

	}

	/**
	 * 初始化商品属性的数据
	 */
	private void initAttributeLayout() {
		// Fills the price, sales, likes and favourites header from productBean.
		TextView specialText = (TextView) attributeLayout.findViewById(R.id.special_price_text);
		TextView marcketText = (TextView) attributeLayout.findViewById(R.id.marcket_price_text);
		TextView saleText = (TextView) attributeLayout.findViewById(R.id.sale_num);
		TextView enjoyText = (TextView) attributeLayout.findViewById(R.id.enjoy_num_text);
		TextView collectText = (TextView) attributeLayout.findViewById(R.id.collect_num_text);
		// setFlags replaces all paint flags, keeping only anti-aliasing and strike-through, so the
		// market price appears crossed out.
		marcketText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		// Concatenating an empty string turns the numeric value into display text.
		specialText.setText(productBean.getPromotionPrice() + "");
		marcketText.setText(productBean.getPrice() + "");
		saleText.setText(productBean.getSalenum() + "");
		enjoyText.setText(productBean.getLikes() + "");
		collectText.setText(productBean.getFavorites() + "");
	}

	/**
	 * 初始化图片轮播，先加载前两张图片
	 */
	private void supplyPic() {
		// The default drawable is the placeholder shown in every page until the real thumbnail is
		// loaded.
		bitmap = ImageDispose.drawableToBitmap(this.getResources().getDrawable(R.drawable.product_detil_default));
		// 按比例缩放bitmap
		bitmap = ImageDispose.zoomBitmap(bitmap, Constants.SCREEN_WIDTH * 2 / 3,
				Constants.SCREEN_WIDTH * bitmap.getHeight() * 2 / 3 / bitmap.getWidth());
		// One empty FrameLayout page is created per picture, and each bean gets its position so a
		// tap can open the gallery at that index; only pages 0 and 1 are filled now.
		for (int i = 0; i < productPicBeans.size(); i++) {
			productPicBeans.get(i).setIndex(i);
			mSwipeView.addView(new FrameLayout(this));
		}
		// 首先把第0个子View加到swipeView中
		LoadingView v0 = new LoadingImageView(this, bitmap, false);
		// The first child of a LoadingImageView is the image view; its tag carries the picture
		// bean that imageViewSetImage and the default click branch read.
		if (productPicBeans != null && productPicBeans.size() > 0) {
			v0.getChildAt(0).setTag(productPicBeans.get(0));
		}
		// Set before loading; imageViewSetImage sets it again on whatever view it returns.
		v0.getChildAt(0).setOnClickListener(this);
		// The returned view may differ from v0, so the returned one is what gets added.
		v0 = imageViewSetImage(v0);

		// The view is wrapped in its own FrameLayout so the page can later be cleared with
		// removeAllViews.
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(v0);
		((FrameLayout) mSwipeView.getChildContainer().getChildAt(0)).addView(frameLayout);

		// The second page is filled up front only when there is a second picture; the rest are
		// filled by SwipeImageLoader as the user swipes.
		if (productPicBeans.size() > 1) {

			LoadingView v1 = new LoadingImageView(this, bitmap, false);
			v1.getChildAt(0).setTag(productPicBeans.get(1));
			v1.getChildAt(0).setOnClickListener(this);
			v1 = imageViewSetImage(v1);

			FrameLayout frameLayout1 = new FrameLayout(this);
			frameLayout1.addView(v1);
			((FrameLayout) mSwipeView.getChildContainer().getChildAt(1)).addView(frameLayout1);
		}
		// From here on, each page change loads the neighbouring picture and drops the ones further
		// away.
		SwipeImageLoader mSwipeImageLoader = new SwipeImageLoader();
		mSwipeView.setOnPageChangedListener(mSwipeImageLoader);
	}

	/**
	 * 负责给imageview加载图片
	 * 
	 * @param liv
	 */
	private LoadingView imageViewSetImage(LoadingView liv) {
		// Falls back to returning the view it was given if anything fails.
		LoadingView livBack = liv;
		try {
			// Reads the picture bean from the tag set by the caller; the bean also keeps a
			// reference to the view through setLv.
			ProductPicBean productPicBean = (ProductPicBean) livBack.getChildAt(0).getTag();
			productPicBean.setLv(liv);
			// Loads the thumbnail from its local path or URL into liv; the utility may hand back a
			// different LoadingView, which is why the result is used.
			livBack = ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(productPicBean.getThumbPicPath(), productPicBean.getThumbPicUrl(),
					liv);
			// 返回了另一个已有父布局的视图时，先将其从父布局中移除
			if (livBack != liv && livBack.getParent() != null) {
				((FrameLayout) livBack.getParent()).removeView(livBack);
			}
			// The listener is set on the returned view's image child so a tap opens the gallery
			// whichever view ends up displayed.
			livBack.getChildAt(0).setOnClickListener(this);
		} catch (Exception e) {
			// Any failure during loading is only logged, and the view is still returned to the
			// caller.
			Log.e("norvevik", e.getMessage());
		}
		// Callers add this view to a new FrameLayout, so it must not be attached to another parent
		// at that point.
		return livBack;
	}

	/**
	 * 请求评论数据的方法
	 */
	private void loadCommentData() {
		// havaDataInit sets productId to the bean's id before calling this, so the indicator is
		// normally shown here.
		if (productId != 0) {
			AppUtil.addLoading(this);
		}
		// Reuses the loader from noDataInit when there is one.
		if (netDataLoader == null) {
			netDataLoader = new NetDataLoader();
		}
		ProductDetilCommentServiceImpl productDetilCommentServiceImpl = new ProductDetilCommentServiceImpl(ProductDetailActivity.this);
		// Requests the first page using the productId, type and created fields set in
		// havaDataInit.
		productDetilCommentServiceImpl.setPatater(productId, type, created);
		NetDataLoader.DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService requestService) {
				ProductDetilCommentServiceImpl productDetilCommentServiceImpl = (ProductDetilCommentServiceImpl) requestService;
				// The fetched list becomes the comment list shown by initView and extended later
				// by onLoadMore.
				commentListBeans = productDetilCommentServiceImpl.getCommentListBeans();
				// The whole UI is built here, after both the product and its first comments are
				// available.
				initView();
				// Removes the indicator added in noDataInit or at the start of this method.
				AppUtil.removeLoading(ProductDetailActivity.this);
			}
		};
		// The third argument is 0 here and in the other first-page requests, while onLoadMore
		// passes 1.
		netDataLoader.loadData(productDetilCommentServiceImpl, dataCallback, 0);
	}

	/**
	 * Keeps image views only on the current page and its two neighbours. Example with 5 pictures:
	 * swiping from page 1 to 2 fills page 3 and clears page 0, leaving pages 1, 2 and 3 populated.
	 */
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {

		@Override
		public void onPageChanged(int oldPage, int newPage) {
			// 向后翻页：预加载下一张图片，移除再往前一张的图片frame
			if (newPage > oldPage) {
				// On the last page there is no next picture to preload.
				if (newPage != mSwipeView.getPageCount() - 1) {
					LoadingView v = new LoadingImageView(ProductDetailActivity.this, bitmap, false);
					// Page index equals picture index because supplyPic created one page per
					// picture in list order.
					ProductPicBean productPicBean = productPicBeans.get(newPage + 1);
					v.getChildAt(0).setTag(productPicBean);
					v.getChildAt(0).setOnClickListener(ProductDetailActivity.this);
					v = imageViewSetImage(v);

					FrameLayout frameLayout = new FrameLayout(ProductDetailActivity.this);
					frameLayout.addView(v);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage + 1)).addView(frameLayout);
				}
				// Page 0 has no earlier neighbour to clear.
				if(oldPage != 0){
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage - 1)).removeAllViews();
				}
			} else {
				// 向前翻页：预加载上一张图片，移除再往后一张的图片frame
				if (newPage != 0) {
					// Example with 5 pictures: moving back from page 3 to 2 fills page 1 here and
					// clears page 4 below.
					LoadingView v = new LoadingImageView(ProductDetailActivity.this, bitmap, false);
					// The previous neighbour's page is filled with the picture at newPage - 1.
					ProductPicBean productPicBean = productPicBeans.get(newPage - 1);
					v.getChildAt(0).setTag(productPicBean);
					v.getChildAt(0).setOnClickListener(ProductDetailActivity.this);
					v = imageViewSetImage(v);

					FrameLayout frameLayout = new FrameLayout(ProductDetailActivity.this);
					frameLayout.addView(v);
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage - 1)).addView(frameLayout);
				}
				// When leaving the last page there is no later page to clear.
				if(oldPage != mSwipeView.getPageCount() - 1){
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage + 1)).removeAllViews();
				}
			}
		}
	}

	/**
	 * 发表评论
	 * 
	 * @param content
	 */
	private void publishComment(String content) {
		// Null or empty text is rejected with the pls_input_comment toast; otherwise the post is
		// sent unless the word-count check fails.
		System.out.println("发表评论-----------------------------");
		if (content != null && !"".equals(content)) {
			// wordCountLeft starts at num; a negative value blocks the request with the
			// input_count_out toast.
			if (wordCountLeft < 0) {
				Toast.makeText(this, this.getResources().getString(R.string.input_count_out), 1000).show();
			} else {// 此处进行发送评论的网络请求业务
				// Any exception thrown while building or sending the request is printed and
				// nothing else happens.
				try {
					// A new loader replaces the field, and the nested refresh below uses that same
					// field.
					netDataLoader = new NetDataLoader();
					CommentPublishServiceimpl uiService = new CommentPublishServiceimpl(ProductDetailActivity.this);
					// The first argument 0 is passed along with the product id and the comment
					// text.
					uiService.setParameter(0, productBean.getId(), content);
					DataCallback dataCallback = new DataCallback() {
						@Override
						public void dataLoaded(BaseService requestService) {
							CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) requestService;
							int result = publishCommentServiceimpl.getResult();
							System.out.println("result:" + result);
							// Result 1 counts as success, 3 as not allowed to comment (the page
							// closes), and any other value as failure.
							if (result == 1) {
								System.out.println("发送成功！！！！");
								// 发送成功后更新原有的评论信息
								ProductDetilCommentServiceImpl productDetilCommentServiceImpl = new ProductDetilCommentServiceImpl(ProductDetailActivity.this);
								// Re-requests the first comment page with the original parameters,
								// so the list shows the newest comments again from the top.
								productDetilCommentServiceImpl.setPatater(productId, type, created);
								DataCallback dataCallback2 = new DataCallback() {
									@Override
									public void dataLoaded(BaseService requestService2) {
										System.out.println("更新完数据后的回调");
										ProductDetilCommentServiceImpl productDetilCommentServiceImpl = (ProductDetilCommentServiceImpl) requestService2;
										commentListBeans = productDetilCommentServiceImpl.getCommentListBeans();
										// The adapter and the count are replaced only when the
										// refreshed list is non-empty; the title count is raised
										// by one locally instead of being read again from the
										// server.
										if (commentListBeans.size() > 0) {
											commentAdapter = new CommentAdapter(ProductDetailActivity.this, commentListBeans);
											productDetailList.setAdapter(commentAdapter);
											// The local count is raised by one after each
											// successful post.
											productBean.setCommNum(productBean.getCommNum() + 1);
											commentTitle.setText("用户评论(" + productBean.getCommNum() + ")");
										}
									}
								};
								netDataLoader.loadData(productDetilCommentServiceImpl, dataCallback2, 0);
								// 评论成功的标志
								setResult(Activity.RESULT_OK);
								// Success is shown as a centred custom toast built from the
								// submit_success layout.
								alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_success, null);
								msgSucc = (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_succ);
								// Alpha 0x00 makes this background fully transparent, whatever the
								// RGB values are.
								msgSucc.setBackgroundColor(Color.argb(0x00, 0x00, 0xff, 0x00));
								// The toast uses the application context and is kept in the toast
								// field.
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								// The input box is cleared and gets its hint back only on success.
								editText.setText("");
								editText.setHint("我也说一句");
							} else if (result == 3) {
								// Tells the caller the post was refused before this screen closes.
								setResult(Activity.RESULT_CANCELED);
								Toast.makeText(ProductDetailActivity.this, ProductDetailActivity.this.getResources()
										.getString(R.string.can_not_publish_comment), Toast.LENGTH_LONG).show();
								// Goes through the overridden finish, so the time spent on the
								// page is still recorded.
								ProductDetailActivity.this.finish();
							} else {
								// Any other result shows the submit_fail layout as a centred
								// toast.
								alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_fail, null);
								msgFail = (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_fail);
								msgFail.setBackgroundColor(Color.argb(0x00, 0x00, 0xff, 0x00));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
							}
						}
					};
					// The keyboard is hidden right after the request is handed to loadData,
					// without waiting for the result.
					netDataLoader.loadData(uiService, dataCallback, 0);

					AppUtil.hideSoftInput(ProductDetailActivity.this, editText);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Same toast duration value as the limit warning above.
			Toast.makeText(this, this.getResources().getString(R.string.pls_input_comment), 1000).show();
		}
	}

	/**
	 * Every listener set in this class comes here; views without a listed id fall through to the
	 * gallery branch.
	 */
	@Override
	public void onClick(View v) {
		// 点击不同的控件有不同的响应
		switch (v.getId()) {
			// A page opened from a notification first starts the main activity, so closing it does
			// not leave the app without a screen.
			case R.id.top_return_Button:
				Intent intent = getIntent();
				if (intent != null) {
					boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);
					if (isFromNotification) {
						Intent appmainIntent = new Intent(this, AppMainActivity.class);
						startActivity(appmainIntent);
					}
				}

				// Goes through the overridden finish, so the stay time is recorded.
				finish();
				break;

			// 发表评论
			case R.id.send_comment_Button:

				// Sends whatever is in the box; publishComment handles the empty case.
				publishComment(editText.getText().toString());
				break;
			case R.id.product_share_img:
				// 分享
				Intent intent_share = new Intent(this, ShareActivity.class);
				intent_share.putExtra("weibo_share", true);
				intent_share.putExtra("weixin_share", false);
				String title = productBean.getTitle();
				intent_share.putExtra("title", title);
				String url = "http://" + getResources().getString(R.string.siteDomain) + "/product/view/" + productBean.getId();
				String shareContent = getString(R.string.share) + "[" + title + "]" + " " + url;
				intent_share.putExtra("content", shareContent);
				intent_share.putExtra("url", url);
				ImageLoader mImageLoader = ImageLoader.getInstance();
				// Passes the local disc-cache file of the first picture's thumbnail URL as the
				// image to share.
				String imgPath = mImageLoader.getDiscCache().get(productPicBeans.get(0).getThumbPicUrl()).getAbsolutePath();
				intent_share.putExtra("path", imgPath);
				startActivity(intent_share);
				overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
				break;
			// Like requires a logged-in member (Constants.USER_ID > 0); otherwise the login screen
			// opens with is_to_next false.
			case R.id.product_like_img:
				// 喜欢
				if (Constants.USER_ID > 0) {
					// publicMethod gets likeImage so it can update the icon itself.
					publicMethod.enjoy(productBean.getId(), likeImage);
				} else {
					Intent intent_like = new Intent(this, MemberLoginActivity.class);
					intent_like.putExtra("is_to_next", false);
					startActivity(intent_like);
				}
				break;
			// Collect follows the same login rule as like, with first argument 0 as in the
			// isCollected check in initView.
			case R.id.product_collection_img:
				// 收藏
				if (Constants.USER_ID > 0) {
					publicMethod.collection(0, productBean.getId(), collectImage);
				} else {
					Intent intent_col = new Intent(this, MemberLoginActivity.class);
					intent_col.putExtra("is_to_next", false);
					startActivity(intent_col);
				}
				break;
			// The WeChat share screen gets the whole bean plus type 0.
			case R.id.product_weixin_img:
				Intent weixinIntent = new Intent(this, ShareWeiXinListActivity.class);
				weixinIntent.putExtra("productBean", productBean);
				weixinIntent.putExtra("type", 0);
				startActivity(weixinIntent);
				overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);
				break;
			// Easy-buy has three outcomes: login when nobody is logged in, the order form when
			// isEasy is 1, otherwise the easy-buy setup screen for a result.
			case R.id.easy_buy_button:

				// 跳到登录界面
				if (Constants.USER_ID == 0) {
					// Same login launch as like and collect, with is_to_next false.
					Intent intent_login = new Intent(this, MemberLoginActivity.class);
					intent_login.putExtra("is_to_next", false);
					startActivity(intent_login);
				} else if (isEasy == 1) {// 直接生成订单
					// The order form gets a one-item list holding this product with its buy
					// quantity set to 1.
					Intent intent_fillIn = new Intent(this, FillInOrderActivity.class);
					ArrayList<ProductBean> products = new ArrayList<ProductBean>();
					products.add(productBean);
					// The buy quantity is set on the shared bean, so the same object inside the
					// list carries it.
					productBean.setBuyNum(1);
					intent_fillIn.putExtra("focusProductBeans", products);
					intent_fillIn.putExtra("isFromDetil", true);
					startActivity(intent_fillIn);
				} else {// 到叼键购界面
					// Request code 8; onActivityResult continues to the order form when this
					// screen returns RESULT_OK.
					Intent intent_easybuy = new Intent(this, AddOrEditEasybuyActivity.class);
					intent_easybuy.putExtra("isFromDetil", true);
					// This is the only startActivityForResult call in the class, so
					// onActivityResult does not check the request code.
					startActivityForResult(intent_easybuy, 8);
				}
				break;
			// Add-to-cart runs only while the button is clickable, i.e. while getSum was above 0
			// when initButtonLayout ran.
			case R.id.add_to_car:
				// The in-memory stock count is reduced before the bean is handed to insertToCar.
				productBean.setSum(productBean.getSum() - 1);
				// Uses the DAO created in havaDataInit.
				boolean ret = productDaoImpl.insertToCar(productBean);

				// The confirmation dialog appears only when the insert reports success.
				if (ret) {
					showDialog();
				}
				break;
			// Picture views carry a ProductPicBean tag, and its index opens the gallery on the
			// same picture.
			default:
				Intent picIntent = new Intent(this, ProductPicActivity2.class);
				// The tag was set in supplyPic or SwipeImageLoader before the listener was
				// attached.
				ProductPicBean productPicBean = (ProductPicBean) v.getTag();
				picIntent.putExtra("productBean", productBean);
				picIntent.putExtra("index", productPicBean.getIndex());
				startActivity(picIntent);
		}
	}

	/**
	 * Overriding finish means every path that closes this screen through it, including the
	 * platform's default back handling, stores the time spent on the page.
	 */
	@Override
	public void finish() {
		// 记录商品页面停留结束时间
		stopRecord();
		// stopRecord runs before the superclass finishes the activity.
		super.finish();
	}

	/**
	 * Handles the return from AddOrEditEasybuyActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK it builds the same one-item order as the isEasy == 1 branch, then closes
		// this page.
		if (resultCode == Activity.RESULT_OK) {// 直接生成订单
			Intent intent_fillIn = new Intent(this, FillInOrderActivity.class);
			ArrayList<ProductBean> products = new ArrayList<ProductBean>();
			products.add(productBean);
			productBean.setBuyNum(1);
			intent_fillIn.putExtra("focusProductBeans", products);
			intent_fillIn.putExtra("isFromDetil", true);
			startActivity(intent_fillIn);
			// Closing here also goes through stopRecord.
			finish();
		}
	}

	/**
	 * Confirms the cart addition; "再逛逛" only closes the dialog, and "去购物车" switches the main
	 * screen.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("添加成功！").setMessage("商品已经成功加入购物车")
				.setPositiveButton("再逛逛", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setNegativeButton("去购物车", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Calls setCurrent(2) on the screen held in Constants.context before
						// starting that screen again.
						Constants.context.setCurrent(2);
						Intent intent = Constants.context.getIntent();
						// FLAG_ACTIVITY_CLEAR_TOP makes the platform finish activities above that
						// screen when it is already in the task, so it comes back to the front.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}).show();
	}

	/**
	 * Left empty because pull-to-refresh is turned off in initView.
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * Fetches the next comment page when the list footer is pulled.
	 */
	@Override
	public void onLoadMore() {
		// Same request type as the first page, but with a cursor taken from the loaded comments.
		ProductDetilCommentServiceImpl productDetilCommentServiceImpl = new ProductDetilCommentServiceImpl(ProductDetailActivity.this);
		// The cursor is the created value of the last loaded comment, or 0 when none are loaded.
		// Example: if the last of 10 comments has created 5230, the request passes 5230.
		int created = 0;
		if (commentListBeans.size() > 0) {
			created = commentListBeans.get(commentListBeans.size() - 1).getCreated();
		}
		productDetilCommentServiceImpl.setPatater(productId, type, created);
		DataCallback dataCallback2 = new DataCallback() {
			@Override
			public void dataLoaded(BaseService requestService) {
				ProductDetilCommentServiceImpl productDetilCommentServiceImpl = (ProductDetilCommentServiceImpl) requestService;
				List<CommentListBean> list = productDetilCommentServiceImpl.getCommentListBeans();
				// New comments are appended only when a real comment adapter exists, i.e. when the
				// first page was non-empty; otherwise, or for an empty batch, the no_more toast is
				// shown.
				if (commentAdapter != null && list.size() > 0) {
					// Appends to the same list the adapter was built on, so notifyDataSetChanged
					// shows the new rows.
					commentListBeans.addAll(list);
					commentAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ProductDetailActivity.this, ProductDetailActivity.this.getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}
				// Always called so the load-more footer returns to its idle state whatever the
				// result.
				productDetailList.stopLoadMore();
			}
		};
		// Needs a loader created earlier by noDataInit, loadCommentData or publishComment.
		netDataLoader.loadData(productDetilCommentServiceImpl, dataCallback2, 1);
	}

}
