/*
 * Shows a swipeable pager of products, one GoodsDetailFragment per product, under a bottom bar
 * owned by the activity for commenting, liking, collecting and sharing. mPosition is the shared
 * state that tells each bar action which product it acts on, and page changes keep it current.
 * Each detail page builds a ListView whose header holds price, stock, pictures and buy buttons,
 * then adds a headless CommentFragment that loads comment rows into that same ListView. After a
 * comment is published, the activity notifies every resumed CommentFragment with the page
 * position, and only the matching page bumps its count and reloads. Each product shown is written
 * to browsing history on a background HandlerThread.
 */
package cn.dravetra.ui.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.PublicMethod;
import cn.dravetra.dataaccess.bean.CommentListBean;
import cn.dravetra.dataaccess.bean.FullReduceBean;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.dataaccess.bean.ReduceBean;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ReduceDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ScanProductDaoImpl;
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
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;
import cn.norvevik.component.SwitchableFragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Owns the bottom action bar shared by all pages; every handler indexes mData with mPosition at
 * click time, so the bar always acts on the visible product.
 */
public class GoodsDetailActivity extends BaseActivity {
    private ViewPager mDetailPager;

    /**
     * The same list instance is handed to the pager adapter, so page index and list index are the
     * same number.
     */
    private List<ProductBean> mData;

    private EditText mEditText;
    private ImageView mLikeButton;
    private ImageView mFavoriteButton;
    
    /**
     * Answers whether a product is already liked or collected, and performs the like or collect
     * given the image view to update.
     */
    private PublicMethod likeAndFavoriteHelper;
    
