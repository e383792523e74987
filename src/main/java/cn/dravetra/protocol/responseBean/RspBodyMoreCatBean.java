/*
 * Holds a version, a list of category records created empty and a dels int array left null until
 * set; it does not extend the response body base class.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.MoreCatBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyMoreCatBean {
	private int ver;
	private List<MoreCatBean> Cates=new ArrayList<MoreCatBean>();
	private int[] dels;
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<MoreCatBean> getCates() {
		return Cates;
	}
	public void setCates(List<MoreCatBean> cates) {
		Cates = cates;
	}
	public int[] getDels() {
		return dels;
	}
	public void setDels(int[] dels) {
		this.dels = dels;
	}
	
}
