/*
 * Shares a web page link to WeChat, either to a single chat or to the timeline, depending on which
 * of two buttons is tapped. The arguments are read once the host activity exists, and the clicks
 * are wired then too. Both share paths build the same message and lazily create the API object
 * held in Constants.api. If Constants.weixin_transaction holds an earlier request id, the message
 * is sent back as a response to that request instead of as a new request. The id is then cleared
 * and an exit broadcast is sent. After either path, the host activity is closed.
 */
package cn.dravetra.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Util;
import cn.oblatec.R;

import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareToWeixinFragment extends Fragment implements View.OnClickListener {
	private String mTitle;
	private String mPath;

	private String mUrl;
	private String mDescription;

	public ShareToWeixinFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The arguments must be set before the fragment is attached. The key "content" supplies
		// the description, and "path" names an image file for the thumbnail.
		Bundle args = this.getArguments();
		mTitle = args.getString("title");
		mPath = args.getString("path");
		mUrl = args.getString("url");
		mDescription = args.getString("content");

		// getView is non-null here because onCreateView has already returned the inflated layout.
		View v = this.getView();
		v.findViewById(R.id.share_weixin).setOnClickListener(this);
		v.findViewById(R.id.share_weixin_line).setOnClickListener(this);

	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_share_to_weixin, container,
				false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 分享到微信好友
		case R.id.share_weixin:

			goWeixinShare();

			break;

		// 分享到微信朋友圈
		case R.id.share_weixin_line:

			sendWeiXinFriends();

			break;

		default:
			break;
		}

		// This runs for every click, including unknown ids, so the screen closes even when sharing
		// threw and the exception was only printed.
		getActivity().finish();
	}

	private void goWeixinShare() {
		try {
		
			// Both share methods perform the same check, so whichever runs first creates the
			// shared API object and later calls reuse it.
			if (Constants.api == null) {
				Constants.api = WXAPIFactory.createWXAPI(getActivity(),
						getResources().getString(R.string.wx_app_id));
			}

			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// 填写网页的url
			String url = mUrl + "?FromWeixin=1";

			// The marker query is appended to mUrl as given. For example, a page path "x" becomes
			// "x?FromWeixin=1".
			Log.i("微信分享", "分享的网址：" + url);

			webpage.webpageUrl = url;

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// 图片
			if (!TextUtils.isEmpty(mPath)) {

				// 从文件读取
				Bitmap bmp = BitmapFactory.decodeFile(mPath);
				// 重新调整大小
				bmp = Bitmap.createScaledBitmap(bmp, 114, 114, true);

				// The thumbnail is forced to exactly 114 by 114 pixels, so the aspect ratio is not
				// kept.
				msg.thumbData = Util.bmpToByteArray(bmp, true);
			}

			// 标题
			msg.title = mTitle;
			msg.description = mDescription;
			// 判断是否是回跳微信
			if (TextUtils.isEmpty(Constants.weixin_transaction)) {
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The id is "webpage" followed by the current time in milliseconds.
				req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
				// No scene is set here, unlike in sendWeiXinFriends, which sets the timeline
				// scene.
				req.message = msg;
			 
				// 调用api接口发送数据到微信
				Constants.api.sendReq(req);

				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			} else {// 如果是从微信过来，>>把数据回传给微信
				// A stored transaction means a request is pending, so the message answers that
				// request instead of starting a new share.
				doGetFromWX(msg);

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 如果是从微信过来，>>把数据回传给微信
	 */
	private void doGetFromWX(WXMediaMessage msg) {
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();

		// Reusing the stored id ties this response to the pending request.
		resp.transaction = Constants.weixin_transaction;

		resp.message = msg;
		Constants.api.sendResp(resp);

		// Clearing the id makes the next share send a new request rather than another response.
		Constants.weixin_transaction = null;

		// After responding, the exit action is broadcast through the host activity.
		Intent intentBC = new Intent("cn.app.exit.broadcast");
		getActivity().sendBroadcast(intentBC);
	}

	/**
	 * 发送到微信朋友圈
	 */
	private void sendWeiXinFriends() {

		try {

			if (Constants.api == null) {
				Constants.api = WXAPIFactory.createWXAPI(getActivity(),
						getResources().getString(R.string.wx_app_id));
			}

			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// 填写网页的url,加个标记
			String url = mUrl + "?FromWeixin=1";

			Log.i("微信分享", "分享的网址：" + url);

			webpage.webpageUrl = url;

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// 图片
			if (!TextUtils.isEmpty(mPath)) {
				// 从文件读取
				Bitmap bmp = BitmapFactory.decodeFile(mPath);
				// 重新调整大小
				bmp = Bitmap.createScaledBitmap(bmp, 114, 114, true);

				msg.thumbData = Util.bmpToByteArray(bmp, true);
			}

			// 标题
			msg.title = mTitle;
			msg.description = mDescription;

			// 判断是否是回跳微信
			if (TextUtils.isEmpty(Constants.weixin_transaction)) {
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
				req.message = msg;
				// The timeline scene is what separates this path from goWeixinShare.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;

				// 调用api接口发送数据到微信
				Constants.api.sendReq(req);

				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);

			} else {
				doGetFromWX(msg);

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * 生成请求的唯一标识：类型加当前时间
	 */
	private String buildTransaction(final String type) {
		// A null type yields the millisecond timestamp alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public byte[] BitmapToBytes(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();
	}
}
