/*
 * Lets the user edit and post a weibo message of at most 140 characters, with an optional local
 * picture. onCreate reads content, type and picUrl from the intent, pre-fills the editor, and
 * shows the picture controls only when picUrl is given. A TextWatcher cuts overflowing text around
 * the cursor, and either send button calls publishComment. publishComment overlays a loading view
 * and posts through TencentWeiboHelper when type is "tencent", or through SinaWeiboHelper
 * otherwise. weiboListener removes the overlay; on success it may open ShareSuccActivity for an
 * active share-gift campaign, then sets RESULT_OK and finishes.
 */
package cn.dravetra.ui.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.ShareBaseBean;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.ButtonUtils;
import cn.dravetra.util.weibo.IWeiboHelper;
import cn.dravetra.util.weibo.SinaWeiboHelper;
import cn.dravetra.util.weibo.TencentWeiboHelper;
import cn.oblatec.R;
import cn.norvevik.component.TransparentLoadingUI;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 分享到微博的内容输入及发布页面
 */
public class ShareToWeiboActivity extends BaseActivity {

	/** 微博类型 */
	private String weiboType;
	
	/** 信息内容 */
	private String content;

	private RelativeLayout.LayoutParams loadingLayoutParams;
	
	/**
	 * Publishing runs only while this is 0.
	 */
	private int isSending = 0;

	private EditText edit;

	/** 分享返回 */
	private ImageView backImageView;
	private RelativeLayout weiboShareCenterRelativeLayout;
	/** 提交评论 */
	private Button publishImageView;

	/** 发送按钮 */
	private ImageView shareSend;
	
	/** 选择分享图片 */
	private CheckBox sharePicCheck;
	/** 分享图片 */
	private ImageView sharePicImage;
	/**
	 * Mirrors the picture checkbox: 1 posts with publishImage and picUrl, 0 posts text only with
	 * publishText.
	 */
	private int sharePic;
	private ImageView smallImage;
	private TextView sendPic;
	private TextView textUrl;
	private String picUrl;
	
	/** 默认分享内容 */
	private String defaultContent;
	/** 信息类型 */
	private int infoType;
	
	/**
	 * The 140-character limit is shared by the TextWatcher and publishComment.
	 */
	private final int wordInput=140;
	private int newSelection;
	private int overflowCount;
	/**
	 * Set in onTextChanged and read in afterTextChanged, which fires after it for the same edit.
	 */
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;
	private String textlink;
	/** 预览图片 */
	private Drawable drawable=null;
	
	private List<ShareBaseBean> shareList;
	
