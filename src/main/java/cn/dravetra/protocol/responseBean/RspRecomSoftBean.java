/*
 * Holds two lists, one of RecomSoft records and one of RecomSoftTopAd records, both created empty,
 * together with a dels int array and two separate version numbers, AppVer and AdVer. It extends no
 * base class.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.RecomSoftBean;
import cn.dravetra.dataaccess.bean.RecomSoftTopAdBean;

import java.util.ArrayList;
import java.util.List;

public class RspRecomSoftBean {
	private List<RecomSoftBean> recomSoftBeans = new ArrayList<RecomSoftBean>();
	private List<RecomSoftTopAdBean> recomSoftTopAdBeans = new ArrayList<RecomSoftTopAdBean>();
	private int[] dels;
	/**
	 * Both version fields are capitalized, so their setters assign them directly without this;
	 * each getter returns 0 until its setter is called.
	 */
	private int AppVer;
	private int AdVer;

	public List<RecomSoftTopAdBean> getRecomSoftTopAdBeans() {
		return recomSoftTopAdBeans;
	}

	public void setRecomSoftTopAdBeans(
			List<RecomSoftTopAdBean> recomSoftTopAdBeans) {
		this.recomSoftTopAdBeans = recomSoftTopAdBeans;
	}

	public List<RecomSoftBean> getRecomSoftBeans() {
		return recomSoftBeans;
	}

	public void setRecomSoftBeans(List<RecomSoftBean> recomSoftBeans) {
		this.recomSoftBeans = recomSoftBeans;
	}

	public int[] getDels() {
		return dels;
	}

	public void setDels(int[] dels) {
		this.dels = dels;
	}

	public int getAppVer() {
		return AppVer;
	}

	public void setAppVer(int appVer) {
		AppVer = appVer;
	}

	public int getAdVer() {
		return AdVer;
	}

	public void setAdVer(int adVer) {
		AdVer = adVer;
	}

}
