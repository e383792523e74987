package cn.dravetra.dataaccess.bean;

/**
 * 配送方式（邮费）信息
 * 
 */
public class PostBean {
	private int id;// 编号
	private String name;// 配送方式名称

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