	private TransparentLoadingUI loadingUI;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.share_to_weibo);

			Intent mIntent = this.getIntent();
			defaultContent=mIntent.getStringExtra("content");
			infoType=mIntent.getIntExtra("infoType",0);
			weiboType=mIntent.getStringExtra("type");
			picUrl=mIntent.getStringExtra("picUrl");
			
			weiboShareCenterRelativeLayout=(RelativeLayout)findViewById(R.id.share_to_weibo_layout);
			backImageView = (ImageView) findViewById(R.id.share_weibo_top_return_Button);
			edit = (EditText) findViewById(R.id.comment_edit);
			if (defaultContent != null && !defaultContent.equals("")) {
				edit.setText(defaultContent);
			}
			
			publishImageView = (Button) findViewById(R.id.comment_send);
			ButtonUtils.highlight(publishImageView);
			
			shareSend=(ImageView)this.findViewById(R.id.share_send);
			sharePicCheck=(CheckBox)findViewById(R.id.share_pic_check);
			smallImage=(ImageView)findViewById(R.id.small_image);
			// There are three cases. An existing file shows its thumbnail. A picUrl naming a
			// missing file hides the thumbnail and unchecks the box. A null picUrl hides every
			// picture control.
			if (picUrl!=null) {
				File file=new File(picUrl);
				if (file.exists()) {
				drawable= Drawable.createFromPath(file.getAbsolutePath());
				smallImage.setImageDrawable(drawable);
				}else {
					smallImage.setVisibility(View.GONE);
					sharePicCheck.setChecked(false);
				}
			}else {
				sharePicImage=(ImageView)findViewById(R.id.share_pic);
				sendPic=(TextView)findViewById(R.id.weiboUpdater_rtAndComment_tv);
				sharePicImage.setVisibility(View.GONE);
				sendPic.setVisibility(View.GONE);
				smallImage.setVisibility(View.GONE);
				sharePicCheck.setVisibility(View.GONE);
			}
			// The box is unchecked when the file is missing, so sharePic starts at 0 in that case.
			sharePic=sharePicCheck.isChecked()?1:0;
			// Listeners are attached last, so setChecked(false) above does not fire
			// onCheckedChangeListener and its toast.
			setListeners();
		} catch (Exception e) {
			Log.e("ShareToWeiboActivity", e.getMessage());
		}
	}
	
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Checking the box checks the file again. If the file is missing, setChecked(false)
			// re-enters this listener with false, which hides the thumbnail and resets sharePic to
			// 0, and the toast then shows.
			sharePic=isChecked?1:0;
			if (sharePic==1) {
				if (picUrl!=null) {
					File file=new File(picUrl);
					if (file.exists()) {
						smallImage.setVisibility(View.VISIBLE);
					drawable= Drawable.createFromPath(file.getAbsolutePath());
					smallImage.setImageDrawable(drawable);
					}else {
						sharePicCheck.setChecked(false);
						Toast.makeText(ShareToWeiboActivity.this, getResources().getString(R.string.pic_not_loaded), Toast.LENGTH_SHORT).show();
					}
				}else {
					sharePicCheck.setChecked(false);
					Toast.makeText(ShareToWeiboActivity.this, getResources().getString(R.string.pic_not_loaded), Toast.LENGTH_SHORT).show();
				}
				
			}else {
				smallImage.setVisibility(View.GONE);
			}
			
		}
	};

	private void setListeners() {
		backImageView.setOnClickListener(onClickListener);
		publishImageView.setOnClickListener(onClickListener);
		shareSend.setOnClickListener(onClickListener);
		sharePicCheck.setOnCheckedChangeListener(onCheckedChangeListener);

		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				lastText=s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = edit.getSelectionStart();
				selectionEnd = edit.getSelectionEnd();

				// Worked cases with the 140 limit and 145 characters, so overflowCount is 5.
				// Cursor at 145: characters 140 to 145 are deleted and the cursor goes to 140.
				// Cursor at 50: characters 45 to 50 are deleted. Cursor at 3: the first 5
				// characters are deleted and the cursor goes to 0.
				if (lastText.length() > wordInput) {
					Toast toast = Toast
							.makeText(ShareToWeiboActivity.this,
									getResources().getString(
											R.string.data_count_out),
									Toast.LENGTH_SHORT);
					toast.show();
					overflowCount = lastText.length() - wordInput;// 超出的多少个字符
					if (selectionStart > wordInput) { // 超出输入范围
						s.delete(wordInput, selectionStart);
						newSelection = wordInput;
					} else if (selectionStart >= overflowCount) {
						s.delete(selectionStart - overflowCount, selectionStart);
						newSelection = selectionStart;
					} else if (selectionStart < overflowCount) {
						// 焦点左边的字符少于超出的字符数,删除开头超出数量的字符
						s.delete(0, overflowCount);
						newSelection = 0;
					}

					// setText runs this watcher again, but the text is now at most 140 characters,
					// so the trimming does not repeat.
					edit.setText(s);
					edit.setSelection(newSelection);
				}

			}

		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_weibo_top_return_Button:
				AppUtil.hideSoftInput(ShareToWeiboActivity.this, edit);
				finish();
				break;
			case R.id.comment_send:
			case R.id.share_send:
				if(isSending == 0)
				{
					content = edit.getText().toString();
					publishComment(content);
				}
				break;
			default:
				break;
			}
		}
	};
	
	// 发布微博内容
	private void publishComment(String content) {
		int length = content.length();
		// Empty text shows the no_data toast. Text over 140 characters shows data_count_out and
		// nothing is posted.
		if (content != null && !"".equals(content)) {
			if(length > wordInput)
			{	
				Toast.makeText(this, getResources().getString(R.string.data_count_out), 1000).show();
			}else
			{
				loadingUI=new TransparentLoadingUI(this,"");
				loadingLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
				loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				// The overlay fills the layout and is removed only by weiboListener's onSuccess or
				// onFail.
				weiboShareCenterRelativeLayout.addView(loadingUI,loadingLayoutParams);
				IWeiboHelper weiboHelper;
				// Any type other than "tencent", including null, posts to Sina.
				if("tencent".equals(weiboType))
				{
					weiboHelper = new TencentWeiboHelper(this);
				}else
				{
					weiboHelper = new SinaWeiboHelper(this);
				}
				if(sharePic==0)
				{
					weiboHelper.publishText(content, weiboListener);
				}else
				{
					weiboHelper.publishImage(content, picUrl, weiboListener);
				}
				
				AppUtil.hideSoftInput(ShareToWeiboActivity.this, this.edit);
				
			}
			
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_data), 1000).show();
		}
	}
	
    /**
     * 检查是否有分享有礼活动 
     */
    private void checkPriActivity() {
    	try {
			String priActivity2 = getSharedPreferences(getString(R.string.appName)
					+ "settingInfos", MODE_PRIVATE).getString("priActivity2", "");
			if (priActivity2 != "") {
				JSONObject priJSON = new JSONObject(priActivity2);
				// Seconds are converted to milliseconds; for example, a starttime of 1,000,000
				// becomes 1,000,000,000 ms. The offer opens only while the current time lies
				// strictly between the two bounds. Malformed JSON ends in the catch, and no offer
				// is shown.
				long starttime = priJSON.getInt("starttime") * 1000L;
				long endtime = priJSON.getInt("endtime") * 1000L;
				long currentTime = System.currentTimeMillis();
				// 如果活动开始，则跳转到分享送优惠券页面ShareSuccActivity
				if (currentTime < endtime && currentTime > starttime) {
					// The same JSON string becomes the "priActivity" extra that ShareSuccActivity
					// parses.
					Intent intent = new Intent(ShareToWeiboActivity.this, ShareSuccActivity.class);
					intent.putExtra("priActivity", priActivity2);
					this.startActivityForResult(intent, 102);
				}
			}
		} catch (Exception e) {
		}
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		return super.onKeyDown(keyCode, event);

	}
	
	IWeiboHelper.WeiboListener weiboListener=new IWeiboHelper.WeiboListener() {
		
		@Override
		public void onSuccess() {
			// Runs before finish, so ShareSuccActivity is started while this activity is still
			// alive.
			checkPriActivity();
			weiboShareCenterRelativeLayout.removeView(loadingUI);
			Toast.makeText(ShareToWeiboActivity.this, getResources().getString(R.string.submit_succ), Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
		
		@Override
		public void onFail(String err) {
			weiboShareCenterRelativeLayout.removeView(loadingUI);
			// err must hold a decimal number. 2 shows submit_fail_expired, 3 shows
			// submit_fail_repeat, and any other number shows submit_fail. The activity stays open
			// so the user can retry.
			int result = Integer.valueOf(err);
			if(result == 2)
			{
				Toast.makeText(ShareToWeiboActivity.this,
						getResources().getString(R.string.submit_fail_expired), Toast.LENGTH_LONG).show();
			}else if(result ==3){
				Toast.makeText(ShareToWeiboActivity.this,
						getResources().getString(R.string.submit_fail_repeat), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(ShareToWeiboActivity.this, 
						getResources().getString(R.string.submit_fail), Toast.LENGTH_LONG).show();
			}
		}
	};

}
