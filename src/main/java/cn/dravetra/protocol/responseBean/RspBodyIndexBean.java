/*
 * Response body holding adVer and tagsVer numbers, a list of info records, a list of expand tag
 * records, and the adDelIds and expandDelIds arrays; both lists start empty and both arrays start
 * null. Two public int flags sit beside the private fields and are read through boolean helpers.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ExpandTagBean;
import cn.dravetra.dataaccess.bean.InfoBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

public class RspBodyIndexBean extends RspBodyBaseBean {

	private int adVer;
	private int tagsVer;
	private List<InfoBean> infos=new ArrayList<InfoBean>();
	private List<ExpandTagBean> expandTags=new ArrayList<ExpandTagBean>();
	private int[] adDelIds;
	private int[] expandDelIds;
	public int isdisplay_recommend;
	public int isdisplay_specialoffer;
	
	/**
	 * Only the exact value 1 counts as true; 0, 2 or any negative value gives false, and since the
	 * field defaults to 0 the helper returns false until the flag is assigned.
	 */
	public boolean isRecommendUseable(){
		return isdisplay_recommend == 1;
	}
	public boolean isSpecialOfferUseable(){
		return isdisplay_specialoffer == 1;
	}
	public int getAdVer() {
		return adVer;
	}
	public void setAdVer(int adVer) {
		this.adVer = adVer;
	}
	public int getTagsVer() {
		return tagsVer;
	}
	public void setTagsVer(int tagsVer) {
		this.tagsVer = tagsVer;
	}
	public List<InfoBean> getInfos() {
		return infos;
	}
	public void setInfos(List<InfoBean> infos) {
		this.infos = infos;
	}
	public List<ExpandTagBean> getExpandTags() {
		return expandTags;
	}
	public void setExpandTags(List<ExpandTagBean> expandTags) {
		this.expandTags = expandTags;
	}
	public int[] getAdDelIds() {
		return adDelIds;
	}
	public void setAdDelIds(int[] adDelIds) {
		this.adDelIds = adDelIds;
	}
	public int[] getExpandDelIds() {
		return expandDelIds;
	}
	public void setExpandDelIds(int[] expandDelIds) {
		this.expandDelIds = expandDelIds;
	}
	
}
