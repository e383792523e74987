/*
 * Member home screen hosted inside an ActivityGroup. It shows the stored user name and a round
 * avatar, opens the member sub-screens, changes the avatar from the camera or gallery, and logs
 * out. initialize must run before initView, because the views use the name and image values it
 * reads from the member preferences. Dialogs and image requests go through the parent activity,
 * and the target file is stored on MemberLoginActivity.mInstance. Logout clears preferences,
 * resets Constants.USER_ID and destroys hosted child activities through the group's
 * LocalActivityManager.
 */
package cn.dravetra.ui.member;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.common.ImageUtil;
import cn.dravetra.ui.shopindex.firstpage.MyCollectedActivity;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.ButtonUtils;
import cn.dravetra.util.Constants;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.io.File;

/**
 * 会员中心首页
 */
public class MemberCenterActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvName;
	/**
	 * Avatar view: it shows the rounded default image first, then the stored image when a URL
	 * exists.
	 */
	public ImageView ivHead;
	/**
	 * Taken from the parent group; it stays null when this activity has no parent.
	 */
	private LocalActivityManager lam;
	private SharedPreferences member;
	private String name;
	private String imgUrl;
	private String imgPath;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_center);

		initialize();
		initView();
	}
	
	private void initialize(){
		ActivityGroup ag = (ActivityGroup) getParent();
		if(ag!=null){
			lam = ag.getLocalActivityManager();
		}
		
		member = getSharedPreferences(Constants.MEMBER_KEY, MODE_PRIVATE);
		// Empty-string defaults mark a missing entry, and initView treats an empty imgUrl as no
		// custom avatar.
		name = member.getString("name", "");
		imgUrl = member.getString("imgUrl", "");
		imgPath = member.getString("imgPath", "");
	}

	private void initView(){
		ButtonUtils.highlight(findViewById(R.id.member_center_cancel_btn));
		findViewById(R.id.member_center_cancel_btn).setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.member_center_user_name);
		tvName.setText(name);
		ivHead = (ImageView) findViewById(R.id.member_center_user_head);
		ButtonUtils.highlight(ivHead);
		ivHead.setOnClickListener(this);
		
		// The default avatar is shown rounded straight away, so a placeholder is visible until a
		// stored image loads, or permanently when there is none.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.common_default_gravatar);
		ivHead.setImageBitmap(ImageUtil.roundImage(bm));  //改变头像为圆形
		bm.recycle();

		if(!imgUrl.equals("")){
			ImageLoaderUtil.instance.setRoundImageDrawable(imgPath, imgUrl, ivHead,true);
		}
		
		findViewById(R.id.member_center_user_love).setOnClickListener(this);
		findViewById(R.id.member_center_user_favorite).setOnClickListener(this);
		findViewById(R.id.member_center_user_comment).setOnClickListener(this);
		ButtonUtils.highlight(findViewById(R.id.member_center_prize));
		findViewById(R.id.member_center_prize).setOnClickListener(this);
		ButtonUtils.highlight(findViewById(R.id.member_center_coupons));
		findViewById(R.id.member_center_coupons).setOnClickListener(this);
		ButtonUtils.highlight(findViewById(R.id.member_center_order));
		findViewById(R.id.member_center_order).setOnClickListener(this);
		ButtonUtils.highlight(findViewById(R.id.member_center_often_address));
		findViewById(R.id.member_center_often_address).setOnClickListener(this);
		ButtonUtils.highlight(findViewById(R.id.member_center_easy_buy));
		
		findViewById(R.id.member_center_easy_buy).setOnClickListener(this);
	}
	
	/**
	 * 销毁指定的子Activity并移除其视图
	 */
	private void jumpToPrevious(String id){
		// With finish set to true, destroyActivity returns the child's window, or null when no
		// activity has that id. Its decor view is then detached from the parent's decor so the
		// child's UI disappears.
		Window childWin = lam.destroyActivity(id, true);
		if(childWin!=null){
			FrameLayout container = (FrameLayout) this.getParent().getWindow().getDecorView();
			container.removeView(childWin.getDecorView());	
		}
	}
	
	/**
	 * 头像设置
	 */
	private void changeHeadDialog() {
		// Because this screen runs inside the group, the dialog is built on the parent, and the
		// image requests start from it. The parent therefore receives results with request code
		// 111 for the camera and 112 for the gallery.
		final Activity activity = getParent();
		final String[] items = { "手机拍照", "手机相册", "取消" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("修改头像");
		builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// The current time in milliseconds plus .png gives each pick its own file
						// name.
						String tempHeadNameByTime = System.currentTimeMillis() + ".png";
						switch (item) {
						// The camera writes the photo to tempFile through EXTRA_OUTPUT, and the
						// same File is stored on MemberLoginActivity.mInstance for the result
						// handler.
						case 0:
							Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File tempFile  =  new File("/mnt/sdcard/appShop/userhead/",tempHeadNameByTime);
							intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
							activity.startActivityForResult(intent_camera, 111);
							MemberLoginActivity.mInstance.tempFile = tempFile;
							break;
						case 1:
							// The gallery path runs only when external storage is mounted. It asks
							// for a 107 by 104 crop, with the cropped data returned in the result,
							// and still records a file for the handler.
							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ //判断sd卡是否正常挂载
								File tempFile_gallery  = new File("/mnt/sdcard/appShop/userhead/",tempHeadNameByTime);
								Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT); // 选择图片
								intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
								intentFromGallery.setType("image/*");
								intentFromGallery.putExtra("crop", "true"); 
								intentFromGallery.putExtra("aspectX", 107);       //按头像大小107*104进行裁剪
								intentFromGallery.putExtra("aspectY", 104);
								intentFromGallery.putExtra("outputX", 107);
								intentFromGallery.putExtra("outputY", 104);
								intentFromGallery.putExtra("scale", true);
								intentFromGallery.putExtra("return-data", true);
								activity.startActivityForResult(intentFromGallery, 112);
								MemberLoginActivity.mInstance.tempFile = tempFile_gallery;
							} else {
								Toast.makeText(getApplicationContext(),"你的设备未安装存储卡！", Toast.LENGTH_SHORT).show();
							}
							break;
						case 2:
							dialog.cancel();
							break;
						}
					}
				}).show();
	}
	
	@Override
	public void onClick(View v){
		Intent intent;
		switch (v.getId()){
			case R.id.member_center_user_head:
				changeHeadDialog();
				break;
			case R.id.member_center_user_love:  //喜好列表
				intent = new Intent(this,LoveListActivity.class);
				startActivity(intent);
				break;
			case R.id.member_center_user_favorite:   //收藏列表
				intent = new Intent(this,MyCollectedActivity.class);
				startActivity(intent);
				break;
			case R.id.member_center_user_comment:    //评论列表
				intent = new Intent(this,MyCommentListActivity.class);
				startActivity(intent);
				break;
			case R.id.member_center_cancel_btn:  //注销
				new AlertDialog.Builder(getParent()).setTitle("提示").setMessage("确定注销？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						member.getBoolean("sina", false);
						// With is_remember set, only the listed session and cache entries are
						// removed, so other fields such as name survive. Otherwise every entry is
						// cleared.
						if (member.getBoolean("is_remember", false)) {
							member.edit().remove("id").remove("imgUrl").remove("imgPath")
							.remove("news_id").remove("news_id").remove("products_id")
							.remove("likes_id").remove("is_easybuy").remove("sina").commit();
						} else {
							member.edit().clear().commit();
						}
						// Resets the global id that list requests send as userId.
						Constants.USER_ID = 0;
						// Both hosted children are destroyed by their group ids, this screen
						// first; an id with no activity returns no window and is skipped.
						jumpToPrevious("member_center");             // 注销当前Activity
						jumpToPrevious("member_regist");             //注销
					}
				}).setNegativeButton("取消",null).show();
				break;
			case R.id.member_center_prize:     //中奖记录
				intent = new Intent(this,PrizeListActivity.class);
				startActivity(intent);
				break;
			case R.id.member_center_coupons:   //优惠券列表
				intent = new Intent(this,CouponsListActivity.class);
				startActivity(intent);
				break;
			case R.id.member_center_order:     //订单列表
				intent = new Intent(this,OrderListActivity.class);
				startActivity(intent);
				break;
			case R.id.member_center_often_address:  //常用地址
				intent = new Intent(this,AddressListActivity.class);
				startActivity(intent);
				break;
			case R.id.member_center_easy_buy:       //易购单列表
				intent = new Intent(this,EasybuyListActivity.class);
				startActivity(intent);
				break;
		}

	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		/*换场动画*/
		AnimCommon.set(R.anim.push_right_in,R.anim.push_left_out);
	}

}
