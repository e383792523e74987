/*
 * Response body holding two lists of ad records (tops and foots), two int arrays and an int
 * verAdv. The constructor creates both lists empty so callers can add to them without a null
 * check, while publishedtop and publishedfoot stay null until set.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.AdvBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyAdvertisementBean extends RspBodyBaseBean {

	private int verAdv;
	
	private List<AdvBean> tops;

	private List<AdvBean> foots;

	private int[] publishedtop;

	private int[] publishedfoot;
	
	

	/**
	 * Replacing either list through its setter with null undoes this guarantee, because each
	 * setter stores whatever reference it gets.
	 */
	public RspBodyAdvertisementBean() {
		this.setTops(new ArrayList<AdvBean>());
		this.setFoots(new ArrayList<AdvBean>());
	}

	public int getVerAdv() {
		return verAdv;
	}

	public void setVerAdv(int verAdv) {
		this.verAdv = verAdv;
	}

	public List<AdvBean> getTops() {
		return tops;
	}

	public void setTops(List<AdvBean> tops) {
		this.tops = tops;
	}

	public List<AdvBean> getFoots() {
		return foots;
	}

	public void setFoots(List<AdvBean> foots) {
		this.foots = foots;
	}

	public int[] getPublishedtop() {
		return publishedtop;
	}

	public void setPublishedtop(int[] publishedtop) {
		this.publishedtop = publishedtop;
	}

	public int[] getPublishedfoot() {
		return publishedfoot;
	}

	public void setPublishedfoot(int[] publishedfoot) {
		this.publishedfoot = publishedfoot;
	}

}
