/*
 * Response body holding a version number, a list of ad records named infos that starts empty, and
 * a dels int array that stays null until setDels is called.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.AdvBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ShopAdvRspBodyBean extends RspBodyBaseBean{

	private int ver;
	private List<AdvBean> infos=new ArrayList<AdvBean>();
	private int[] dels;
	public int[] getDels() {
		return dels;
	}
	public void setDels(int[] dels) {
		this.dels = dels;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	
	public List<AdvBean> getInfos() {
		return infos;
	}
	public void setInfos(List<AdvBean> infos) {
		this.infos = infos;
	}
	
	
}
