/*
 * A transparent popup activity lists WeChat share targets for either a product (type 0) or an info
 * page (type 1), taking the title, description, thumbnail path and link from the starting Intent
 * in onCreate. Row 0 goes through shareToWeiXin, which answers a pending WeChat request with
 * sendByResp when Constants.isFromWX is set and otherwise sends a new share with goWeixinShare;
 * row 1 posts to the timeline with sendWeiXinFriends. Each sender checks that the WeChat client is
 * installed, creates Constants.api if it is still null, and builds a webpage message from the
 * fields set in onCreate. Other code sees this activity's effects through Constants: api,
 * isFromWX, weixin_transaction and IS_SHARE_GOODS.
 */
package cn.dravetra.ui.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.dravetra.common.FileLog;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.bean.ProductPicBean;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Util;
import cn.oblatec.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 分享到微信的弹出界面
 */
public class ShareWeiXinListActivity extends Activity {
	
	private ListView shareListView;
	private RelativeLayout shareRelativeLayout;
	private ProductBean productBean;
	private ProductPicBean productPicBean;
	/**
	 * Action of the broadcast that sendByResp sends after replying to WeChat.
	 */
	private String action="WeiXinOut";
	/**
	 * Stays -1 when the Intent has no "type" extra; then onCreate fills nothing and getUrl returns
	 * null.
	 */
	private int type;//0:商品,1:咨询
	
