package cn.dravetra.dataaccess.bean;

/**
 * 满减节点：满多少减多少
 * 
 */
public class ReduceBean {
	private int id;// 编号
	private int price;// 满多少金额
	private int reduce;// 减多少金额

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getReduce() {
		return reduce;
	}

	public void setReduce(int reduce) {
		this.reduce = reduce;
	}
}
