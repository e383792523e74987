/*
 * Registers a new member on the server from a weibo account's name and open ID, then saves the
 * returned member details in private shared preferences and announces the login. The constructor
 * picks the weibo helper; registerForNewMember builds a signed request and hands the service to
 * NetDataLoader, which reports back through dataCallback. On success the callback stores the
 * profile, broadcasts the login action and may finish the activity; on failure it removes the
 * loading overlay and shows a toast.
 */
package cn.dravetra.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.dravetra.protocol.requestBean.ReqMemberRegisterBean;
import cn.dravetra.protocol.responseBean.RspMemberRegisterBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.member.MemberRegisterServiceImpl;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.weibo.IWeiboHelper;
import cn.dravetra.util.weibo.SinaWeiboHelper;
import cn.dravetra.util.weibo.TencentWeiboHelper;
import cn.oblatec.R;

public class MemberHelper {
	MemberRegisterServiceImpl mrs;
	Activity context;
	SharedPreferences member;
	IWeiboHelper mHelper;
	String mWhich;
	boolean needToJump;

	public MemberHelper(Activity context,String which,boolean needToJump){
		this.context = context;
		this.mrs = new MemberRegisterServiceImpl(context);
		this.member = context.getSharedPreferences(Constants.MEMBER_KEY, Activity.MODE_PRIVATE);
		this.mWhich = which;
		this.needToJump = needToJump;
		
		// Only the exact string "sina" selects the Sina helper; any other value, null included,
		// gets the Tencent helper.
		if("sina".equals(mWhich)){
			mHelper = new SinaWeiboHelper(context);
		}else{
			mHelper = new TencentWeiboHelper(context);
		}
	}
	
	// -------开线程调用网络数据回调(当是注册时使用)-------
	private NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
		@Override
		public void dataLoaded(BaseService service) {
			try{
				MemberRegisterServiceImpl mrs = (MemberRegisterServiceImpl) service;
				RspMemberRegisterBean rmrb = mrs.getResponse();
				// A null response or a ret of zero or less takes the failure branch.
				if (rmrb != null && rmrb.getRet() > 0){
					Constants.USER_ID = rmrb.getId();
					Constants.USER_NAME = rmrb.getLoginName();
					SharedPreferences.Editor editor = member.edit();
					editor.putInt("id", rmrb.getId());
					editor.putString("name", rmrb.getLoginName());
					editor.putString("password", rmrb.getLoginPwd());
					editor.putString("imgUrl", rmrb.getImg());
					// The timestamp suffix gives each registration a distinct head image path.
					editor.putString("imgPath", "/mnt/sdcard/appShop/userhead/head"+System.currentTimeMillis());
					editor.putString("news_id", rmrb.getNewsId());
					editor.putString("products_id", rmrb.getProductsId());
					editor.putString("likes_id", rmrb.getLikesId());
					editor.putInt("is_easybuy", rmrb.getIsEasybuy());
					// This flag is stored as true whichever helper was used.
					editor.putBoolean("sina", true);
					editor.commit();
					
					AppUtil.removeLoading(context);	
					// 发送登录广播
					context.setResult(Activity.RESULT_OK);
					Intent broadIntent = new Intent(Constants.ACTION_LOGIN);
					context.sendBroadcast(broadIntent);
					if(!needToJump){
						context.finish();
					}
				}else{
					AppUtil.removeLoading(context);
					Toast.makeText(context, "微博登录失败", Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				AppUtil.removeLoading(context);
				Toast.makeText(context, "微博登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/*
	 * 注册新用户
	 */
	public void registerForNewMember(){
		AppUtil.addLoading(context, "正在注册，请稍后...");
		// The key value is the MD5 of the siteId string followed by the SECKEY string.
		String keyValue = Encry.md5s(context.getString(R.string.siteId) + context.getString(R.string.SECKEY));
		ReqMemberRegisterBean meb = new ReqMemberRegisterBean();
		meb.setKeyvalue(keyValue);
		// A non-numeric siteId makes Integer.valueOf throw here, before any request is sent.
		meb.setSiteId(Integer.valueOf(context.getString(R.string.siteId)));
		meb.setIsWeibo(1);
		meb.setLoginName(mHelper.getName());
		meb.setWeiboId(mHelper.getOpenID());
		meb.setWeiboType(mWhich);
		
		mrs.setRequest(meb);
		
		NetDataLoader netDataLoader = new NetDataLoader();
		netDataLoader.loadData(mrs, dataCallback, 0);
	}
}
