/*
 * Holds a version number, a list of branch records created empty and a dels int array left null
 * until set; unlike most sibling beans it does not extend the response body base class.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.Branch;

import java.util.ArrayList;
import java.util.List;

public class RspBodyBranchBean {
	private List<Branch> branchs=new ArrayList<Branch>();
	private int ver;
	private int[] dels;
	public List<Branch> getBranchs() {
		return branchs;
	}
	public void setBranchs(List<Branch> branchs) {
		this.branchs = branchs;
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
