/*
 * Holds a version, a list of lucky records created empty and a dels int array left null until set;
 * it stands alone rather than extending the response body base class.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.LuckyBean;

import java.util.ArrayList;
import java.util.List;

public class RspLuckyListBean {
	private int ver;
	private List<LuckyBean> luckyBeans=new ArrayList<LuckyBean>();
	private int[] dels;
	public List<LuckyBean> getLuckyBeans() {
		return luckyBeans;
	}
	public void setLuckyBeans(List<LuckyBean> luckyBeans) {
		this.luckyBeans = luckyBeans;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public int[] getDels() {
		return dels;
	}
	public void setDels(int[] dels) {
		this.dels = dels;
	}
	
	
}
