/*
 * Holds a list of ThridPageBean records created empty, a dels int array left null until set, and a
 * version number; it extends no base class, and the getter returns the live list, so callers can
 * add to it in place.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ThridPageBean;

import java.util.ArrayList;
import java.util.List;

public class ThirdPageRspBean {
	private List<ThridPageBean> thridPageBeans=new ArrayList<ThridPageBean>();
	private int[] dels;
	private int ver;
	public List<ThridPageBean> getThridPageBeans() {
		return thridPageBeans;
	}
	public void setThridPageBeans(List<ThridPageBean> thridPageBeans) {
		this.thridPageBeans = thridPageBeans;
	}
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
	
}
