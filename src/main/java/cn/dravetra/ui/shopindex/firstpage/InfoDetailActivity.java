/*
 * Shows one news item's title, content, image, update time and comment count, and lets the user
 * share it, bookmark it and post a comment on it. The item comes either as a serializable extra
 * or, when the intent says it came from a push, from an InfoDetailServiceImpl network load keyed
 * by an item id. Only after the item is available does init build the views, attach the listeners
 * and record the view through ScanActionInfoDaoImpl. The input box, the flag canedittext and the
 * visibility of the share, bookmark and publish buttons together form the comment editing state,
 * which login, back-key and publish-result paths switch on and off.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.PublicMethod;
import cn.dravetra.common.StringUtils;
import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.dataaccess.daoimpl.ScanActionInfoDaoImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.comment.CommentPublishServiceimpl;
import cn.dravetra.service.shopmain.InfoDetailServiceImpl;
import cn.dravetra.ui.AppMainActivity;
import cn.dravetra.ui.comment.CommentListActivity;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.share.ShareActivity;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.ImageLoaderUtil;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;
import cn.norvevik.component.LoadingUI;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 资讯详情
 * 
 */
public class InfoDetailActivity extends BaseActivity {
	/**
	 * The item on display; every view and action reads it, so it must be set before init runs.
	 */
	private ActionInfoBean actionInfoBean;
	private TextView infoDetailTitle;
	private TextView infoDetailContent;
	private ImageView infoDetailImageview;
	private ImageView infoShareButton;
	private ImageView infoCollectionButton;
	private ImageView publishCommentButton;
	private TextView appTopTextView;
	private RelativeLayout infoDetailLayout;
	private TextView textView;
	private long created;
	private ImageView backBtn;
	private PublicMethod publicMethod;

	private RelativeLayout.LayoutParams pbLP;
	// 输入框
	private EditText editText;
	/**
	 * Progress view added over infoDetailLayout while a comment is being sent and removed in the
	 * publish callback.
	 */
	private LoadingUI LoadingUI;
	private View alertMsgLayout;
	private RelativeLayout msgSucc;
	private RelativeLayout msgFail;
	private Toast toast;
	private InfoDetailServiceImpl infoDetailServiceImpl;

	private Intent intent;

	private ScanActionInfoDaoImpl scanActionInfoDaoImpl;
	// 输入框最大字数
	private final int wordInput = 140;
	/**
	 * Limit that the second text watcher subtracts the text length from to keep wordCountLeft
	 * current.
	 */
	private int wordInputTemp = 140;
	/**
	 * Characters still allowed; publishComment refuses to send when this is negative.
	 */
	private int wordCountLeft = wordInput;
	/**
	 * Set to 1 when a send starts or a result arrives, and back to 0 on a failed result.
	 */
	private int isSending = 0;
	/**
	 * 最大字数
	 */
	private int num = 140;
	/**
	 * 是否可以启用输入框
	 */
	private boolean canedittext = true;

	/**
	 * Either path ends in init; the push path defers it to the network callback, so views are not
	 * bound until the data arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.info_detail);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			scanActionInfoDaoImpl = new ScanActionInfoDaoImpl(this);
			intent = getIntent();
			// A push launch carries only an item id, so the item has to be fetched rather than
			// read from the intent.
			boolean isFromPush = intent.getBooleanExtra("isFromPush", false);
			// 判断是否来自推送提醒
			if (isFromPush) {
				AppUtil.addLoading(this);
				// A missing id falls back to 0, which is still sent to the service.
				int infoId = intent.getIntExtra("infoId", 0);
				NetDataLoader loader = new NetDataLoader();
				infoDetailServiceImpl = new InfoDetailServiceImpl(
						InfoDetailActivity.this);
				infoDetailServiceImpl.setInfoId(infoId);
				// Removes the loading indicator, takes the loaded bean and only then builds the
				// screen.
				DataCallback detailDataCallback = new DataCallback() {
					@Override
					public void dataLoaded(BaseService baseService) {
						AppUtil.removeLoading(InfoDetailActivity.this);
						actionInfoBean = infoDetailServiceImpl.getInfoBean();
						init();
					}

				};
				loader.loadData(infoDetailServiceImpl, detailDataCallback, 0);

			} else {
				// The non-push path expects the whole bean as a serializable extra under
				// "actionInfoBean".
				actionInfoBean = (ActionInfoBean) intent
						.getSerializableExtra("actionInfoBean");
				init();
			}

			// Registers the slide-in and slide-out transition pair with AnimCommon.
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * The order matters: views must exist before listeners are attached, and the item is recorded
	 * in the local view history once the screen is built.
	 */
	private void init() {
		initView();
		initListener();
		scanActionInfoDaoImpl.insert(actionInfoBean);
	}

