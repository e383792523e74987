/*
 * Keeps a locally stored about-us record in step with the server. updateData sends three values to
 * the about-us interface through AboutProtocolImpl: the version held in slot 10 of
 * Constants.VERDAO, a digest of the site id joined to the SECKEY string, and the site id. It
 * replaces the stored record only when the reply has a higher version. getRepBodyAboutUS then
 * reads whatever the DAO holds.
 */
package cn.dravetra.service.more;

import android.content.Context;

import cn.dravetra.dataaccess.daoimpl.AboutUsDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyAboutUS;
import cn.dravetra.protocol.responseBean.RspBodyAboutUS;
import cn.dravetra.protocol.service.AboutProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Constants;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;

import org.json.JSONException;

public class AboutUsServiceImpl  extends BaseService{
	private Context context;
	private RspBodyAboutUS rspBodyAboutUS;
	private ReqBodyAboutUS reqBodyAboutUS;
	private AboutUsDaoImpl aboutUsDaoImpl;

	public AboutUsServiceImpl(Context context) {
		super(context);
		this.context =context;
		aboutUsDaoImpl = new AboutUsDaoImpl(context);
	}

	/**
	 * Returns null when the query throws, so callers must handle a null result as well as an empty
	 * store.
	 */
	public RspBodyAboutUS getRepBodyAboutUS() {
		RspBodyAboutUS rspBodyAboutUS=null;
		try {
			rspBodyAboutUS = aboutUsDaoImpl.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspBodyAboutUS;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		reqBodyAboutUS = new ReqBodyAboutUS();
		int oldVer = Constants.VERDAO.getVersion(10);
		// Integer.parseInt runs on the siteId resource first, so a non-numeric value throws
		// NumberFormatException before any request is built.
		String rStr  = Integer.parseInt(context.getResources().getString(R.string.siteId))+context.getResources().getString(R.string.SECKEY) ;
		String keyvalue = Encry.md5s(rStr);
		reqBodyAboutUS.setVar(oldVer);
		reqBodyAboutUS.setKeyvalue(keyvalue);
		reqBodyAboutUS.setSite_id(Integer.parseInt(context.getResources().getString(R.string.siteId)));
		String url = context.getResources().getString(R.string.accessLink) + context.getResources().getString(R.string.INTERFACE_ABOUTUS);
		rspBodyAboutUS= AboutProtocolImpl.dataProcess(reqBodyAboutUS, url);
		if (rspBodyAboutUS != null) {
			// Only a strictly newer version triggers the replace. For example, stored 3 with reply
			// 3 changes nothing. The version slot is written last, so if deleteAll or insert
			// throws, the old version stays and the next call asks again.
			if(rspBodyAboutUS.getVer() > oldVer) {
				aboutUsDaoImpl.deleteAll();
				aboutUsDaoImpl.insert(rspBodyAboutUS);
				Constants.VERDAO.update(10, rspBodyAboutUS.getVer());
			}

		}

	}

	@Override
	public void getMoreData() {

	}

}