	private String mTitle;
	/**
	 * Local file path of the thumbnail; for products it is the image loader's disc cache file, or
	 * null when that lookup fails.
	 */
	private String mPath;
	private String mDescription;
	public Boolean isXieHuiPic = false;
	private Intent intent;
	/**
	 * Set only for type 1; type 0 builds its link from the product id instead.
	 */
	private String infoUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏，需在setContentView之前调用
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置 | 固定屏幕方向,竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.share_list_like_iphone);
		shareListView = (ListView) findViewById(R.id.share_listview);
		shareListView.setOnItemClickListener(shareListViewClickListener);
		shareRelativeLayout = (RelativeLayout) findViewById(R.id.share_relativeLayout);
		// Alpha 0 makes the background fully transparent, so the screen behind shows around the
		// list.
		shareRelativeLayout.setBackgroundColor(Color.argb(0, 0, 255, 0));
		intent = getIntent();
		// Any type other than 0 or 1 matches neither branch and leaves every share field null.
		type = intent.getIntExtra("type", -1);
		if (type == 0) {

			productBean = (ProductBean) intent.getSerializableExtra("productBean");
			if (productBean != null) {
				mTitle = productBean.getTitle();
				mDescription = productBean.getContent();
				// Only the first picture is used, so a product must carry at least one picture or
				// get(0) throws.
				productPicBean = productBean.getProductPicBeans().get(0);
				// 缩略图路径
				mPath = getThumbPath(productPicBean);

			}
		}else if (type == 1) {
			infoUrl = intent.getStringExtra("url");
			mTitle = intent.getStringExtra("title");
			mDescription = intent.getStringExtra("description");
			mPath = intent.getStringExtra("imgPath");
		}
		
		// 为ListView指定Adapter
		ShareWeiXinAdapter shareWeiXinAdapter = new ShareWeiXinAdapter(this);
		shareListView.setAdapter(shareWeiXinAdapter);
	}

	private String getUrl(){
		String weiXinUrl = null;
		switch (type) {
		case 0://商品
			 weiXinUrl = "http://"
					+ getResources().getString(R.string.siteDomain)
					+ "/product/view/" + productBean.getId();
			break;
		case 1://咨询
			
			weiXinUrl = infoUrl;
			
			break;
		default:
			break;
		}
		return weiXinUrl;
	}
	/**
	 * Back sets RESULT_OK with no data and closes; false is returned for every key and the
	 * superclass is not called.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{ 
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        setResult(RESULT_OK, null);
	        this.finish();  
	    }
	    
	    return false;    
	}
	/**
	 * Maps the thumbnail URL to its file in the image loader's disc cache; any exception,
	 * including a null picture, is swallowed and gives null, so no thumbnail is attached.
	 */
	private String getThumbPath(ProductPicBean pic) {
		String s = null;
		try {
			s =ImageLoader.getInstance().getDiscCache().get(pic.getThumbPicUrl()).getAbsolutePath();
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * Position 0 shares to a chat, position 1 to the timeline; IS_SHARE_GOODS is raised only when
	 * a product is shared.
	 */
	private AdapterView.OnItemClickListener shareListViewClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:

				shareToWeiXin();
				if (type == 0) {
					Constants.IS_SHARE_GOODS = true;
				}
				
				break;
			case 1:
				sendWeiXinFriends();
				if (type == 0) {
					Constants.IS_SHARE_GOODS = true;
				}
				break;
			}

			
			// Closes only when WeChat is installed, so when it is missing the install dialog shown
			// by the sender stays up over this activity.
			if (AppUtil.isInstall(ShareWeiXinListActivity.this, getResources().getString(R.string.wx_package_name))) {
				finish();
			}
		}
	};

	/**
	 * The isFromWX flag picks between replying to a request that came from WeChat and starting a
	 * new share.
	 */
	private void shareToWeiXin() {
		if (Constants.isFromWX) {
			sendByResp();
			
		}else {

			goWeixinShare();

		}
	}

	/**
	 * Replies to a GetMessageFromWX request with the page link, title, description and thumbnail,
	 * then clears the pending request state and closes.
	 */
	private void sendByResp(){
		try {
			//验证是否安装了微信客户端
			if (!AppUtil.isInstall(this, getResources().getString(R.string.wx_package_name))) {
				
				String downloadUrl = getResources().getString(R.string.wx_download_url);
				new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.dialog_title))
				.setCancelable(false)
				.setMessage(
						getResources().getString(R.string.has_not_install_wx))
				.setPositiveButton(
						getResources().getString(R.string.install),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
								startActivity(myIntent);
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.cancel();
							}
						}).show();
				
			}
			// The api object is created once with the app id and reused by all three senders
			// through Constants.
			if (Constants.api == null) {
				Constants.api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
			}

			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// 填写网页的url
			String url = getUrl()+"?FromWeixin=1";

			webpage.webpageUrl = url;

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// 图片
			if (!TextUtils.isEmpty(mPath)) {

				// 从文件读取
				Bitmap bmp = BitmapFactory.decodeFile(mPath);
				// 重新调整大小
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 114, 114, true);
				// createScaledBitmap can return the source itself when the size already matches,
				// so the source is recycled only when it is a separate bitmap.
				if (bmp != thumbBmp) {
					bmp.recycle();
				}
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			}
			// 标题
			msg.title = mTitle;
			msg.description = mDescription;
			
			// 响应微信
			GetMessageFromWX.Resp resp=new GetMessageFromWX.Resp();
			// The reply must carry the transaction stored from the incoming request so WeChat can
			// match it.
			resp.transaction=Constants.weixin_transaction;
			resp.message=msg;
			Constants.api.sendResp(resp);
			// Clearing the flag and transaction makes the next tap send a new share instead of a
			// second reply.
			Constants.isFromWX = false;
			Constants.weixin_transaction = null;
			
			// A duration of 1 equals Toast.LENGTH_LONG.
			Toast.makeText(this,"响应微信结束", 1).show();
			
			// Broadcasts the "WeiXinOut" action so other registered components learn that the
			// reply was sent.
			Intent myIntent = new Intent();
			myIntent.setAction(action);
			sendBroadcast(myIntent);
			
			finish();

		} catch (Exception e) {
			// Failures are logged under the tag "test".
			Log.e("test", e.getMessage());

		}
	}
	
	/**
	 * Sends a new webpage share; scene is left at its default, while sendWeiXinFriends sets the
	 * timeline scene.
	 */
	private void goWeixinShare() {
		try {
			//验证是否安装了微信客户端
			if (!AppUtil.isInstall(this, getResources().getString(R.string.wx_package_name))) {
				
				String downloadUrl = getResources().getString(R.string.wx_download_url);
				new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.dialog_title))
				.setCancelable(false)
				.setMessage(
						getResources().getString(R.string.has_not_install_wx))
				.setPositiveButton(
						getResources().getString(R.string.install),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
								startActivity(myIntent);
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.cancel();
							}
						}).show();
				// Stops here so nothing is sent while WeChat is missing; the dialog offers the
				// download link.
				return;
				
			}
			if (Constants.api == null) {
				Constants.api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
			}

			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// 填写网页的url
			String url = getUrl()+"?FromWeixin=1";

			webpage.webpageUrl = url;

			// 用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// 图片
			if (!TextUtils.isEmpty(mPath)) {

				// 从文件读取
				Bitmap bmp = BitmapFactory.decodeFile(mPath);
				// 重新调整大小
				bmp = Bitmap.createScaledBitmap(bmp, 114, 114, true);

				// The thumbnail is scaled to 114 by 114 pixels before conversion to bytes.
				msg.thumbData = Util.bmpToByteArray(bmp, true);
			}
			// 标题
			msg.title = mTitle;
			msg.description = mDescription;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// A fresh id such as "webpage" plus the current milliseconds keeps each request
			// distinct.
			req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
			req.message = msg;
			// 调用api接口发送数据到微信
			Constants.api.sendReq(req);

			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);

		} catch (Exception e) {
			// Errors go to FileLog with a fixed prefix and the exception message.
			FileLog.log("ProductDetailActivity.btnClickListener.R.id.wx_ll "+ e.getMessage());

		}
	}

	
	
	/**
	 * Same steps as goWeixinShare, but the request targets the WeChat timeline scene.
	 */
	private void sendWeiXinFriends() {

		try {
			//验证是否安装了微信客户端
			if (!AppUtil.isInstall(this, getResources().getString(R.string.wx_package_name))) {
				
				String downloadUrl = getResources().getString(R.string.wx_download_url);
				new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.dialog_title))
				.setCancelable(false)
				.setMessage(
						getResources().getString(R.string.has_not_install_wx))
				.setPositiveButton(
						getResources().getString(R.string.install),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
								startActivity(myIntent);
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.cancel();
							}
						}).show();
				return;
				
			}
			if (Constants.api == null) {
				Constants.api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
			}

			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// 填写网页的url,加个标记
			String url = getUrl()+"?FromWeixin=1";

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
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
			req.message = msg;
			// WXSceneTimeline posts to the timeline rather than a chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;

			// 调用api接口发送数据到微信
			Constants.api.sendReq(req);

			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);

		} catch (Exception e) {
			FileLog.log("ProductDetailActivity.btnClickListener.R.id.wx_ll "+ e.getMessage());

		}

	}

	/**
	 * Appends the current time in milliseconds to the prefix, e.g. "webpage" and 123456 give
	 * "webpage123456"; a null prefix gives only the digits, and two calls in the same millisecond
	 * return the same id.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Encodes the whole bitmap as PNG; PNG is lossless, so the quality value 100 has no effect on
	 * the output.
	 */
	public byte[] BitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

}
