package cn.dravetra.protocol.baseBean;

/**
 * 通信服务端响应数据基类<br>
 */
public class RspBodyBaseBean {

	/** 版本号 **/
	protected int ver;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
}
