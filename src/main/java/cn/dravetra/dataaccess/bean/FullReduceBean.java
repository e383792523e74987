package cn.dravetra.dataaccess.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 满减满送活动
 * 
 */
public class FullReduceBean {
	private int id;// 编号
	private String name;// 名称
	private int type;// 类型 0：满减 1：折扣
	private String total;// 满多少金额
	private String discount;// 折扣
	private String starttime;// 开始时间
	private String endTime;// 结束时间
	private List<ReduceBean> reduceBeans = new ArrayList<ReduceBean>();// 满减节点

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<ReduceBean> getReduceBeans() {
		return reduceBeans;
	}
}
