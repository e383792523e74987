package cn.dravetra.dataaccess.bean;

/**
 * 搜索提示词
 * 
 */
public class AlertBean {
	private int id;// 编号
	private String keywords;// 关键词
	private int type;// 类型

	public void setId(int id) {
		this.id = id;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
