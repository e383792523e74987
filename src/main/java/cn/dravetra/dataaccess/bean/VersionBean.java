package cn.dravetra.dataaccess.bean;

/**
 * 纪录某项数据的最新版本号
 * 
 */
public class VersionBean {
	private int id;// 数据项编号
	private int ver;// 版本号

	public void setId(int id) {
		this.id = id;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
}