    /**
     * Starts from the "currentItem" extra (0 if absent) and is updated in onPageSelected;
     * publishComment, the share methods, the like and favorite handlers and the history task all
     * read it.
     */
    private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_goods_detail);
		Intent intent = getIntent();
		mData = (List<ProductBean>) intent.getSerializableExtra("productList");
		mPosition = intent.getIntExtra("currentItem", 0);
		// Must exist before findViews, which queries it for the initial icon state.
		likeAndFavoriteHelper = new PublicMethod(GoodsDetailActivity.this);
		// findViews runs before displayPager because displayPager needs mDetailPager, and
		// findViews already reads mData.get(mPosition), so mData must be set first.
		findViews();
		displayPager();
	}
	
	private void displayPager() {
		mDetailPager.setAdapter(new GoodsDetailAdapter(getSupportFragmentManager(), mData));
		// The jump to the start page happens before the listener is attached, so onPageSelected
		// does not fire for it; findViews set its icons and the saveHistory call below records it.
		mDetailPager.setCurrentItem(mPosition);
		mDetailPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Updated first because the icon setters' later clicks and saveHistory all read
				// mPosition.
				mPosition = position;
				// Icons and tags are reset in both directions because the same two buttons serve
				// every page; the tag is what the click handlers check.
				if(likeAndFavoriteHelper.isEnjoyed(mData.get(position).getId())) {
					setLike();
				} else {
					setNotLike();
				}
				// The 0 passed here matches the 0 passed to collection() in the favorite click
				// handler, so lookup and write use the same first argument.
				if(likeAndFavoriteHelper.isCollected(0, mData.get(position).getId())) {
					setFavorite();
				} else {
					setNotFavorite();
				}
				saveHistory();
			}
		});
		// History inserts go to a dedicated looper thread, so database work stays off the UI
		// thread and runs in the order posted; onDestroy quits it.
		mHandlerThread = new HandlerThread("product");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		dao = new ScanProductDaoImpl(this);
		// Records the start page, which onPageSelected never reports.
		saveHistory();
	}

	HandlerThread mHandlerThread;
	Handler mHandler;
	ScanProductDaoImpl dao;

	/**
	 * The runnable reads mPosition when it runs, not when it is posted, so it inserts the product
	 * current at execution time.
	 */
	private void saveHistory() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				dao.insert(mData.get(mPosition));
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// HandlerThread.quit discards messages still queued, so history tasks posted but not yet
		// run are dropped.
		mHandlerThread.quit();
	}

	private void findViews() {
		mDetailPager = (ViewPager) findViewById(R.id.goods_detail_pager);
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mEditText = (EditText) findViewById(R.id.submit_edittext);
		// Limits the comment box to 140 characters, the same limit publishComment checks again
		// before sending.
		mEditText.addTextChangedListener(
				new TextWatcher() {  
			        private CharSequence temp;
			        private int selectionStart ;  
			        private int selectionEnd ;  
			        @Override  
			        public void onTextChanged(CharSequence s, int start, int before,  
			                int count) {  
			            // Keeps the latest text so afterTextChanged can measure its length.
			            temp = s;  
			        }  
			        @Override  
			        public void beforeTextChanged(CharSequence s, int start, int count,  
			                int after) {  
			        }  
			        @Override  
			        public void afterTextChanged(Editable s) {  
			            selectionStart = mEditText.getSelectionStart();  
			            selectionEnd = mEditText.getSelectionEnd();  
			            // When the text grows past 140, the watcher warns, deletes from one
			            // character before the selection start up to the selection end, and writes
			            // the text back with the cursor at the old selection start; setText calls
			            // this watcher again, which does nothing once the text is at most 140.
			            if (temp.length() > 140) {  
			                Toast.makeText(GoodsDetailActivity.this, "140个字到了", Toast.LENGTH_LONG).show();
			                s.delete(selectionStart - 1, selectionEnd); 
			                int tempSelection = selectionStart;  
			                mEditText.setText(s);  
			                mEditText.setSelection(tempSelection);
			            }  
			        }  
				});
		Button commentButton= (Button) findViewById(R.id.send_comment_Button);
		commentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user counts as logged in only when Constants.USER_ID is above 0; otherwise the
				// login screen opens and nothing is sent.
				if(isLogin()) {
					publishComment(mEditText.getText().toString());
				} else {
					toLogin();
				}
			}
		});
		mLikeButton = (ImageView) findViewById(R.id.product_like_img);
		// Only the liked case is applied here; otherwise the layout's drawable and a null tag stay
		// in place.
		if(likeAndFavoriteHelper.isEnjoyed(mData.get(mPosition).getId())) {
			setLike();
		}
		mLikeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					// The "liked" tag is the one setLike writes; a tagged button only shows a
					// toast and sends no second like request.
					if (v.getTag() != null && v.getTag().equals("liked")) {
						Toast.makeText(GoodsDetailActivity.this, getResources()
								.getString(R.string.like_has_exist),
								Toast.LENGTH_SHORT).show();
					} else {
						likeAndFavoriteHelper.enjoy(mData.get(mPosition).getId(), mLikeButton);
					}
				} else {
					toLogin();
				}
			}
		});
		mFavoriteButton = (ImageView) findViewById(R.id.product_collection_img);
		if(likeAndFavoriteHelper.isCollected(0, mData.get(mPosition).getId())) {
			setFavorite();
		}
		mFavoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					// This string must match setFavorite's "cllected" exactly, spelling included,
					// or an already collected product would be collected again.
					if (v.getTag() != null && v.getTag().equals("cllected")) {
						Toast.makeText(GoodsDetailActivity.this, getResources()
								.getString(R.string.cllection_has_exist),
								Toast.LENGTH_SHORT).show();
					} else {
						likeAndFavoriteHelper.collection(0, mData.get(mPosition).getId(), mFavoriteButton);
					}
				} else {
					toLogin();
				}
			}
		});

		findViewById(R.id.product_share_img).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeibo();
			}
		});
		
		findViewById(R.id.product_weixin_img).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeixin();
			}
		});
	}
	
	private void shareToWeixin() {
		// Passes the whole product bean plus type 0 to the share list screen.
		ProductBean productBean = mData.get(mPosition);
		Intent intent = new Intent(this, ShareWeiXinListActivity.class);
		intent.putExtra("productBean", productBean);
        intent.putExtra("type", 0);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);

	}

	private void shareToWeibo() {
		Intent intent_share = new Intent(this, ShareActivity.class);
		
		ProductBean productBean = mData.get(mPosition);
		intent_share.putExtra("weibo_share", true);
		intent_share.putExtra("weixin_share", false);
		String title = productBean.getTitle();
		intent_share.putExtra("title", title);
		String url = "http://" + getResources().getString(R.string.siteDomain)
				+ "/product/view/" + productBean.getId();
		String shareContent = getString(R.string.share) + "[" + title + "]"
				+ " " + url;
		intent_share.putExtra("content", shareContent);
		intent_share.putExtra("url", url);
		// Uses the image loader's disc cache file for the product's picture URL, so the share
		// screen gets a local file path, not a URL.
		String imaPath = ImageLoader.getInstance().getDiscCache()
				.get(productBean.getPictureurl()).getAbsolutePath();
		intent_share.putExtra("path", imaPath);
		startActivity(intent_share);
		overridePendingTransition(R.anim.push_up_in, R.anim.translate_state);

	}

	/**
	 * Each setter pairs the drawable with the tag, so what the user sees and what the click
	 * handler checks change together.
	 */
	private void setNotLike() {
		mLikeButton.setImageResource(R.drawable.product_like_icon);
		mLikeButton.setTag(null);
	}
	private void setLike() {
		mLikeButton.setImageResource(R.drawable.liked);
		mLikeButton.setTag("liked");
	}
	private void setNotFavorite() {
		mFavoriteButton.setImageResource(R.drawable.product_collection_icon);
		mFavoriteButton.setTag(null);
	}
	private void setFavorite() {
		mFavoriteButton.setImageResource(R.drawable.collected);
		mFavoriteButton.setTag("cllected");
	}
	
	private boolean isLogin() {
		return Constants.USER_ID > 0;
	}
	
	/**
	 * Keeps this screen on the back stack and passes is_to_next false to the login screen.
	 */
	private void toLogin() {
        Intent intent = new Intent(this, MemberLoginActivity.class);
        intent.putExtra("is_to_next", false);
        startActivity(intent);
	}

	/**
	 * Rejects null or empty text and text over 140 characters with a toast; otherwise it sends the
	 * comment asynchronously and hides the keyboard.
	 */
	protected void publishComment(String content) {
		if(content != null && !"".equals(content)){
		
			if(content.length() > 140) {
				Toast.makeText(this, getResources().getString(R.string.input_count_out), Toast.LENGTH_SHORT).show();
			} else {
				NetDataLoader netDataLoader = new NetDataLoader();
				CommentPublishServiceimpl uiService = new CommentPublishServiceimpl(this);
				// The position is captured at send time, so the success notice goes to the page
				// that was commented on even if the user swipes before the reply.
				final int position = mPosition;
				// The first argument 0 is passed through as given.
				uiService.setParameter(0, mData.get(mPosition).getId(), content);
				DataCallback dataCallback = new DataCallback() {
					@Override
					public void dataLoaded(BaseService uiService) {
						CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) uiService;
						int result = publishCommentServiceimpl.getResult();
						// Result 1 means success and clears the box, 3 shows the can-not-publish
						// message, and any other value shows the generic failure.
						if(result == 1) {
							notifyCommentSuccess(position);
							Toast.makeText(GoodsDetailActivity.this, getResources().getString(R.string.submit_succ), Toast.LENGTH_LONG).show();
							mEditText.setText("");
							mEditText.setHint("我也说一句");
						} else if(result == 3) {
							Toast.makeText(GoodsDetailActivity.this, getResources().getString(R.string.can_not_publish_comment), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(GoodsDetailActivity.this, getResources().getString(R.string.submit_fail), Toast.LENGTH_LONG).show();
						}
					}
				};
				netDataLoader.loadData(uiService, dataCallback, 0);
				// The keyboard closes as soon as the request starts, not when the reply arrives.
				AppUtil.hideSoftInput(this, mEditText);
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.pls_input_comment), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Created lazily on first registration; CommentFragments join in onResume and leave in
	 * onPause, so only resumed pages get notified.
	 */
	List<CommentFragment> mFragments;
	public void registerCommentObserver(CommentFragment commentFragment) {
		if(mFragments == null) {
			mFragments = new LinkedList<CommentFragment>();
		}
		mFragments.add(commentFragment);
	}
	
	/**
	 * Expects an earlier register call, which onResume always makes before onPause; called first,
	 * the list would still be null.
	 */
	public void unRegisterCommentObserver(CommentFragment fragment) {
		mFragments.remove(fragment);
	}
	
	/**
	 * Sends the position to every registered fragment, and each one ignores positions other than
	 * its own.
	 */
	protected void notifyCommentSuccess(int position) {
		for (CommentFragment fragment : mFragments) {
			fragment.onCommentSuccess(position);
		}
	}
	
    /**
     * FragmentPagerAdapter calls getItem once per position and keeps the fragment; off-screen
     * pages lose their views but keep their fields, which the detail and comment fragments depend
     * on.
     */
    static class GoodsDetailAdapter extends FragmentPagerAdapter {
    	private List<ProductBean> mData;
		public GoodsDetailAdapter(FragmentManager fm, List<ProductBean> data) {
			super(fm);
			mData = data;
		}

		@Override
		public Fragment getItem(int position) {
			ProductBean product = mData.get(position);
			GoodsDetailFragment fragment = new GoodsDetailFragment();
			Bundle args = new Bundle();
			args.putSerializable("data", product);
			// The position goes with the product so child fragments and comment notices can tell
			// pages apart.
			args.putInt("position", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// A null product list gives zero pages instead of an exception.
			return mData == null ? 0 : mData.size();
		}		
    }
    
    /**
     * One product page: a ListView whose header shows the product and whose rows are filled with
     * comments by the child CommentFragment.
     */
    public static class GoodsDetailFragment extends Fragment {
    	ProductDaoImpl mProductDao;
    	
    	ProductBean mProduct;
    	/**
    	 * Returned by queryCar for this product id; its buy count is compared with stock to decide
    	 * whether buying is allowed.
    	 */
    	ProductBean newProductBean;
    	
		private ListView mListView;
		private PullToRefreshListView mPTR;
		private TextView mCommentText;
		
		private int mPosition;
		
		Button easy;
		Button addToCart;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The guard makes loading happen once per instance, since the pager can create the
			// view again for a fragment that keeps its fields.
			if(mProduct == null) {
				mProduct = (ProductBean)getArguments().getSerializable("data");
				mPosition = getArguments().getInt("position");
				mProductDao = new ProductDaoImpl(getActivity());
				newProductBean = mProductDao.queryCar(mProduct.getId());
				// When the bean carries no pictures, the list is fetched synchronously here in
				// onCreate and stored on the bean before the view is built.
				if(mProduct.getProductPicBeans() == null || mProduct.getProductPicBeans().size() == 0) {
					ProductListServiceImpl productListServiceImpl = new ProductListServiceImpl(getActivity());
					List<ProductPicBean> productPicBeans = productListServiceImpl.getPicList(mProduct.getId());
					mProduct.setProductPicBeans(productPicBeans);
				}
			}
			Log.i("GoodsDetailFragment", "onCreate#" + mPosition);
		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			Log.i("GoodsDetailFragment", "onAttach");
		}
		
		@Override
		public void onDetach() {
			super.onDetach();
			Log.i("GoodsDetailFragment", "onDetach#" + mPosition);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			Log.i("GoodsDetailFragment", "onDestroy#" + mPosition);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			Log.e("GoodsDetailFragment", "onActivityCreated#" + mPosition);
			// The child is found by tag "comment#" + position first, so it is not added a second
			// time when this fragment is attached again.
			CommentFragment commentFragment = (CommentFragment) getChildFragmentManager().findFragmentByTag("comment#" + mPosition);
			if(commentFragment == null) {
				CommentFragment newCommentFragment = new CommentFragment();
				Bundle args = new Bundle();
				args.putSerializable("product", mProduct);
				args.putInt("position", mPosition);
				newCommentFragment.setArguments(args);
				// The target link lets the CommentFragment reach this page's view to find the list
				// and the comment count text.
				newCommentFragment.setTargetFragment(this, 0);
				// Added with no container, so the child has no view of its own and draws only into
				// this fragment's ListView.
				getChildFragmentManager().beginTransaction().add(newCommentFragment, 
						"comment#" + mPosition).commit();
			}
		}
		
		@Override
		public void onDestroyView() {
			Log.e("GoodsDetailFragment", "onDestroyView#" + mPosition);
			// Drops view references when the pager destroys the view, since the fragment instance
			// itself is kept.
			mCommentText = null;
			mListView = null;
			mPTR = null;
			super.onDestroyView();
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.common_pulltorefresh_listview, container, false);
			mPTR = (PullToRefreshListView) root.findViewById(R.id.list);
			// Pulling starts off; the CommentFragment turns on pull-from-end when more comments
			// exist.
			mPTR.setMode(Mode.DISABLED);
			mListView = mPTR.getRefreshableView();
			
			// The product details go in as a list header so they scroll together with the comment
			// rows below them.
			View headView = inflater.inflate(R.layout.fragment_goods_detail, mListView, false);
			mListView.addHeaderView(headView);
			
			handleImageSwitch(headView);
			
			TextView preferential = (TextView)headView.findViewById(R.id.goods_detail_text_preferential_price);
			TextView price = (TextView)headView.findViewById(R.id.goods_detail_text_market_price);
			// A promotion price of 0 means no promotion: the normal price shows in black and the
			// promotion text and icon are hidden. Otherwise, for price 99 and promotion 79,
			// "79.00" is shown and "99.00" is struck through.
			if(mProduct.getPromotionPrice() == 0) {
				price.setTextColor(getResources().getColor(android.R.color.black));
				price.setText(priceFormat(mProduct.getPrice()));
				preferential.setVisibility(View.GONE);
				headView.findViewById(R.id.goods_detail_preferential_price_pic).setVisibility(View.GONE);
			} else {
				// setFlags replaces every paint flag with these two, so anti-aliasing must be set
				// again here.
				price.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				preferential.setText(priceFormat(mProduct.getPromotionPrice()));
				price.setText(priceFormat(mProduct.getPrice()));
			}
			
			TextView sale = (TextView)headView.findViewById(R.id.goods_detail_text_saled);
			sale.setText(mProduct.getSalenum() + "");
			
			TextView love = (TextView)headView.findViewById(R.id.goods_detail_text_love);
			love.setText(mProduct.getLikes() + "");
			TextView favorite = (TextView)headView.findViewById(R.id.goods_detail_text_favorite);
			favorite.setText(mProduct.getFavorites() + "");
			
			easy = (Button)headView.findViewById(R.id.goods_detail_button_easybuy);
			ButtonUtils.highlight(easy);
			easy.setOnClickListener(new EasyBuyClickListener(this));
			addToCart = (Button)headView.findViewById(R.id.goods_detail_button_addtocart);
			ButtonUtils.highlight(addToCart);
			addToCart.setOnClickListener(new AddToCartClickListener(this));
			// Buying is off when stock is 0, or when stock is at most the buy count from
			// newProductBean (stock 5, count 5 disables). That second check needs newProductBean
			// non-null once stock is not 0.
			if (mProduct.getSum() == 0){
				noBuy();
				addToCart.setText(R.string.book_up);
			}
			else if (mProduct.getSum() <= newProductBean.getBuyNum()) {
				noBuy();
				addToCart.setText(R.string.book_up);
				addToCart.setPadding(45, 15, 45, 15);
			}
			// Checked last, so for a status-0 product the product_is_down text replaces any
			// book_up text set above.
			if (mProduct.getStatus() == 0){
				noBuy();
				addToCart.setText(R.string.product_is_down);
			}
			
			TextView title = (TextView)headView.findViewById(R.id.goods_detail_text_title);
			title.setText(mProduct.getTitle());
			
			TextView desc = (TextView)headView.findViewById(R.id.goods_detail_text_desc);
			desc.setText(mProduct.getContent());
			
			mCommentText= (TextView)headView.findViewById(R.id.goods_detail_text_comment_num);
			mCommentText.setText("(" + mProduct.getCommNum() + ")");
			
			// A loading placeholder fills the list until the CommentFragment sets its own adapter.
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(getActivity(), getResources().getString(R.string.product_detail_comment_loading));
			mListView.setAdapter(listNoDataAdapter);
			return root;
		}
		
		/**
		 * Turns off both buy buttons, so neither click listener fires.
		 */
		private void noBuy() {
			addToCart.setClickable(false);
			easy.setClickable(false);
			addToCart.setEnabled(false);
			easy.setEnabled(false);
		}
		
		/**
		 * Money values for the easy-buy order: allMoney is the price paid, saveMoney is the
		 * promotion saving and fullSave is the full-reduction saving.
		 */
		private double fullSave;
		private double allMoney;
		private double saveMoney;
		
		/**
		 * -2 marks that getPosition found no tier; getFullReduce tests fullIndex1 for it.
		 */
		private int fullIndex1;
		private int fullIndex2;
		/**
		 * Id of the active full-reduction campaign, passed on to the order screen.
		 */
		private int fulSendId;
		
		public GoodsDetailFragment() {
			fullSave = 0.00;
			allMoney = 0.00;
			saveMoney = 0.00;
			fullIndex1 = -2;
			fullIndex2 = -2;
			fulSendId = 0;
		}
		
		/**
		 * Both dialog buttons hand this fragment to their listener objects.
		 */
		final void showDialog() {
			new AlertDialog.Builder(getActivity())
		    .setTitle("添加成功！")
		    .setMessage("商品已经成功加入购物车") // Set the dialog message
		    .setNegativeButton("再逛逛", new KeepShoppingClickListener(this))
		    .setPositiveButton("去购物车", new GoToCartClickListener(this))
		    .show();
		}
		
		/**
		 * Orders one unit of this product straight away. For price 100 with promotion 80, allMoney
		 * is 80 and saveMoney 20; with promotion 0, allMoney is 100.
		 */
		final void doEasyBuy() {
			Intent intent = new Intent(getActivity(), FillInOrderActivity.class);
			ArrayList<ProductBean> goods = new ArrayList<ProductBean>();
			goods.add(mProduct);
			mProduct.setBuyNum(1);
			
			if (mProduct.getPromotionPrice() > 0) {
				allMoney = mProduct.getPromotionPrice();
				saveMoney = mProduct.getPrice() - mProduct.getPromotionPrice(); 
			} 
			else {
				allMoney = mProduct.getPrice();
			}
			
			// Must follow the allMoney assignment because getFullReduce reads it.
			getFullReduce(mProduct);
			intent.putExtra("focusProductBeans", goods);
		    intent.putExtra("isFromDetil", true);
		    intent.putExtra("allMoney", allMoney);
		    intent.putExtra("saveMoney", saveMoney);
		    intent.putExtra("fulSaveMoney", fullSave);
		    intent.putExtra("fulSendId", fulSendId);
		    getActivity().startActivity(intent);
		}

		/**
		 * Uses the one campaign from ReduceDaoImpl only while the current time lies strictly
		 * between its start and end, given in seconds; empty start or end strings skip it. Type 1
		 * is a discount: allMoney 200, total "150" and discount "8" give 200 - 200*8/10 = 40. Type
		 * 0 uses reduction tiers.
		 */
		private void getFullReduce(ProductBean productBean){
			ReduceDaoImpl reduceDao = new ReduceDaoImpl(getActivity());
			FullReduceBean fullReduceBean = reduceDao.getFull();
			if (fullReduceBean != null && !fullReduceBean.getStarttime().equals("") && !fullReduceBean.getEndTime().equals("")){
				// The 1000l literal makes the multiplication happen in long, so second values near
				// the int limit do not overflow; non-numeric strings throw NumberFormatException.
				long starttime = Integer.parseInt(fullReduceBean.getStarttime())*1000l;
				long endtime = Integer.parseInt(fullReduceBean.getEndTime())*1000l;
				long currentTime = System.currentTimeMillis();
				if(currentTime > starttime && currentTime < endtime){
					fulSendId = fullReduceBean.getId();
					if (fullReduceBean.getType() == 1){
						int fullMoney = Integer.parseInt(fullReduceBean.getTotal());
						if (allMoney >= fullMoney){
							fullSave = allMoney -allMoney*Double.parseDouble(fullReduceBean.getDiscount())/10; 
						}
					}
					else if(fullReduceBean.getType() == 0){
						// Tiers (100, reduce 10) and (200, reduce 30): allMoney 150 picks index 1
						// and takes tier 0's reduce, 10; allMoney 200 also picks index 1, but the
						// exact price match gives 30; allMoney 250 matches no tier and takes the
						// last tier's 30; allMoney 50 picks index 0 and leaves fullSave unchanged.
						List<ReduceBean> reduceBeans = fullReduceBean.getReduceBeans();
						getPosition(reduceBeans, allMoney);
						if (fullIndex1 == -2){
							// This branch expects a non-empty tier list, since it reads the
							// element at size - 1.
							fullSave = fullReduceBean.getReduceBeans().get(fullReduceBean.getReduceBeans().size()-1).getReduce();
						}
						else{
							int fullPrice = fullReduceBean.getReduceBeans().get(fullIndex1).getPrice();
							if (fullIndex1 != 0){
								fullSave = fullReduceBean.getReduceBeans().get(fullIndex1-1).getReduce();
							}
							if (allMoney == fullPrice){
								fullSave = fullReduceBean.getReduceBeans().get(fullIndex1).getReduce();
							}
						}
					}
					// Rounds to two decimals with US symbols, so the decimal point is always "."
					// and parseDouble can read the string back.
					DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
					fullSave = Double.parseDouble(df.format(fullSave));
				}
			}
		}
		
		/**
		 * Sets fullIndex1 to the first tier, in list order, whose price is at least allMoney, and
		 * fullIndex2 to the index before it; if no tier matches, both keep their earlier values.
		 */
		private void getPosition(List<ReduceBean> reduceBeans, double allMoney){
			for (int i = 0; i < reduceBeans.size(); i++){
				if (allMoney <= reduceBeans.get(i).getPrice()){
					fullIndex1 = i;
					fullIndex2 = i-1;
					break;
				}
			}
		}
		
		/**
		 * The result comes back to onActivityResult with request code 8.
		 */
		final void addEasyBuy() {
			Intent intent = new Intent(getActivity(), AddOrEditEasybuyActivity.class);
			intent.putExtra("isFromDetil", true);
			startActivityForResult(intent, 8);
		}
		
		final boolean hasEasyBuy() {
			SharedPreferences sp = getActivity().getSharedPreferences(
					Constants.MEMBER_KEY, Context.MODE_PRIVATE);
			// A missing key reads as 0, so no stored setting means false.
			if (sp.getInt("is_easybuy", 0) == 0)
				return false;
			return true;
		}
		
		final boolean isLogin() {
			return Constants.USER_ID > 0;
		}
		
		/**
		 * Same login launch as the activity's version, plus a slide transition.
		 */
		final void toLogin() {
			Intent intent = new Intent(getActivity(), MemberLoginActivity.class);
			intent.putExtra("is_to_next", false);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		
		/**
		 * The "0.00" pattern always gives two decimals with no grouping (5 becomes "5.00", 1234.5
		 * becomes "1234.50"); it uses the device locale's decimal separator.
		 */
		private String priceFormat(Double price) {
			DecimalFormat df=new DecimalFormat(); 
			String style="0.00";//定义要显示的数字的格式 
			df.applyPattern(style);
			return df.format(price);
		}
		
		/**
		 * With no pictures the image area is hidden. Otherwise the thumbnail URLs and a 200dp
		 * width go to a SwitchableFragment; replace rather than add keeps one pager each time the
		 * view is rebuilt.
		 */
		private void handleImageSwitch(View headView) {
			List<ProductPicBean> data = mProduct.getProductPicBeans();
			if(data == null || data.size() == 0) {
				headView.findViewById(R.id.goods_detail_container).setVisibility(View.GONE);
			} else {
				String[] images = new String[data.size()];
				for(int i = 0; i < images.length; ++i) {
					images[i] = data.get(i).getThumbPicUrl();
				}
				SwitchableFragment fragment = new SwitchableFragment();
				Bundle args = new Bundle();
				args.putStringArray("images", images);
				args.putInt("width", AppUtil.dip2px(getActivity(), 200));
				fragment.setArguments(args);
				fragment.enableIndicater(true);
				fragment.setOnItemClickListener(new PictureClickListener(this));
				getChildFragmentManager()
					.beginTransaction()
					.replace(R.id.goods_detail_container, fragment).commit();
			}
		}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == Activity.RESULT_OK){
				switch (requestCode) {
				case 8:
					Intent intent = new Intent(getActivity(), FillInOrderActivity.class);
					ArrayList<ProductBean> goods = new ArrayList<ProductBean>();
					goods.add(mProduct);
					mProduct.setBuyNum(1);
					intent.putExtra("focusProductBeans", goods);
				    intent.putExtra("isFromDetil", true);
				    getActivity().startActivity(intent);
					break;
				}
				
			}
		}
    }
    
    /**
     * Binds comment rows: a 60dp square avatar loaded through the image loader with memory and
     * disc caching, plus time, user name and text.
     */
    public static class CommentAdapter extends ArrayAdapter<CommentListBean> {

    	private LayoutInflater mInflater;
		private DisplayImageOptions options;
		private int mWidth;

    	public CommentAdapter(Context context, List<CommentListBean> objects) {
    		super(context, 0, objects);
    		mInflater = LayoutInflater.from(context);
			// The default avatar shows when a comment has no image URL.
			options = new DisplayImageOptions.Builder()
    			.cacheInMemory()
    			.cacheOnDisc()
    			.showImageForEmptyUri(R.drawable.common_default_gravatar)
    			.build();
			mWidth = AppUtil.dip2px(context, 60);
    	}
    	

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// Reuses recycled rows, so every field, the avatar size included, is set again on each
			// bind.
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_comment, parent, false);
			}
			CommentListBean comment = getItem(position);
			ImageView profile = (ImageView) convertView.findViewById(R.id.comment_profile_image);
			ViewGroup.LayoutParams params = profile.getLayoutParams();
			params.height = mWidth;
			params.width = mWidth;
			profile.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(comment.getImgurl(), profile, options);
			TextView time = (TextView) convertView.findViewById(R.id.comment_time_text);
			time.setText(AppUtil.formatToString(comment.getCreated(), false));
			TextView name = (TextView) convertView.findViewById(R.id.comment_name_text);
			name.setText(comment.getUserName());
			TextView content = (TextView) convertView.findViewById(R.id.comment_content_text);
			content.setText(comment.getContent());
			return convertView;
		}
    	
    }
    
    /**
     * Headless child of a detail page: it loads the product's comments and draws them into the
     * target fragment's ListView, keeping them across view rebuilds.
     */
    public static class CommentFragment extends Fragment {

		private List<CommentListBean> mComments;
		private CommentAdapter mCommentAdapter;
		private ListView mListView;

		private PullToRefreshListView mRefreshView;

		private int mPosition;
		/**
		 * Set once a load has returned a list; after that a rebuilt view redraws from mComments
		 * instead of loading again.
		 */
		private boolean hasCommentsInitialization;
		
		@Override
		public void onDestroyView() {
			// Only view-bound objects are dropped; mComments and the loader survive.
			mCommentAdapter = null;
			mListView = null;
			mRefreshView = null;
			super.onDestroyView();
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			product = (ProductBean)getArguments().getSerializable("product");
			mPosition = getArguments().getInt("position");
			Log.i("CommentFragment", "onCreate#" + mPosition);
		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			Log.i("CommentFragment", "onAttach#");
		}
		
		@Override
		public void onDetach() {
			super.onDetach();
			Log.i("CommentFragment", "onDetach#" + mPosition);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			Log.i("CommentFragment", "onDestroy#" + mPosition);
		}
		
		ProductBean product;
		ProductDetilCommentServiceImpl mCommentService;
		NetDataLoader mLoader;
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	super.onActivityCreated(savedInstanceState);
	    	Log.e("CommentFragment", "onActivityCreated#" + mPosition);
	    	// Works because the parent adds this fragment in its own onActivityCreated, after its
	    	// view with R.id.list exists.
	    	GoodsDetailFragment target = (GoodsDetailFragment) getTargetFragment();
	    	mRefreshView = (PullToRefreshListView) target.getView().findViewById(R.id.list);
	    	mListView = mRefreshView.getRefreshableView();
	    	mRefreshView.setOnRefreshListener(new CommentRefreshListener(this));
	    	if(hasCommentsInitialization) {
	    		updateView();
	    	} else {
	    		updateComments();
	    	}
	    }
	    
	    /**
	     * An empty or missing list shows the no-data placeholder. Otherwise the adapter is made
	     * once over mComments itself, so later changes only need notifyDataSetChanged.
	     * Pull-from-end stays on while the loaded count differs from the product's comment count:
	     * 3 of 7 loaded turns it on, 7 of 7 turns it off.
	     */
	    private void updateView() {
	    	if(mComments == null || mComments.isEmpty()) {
	    		ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(getActivity(), getResources().getString(R.string.product_detail_nodata));
	    		mListView.setAdapter(listNoDataAdapter);
			} else {
				if(mCommentAdapter == null) {
		    		mCommentAdapter = new CommentAdapter(getActivity(), mComments);
		    		mListView.setAdapter(mCommentAdapter);
				} else {
					mCommentAdapter.notifyDataSetChanged();
				}
				if(mComments.size() != product.getCommNum())
					mRefreshView.setMode(Mode.PULL_FROM_END);
				else 
					mRefreshView.setMode(Mode.DISABLED);
			}
	    }
	    
		
		/**
		 * The loader and service are made once and reused; each call asks again from the start
		 * with arguments 0, 0.
		 */
		private void updateComments() {
			if(mLoader == null) {
				mLoader = new NetDataLoader();
	    		mCommentService = new ProductDetilCommentServiceImpl(getActivity());
			}
			mCommentService.setPatater(product.getId(), 0, 0);
    		mLoader.loadData(mCommentService, new CommentUpdateCallback(this), 0);
		}
		
		
		/**
		 * Clears and refills mComments in place, so the adapter bound to that list stays valid; if
		 * the service returns null the list stays empty and the flag stays unset. The view updates
		 * only while resumed, and otherwise the next onActivityCreated redraws it.
		 */
		protected void onRefreshComplete() {
			if(mComments == null) {
				mComments = new ArrayList<CommentListBean>();
			}
			mComments.clear();
			List<CommentListBean> temp = mCommentService.getCommentListBeans();
			if(temp != null) {
				mComments.addAll(temp);
				hasCommentsInitialization = true;
			}
			if(isResumed()) {
				updateView();
			}
		}
		
		/**
		 * Appends the next batch and expects mComments to exist already. Fewer than 3 new rows, or
		 * none, shows "no more"; for example 2 rows are appended, the list updates and the toast
		 * shows.
		 */
		protected void onLoadMoreComplete() {
			List<CommentListBean> temp = mCommentService.getCommentListBeans();
    		if(temp != null) {
    			mComments.addAll(temp);
    		}
			// Skips all UI work once the fragment has left its activity.
			if(isAdded() && !isDetached()) {
				mRefreshView.onRefreshComplete();
				if(temp != null && temp.size() > 0) {
					updateView();
				}
				if(temp == null || temp.size() < 3) {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		/**
		 * Expects at least one comment; on an empty list the index is -1 and get throws.
		 */
		final int getLastCommentTime() {
			int last = mComments.size() - 1;
			return mComments.get(last).getCreated();
		}

		@Override
		public void onResume() {
			super.onResume();
			GoodsDetailActivity activity = (GoodsDetailActivity) getActivity();
			// The pager keeps nearby pages resumed too, so several fragments can be registered at
			// once; the position check in onCommentSuccess picks the right one.
			activity.registerCommentObserver(this);
		}
		
		@Override
		public void onPause() {
			super.onPause();
			GoodsDetailActivity activity = (GoodsDetailActivity) getActivity();
			activity.unRegisterCommentObserver(this);
		}
		
		/**
		 * Only the page that was commented on counts the new comment, updates the header count in
		 * the target view and reloads from the start, so updateView compares against the new
		 * total.
		 */
		public void onCommentSuccess(int position) {
			if(position == mPosition) {
				product.setCommNum(product.getCommNum() + 1);
				TextView commentText = (TextView)getTargetFragment().getView().findViewById(R.id.goods_detail_text_comment_num);
				commentText.setText("(" + product.getCommNum() + ")");
				updateComments();
			}
		}

    }
    
}
