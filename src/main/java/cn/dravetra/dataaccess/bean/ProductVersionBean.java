/*
 * Plain bean pairing a category id with its latest version number.
 */
package cn.dravetra.dataaccess.bean;

/**
 * 纪录商品分类的最新版本号
 * 
 */
public class ProductVersionBean {
	private int cat_id;
	private int ver;

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int catId) {
		cat_id = catId;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
}
