package cn.dravetra.service.start;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dravetra.dataaccess.bean.PostBean;
import cn.dravetra.dataaccess.bean.ReduceBean;
import cn.dravetra.dataaccess.daoimpl.PostDaoImpl;
import cn.dravetra.dataaccess.daoimpl.ReduceDaoImpl;
import cn.dravetra.dataaccess.daoimpl.VersionDaoImpl;
import cn.dravetra.protocol.requestBean.ReqBodyApnsBean;
import cn.dravetra.protocol.responseBean.RspBodyApnsBean;
import cn.dravetra.protocol.service.ApnsProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.oblatec.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳：上报设备信息，取回邮费方式、活动配置、引导页版本和升级信息
 */
public class ApnsServiceImpl extends BaseService {
	// 本地版本表中的编号
	private static final int VER_POST = 14;
	private static final int VER_PRI1 = 15;
	private static final int VER_PRI2 = 16;
	private static final int VER_FUL = 17;
	private static final int VER_GUIDE = 22;

	private ReqBodyApnsBean reqBodyApnsBean;
	private RspBodyApnsBean rspBodyApnsBean;
	private VersionDaoImpl versionDao;
	private int oldGuideVer;

	public ApnsServiceImpl(Context context) {
		super(context);
		versionDao = new VersionDaoImpl(context);
	}

	public void setReqBodyApnsBean(ReqBodyApnsBean reqBodyApnsBean) {
		this.reqBodyApnsBean = reqBodyApnsBean;
	}

	/** 本地引导页版本 */
	public int getOldGuideVer() {
		return oldGuideVer;
	}

	/** 服务器引导页版本，请求失败时为0 */
	public int getNewGuideVer() {
		return rspBodyApnsBean == null ? 0 : rspBodyApnsBean.getGuideVer();
	}

	/** 升级信息（promote_ver、url、remark），没有时为null */
	public HashMap<String, String> getPromotionInfo() {
		return rspBodyApnsBean == null ? null : rspBodyApnsBean.getPromotion();
	}

	/** 评分信息（grade_ver、url），没有时为null */
	public HashMap<String, String> getGradeInfo() {
		return rspBodyApnsBean == null ? null : rspBodyApnsBean.getGrade();
	}

	@Override
	public void updateData() throws IOException, JSONException {
		int postVer = versionDao.getVersion(VER_POST);
		int priVer1 = versionDao.getVersion(VER_PRI1);
		int priVer2 = versionDao.getVersion(VER_PRI2);
		int fulVer = versionDao.getVersion(VER_FUL);
		oldGuideVer = versionDao.getVersion(VER_GUIDE);
		reqBodyApnsBean.setPostVer(postVer);
		reqBodyApnsBean.setPriVer1(priVer1);
		reqBodyApnsBean.setPriVer2(priVer2);
		reqBodyApnsBean.setFulVer(fulVer);
		reqBodyApnsBean.setGuideVer(oldGuideVer);
		String url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(R.string.INTERFACE_APNS);
		rspBodyApnsBean = (RspBodyApnsBean) ApnsProtocolImpl.dataProcess(reqBodyApnsBean, url);

		SharedPreferences.Editor settings = context.getSharedPreferences(
				context.getResources().getString(R.string.appName) + "settingInfos", Context.MODE_PRIVATE).edit();
		// 升级和评分信息，供更多页面检查更新时读取
		HashMap<String, String> promotion = rspBodyApnsBean.getPromotion();
		if (promotion != null) {
			settings.putString("promote_ver", promotion.get("promote_ver"));
			settings.putString("promote_url", promotion.get("url"));
			settings.putString("promote_remark", promotion.get("remark"));
		}
		HashMap<String, String> grade = rspBodyApnsBean.getGrade();
		if (grade != null) {
			settings.putString("grade_ver", grade.get("grade_ver"));
			settings.putString("grade_url", grade.get("url"));
		}
		// 邮费方式
		if (rspBodyApnsBean.getPostVer() > postVer) {
			PostDaoImpl postDao = new PostDaoImpl(context);
			List<PostBean> oldPosts = postDao.query();
			Integer[] oldIds = new Integer[oldPosts.size()];
			for (int i = 0; i < oldIds.length; i++) {
				oldIds[i] = oldPosts.get(i).getId();
			}
			postDao.delete(oldIds);
			postDao.insert(rspBodyApnsBean.getPostList());
			versionDao.update(VER_POST, rspBodyApnsBean.getPostVer());
		}
		// 优惠活动
		if (rspBodyApnsBean.getPriVer1() > priVer1) {
			settings.putString("priActivity1", nonNull(rspBodyApnsBean.getPriActivity1()));
			versionDao.update(VER_PRI1, rspBodyApnsBean.getPriVer1());
		}
		if (rspBodyApnsBean.getPriVer2() > priVer2) {
			settings.putString("priActivity2", nonNull(rspBodyApnsBean.getPriActivity2()));
			versionDao.update(VER_PRI2, rspBodyApnsBean.getPriVer2());
		}
		// 满就送活动
		if (rspBodyApnsBean.getFulVer() > fulVer) {
			saveFulActivity(settings, rspBodyApnsBean.getFulActivity());
			versionDao.update(VER_FUL, rspBodyApnsBean.getFulVer());
		}
		settings.commit();
	}

	/**
	 * 满就送活动存入设置，满减档位存入t_reduces
	 */
	private void saveFulActivity(SharedPreferences.Editor settings, String fulActivity) throws JSONException {
		ReduceDaoImpl reduceDao = new ReduceDaoImpl(context);
		reduceDao.delete();
		if (fulActivity == null) {
			settings.putString("fulActivity_start", "").putString("fulActivity_end", "");
			return;
		}
		JSONObject ful = new JSONObject(fulActivity);
		settings.putInt("fulActivity_id", ful.optInt("id"));
		settings.putString("fulActivity_name", ful.optString("name"));
		settings.putInt("fulActivity_type", ful.optInt("type"));
		settings.putString("fulActivity_total", ful.optString("total"));
		settings.putString("fulActivity_dis", ful.optString("discount"));
		settings.putString("fulActivity_start", ful.optString("starttime"));
		settings.putString("fulActivity_end", ful.optString("endtime"));
		JSONArray reduces = ful.optJSONArray("reduces");
		List<ReduceBean> reduceBeans = new ArrayList<ReduceBean>();
		for (int i = 0; reduces != null && i < reduces.length(); i++) {
			ReduceBean reduceBean = new ReduceBean();
			reduceBean.setId(reduces.getJSONObject(i).getInt("id"));
			reduceBean.setPrice(reduces.getJSONObject(i).getInt("price"));
			reduceBean.setReduce(reduces.getJSONObject(i).getInt("reduce"));
			reduceBeans.add(reduceBean);
		}
		reduceDao.insert(reduceBeans);
	}

	private String nonNull(String s) {
		return s == null ? "" : s;
	}

	@Override
	public void getMoreData() {
	}
}
