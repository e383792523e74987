/*
 * Feedback screen: the user types up to 140 characters, a counter shows how many remain, and send
 * posts the text with the stored user id over the network. A text watcher keeps the counter
 * current and trims input past the limit. When the send result comes back, a success or failure
 * toast is shown. The screen then closes with the keyboard hidden and a slide-out animation.
 */
package cn.dravetra.ui.more;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.more.ReactionServiceImpl;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;

/***
 * 意见反馈界面
 *
 */
public class ReactionActicity extends BaseActivity implements View.OnClickListener{
	/**建议输入框**/
	private EditText edt;
	/**剩余字数显示**/
	private TextView tv;
	/**统计字数的变量**/
	private int count = 0;
	/**建议内容**/
	private String textContent = null;
	/**是否为重新设置textview的标**/
	private boolean reset = false;
	/**可输入的总字数**/
	private int num = 140;
	/**用户信息ID**/
	private int userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.more_reaction);
		// Keeps the keyboard shown on entry and resizes the window so the input and counter stay
		// visible above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		initView();
	}

	
	private void initView() {
		this.findViewById(R.id.send).setOnClickListener(this);
		this.findViewById(R.id.more_reaction_root).setOnClickListener(this);
		this.findViewById(R.id.top_return_Button).setOnClickListener(this);
		edt = (EditText) this.findViewById(R.id.msg_content);
		tv = (TextView) findViewById(R.id.send_number);
		// Starts at the same 140 as num; the watcher recomputes it from the text length on each
		// change.
		tv.setText("140");
		edt.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count can briefly go negative: at 141 characters it shows -1 until
				// the trim below runs and the nested callback resets it.
				int number = num - s.length();
				tv.setText("" + number);
				selectionStart = edt.getSelectionStart();
				selectionEnd = edt.getSelectionEnd();
				// 判断输入的文字是否大于num个，如果是selectionstart就会-1.同时将删掉输入最后一个文字，然后将光标移动到最后.
				if (temp.length() > num) {
					Toast.makeText(ReactionActicity.this,"140个字到了", Toast.LENGTH_LONG).show();
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					edt.setText(s);
					edt.setSelection(tempSelection);
				}
			}
		});
	
	}
	
	
	/**
	 * send  评论的内容
	 */
	public void send() {
		// Only an empty string is rejected; whitespace-only text is sent as is.
		textContent = edt.getText().toString();
		//判断是否存在输入为空的情况
		if(textContent == null || textContent.length() == 0) { 
			showToast(this.getString(R.string.cannotnull).toString());
			return;
		} else {
			// The user id is read from Constants at send time, not when the screen opens.
			userid = Constants.USER_ID;
			NetDataLoader netDataLoader = new NetDataLoader();
			ReactionServiceImpl  reactionServiceImpl = new ReactionServiceImpl(this,textContent,userid);
			DataCallback dataCallback=new DataCallback(){
				public void dataLoaded(BaseService service) {
					try {
						ReactionServiceImpl  reactionServiceImpl = (ReactionServiceImpl)service;
						int flag =  reactionServiceImpl.getResult();
						// A result of 1 means success, and any other value shows the failure
						// toast. The screen closes either way.
						if(flag == 1)
						{
							showToast(ReactionActicity.this.getString(R.string.success).toString());
							finishThis();
						}
							
						else
						{
							showToast(ReactionActicity.this.getString(R.string.faile).toString());
							finishThis();
						}
							
						
					} catch (Exception e) {
						Log.e("norvevik", e.getMessage());
					}
				}
			};
			netDataLoader.loadData(reactionServiceImpl,dataCallback, 0);
		}
	}
	
	
	private void showToast(String content)
	{
		Toast.makeText(ReactionActicity.this,content, Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * Hides the keyboard before finishing. overridePendingTransition must follow finish directly
	 * to replace the default close animation.
	 */
	private void finishThis(){
		AppUtil.hideSoftInput(ReactionActicity.this, edt);
		ReactionActicity.this.finish();
		ReactionActicity.this
				.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back marks the result as OK and closes with the same slide animation as finishThis, but
		// does not hide the keyboard here; onDestroy does that.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ReactionActicity.this.setResult(Activity.RESULT_OK, null);
			ReactionActicity.this.finish();
			ReactionActicity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}
		// Returns false for every key, including back after the screen has been finished.
		return false;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button://返回按钮
			finishThis();
			break;
		// A tap on the root layout reopens the keyboard for the input field.
		case R.id.more_reaction_root:
			AppUtil.opentSoftInput(ReactionActicity.this, edt);
			break;
		case R.id.send://发送
			send();
			break;
			
		default:
			break;
		}
		
		
	}
	@Override
	protected void onDestroy() {
		// Hides the keyboard before teardown so it does not stay open after this screen closes,
		// whichever path closed it.
		AppUtil.hideSoftInput(ReactionActicity.this, edt);
		super.onDestroy();
	}
}
