package cn.dravetra.dataaccess.bean;

/**
 * 搜索热词
 * 
 */
public class KeyWordBean {
	private String keyword;// 关键词
	private int searchcount;// 搜索次数

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getSearchcount() {
		return searchcount;
	}
}
