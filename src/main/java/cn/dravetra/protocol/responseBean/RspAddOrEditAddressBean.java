package cn.dravetra.protocol.responseBean;

/**
 * 添加或修改收货地址响应
 */
public class RspAddOrEditAddressBean {

	/** 结果码 1:成功 **/
	private int ret;

	/** 地址id **/
	private int id;

	/** 最近更新时间 **/
	private int updatetime;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
}
