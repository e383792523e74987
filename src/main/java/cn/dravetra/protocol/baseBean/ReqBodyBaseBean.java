/*
 * Abstract base that gives every subclass the same final platform value of 1, with a getter and no
 * setter.
 */
package cn.dravetra.protocol.baseBean;

/**
 * 通信客户端请求数据基类<br>
 */
public abstract class ReqBodyBaseBean {
	
	protected final int platform = 1;

	public int getPlatform() {
		return this.platform;
	}
}
