/*
 * Screen for writing a comment on an item and sending it to the server. initView reads the item
 * and order ids from the launching Intent and wires both buttons. A publish click detaches the
 * publish listener, and publish builds a signed request and hands it to NetDataLoader with a
 * callback. The publish listener is restored on empty input or a failed result, so the user can
 * retry; success returns RESULT_OK and closes the screen.
 */
package cn.dravetra.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.protocol.requestBean.ReqPublishCommentBean;
import cn.dravetra.protocol.responseBean.RspPublishCommentBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.PublishCommentServiceImpl;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;

/**
 * 发布评论 Activity
 */
public class PublishCommentActivity extends BaseActivity implements
		View.OnClickListener {
	// 内容
	private EditText etContent;
	private int infoId;
	private int orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publish_comment);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		// Both ids fall back to 0 when the extra is missing.
		infoId = intent.getIntExtra("info_id", 0);
		orderId = intent.getIntExtra("order_id", 0);
		findViewById(R.id.comment_back_btn).setOnClickListener(this);
		findViewById(R.id.comment_publish_btn).setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.comment_content_input);

	}

	/**
	 * 发布评论
	 */
	private void publish() {
		String content = etContent.getText().toString();
		// Only an exactly empty string is rejected; whitespace-only text is sent. Re-attaching the
		// listener undoes the detach in onClick, otherwise the button would stay dead.
		if(content.equals("")){
			Toast.makeText(getApplicationContext(), "请输入评价内容", Toast.LENGTH_SHORT).show();
			findViewById(R.id.comment_publish_btn).setOnClickListener(this);
			return ;
		}

		NetDataLoader net = new NetDataLoader();
		ReqPublishCommentBean request = new ReqPublishCommentBean();

		// keyvalue is Encry.md5s applied to the siteId string followed by the SECKEY string.
		String keyvalue = Encry.md5s(getString(R.string.siteId)
				+ getString(R.string.SECKEY));
		request.setKeyvalue(keyvalue);
		// Integer.valueOf throws NumberFormatException if the siteId resource is not numeric.
		request.setSiteId(Integer.valueOf(getString(R.string.siteId)));
		request.setUserId(Constants.USER_ID);
		request.setType(2);
		request.setInfoId(infoId);
		request.setOrderId(orderId);
		request.setContent(content);
		request.setIsPurchase(1);
		
		final PublishCommentServiceImpl pcs = new PublishCommentServiceImpl(this);
		pcs.setRequest(request);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				// 处理发布结果
				RspPublishCommentBean response = pcs.getResponse();

				// A null response or any ret other than 1 counts as failure.
				if (response != null && response.getRet() == 1) {
					setResult(RESULT_OK);
					finish();
					Toast.makeText(getApplicationContext(), "评价成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "失败了,请稍后再试",
							Toast.LENGTH_SHORT).show();
					findViewById(R.id.comment_publish_btn).setOnClickListener(
							PublishCommentActivity.this);
				}
			}
		};

		net.loadData(pcs, dataCallback, 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_back_btn:
			finish();
			break;
		case R.id.comment_publish_btn:
			// Detaching first stops repeated taps from sending duplicate requests while one is in
			// flight.
			findViewById(R.id.comment_publish_btn).setOnClickListener(null);
			publish();
			break;
		default:
			break;
		}
	}

}
