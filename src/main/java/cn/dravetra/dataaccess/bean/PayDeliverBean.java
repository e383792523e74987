package cn.dravetra.dataaccess.bean;

/**
 * 支付方式、送货时间、发票抬头等选项
 * 
 */
public class PayDeliverBean {
	private int id;// 编号
	private String name;// 名称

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
}
