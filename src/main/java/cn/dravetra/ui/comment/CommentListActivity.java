/*
 * Shows the comments for one item, chosen by the type and infoid extras, and lets a logged-in user
 * post a new one from a text box. refreshlistView does the first load and reloads after each post,
 * refreshData handles pull-to-refresh, and getMore appends a further page keyed on the last
 * comment's getCreated value. A visible send button marks compose mode, and the back button,
 * publishing and login all switch it. The canedittext flag makes a tap on the box start login or
 * compose only once until something sets it back to true.
 */
package cn.dravetra.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.CommentBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.comment.CommentIndexService;
import cn.dravetra.service.comment.CommentPublishServiceimpl;
import cn.dravetra.ui.member.MemberLoginActivity;
import cn.dravetra.ui.shopindex.ListNoDataAdapter;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;
import cn.norvevik.component.view.XListView;

import java.util.List;

/**
 * * 类描述:评论列表
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private RelativeLayout msgSucc;

	private RelativeLayout msgFail;

	private View alertMsgLayout;

	private NetDataLoader netDataLoader;

	private Toast toast;

	private XListView commentListView;

	private int type;

	private int infoid;

	private String title;

	private EditText sendContent;

	private ImageView sentImageView;

	/**
	 * publishComment refuses to send while this is below zero.
	 */
	private int wordCountLeft = 140;

	private List<CommentBean> commentBeans;

	private CommentListAdapter commentListAdapter;

	private ListNoDataAdapter listNoDataAdapter;

	/**
	 * Touch, long-click and click on the box can all fire for one tap, so the first one clears
	 * this flag. onActivityResult, the back key and each publish result set it back to true.
	 */
	private boolean canedittext = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The keyboard starts hidden, and only a successful return from login switches the window
		// to always show it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.comment_list);
		netDataLoader = new NetDataLoader();
		Intent intent = getIntent();
		// Both extras default to 0 when absent. Every list request uses type and infoid, and each
		// post uses infoid.
		type = intent.getIntExtra("type", 0);
		infoid = intent.getIntExtra("infoid", 0);
		title = intent.getStringExtra("title");
		initlistView();
	}

	private void initlistView() {
		commentListView = (XListView) findViewById(R.id.commentListView);
		commentListView.setDividerHeight(0);
		commentListView.setCacheColorHint(0);
		commentListView.setIXListViewListener(this);
		commentListView.setPullRefreshEnable(true);
		commentListView.setPullLoadEnable(true);

		sendContent = (EditText) findViewById(R.id.submit_edittext);

		ImageView imageView = (ImageView) findViewById(R.id.top_return_Button);
		imageView.setOnClickListener(this);
		sentImageView = (ImageView) findViewById(R.id.send_comment_Button);
		sentImageView.setOnClickListener(this);
		sendContent.setOnClickListener(this);
		sendContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}

				// Returning false lets the EditText still handle the touch itself, such as taking
				// focus and placing the cursor.
				return false;
			}
		});
		sendContent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				return false;
			}
		});
		refreshlistView(type, infoid);
	}

	/**
	 * Offset 0 asks for the first page, which replaces commentBeans and the adapter outright. An
	 * empty or null result swaps in the no-data adapter instead.
	 */
	private void refreshlistView(int type, int id) {
		AppUtil.addLoading(this);
		CommentIndexService commentIndexService = new CommentIndexService(this, type, id, 0);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(final BaseService baseService) {
				try {
					CommentIndexService commentIndexService = (CommentIndexService) baseService;
					commentBeans = commentIndexService.getcommentBeans();
					if (null != commentBeans && commentBeans.size() > 0) {
						commentListAdapter = new CommentListAdapter(CommentListActivity.this, commentBeans);
						commentListView.setAdapter(commentListAdapter);
						// A page shorter than 10 counts as the last one, so 7 comments turn off
						// load-more. A full page of 10 leaves it on.
						if (commentBeans.size() < 10) {
							commentListView.setPullLoadEnable(false);
						}
					} else {
						listNoDataAdapter = new ListNoDataAdapter(CommentListActivity.this, getResources().getString(R.string.comment_list_no_data));
						commentListView.setAdapter(listNoDataAdapter);
					}
					AppUtil.removeLoading(CommentListActivity.this);
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(commentIndexService, dataCallback, 0);
	}

	/**
	 * Unlike refreshlistView, an empty or null result leaves the list and adapter as they are.
	 * stopRefresh then closes the pull header either way.
	 */
	private void refreshData(int type, int id) {
		AppUtil.addLoading(this);
		CommentIndexService commentIndexService = new CommentIndexService(this, type, id, 0);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(final BaseService baseService) {
				try {
					CommentIndexService commentIndexService = (CommentIndexService) baseService;
					List<CommentBean> commentBeanList = commentIndexService.getcommentBeans();
					if (commentBeanList != null && commentBeanList.size() > 0) {
						commentBeans = commentBeanList;
						commentListAdapter = new CommentListAdapter(CommentListActivity.this, commentBeans);
						commentListView.setAdapter(commentListAdapter);
					}
					AppUtil.removeLoading(CommentListActivity.this);
					commentListView.stopRefresh();
				} catch (Exception e) {
					Log.e("norvevik", String.valueOf(e.getMessage()));
				}
			}
		};
		netDataLoader.loadData(commentIndexService, dataCallback, 0);
	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {

		case R.id.top_return_Button:
			// 0 is View.VISIBLE, so the keyboard is only hidden while in compose mode.
			if ((sentImageView.getVisibility() == 0)) {
				AppUtil.hideSoftInput(this, sendContent);
			}
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;

		case R.id.submit_edittext:
			if (canedittext) {
				canedittext = false;
				edittext(inputMethodManager);
			}

			break;

		case R.id.send_comment_Button:
			String comment = sendContent.getText().toString();
			publishComment(comment);
			break;
		default:
			break;
		}
	}

	/**
	 * USER_ID 0 means no user is logged in. The keyboard is hidden and login starts with request
	 * code 0, which onActivityResult answers. A logged-in user goes straight to compose mode.
	 */
	private void edittext(InputMethodManager inputMethodManager) {
		if (Constants.USER_ID == 0) {
			inputMethodManager.hideSoftInputFromWindow(sendContent.getWindowToken(), 0);
			Intent intent = new Intent(this, MemberLoginActivity.class);
			intent.putExtra("is_to_next", false);
			startActivityForResult(intent, 0);
		} else {
			showSubmit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flag is set back to true whatever login returned, so the next tap on the box is
		// handled again.
		canedittext = true;
		switch (requestCode) {
		case 0:
			// The send button shows even after a cancelled login. Only RESULT_OK also forces the
			// keyboard visible and resizes the window around it.
			showSubmit();
			if (resultCode == Activity.RESULT_OK) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
			break;
		}
	}

	// 出栈和回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back works in two steps. In compose mode the first press only hides the send button, and
		// the next press finishes with result -1, which is RESULT_OK. Every other key is consumed
		// by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canedittext = true;
			if (sentImageView.getVisibility() == View.GONE) {
				setResult(-1, null);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				return false;
			} else {
				sentImageView.setVisibility(View.GONE);
			}
		}
		return true;
	}

	private void showSubmit() {
		sentImageView.setVisibility(View.VISIBLE);
	}

	private void publishComment(String comment) {
		// The checks run in order: empty text gets a prompt toast, an over-limit count gets the
		// limit toast, and only then is the post sent.
		if (comment != null && !"".equals(comment)) {
			if (wordCountLeft < 0) {
				Toast.makeText(this, getResources().getString(R.string.input_count_out), 1000).show();
			} else {
				NetDataLoader netDataLoader;
				CommentPublishServiceimpl commentPublishServiceimpl;
				NetDataLoader.DataCallback dataCallback;
				try {
					netDataLoader = new NetDataLoader();
					commentPublishServiceimpl = new CommentPublishServiceimpl(this);
					commentPublishServiceimpl.setParameter(1, infoid, comment);
					dataCallback = new NetDataLoader.DataCallback() {

						@Override
						public void dataLoaded(final BaseService baseService) {
							canedittext = true;
							CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) baseService;
							// Result 1 sets RESULT_OK, shows the success toast, leaves compose
							// mode, clears the box and reloads the list. Result 3 sets
							// RESULT_CANCELED and closes the screen. Any other value shows the
							// failure toast and leaves compose mode, but keeps the typed text.
							int result = publishCommentServiceimpl.getResult();
							if (result == 1) {
								setResult(RESULT_OK);
								alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_success, null);
								msgSucc = (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_succ);
								// Alpha 0 makes the background fully transparent, so the green
								// channel has no visible effect.
								msgSucc.setBackgroundColor(Color.argb(0, 0, 255, 0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								sentImageView.setVisibility(View.GONE);
								sendContent.setText("");
								sendContent.setHint("我也说一句");
								// 刷出评论列表
								refreshlistView(type, infoid);
							} else if (result == 3) {
								setResult(RESULT_CANCELED);
								Toast.makeText(CommentListActivity.this, getResources().getString(R.string.cannot_comment), Toast.LENGTH_LONG).show();
								finish();
							} else {
								alertMsgLayout = getLayoutInflater().inflate(R.layout.submit_fail, null);
								msgFail = (RelativeLayout) alertMsgLayout.findViewById(R.id.msg_fail);
								msgFail.setBackgroundColor(Color.argb(0, 0, 255, 0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								sentImageView.setVisibility(View.GONE);
							}
						}
					};
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					netDataLoader.loadData(commentPublishServiceimpl, dataCallback, 0);
					// The keyboard is hidden as soon as the request is queued, before any answer
					// arrives.
					AppUtil.hideSoftInput(this, sendContent);
				} catch (Exception e) {
				}
			}
		} else {
			Toast.makeText(CommentListActivity.this, getResources().getString(R.string.pls_input_comment), 1000).show();
		}
	}

	/**
	 * minId is passed to CommentIndexService where the first load passes 0. foot is read before
	 * the request, so after the append the list scrolls to just past the old end. For example,
	 * with 12 rows counted it selects row 13.
	 */
	private void getMore(int minId) {
		CommentIndexService commentIndexService = new CommentIndexService(this, type, infoid, minId);
		final int foot = commentListView.getCount();
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(final BaseService baseService) {
				try {
					CommentIndexService commentIndexService = (CommentIndexService) baseService;
					List<CommentBean> commentBeanlist = commentIndexService.getcommentBeans();
					if (commentBeanlist != null) {
						// The new page goes into the same list the adapter holds, so
						// notifyDataSetChanged is enough. onLoadMore only calls this once
						// commentBeans is non-empty, and both load methods set an adapter whenever
						// they store a non-empty list.
						commentBeans.addAll(commentBeanlist);
						commentListView.setSelection(foot + 1);
						commentListAdapter.notifyDataSetChanged();
					}
					commentListView.stopLoadMore();
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(commentIndexService, dataCallback, 0);
	}

	@Override
	public void onRefresh() {
		refreshData(type, infoid);
	}

	@Override
	public void onLoadMore() {
		// With nothing loaded there is no last item to page from, so the footer is just stopped.
		if (commentBeans == null || commentBeans.isEmpty()) {
			commentListView.stopLoadMore();
			return;
		}
		// The newest request is keyed on the last comment, so a last comment created at 1500 asks
		// for the page with minId 1500.
		getMore(commentBeans.get(commentBeans.size() - 1).getCreated());
	}
}
