package cn.dravetra.dataaccess.bean;

/**
 * 更多分类下的介绍图片
 * 
 */
public class IntroduceBean {
	private int id;// 编号
	private int catId;// 所属分类id
	private String imageUrl;// 图片url
	private String imagePath;// 图片本地存储路径
	private String desciption;// 描述
	private int sortOrder;// 排序字段

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getDesciption() {
		return desciption;
	}

	public void setDesciption(String desciption) {
		this.desciption = desciption;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
