/*
 * Response body holding a version number, a list of introduce records and a dels int array.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.IntroduceBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyMoreExpandBean extends RspBodyBaseBean{
	private int[] dels;
	private int ver;
	/**
	 * Only the list is created at construction; dels stays null until setDels runs, so readers
	 * must check it before iterating.
	 */
	private List<IntroduceBean> introduces = new ArrayList<IntroduceBean>();
	
	
	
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
	public List<IntroduceBean> getIntroduces() {
		return introduces;
	}
	public void setIntroduces(List<IntroduceBean> introduces) {
		this.introduces = introduces;
	}
	
	
	

}