	private void initView() {
		String createdDate;
		if (actionInfoBean.getCreated() != 0) {
			createdDate = String.valueOf(StringUtils.TimeStamp2Date("yyyy-MM-dd",
					Long.valueOf(actionInfoBean.getCreated())));
		}

		// The comment-count label doubles as the link to the comment list, handled in
		// onClickListener.
		textView = (TextView) findViewById(R.id.comment_edit);
		String stringComment = getString(R.string.comment)
				+ actionInfoBean.getComments();
		textView.setText(stringComment);
		textView.setOnClickListener(onClickListener);
		infoDetailLayout = (RelativeLayout) findViewById(R.id.info_detail_layout);
		appTopTextView = (TextView) findViewById(R.id.app_top_TextView);

		TextView timeText = (TextView) this.findViewById(R.id.info_detail_time);

		// The shown time is the update time, formatted by AppUtil.formatToString.
		timeText
				.setText(AppUtil.formatToString(actionInfoBean.getUpdatetime(),
						false));
		TextPaint tp = appTopTextView.getPaint();
		tp.setFakeBoldText(true);
		infoDetailTitle = (TextView) findViewById(R.id.info_detail_title);
		infoDetailTitle.setText(actionInfoBean.getTitle());
		infoDetailTitle.getPaint().setFakeBoldText(true);
		infoDetailContent = (TextView) findViewById(R.id.info_detail_content);
		infoDetailContent.setText(actionInfoBean.getContent());

		backBtn = (ImageView) findViewById(R.id.top_return_Button);
		infoDetailImageview = (ImageView) findViewById(R.id.info_detail_imageview);
		// Loads the image only when the URL is neither null nor empty; otherwise the image view
		// keeps its layout default.
		if (actionInfoBean.getImgurl() != null
				&& !actionInfoBean.getImgurl().equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(actionInfoBean
					.getImgpath(), actionInfoBean.getImgurl(),
					infoDetailImageview, true);
		}
		editText = (EditText) findViewById(R.id.submit_edittext);

		// 触摸输入框时进入编辑状态
		editText.setOnTouchListener(new View.OnTouchListener() {

			// Looked up once per listener and passed to edittext so the keyboard can be hidden
			// before the login screen opens.
			InputMethodManager inputMethodManager = (InputMethodManager) InfoDetailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clearing the flag first makes only the first touch per editing session call
				// edittext; onActivityResult, the publish callback and the back key set it again.
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				return false;
			}
		});
		// 长按输入框时进入编辑状态
		editText.setOnLongClickListener(new View.OnLongClickListener() {

			InputMethodManager inputMethodManager = (InputMethodManager) InfoDetailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			@Override
			public boolean onLongClick(View v) {
				// Unlike the touch path, a long click leaves canedittext unchanged.
				if (canedittext) {
					edittext(inputMethodManager);
				}
				return false;
			}
		});
		// 分享按钮
		infoShareButton = (ImageView) findViewById(R.id.info_share_Button);
		infoShareButton.setOnClickListener(onClickListener);
		// 收藏按钮
		infoCollectionButton = (ImageView) findViewById(R.id.info_collection_Button);

