/*
 * Sends one piece of user feedback text to the server and keeps the protocol's integer result. The
 * constructor stores the content and member id. updateData reads the member's saved name from the
 * SharedPreferences named by Constants.MEMBER_KEY and falls back to a fixed default name when none
 * is stored. It then adds the key digest and site id and posts the request to the reaction
 * interface. getResult is meaningful only after updateData has returned.
 */
package cn.dravetra.service.more;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dravetra.protocol.requestBean.ReqBodyRBean;
import cn.dravetra.protocol.service.MRProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class ReactionServiceImpl extends BaseService {
	private ReqBodyRBean reqBodyRBean;
	/**
	 * Holds 0 until updateData completes and is left unchanged if it throws. Other values are
	 * whatever MRProtocolImpl.dataProcess returns.
	 */
	private int result;
	private int userid;
	private String textContent;
	private SharedPreferences member;
	private Context context;
	public ReactionServiceImpl(Context context,String content,int memberid) {
		super(context);
		this.context = context;
		textContent = content;
		userid = memberid;
	}


	public int getResult() {
		return result;
	}


	@Override
	public void updateData() throws IOException, JSONException {
		// Preferences are read at send time, so a name saved after construction is still used.
		member = context.getSharedPreferences(Constants.MEMBER_KEY, Context.MODE_PRIVATE);
		reqBodyRBean = new ReqBodyRBean();
		String rStr  = Integer.parseInt(context.getResources().getString(R.string.siteId))
				+context.getResources().getString(R.string.SECKEY) ;
				String keyvalue = Encry.md5s(rStr);
		reqBodyRBean.setKeyvalue(keyvalue);
		reqBodyRBean.setSiteId(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		reqBodyRBean.setUserId(userid);
		reqBodyRBean.setUserName(member.getString("name","游客"));
		reqBodyRBean.setContent(textContent);
		String url = context.getResources().getString(R.string.accessLink)+ context.getResources().getString(R.string.INTERFACE_REACTION);
		result = MRProtocolImpl.dataProcess(reqBodyRBean, url);
	}


	@Override
	public void getMoreData() {

	}

}