		// Reuses the helper if one already exists and creates it on first use.
		if (publicMethod == null) {
			publicMethod = new PublicMethod(this);
		}
		// An item already bookmarked under type 1 gets the filled icon and no click listener, so
		// it cannot be bookmarked twice from this screen.
		if (publicMethod.isCollected(1, actionInfoBean.getId())) {
			infoCollectionButton.setImageResource(R.drawable.collected);
		} else {
			infoCollectionButton.setOnClickListener(onClickListener);
		}
		// 发布评论
		publishCommentButton = (ImageView) this
				.findViewById(R.id.publish_comment_Button);
		// Caps the input at num characters by undoing the last insertion once the text grows past
		// the limit.
		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int i = num - s.length();
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// Example: with the cursor at 141 after typing the 141st character, the range from
				// 140 to 141 is deleted, which leaves 140 characters.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					editText.setText(s);
					editText.setSelection(tempSelection);
				}
			}

		});
	}

	/**
	 * Binds the back button, the publish button and the input click, and adds a second watcher
	 * that keeps wordCountLeft in step with the text.
	 */
	private void initListener() {
		backBtn.setOnClickListener(onClickListener);
		publishCommentButton.setOnClickListener(onClickListener);
		editText.setOnClickListener(onClickListener);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 150 characters give 140 − 150 = −10, which publishComment rejects with
				// the over-limit message.
				int num = s.toString().length();
				wordCountLeft = wordInputTemp - num;
			}
		});
	}

	/**
	 * 编辑输入框
	 * 
	 * @param inputMethodManager
	 */
	private void edittext(InputMethodManager inputMethodManager) {
		/** 未登录时跳转到登录页面 */
		if (Constants.USER_ID == 0) {
			// 关闭输入法
			inputMethodManager.hideSoftInputFromWindow(editText
					.getWindowToken(), 0);
			// Started for a result so that onActivityResult re-enables editing when the login
			// screen returns.
			Intent intent_edit = new Intent(InfoDetailActivity.this,
					MemberLoginActivity.class);
			intent_edit.putExtra("is_to_next", false);
			startActivityForResult(intent_edit, 0);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		} else {
			// Comment mode: share and bookmark are hidden and the publish button takes their
			// place; hiddenSubmit reverses this.
			infoShareButton.setVisibility(View.GONE);
			infoCollectionButton.setVisibility(View.GONE);
			publishCommentButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Single click handler shared by the back button, input box, comment-count label, share,
	 * bookmark and publish buttons, dispatched on the view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			InputMethodManager inputMethodManager = (InputMethodManager) InfoDetailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (v.getId()) {
			// 点击顶部返回按钮的点击事件
			case R.id.top_return_Button:
				// 来自通知时跳转到首页
				boolean isFromNotification = getIntent().getBooleanExtra(
						"isFromNotification", false);
				// This checks the extra "isFromNotification", while onKeyDown checks "isFromPush";
				// only the former makes this button open AppMainActivity before finishing.
				if (isFromNotification) {
					Intent appmainIntent = new Intent(InfoDetailActivity.this,
							AppMainActivity.class);
					startActivity(appmainIntent);
				} else {
					// The keyboard is hidden only while comment mode is active, which a visible
					// publish button indicates.
					if (publishCommentButton.getVisibility() == View.VISIBLE) {
						AppUtil.hideSoftInput(InfoDetailActivity.this,
								editText);
					}
				}
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;

			// 输入框的点击事件
			case R.id.submit_edittext:

				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				break;

			// 评论列表
			case R.id.comment_edit:
				Intent intent = new Intent(InfoDetailActivity.this,
						CommentListActivity.class);
				// Type 1 marks the comments as belonging to a news item, the same type used for
				// bookmarks and comment publishing.
				intent.putExtra("type", 1);
				intent.putExtra("infoid", actionInfoBean.getId());
				intent.putExtra("title", actionInfoBean.getTitle());
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				break;
			// 分享按钮的点击事件
			case R.id.info_share_Button:

				Intent intent_share = new Intent(InfoDetailActivity.this,
						ShareActivity.class);
				intent_share.putExtra("weibo_share", true);
				intent_share.putExtra("weixin_share", true);
				String title = actionInfoBean.getTitle();
				intent_share.putExtra("title", title);
				String url = "http://"
						+ getResources().getString(R.string.siteDomain)
						+ "/news/view/" + actionInfoBean.getId();
				String content = getString(R.string.share) + "[" + title + "]"
						+ " " + url;
				intent_share.putExtra("content", content);
				intent_share.putExtra("url", url);
				// Stays null when the item has no image; otherwise it is the file path of that URL
				// in the image loader's disk cache.
				String imgPath = null;
				if (actionInfoBean.getImgurl() != null
						&& !actionInfoBean.getImgurl().equals("")) {
					imgPath = ImageLoader.getInstance().getDiscCache().get(
							actionInfoBean.getImgurl()).getAbsolutePath();
				}

				intent_share.putExtra("path", imgPath);
				InfoDetailActivity.this.startActivity(intent_share);
				InfoDetailActivity.this.overridePendingTransition(
						R.anim.push_up_in, R.anim.translate_state);
				break;
			// 收藏按钮的点击事件
			case R.id.info_collection_Button:

				// Bookmarking requires a positive USER_ID; otherwise the login screen opens,
				// started without a result, so canedittext is not touched.
				if (Constants.USER_ID > 0) {
					publicMethod.collection(1, actionInfoBean.getId(),
							infoCollectionButton);
				} else {
					Intent intent_login = new Intent(InfoDetailActivity.this,
							MemberLoginActivity.class);
					intent_login.putExtra("is_to_next", false);
					startActivity(intent_login);
					AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				}
				break;
			// 提交按钮
			case R.id.publish_comment_Button:
				// Sends whatever text is in the box; emptiness and the length limit are checked
				// inside publishComment.
				publishComment(editText.getText().toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 打开界面，回到本界面，再次可以评论
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs after the login screen returns, whatever its result, and allows the next touch to
		// start editing again.
		super.onActivityResult(requestCode, resultCode, data);
		canedittext = true;
	}

	/**
	 * Validates the text, shows a progress view, sends the comment through
	 * CommentPublishServiceimpl and handles the result in a callback.
	 */
	private void publishComment(String content) {
		// 如果输入文字为空，则提示输入评论
		if (content == null || "".equals(content)) {
			Toast
					.makeText(
							InfoDetailActivity.this,
							getResources().getString(
									R.string.pls_input_comment),
							1000).show();
		} else {
			// 如果输入文字超过140个字，则提示超出字数
			if (wordCountLeft < 0) {
				// The limit is checked through wordCountLeft, not by measuring the content again.
				Toast.makeText(
						InfoDetailActivity.this,
						getResources().getString(R.string.input_count_out),
						1000).show();
			} else {
				NetDataLoader netDataLoader;
				CommentPublishServiceimpl uiService;
				DataCallback dataCallback;
				try {
					// If building the progress view, service or callback throws, the method
					// returns before anything is sent.
					LoadingUI = new LoadingUI(InfoDetailActivity.this,
							getResources()
									.getString(R.string.comment_publishing));
					pbLP = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
					infoDetailLayout.addView(LoadingUI, pbLP);

					netDataLoader = new NetDataLoader();
					uiService = new CommentPublishServiceimpl(
							InfoDetailActivity.this);
					// Parameters are the type (1), the item id and the comment text.
					uiService.setParameter(1, actionInfoBean.getId(), content);

					/** 评论发布结果回调 */
					dataCallback = new DataCallback() {
						@Override
						public void dataLoaded(BaseService baseService) {
							// Editing is re-enabled and the progress view removed before the
							// result is examined, so they apply to every outcome.
							canedittext = true;
							CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) baseService;
							infoDetailLayout.removeView(LoadingUI);
							isSending = 1;
							int result = publishCommentServiceimpl.getResult();
							// Result 1 counts as success: RESULT_OK is set for the caller, a
							// custom toast is shown and comment mode is left.
							if (result == 1) {
								setResult(RESULT_OK);
								alertMsgLayout = getLayoutInflater().inflate(
										R.layout.submit_success, null);
								msgSucc = (RelativeLayout) alertMsgLayout
										.findViewById(R.id.msg_succ);
								// An alpha of 0 makes the toast layout's background fully
								// transparent.
								msgSucc.setBackgroundColor(Color.argb(0, 0,
										255, 0));
								toast = new Toast(getApplicationContext());

								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								hiddenSubmit();
							} else if (result == 3) {
								setResult(RESULT_CANCELED);
								Toast.makeText(
										InfoDetailActivity.this,
										getResources().getString(
												R.string.cannot_comment),
										Toast.LENGTH_LONG).show();
								finish();
							} else {
								// Any other result counts as failure: the failure toast is shown
								// and comment mode is left as well.
								isSending = 0;
								alertMsgLayout = getLayoutInflater().inflate(
										R.layout.submit_fail, null);
								msgFail = (RelativeLayout) alertMsgLayout
										.findViewById(R.id.msg_fail);
								msgFail.setBackgroundColor(Color.argb(0, 0,
										255, 0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								hiddenSubmit();
							}
						}
					};
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					// The send starts here; the keyboard is then hidden while the result is
					// pending.
					netDataLoader.loadData(uiService, dataCallback, 0);
					isSending = 1;
					AppUtil.hideSoftInput(this, editText);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 恢复分享与收藏按钮，隐藏发布按钮
	 */
	private void hiddenSubmit() {
		// Restores the normal bottom bar and puts the placeholder text back into the box.
		infoShareButton.setVisibility(View.VISIBLE);
		infoCollectionButton.setVisibility(View.VISIBLE);
		publishCommentButton.setVisibility(View.GONE);
		editText.setText("我也说一句");
	}

	/**
	 * 监听退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Reads the intent stored in onCreate; a push launch returns to AppMainActivity
			// instead of the previous screen.
			boolean isFromPush = intent.getBooleanExtra("isFromPush", false);
			// 来自推送时返回首页
			if (isFromPush) {
				Intent appmainIntent = new Intent(InfoDetailActivity.this,
						AppMainActivity.class);
				startActivity(appmainIntent);
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			} else {
				// Outside comment mode (publish button gone) back closes the screen; in comment
				// mode it only leaves comment mode.
				canedittext = true;
				// The null checks cover a back press before init has bound the buttons, as when a
				// push launch is still loading.
				if (publishCommentButton != null
						&& publishCommentButton.getVisibility() == View.GONE) {
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}
				if (publishCommentButton != null
						&& publishCommentButton.getVisibility() == View.VISIBLE) {
					hiddenSubmit();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
